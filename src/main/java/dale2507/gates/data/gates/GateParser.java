package dale2507.gates.data.gates;

import dale2507.gates.gate.Gate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base for one saved-file format. Saved gates are named as world and gate name joined by
 * WORLD_GATE_DELIMITER.
 */
public abstract class GateParser {
    
    protected static final String WORLD_GATE_DELIMITER = ":";

    /**
     * Load all of the gates possible
     * @return the gates that were loaded
     */
    Gate[] loadAllGates() {
        ArrayList<Gate> gates = new ArrayList<Gate>();
        for (String worldgate : getSavedGates()) {
            // Splits at the first delimiter: "w:a:b" gives world "w" and gate "a:b", and ":Home"
            // gives an empty world. Every entry must contain the delimiter. Without it substring
            // throws, and since only IOException is caught, the whole load ends.
            String world = worldgate.substring(0, worldgate.indexOf(WORLD_GATE_DELIMITER));
            String gate = worldgate.substring(worldgate.indexOf(WORLD_GATE_DELIMITER) + 1);
            
            try {
                Gate g = load(world, gate);
                // A null result means there was nothing to load, and it is skipped without a
                // message.
                if (g != null) {
                    gates.add(g);
                }
            } catch (IOException ex) {
                // A gate that fails is logged and the remaining gates are still loaded.
                Logger.getLogger(GateParser.class.getName()).log(Level.WARNING, "Unable to load the gate " + gate + " in the world " + world, ex);
            }
        }
        return gates.toArray(new Gate[0]);
    }
    
    /**
     * Gets a list of saved gates in the world and name format expected by the 
     * <i>load(String, String)</i> method.
     * @see #load(String, String) 
     * @return the saved gates as world and name joined by the delimiter
     */
    abstract String[] getSavedGates();

    /**
     * Loads the gate with the given world and gate name.
     * @param world The world that contains the gate to load
     * @param name The name of the gate to load
     * @return The loaded Gate or null
     * @throws IOException
     */
    abstract Gate load(String world, String name) throws IOException;
    
    /**
     * Saves the given Gate.
     * @param g the gate to save
     * @throws IOException 
     */
    abstract void save(Gate g) throws IOException;
    
    /**
     * Saves all of the gates in the array.  Stops at the first gate that fails to save.
     * @param gates the gates to save
     * @throws IOException 
     */
    void save(Gate[] gates) throws IOException {
        // There is no rollback. Gates saved before a failure stay saved.
        for (Gate g : gates) {
            save(g);
        }
    }
    
    /**
     * Delete a saved gate.
     * @param g the gate to delete.
     */
    abstract void delete(Gate g) throws IOException;
}
