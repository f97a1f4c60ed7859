package com.cyrinor;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Headshot/kill sounds for TACZ gun hits.
 *
 * GunHitBridge listens for TACZ's gun-hit events
 * (com.tacz.guns.api.event.common.EntityHurtByGunEvent$Post and
 * EntityKillByGunEvent) and forwards victim/attacker/headshot to HitSounds.
 *
 * Sound selection (server-side, sent to the victim, the shooter and nearby
 * bystanders via per-player ClientboundSoundPacket):
 *   - headshot AND victim's HEAD slot EMPTY  → headshot_flesh
 *   - headshot AND victim IS wearing a helmet → headshot_helmet_metal
 *   - non-headshot KILL                       → death_body
 *
 * Tuning: common config "cyrinor".
 */
@Mod(CyriNor.MOD_ID)
public final class CyriNor {

    public static final String MOD_ID = "cyrinor";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Config is registered in the constructor so the spec exists before any hit is handled;
     * HitSounds reads its values on every hit and tick.
     */
    public CyriNor() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, HeadshotConfig.SPEC);

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(this::onCommonSetup);

        // Registering the singleton subscribes its tick and server-stop handlers on the game bus;
        // gun events are hooked later, in common setup.
        MinecraftForge.EVENT_BUS.register(HitSounds.INSTANCE);
    }

    /**
     * Runs once the mod list is known, so the TACZ loaded check in install sees the final set of
     * mods.
     */
    private void onCommonSetup(FMLCommonSetupEvent event) {
        // TACZ compatibility is resolved by reflection at runtime; without TACZ
        // the mod stays idle.
        GunHitBridge.install(HitSounds.INSTANCE::onGunHit);
    }
}
