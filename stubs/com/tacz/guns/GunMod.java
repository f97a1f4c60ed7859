// Stand-in for the gun mod's main class, so that the loader can load it or leave it out.
package com.tacz.guns;

import net.minecraftforge.fml.common.Mod;

@Mod("tacz")
public final class GunMod {}
