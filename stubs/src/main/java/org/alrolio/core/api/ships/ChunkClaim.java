// Stand-in for the ship engine's ChunkClaim: the shipyard chunks a ship owns, bounds inclusive.
package org.alrolio.core.api.ships;

public record ChunkClaim(int minX, int minZ, int maxX, int maxZ) {
    public boolean contains(int x, int z) { return x >= minX && x <= maxX && z >= minZ && z <= maxZ; }
}
