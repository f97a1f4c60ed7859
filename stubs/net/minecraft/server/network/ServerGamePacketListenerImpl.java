// Stand-in for a player's connection: each packet sent becomes one printed line of what the player hears.
package net.minecraft.server.network;

import java.util.Locale;

import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;

public final class ServerGamePacketListenerImpl {

    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void m_9829_(ClientboundSoundPacket p) {
        System.out.printf(Locale.ROOT, "%s hears %s vol=%.2f at %.1f %.1f %.1f pitch=%.3f seed=%d%n",
                player.m_7755_().getString(), p.sound().value().location(), p.volume(),
                p.x(), p.y(), p.z(), p.pitch(), p.seed());
    }
}
