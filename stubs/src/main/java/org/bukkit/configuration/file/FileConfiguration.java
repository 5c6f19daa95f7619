// Stand-in for a YAML configuration file (the Bukkit API): values read from the file, falling back
// to the bundled defaults, with dotted paths; SnakeYAML does the parsing.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    /** Whether saving writes the defaults that the file lacks. */
    public class Options {
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private boolean copyDefaults;

    public FileConfiguration(File file, InputStream defaults) throws IOException {
        this.defaults = read(defaults);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                this.values = read(in);
            }
        } else {
            this.values = new LinkedHashMap<String, Object>();
        }
    }

    private static Map<String, Object> read(InputStream in) {
        Map<String, Object> map = in == null ? null : new Yaml().load(in);
        return map == null ? new LinkedHashMap<String, Object>() : map;
    }

    public Options options() {
        return new Options();
    }

    private static Object find(Map<String, Object> map, String path) {
        Object node = map;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    public int getInt(String path) {
        Object value = get(path);
        // Bukkit falls back to the default's number when the file holds a value of another type,
        // but this stub gives 0 there, and getBoolean likewise gives false.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    /**
     * Here the bundled default wins over def when the file lacks the path, while Bukkit returns
     * the given def in that case.
     */
    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : String.valueOf(value);
    }

    public void save(String file) throws IOException {
        Map<String, Object> out = copyDefaults ? merge(defaults, values) : values;
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file)) {
            new Yaml(options).dump(out, writer);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> base, Map<String, Object> over) {
        Map<String, Object> merged = new LinkedHashMap<String, Object>(base);
        for (Map.Entry<String, Object> e : over.entrySet()) {
            Object old = merged.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) {
                merged.put(e.getKey(), merge((Map<String, Object>) old, (Map<String, Object>) e.getValue()));
            } else {
                merged.put(e.getKey(), e.getValue());
            }
        }
        return merged;
    }
}
