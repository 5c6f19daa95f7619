package dale2507.gates.data;

import dale2507.gates.gate.Gate;

import java.io.IOException;

/**
 * Deprecated forwarder. Every call goes to the GateLoader in the gates subpackage, which converts
 * legacy files and writes the latest format.
 */
@Deprecated
public class GateLoader {
    
    private static GateLoader instance;
    
    private GateLoader() { }
    
    public static GateLoader getInstance() {
        if (instance == null) {
            instance = new GateLoader();
        }
        return instance;
    }
    
    /**
     * Loads all gates that were previously saved.
     */
    @Deprecated
    public void load() {
        // This also converts legacy gate files after loading the latest ones.
        dale2507.gates.data.gates.GateLoader.getInstance().loadAllGates();
    }
    
    /**
     * Save a gate to persistent storage.
     * @param g the gate to save.
     */
    @Deprecated
    public void saveGate(Gate g) throws IOException {
        dale2507.gates.data.gates.GateLoader.getInstance().save(g);
    }
    
    /**
     * Delete a saved gate.
     * @param g the gate to delete.
     */
    @Deprecated
    public void deleteGate(Gate g) throws IOException { 
        dale2507.gates.data.gates.GateLoader.getInstance().delete(g);
    }
}
