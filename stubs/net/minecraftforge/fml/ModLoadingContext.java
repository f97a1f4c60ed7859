// Stand-in for Forge's loading context: registering a config reads its file, or writes it with the defaults.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    /** The id of the mod being constructed; the loader sets it. */
    public String activeModId;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** config/MODID-common.toml in the working folder. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        Path file = Path.of("config", activeModId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        try {
            // Read at once; Forge loads common configs later, after construction.
            if (Files.exists(file)) {
                spec.read(Files.readAllLines(file));
            } else {
                Files.createDirectories(file.getParent());
                Files.write(file, spec.lines());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
