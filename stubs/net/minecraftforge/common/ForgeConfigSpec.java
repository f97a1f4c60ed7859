// Stand-in for Forge's config spec: entries with key, comment, default and current value, in definition order.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Sets each entry named in `key = value` lines; `#` lines are comments. A value that is not valid keeps the default. */
    public void read(List<String> lines) {
        // Forge's ForgeConfigSpec has no read or lines; it handles TOML through its config
        // library, while this stub parses plain key = value lines.
        for (String line : lines) {
            String[] kv = line.split("=", 2);
            if (line.trim().startsWith("#") || kv.length < 2) continue;
            for (ConfigValue<?> v : values) {
                if (v.key.equals(kv[0].trim())) v.read(kv[1].trim());
            }
        }
    }

    /** The file's text: each entry under its comment, with its default. */
    public List<String> lines() {
        List<String> out = new ArrayList<>();
        for (ConfigValue<?> v : values) {
            out.add("#" + v.comment);
            out.add(v.key + " = " + v.defaultValue);
            out.add("");
        }
        return out;
    }

    public static final class Builder {

        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(key, comment, defaultValue, min, max));
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(key, comment, defaultValue));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = "";
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> {

        private final String key, comment;
        private final T defaultValue;
        private final Function<String, T> parse;
        private T value;

        ConfigValue(String key, String comment, T defaultValue, Function<String, T> parse) {
            this.key = key;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.parse = parse;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        private void read(String text) {
            T parsed = null;
            try {
                parsed = parse.apply(text);
            } catch (NumberFormatException ignored) {}
            value = parsed == null ? defaultValue : parsed;
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {

        DoubleValue(String key, String comment, double defaultValue, double min, double max) {
            super(key, comment, defaultValue, s -> {
                double d = Double.parseDouble(s);
                return d >= min && d <= max ? d : null;
            });
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(String key, String comment, boolean defaultValue) {
            super(key, comment, defaultValue, s -> s.equals("true") ? Boolean.TRUE : s.equals("false") ? Boolean.FALSE : null);
        }
    }
}
