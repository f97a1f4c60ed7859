/*
 * Declares the mod's common ForgeConfigSpec: three volume values clamped to 0..1, and four on/off
 * switches for bystanders, body-death sound, mobs and debug logging. The static block defines
 * every value on one builder and only then builds SPEC, so all entries exist as soon as the class
 * loads. CyriNor registers SPEC as the COMMON config.
 */
package com.cyrinor;

import net.minecraftforge.common.ForgeConfigSpec;

/** Common config: volumes, bystander audibility, debug logging. */
public final class HeadshotConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.DoubleValue HEADSHOT_VOLUME;
    public static final ForgeConfigSpec.DoubleValue BYSTANDER_VOLUME;
    public static final ForgeConfigSpec.BooleanValue BYSTANDERS_HEAR;
    public static final ForgeConfigSpec.BooleanValue DEATH_SOUND;
    public static final ForgeConfigSpec.BooleanValue INCLUDE_MOBS;
    public static final ForgeConfigSpec.BooleanValue DEBUG;
    public static final ForgeConfigSpec.DoubleValue DEATH_VOLUME;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // defineInRange takes the key, the default, then the minimum and maximum, here a default
        // of 1.0 within 0.0..1.0.
        HEADSHOT_VOLUME = b.comment("Громкость звуков хедшота для стрелка и жертвы (0..1). Уровни файлов уже выровнены.")
                .defineInRange("headshotVolume", 1.0D, 0.0D, 1.0D);
        DEATH_VOLUME = b.comment("Громкость звука смерти от попадания в тело (0..1).")
                .defineInRange("deathVolume", 1.0D, 0.0D, 1.0D);
        BYSTANDERS_HEAR = b.comment("Слышат ли хедшот/смерть другие игроки рядом (до 16 блоков).")
                .define("bystandersHear", true);
        // Multiplies the headshot or death volume for nearby players, so 1.0 with the default 0.7
        // gives 0.7, and 0 silences bystanders.
        BYSTANDER_VOLUME = b.comment("Множитель громкости для окружающих (0..1).")
                .defineInRange("bystanderVolume", 0.7D, 0.0D, 1.0D);
        DEATH_SOUND = b.comment("Включить звук смерти при убийстве выстрелом в тело.")
                .define("deathSound", true);
        INCLUDE_MOBS = b.comment("Играть звуки и для мобов (по умолчанию только игроки).")
                .define("includeMobs", false);
        DEBUG = b.comment("Писать в лог каждое попадание TACZ (для диагностики).")
                .define("debug", false);

        // build must come last, because only values defined on the builder before this call become
        // part of SPEC.
        SPEC = b.build();
    }

    private HeadshotConfig() {}
}
