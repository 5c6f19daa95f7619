// Stand-in for a plug-in's main class (the Bukkit API): its description, data folder, config and
// commands, as the server hands them over when it loads the plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

    /** Called by the server when it loads the plug-in. */
    @SuppressWarnings("unchecked")
    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        for (Map.Entry<String, Map<String, Object>> e : description.getCommands().entrySet()) {
            Map<String, Object> c = e.getValue() == null ? Map.of() : e.getValue();
            commands.put(e.getKey(), new PluginCommand(e.getKey(), String.valueOf(c.getOrDefault("usage", "")),
                    (List<String>) c.getOrDefault("aliases", List.of())));
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /** The command with this name or alias, for the server's command map. */
    public PluginCommand findCommand(String label) {
        for (PluginCommand command : commands.values()) {
            if (command.getName().equalsIgnoreCase(label) || command.getAliases().contains(label.toLowerCase())) {
                return command;
            }
        }
        return null;
    }

    private InputStream getResource(String name) {
        return getClass().getClassLoader().getResourceAsStream(name);
    }

    /** Copies the bundled config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream in = getResource("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** The data folder's config.yml read over the bundled one, loaded once. */
    public FileConfiguration getConfig() {
        if (config == null) {
            try (InputStream defaults = getResource("config.yml")) {
                config = new FileConfiguration(new File(dataFolder, "config.yml"), defaults);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return config;
    }
}
