// Stand-in for the ship engine's LoadedShip: a ship loaded in a ship world.
package org.alrolio.core.api.ships;

public interface LoadedShip extends Ship {}
