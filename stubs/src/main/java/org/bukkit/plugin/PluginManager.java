// Stand-in for the server's plug-in manager (the Bukkit API): loads plug-ins from plugin.yml,
// enables and disables them, registers their listeners and dispatches events.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /**
     * Loads the plug-in in a jar or a class folder: reads its plugin.yml, creates its main class
     * and gives it the data folder plugins/&lt;name&gt;.
     */
    public JavaPlugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            throw new IOException(file + " holds no plugin.yml");
        }
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        File folder = new File(server.getRoot(), "plugins");
        folder.mkdirs();
        plugin.init(server, description, new File(folder, description.getName()));
        plugins.add(plugin);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.onEnable();
    }

    /** Disabling stops the plug-in's tasks and listeners and forgets its commands. */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.onDisable();
        server.getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
        plugins.remove(plugin);
    }

    public PluginCommand findCommand(String label) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.findCommand(label);
            if (command != null) {
                return command;
            }
        }
        return null;
    }

    /**
     * Registers each public method marked @EventHandler that takes one event; for an overridden
     * method the override's mark counts.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.getAnnotation(EventHandler.class) == null || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            try {
                HandlerList list = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
                method.setAccessible(true);
                list.register(listener, method, plugin);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalArgumentException(method + " takes an event without getHandlerList", ex);
            }
        }
    }

    public void callEvent(Event event) {
        event.getHandlers().call(event);
    }
}
