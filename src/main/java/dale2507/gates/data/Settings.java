/*
 * Reads the plugin's config.yml through one shared Settings object and exposes typed values
 * grouped by config section. The three group objects and each Area hold no values of their own;
 * every getter reads the shared FileConfiguration when it is called, so changes made in memory
 * show up at once and reach disk through save. Material values are stored as numeric ids and
 * turned into Material on each read. Some getters add checks or fallbacks, such as limiting the
 * chevron torch, turning seconds into ticks, or falling back to a default activator class.
 */
package dale2507.gates.data;

import dale2507.gates.GatePlugin;
import dale2507.gates.gate.logic.FailBeforeDial;
import dale2507.gates.gate.logic.IActivatorLogic;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class Settings {

    private static Settings instance;
    private final FileConfiguration config;
    
    /**
     * The first call builds the instance, and the constructor needs GatePlugin's instance to be
     * available already.
     */
    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }
    
    /**
     * These are inner-class instances tied to this Settings object; they are created before the
     * constructor body runs, which works because they only touch config inside their getters,
     * after construction has finished.
     */
    public OtherSettings other = new OtherSettings();
    public GateCreationSettings creation = new GateCreationSettings();
    public GateConnectionSettings connection = new GateConnectionSettings();
    
    private Settings() {
        // saveDefaultConfig writes the bundled default config.yml into the data folder only when
        // no file exists there, so the copy a user has edited is kept.
        GatePlugin.getInstance().saveDefaultConfig();
        config = GatePlugin.getInstance().getConfig();
        // With copyDefaults on, keys missing from the user's file are read from the bundled
        // defaults and written out on the next save.
        config.options().copyDefaults(true);
    }
    
    public void save() throws IOException {
        // Writes the whole in-memory config, including any defaults copied in, to config.yml in
        // the plugin's data folder.
        config.save(GatePlugin.getInstance().getDataFolder() + "/config.yml");
    }
    
    public class OtherSettings {
        /**
         * An empty prefix makes these keys top-level, such as "debug_logging", unlike the other
         * groups, whose keys sit under a section name.
         */
        private static final String PREFIX = "";
        private static final String DEBUG_LOGGING = "debug_logging";
        private static final String CLICK_RING_FOR_ADDRESS = "click_ring_info";

        public boolean debugLogging() {
            return config.getBoolean(PREFIX + DEBUG_LOGGING, false);
        }

        public boolean clickRingForAddress() {
            return config.getBoolean(PREFIX + CLICK_RING_FOR_ADDRESS, false);
        }
    }
    
    public class GateCreationSettings {
        private static final String PREFIX = "gate_creation.";
        private static final String GATE_MATERIAL = "gate_material";
        private static final String DEFAULT_CHEVRON = "default_chevron";
        private static final String SEARCH_AREA = "search_area";
        private static final String MINIMUM_CHEVRONS = "minimum_chevrons";
        private static final String OUTGOING_ONLY = "outgoing_only";
        private static final String AUTO_DIAL = "auto_dial";
        private static final String INDEFINATE_ITEM = "indefinite_item";
        private static final String FIX_ON_LOAD = "fix_on_load";
        
        public Material getGateMaterial() {
            return Material.getMaterial(config.getInt(PREFIX + GATE_MATERIAL));
        }
        
        public Material defaultChevronTorch() {
            int id = config.getInt(PREFIX + DEFAULT_CHEVRON);
            // Only the TORCH, REDSTONE_TORCH_ON and AIR ids are kept. Any other id, including the
            // 0 that getInt returns for a missing key, becomes AIR, so this method never yields
            // another material.
            if (id != Material.TORCH.getId() && 
                    id != Material.REDSTONE_TORCH_ON.getId() &&
                    id != Material.AIR.getId())
                id = Material.AIR.getId();
            return Material.getMaterial(id);
        }
        
        public Area searchArea() {
            // Each call builds a new Area whose keys sit under this path, for example
            // "gate_creation.search_area.horizontal".
            return new Area(PREFIX + SEARCH_AREA);
        }
        
        public int minimumChevrons() {
            return config.getInt(PREFIX + MINIMUM_CHEVRONS);
        }
        
        public boolean allowOutgoingOnly() {
            return config.getBoolean(PREFIX + OUTGOING_ONLY);
        }
        
        public boolean allowAutoDial() {
            return config.getBoolean(PREFIX + AUTO_DIAL);
        }
        
        public Material indefiniteConnectionItem() {
            int id = config.getInt(PREFIX + INDEFINATE_ITEM);
            // A value of 0, which is also what getInt gives for a missing key, means no item is
            // set, and null is returned rather than a Material.
            if (id == 0) return null;
            return Material.getMaterial(id);
        }
        
        public boolean fixOnLoad() {
            return config.getBoolean(PREFIX + FIX_ON_LOAD);
        }
    }
    
    public class GateConnectionSettings {
        private static final String PREFIX = "gate_connection.";
        private static final String ACTIVATOR_LOGIC = "activator_logic";
        private static final String CONNECTION_TIME = "connection_time";
        private static final String AUTO_OFF = "auto_off_time";
        private static final String CHEVRON_DELAY = "chevron_delay";
        private static final String CHECK_AMOUNT = "check_amount";
        private static final String VORTEX = "vortex";
        private static final String VEHICLES = "allow_vehicles";
        private static final String KILL_WRONG_WAY = "kill_wrong_way";
        private static final String IRIS_MATERIAL = "iris_material";
        private static final String DHD_CLEAR_STAGE = "dhd_clear_stage";
        private static final String DHD_CLEAR_ON_FAIL = "dhd_clear_on_fail";
        /**
         * These four numbers are the stages that dhdClearStage can name. That getter returns the
         * raw config int and does not check it against them.
         */
        public static final int DAIL_STAGE_DISABLED = 0;
        public static final int DAIL_STAGE_DIALLING_START = 1;
        public static final int DAIL_STAGE_DIALLING_END = 2;
        public static final int DAIL_STAGE_DISCONNECT = 3;
        
        public Class<? extends IActivatorLogic> activatorLogicClass() {
            try {
                String className = config.getString(PREFIX + ACTIVATOR_LOGIC);
                // The configured value is a simple class name that is looked up inside the gate
                // logic package, for example "FailBeforeDial" becomes
                // "dale2507.gates.gate.logic.FailBeforeDial".
                return (Class<? extends IActivatorLogic>) Class.forName("dale2507.gates.gate.logic." + className);
            } catch (Exception ex) {
                // Any failure to find the class, including a missing key, is logged and replaced
                // by FailBeforeDial, so callers always get a class back.
                Logger.getLogger(Settings.class.getName()).log(Level.WARNING, "Error getting activator. Returning default.", ex);
                return FailBeforeDial.class;
            }
        }
        
        public long maximumConnectionTime() {
            // The config gives seconds, and multiplying by 20 turns them into server ticks, for
            // example 30 becomes 600. Using the long 20L keeps the product from overflowing an
            // int.
            return config.getInt(PREFIX + CONNECTION_TIME) * 20L;
        }
        
        public long autoOffTime() {
            return config.getInt(PREFIX + AUTO_OFF) * 20L;
        }
        
        public long chevronDelay() {
            // Unlike the two times above, this value is returned as written in the config, with no
            // seconds-to-ticks conversion.
            return config.getLong(PREFIX + CHEVRON_DELAY);
        }
        
        public boolean checkAmount() {
            return config.getBoolean(PREFIX + CHECK_AMOUNT);
        }
        
        public boolean enableVortex() {
            return config.getBoolean(PREFIX + VORTEX);
        }
        
        public boolean allowVehicles() {
            return config.getBoolean(PREFIX + VEHICLES);
        }
        
        public boolean killOnWrongWay() {
            return config.getBoolean(PREFIX + KILL_WRONG_WAY);
        }
        
        public Material irisMaterial() {
            return Material.getMaterial(config.getInt(PREFIX + IRIS_MATERIAL));
        }
        
        public int dhdClearStage() {
            return config.getInt(PREFIX + DHD_CLEAR_STAGE);
        }
        
        public boolean dhdClearOnFail() {
            return config.getBoolean(PREFIX + DHD_CLEAR_ON_FAIL);
        }
    }
    
    public class Area {
        private String prefix;
        
        Area(String prefix) {
            // The trailing dot is added once here so that each getter can just append its key
            // name.
            this.prefix = prefix+".";
        }
        
        public int getHorizontal() {
            return config.getInt(prefix+"horizontal");
        }
        
        public int getVertical() {
            return config.getInt(prefix+"vertical");
        }
    }
}
