package dale2507.gates;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import dale2507.gates.gate.Gate;
import dale2507.gates.gate.comparator.GateNameComparator;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs the plug-in in the stand-in server as the server loads it, from plugin.yml in
 * target/classes. Each test class gets its own JVM (surefire does not reuse forks), so its own
 * server, folder target/server and config.
 */
public abstract class ServerFixture {
    protected static Server server;
    protected static World world;
    protected static JavaPlugin plugin;

    /** Starts a server whose config.yml holds the given YAML over the bundled defaults. */
    protected static void start(String config) throws Exception {
        File root = new File("target/server");
        deleteTree(root);
        File data = new File(root, "plugins/Gates");
        data.mkdirs();
        if (config != null) {
            Files.writeString(new File(data, "config.yml").toPath(), config);
        }
        server = new Server(root);
        world = server.createWorld("world");
        enable();
    }

    protected static void enable() throws Exception {
        plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
        server.getPluginManager().enablePlugin(plugin);
    }

    /** Stops and starts the plug-in again; the world stays. */
    protected static void restart() throws Exception {
        server.getPluginManager().disablePlugin(plugin);
        enable();
    }

    protected static File dataFolder() {
        return plugin.getDataFolder();
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    protected static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /** Runs a console command and returns what the console was told, one line each. */
    protected static String console(String line) {
        List<String> messages = server.getConsoleSender().getMessages();
        int before = messages.size();
        server.dispatchCommand(server.getConsoleSender(), line);
        return String.join("\n", messages.subList(before, messages.size()));
    }

    protected static Player player(String name, boolean op) {
        Player p = new Player(name, new Location(world, 0, 64, 0));
        p.setOp(op);
        server.addPlayer(p);
        return p;
    }

    /** The last message the player got, without colours. */
    protected static String lastMessage(Player p) {
        List<String> m = p.getMessages();
        return m.isEmpty() ? "" : ChatColor.stripColor(m.get(m.size() - 1));
    }

    protected static Block block(int x, int y, int z) {
        return world.getBlockAt(x, y, z);
    }

    /** A standing 7x7 obsidian ring across x, centred at (x, 67, z); its exit is at z + 1. */
    protected static void ring(int x, int z) {
        for (int i = -2; i <= 2; i++) {
            block(x + i, 64, z).setType(Material.OBSIDIAN);
            block(x + i, 70, z).setType(Material.OBSIDIAN);
            block(x - 3, 67 + i, z).setType(Material.OBSIDIAN);
            block(x + 3, 67 + i, z).setType(Material.OBSIDIAN);
        }
        for (int i = -2; i <= 2; i += 4) {
            block(x + i, 65, z).setType(Material.OBSIDIAN);
            block(x + i, 69, z).setType(Material.OBSIDIAN);
        }
    }

    /** The chest of the gate at x, beside its sign. */
    protected static Block chestAt(int x) {
        return block(x + 5, 64, 1);
    }

    protected static Block signAt(int x) {
        return block(x + 4, 64, 1);
    }

    /** What the chest of the gate at x holds in its first slot. */
    protected static ItemStack chestSlot0(int x) {
        return ((Chest) chestAt(x).getState()).getBlockInventory().getItem(0);
    }

    /** Puts the stacks into the chest from slot 0 on; null leaves a slot empty. */
    protected static void fill(Block chestBlock, int fromSlot, ItemStack... stacks) {
        Chest chest = (Chest) chestBlock.getState();
        for (int i = 0; i < stacks.length; i++) {
            chest.getBlockInventory().setItem(fromSlot + i, stacks[i]);
        }
        chest.update();
    }

    protected static ItemStack[] address(Material... items) {
        ItemStack[] stacks = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++) {
            stacks[i] = new ItemStack(items[i]);
        }
        return stacks;
    }

    /** A seven-item address of wool colours, one address per number. */
    protected static ItemStack[] address(int n) {
        ItemStack[] stacks = new ItemStack[7];
        for (int i = 0; i < 7; i++) {
            stacks[i] = new ItemStack(Material.WOOL, 1, (short) ((n + i) % 16));
        }
        stacks[0] = new ItemStack(Material.WOOL, 1, (short) (n / 16));
        return stacks;
    }

    /**
     * Builds the ring at x, a chest with the given items in slots 0 onward, and the player's sign
     * "[Gate]", name, visibility, then lets a tick pass.
     */
    protected static Block gate(Player p, String name, String visibility, int x, ItemStack... chestItems) {
        ring(x, 0);
        chestAt(x).setType(Material.CHEST);
        fill(chestAt(x), 0, chestItems);
        p.placeSign(signAt(x), "[Gate]", name, visibility);
        tick(1);
        return signAt(x);
    }

    /** The loaded gate of that name, or null. */
    protected static Gate find(String name) {
        return GateDirectory.getInstance().getGate(new GateNameComparator(), name);
    }

    protected static String line(Block signBlock, int line) {
        return ChatColor.stripColor(((Sign) signBlock.getState()).getLine(line));
    }
}
