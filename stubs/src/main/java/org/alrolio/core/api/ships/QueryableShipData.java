// Stand-in for the ship engine's QueryableShipData: ships by id.
package org.alrolio.core.api.ships;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class QueryableShipData<S extends Ship> implements Iterable<S> {
    private final Map<Long, S> ships = new LinkedHashMap<>();

    public S getById(long id) { return ships.get(id); }

    public void add(S ship) { ships.put(ship.getId(), ship); }

    @Override
    public Iterator<S> iterator() { return ships.values().iterator(); }
}
