// Stand-in for Minecraft's server level: its server and its random.
package net.minecraft.server.level;

import java.util.Random;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public final class ServerLevel extends Level {

    private final MinecraftServer server;
    private final RandomSource random = new RandomSource() {
        private final Random r = new Random();
        public long m_188505_() { return r.nextLong(); }
        public float m_188501_() { return r.nextFloat(); }
    };

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    public RandomSource m_213780_() {
        return random;
    }

    public MinecraftServer m_7654_() {
        return server;
    }
}
