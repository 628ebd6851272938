// Stand-in for NeoForge's ModList: the mod ids of every mod metadata file on the class path.
package net.neoforged.fml;

import java.util.List;
import net.neoforged.fml.loading.ModClassLoader;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * modId lines under dependency tables match too, so a declared dependency reports as loaded,
     * unlike NeoForge's ModList.
     */
    private final List<String> ids = ModClassLoader.metadata("modId");

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return ids.contains(modId); }
}
