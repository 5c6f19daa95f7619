package dale2507.gates.data.gates;

import dale2507.gates.gate.Gate;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Single entry point for gate persistence. Saves, deletes and single loads all go through
 * DEFAULT_PARSER.
 */
public class GateLoader {
    
    //Note that the latest version must be the one to save the gates.
    private static final GateParser DEFAULT_PARSER = new GateParserV10();
    private static GateLoader instance = null;
    
    public static GateLoader getInstance() {
        if (instance == null) {
            instance = new GateLoader();
        }
        return instance;
    }
    
    public void loadAllGates() {
        Logger.getLogger(GateLoader.class.getName()).info("Loading latest gate files.");
        DEFAULT_PARSER.loadAllGates();
        
        Logger.getLogger(GateLoader.class.getName()).info("Loading legacy gate files.");
        // Legacy formats are converted after the latest files are loaded, V8 then V9, so a
        // converted gate, which is then a latest file, is not loaded a second time.
        convertAndLoadLegacyGates(new GateParserV8());
        convertAndLoadLegacyGates(new GateParserV9());
    }
    
    public void loadGate(String world, String name) throws IOException {
        DEFAULT_PARSER.load(world, name);
    }
    
    private void convertAndLoadLegacyGates(GateParser parser) {
        Gate[] loaded = parser.loadAllGates();
        for (Gate g : loaded) {
            try {
                // The legacy file has the same name as the latest one, so it is deleted before the
                // gate is saved in the latest format. A gate that fails is logged, while the rest
                // carry on.
                parser.delete(g);
                DEFAULT_PARSER.save(g);
            } catch (IOException ex) {
                Logger.getLogger(GateLoader.class.getName()).log(Level.WARNING, "Error converting gate "+g.getSettings().getName()+" to latest format.", ex);
            }
        }
    }
    
    public void save(Gate g) throws IOException {
        DEFAULT_PARSER.save(g);
    }
    
    public void delete(Gate g) throws IOException {
        DEFAULT_PARSER.delete(g);
    }
}
