// Stand-in for Minecraft's random source.
package net.minecraft.util;

public interface RandomSource {

    long m_188505_();

    /** In [0, 1). */
    float m_188501_();
}
