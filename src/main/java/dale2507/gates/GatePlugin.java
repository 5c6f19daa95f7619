/*
 * Plugin entry point. On enable it publishes itself as a static instance, wires permissions, the
 * sign listener and the gate command, loads stored gates, and then auto-dials the indefinite ones.
 * The gate directory is created lazily on first request and kept for the plugin's life.
 */
package dale2507.gates;

import dale2507.gates.commands.GateCommand;
import dale2507.gates.data.gates.GateLoader;
import dale2507.gates.data.permissions.Permissions;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class GatePlugin extends JavaPlugin {

    private static GatePlugin instance;

    public static GatePlugin getInstance() {
        return instance;
    }
    private GateDirectory directory = null; 

    @Override
    public void onEnable() {
        
        // Set before anything else, since the directory, location reading and the sign task all
        // reach the plugin through getInstance.
        instance = this;
        saveDefaultConfig();
        
        Permissions.detectPermissions();

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new SignGateCreator(), this);

        GateCommand gc = new GateCommand();
        getCommand("gate").setExecutor(gc);

        GateLoader.getInstance().loadAllGates();
        getGateDirectory().dialIndefiniteGates();
        
        Logger.getLogger(GatePlugin.class.getName()).log(Level.INFO, getDescription().getFullName()+" is enabled.");
    }

    @Override
    public void onDisable() {
        Logger.getLogger(GatePlugin.class.getName()).log(Level.INFO, getDescription().getFullName() + " is disabled.");
    }

    public GateDirectory getGateDirectory() {
        if (directory == null) {
            directory = new GateDirectory();
        }
        return (directory);
    }


}
