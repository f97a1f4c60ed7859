// Stand-in for Minecraft's holder of a registry value.
package net.minecraft.core;

public interface Holder<T> {

    T value();

    static <T> Holder<T> m_205709_(T value) {
        return () -> value;
    }
}
