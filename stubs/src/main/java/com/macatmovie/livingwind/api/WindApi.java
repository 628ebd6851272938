// Stand-in for Living Wind's server API: the wind the host set for a level, or none.
package com.macatmovie.livingwind.api;

import com.macatmovie.livingwind.wind.WindSnapshot;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class WindApi {
    private static final Map<ServerLevel, WindSnapshot> WIND = new WeakHashMap<>();

    public static synchronized void set(ServerLevel level, WindSnapshot wind) { WIND.put(level, wind); }

    public static synchronized WindSnapshot getAt(ServerLevel level, BlockPos pos) { return WIND.get(level); }
}
