// Stand-in for the game server (the Bukkit API): worlds, online players, plug-ins, the scheduler
// and the command map. It keeps everything in memory under one root folder.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File root;
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new HashMap<String, World>();
    private final List<Player> players = new ArrayList<Player>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    public Server(File root) {
        this.root = root;
        Bukkit.setServer(this);
    }

    public File getRoot() {
        return root;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public World createWorld(String name) {
        World world = new World(name);
        worlds.put(name, world);
        return world;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    /** A player joins. */
    public void addPlayer(Player player) {
        players.add(player);
    }

    public List<Player> getOnlinePlayers() {
        return new ArrayList<Player>(players);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** One server tick: the scheduler's due tasks, then water flow in every world. */
    public void tick() {
        scheduler.tick();
        for (World world : worlds.values()) {
            world.flowWater();
        }
    }

    /**
     * Runs a typed command line: the first word names the command or one of its aliases, the
     * rest are its arguments. A command that returns false sends its usage to the sender.
     */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        String label = words[0];
        PluginCommand command = pluginManager.findCommand(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (!command.getExecutor().onCommand(sender, command, label, args)) {
            sender.sendMessage(command.getUsage().replace("<command>", label));
        }
        return true;
    }
}
