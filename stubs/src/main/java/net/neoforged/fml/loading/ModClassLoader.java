// Stand-in for NeoForge's mod loader: the system class loader that applies the mods' mixins with Mixin.
package net.neoforged.fml.loading;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class ModClassLoader extends ClassLoader {
    public static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final List<String> OWNED = List.of("net.minecraft.", "net.neoforged.fml.", "net.neoforged.neoforge.",
            "org.alrolio.", "net.caffeinemc.", "com.macatmovie.", "dev.ryanhcode.");
    private IMixinTransformer transformer;

    static { registerAsParallelCapable(); }

    public ModClassLoader(ClassLoader parent) { super(parent); }

    public static List<String> metadata(String key) {
        final List<String> values = new ArrayList<>();
        final Pattern line = Pattern.compile("^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"", Pattern.MULTILINE);
        try {
            for (URL url : Collections.list(ModClassLoader.class.getClassLoader().getResources(MODS_TOML))) {
                try (InputStream in = url.openStream()) {
                    final Matcher m = line.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) values.add(m.group(1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the mod metadata", e);
        }
        return values;
    }

    private static boolean owned(String name) {
        return !name.startsWith("net.neoforged.fml.loading.") && OWNED.stream().anyMatch(name::startsWith);
    }

    private synchronized IMixinTransformer transformer() {
        if (transformer == null) {
            MixinBootstrap.init();
            // The side is always CLIENT here, where NeoForge sets it from the running
            // distribution, so server-only mixins never apply.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            for (String config : metadata("config")) Mixins.addConfiguration(config);
            transformer = (IMixinTransformer) MixinService.factory.createTransformer();
            MixinExtrasBootstrap.init();
            MixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        }
        return transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!owned(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null) {
                final byte[] bytes;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) throw new ClassNotFoundException(name);
                    bytes = transformer().transformClassBytes(name, name, in.readAllBytes());
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                type = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(type);
            return type;
        }
    }
}
