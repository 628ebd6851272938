// Stand-in for NeoForge's ModLoader: registers the mods' @EventBusSubscriber classes and posts the start events.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.ModClassLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public class ModLoader {
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static boolean loaded;

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources(ModClassLoader.MODS_TOML))) {
                final URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException ignored) {}
                }
                try (Stream<Path> files = Files.walk(Path.of(uri).getParent().getParent())) {
                    for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) register(Files.readAllBytes(file));
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot load the mods", e);
        }
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
    }

    private static void register(byte[] bytes) throws ClassNotFoundException {
        final ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
            if (!annotation.desc.equals(SUBSCRIBER)) continue;
            final List<Object> values = annotation.values == null ? List.of() : annotation.values;
            boolean modBus = false;
            // Only the bus value is read; modid is ignored and every mod shares one MOD_BUS, where
            // NeoForge registers a subscriber on the bus of the mod that modid names.
            for (int i = 0; i < values.size(); i += 2) modBus |= values.get(i).equals("bus") && ((String[]) values.get(i + 1))[1].equals("MOD");
            final Class<?> type = Class.forName(Type.getObjectType(node.name).getClassName(), true, ModLoader.class.getClassLoader());
            (modBus ? MOD_BUS : NeoForge.EVENT_BUS).register(type);
        }
    }
}
