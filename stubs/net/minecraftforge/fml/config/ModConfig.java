// Stand-in for Forge's mod config: its kinds.
package net.minecraftforge.fml.config;

public final class ModConfig {

    /**
     * Forge also has CLIENT and SERVER.
     */
    public enum Type { COMMON }

    private ModConfig() {}
}
