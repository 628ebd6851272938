// Stand-in for the ship engine's LoadedServerShip: a loaded ship on the server, with attachments by class.
package org.alrolio.core.api.ships;

public interface LoadedServerShip extends LoadedShip {
    <T> T getAttachment(Class<T> type);

    <T> void setAttachment(Class<T> type, T value);

    boolean isStatic();
}
