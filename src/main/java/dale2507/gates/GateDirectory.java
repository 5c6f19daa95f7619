/*
 * Holds the loaded gates in one list and answers lookups over it. Every query iterates a copied
 * array and applies an IGateComparator, returning the first match, all matches, or a page filtered
 * by the sender's visibility rights. addGate rejects a gate that clashes with an existing one on
 * name, address, ring, sign or chest before listing and saving it. unloadGate drops a gate from
 * memory only, while deleteGate also removes its saved data. Both removal paths deactivate the
 * gate before dropping it from the list and detaching its listeners.
 */
package dale2507.gates;

import dale2507.gates.data.Settings;
import dale2507.gates.data.gates.GateLoader;
import dale2507.gates.data.permissions.Permissions;
import dale2507.gates.exceptions.GateConnectionException;
import dale2507.gates.exceptions.GateDirectoryException;
import dale2507.gates.exceptions.PermissionException;
import dale2507.gates.gate.Gate;
import dale2507.gates.gate.GateSettings;
import dale2507.gates.gate.comparator.GateAddressComparator;
import dale2507.gates.gate.comparator.GateDHDComparator;
import dale2507.gates.gate.comparator.GateDisplayComparator;
import dale2507.gates.gate.comparator.GateNameComparator;
import dale2507.gates.gate.comparator.GateRingComparator;
import dale2507.gates.gate.comparator.IGateComparator;
import dale2507.gates.gate.comparator.IndefinateComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Class which keeps track of all currently loaded gates.
 */
public class GateDirectory {

    /**
     * Reaches the single directory through the plugin, so it is only usable after the plugin
     * instance has been set.
     */
    public static GateDirectory getInstance(){
        return GatePlugin.getInstance().getGateDirectory();
    }
    
    private ArrayList<Gate> gates = new ArrayList<Gate>();

    GateDirectory() {
        
    }
    
    /**
     * Get all currently loaded gates.
     * @return All loaded gates.
     */
    Gate[] getGates() {
        // Returns a copy, so loops over it are not affected by later adds or removals.
        return gates.toArray(new Gate[]{});
    }
    
    /**
     * Players see public gates, plus hidden or private ones they own or are permitted to list; any
     * other sender sees every gate. With page 3, skip is 30, the loop stops once 45 gates are
     * gathered, and entries 30 to 44 are returned; if fewer than 31 pass, the result is empty.
     */
    public Gate[] getGates(CommandSender cs, int page){
        Gate[] stored = getGates();
        ArrayList<Gate> ga = new ArrayList<Gate>();
        int skip = (Math.max(page, 1) - 1) * 15;
        for(Gate g : stored){
            if(cs instanceof Player){
                try{
                    Player p = (Player)cs;
                    switch(g.getSettings().getVisibility()){
                        case GateSettings.PUBLIC:
                            ga.add(g);
                            break;
                        case GateSettings.HIDDEN:
                            if(g.getSettings().getOwner().equals(p.getName())){
                                ga.add(g);
                            } else if (Permissions.getPermissions()
                                    .getCommandPermissions().allowGateListHidden(p)){
                                ga.add(g);
                            }
                            break;
                        case GateSettings.PRIVATE:
                            if(g.getSettings().getOwner().equals(p.getName())){
                                ga.add(g);
                            } else if (Permissions.getPermissions()
                                    .getCommandPermissions().allowGateListPrivate(p)){
                                ga.add(g);
                            }
                            break;
                    }
                } catch (PermissionException ex) {
                    Logger.getLogger(GateDirectory.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                ga.add(g);
            }
            // Only added gates count. A page holds the 15 gates after those of the pages before
            // it, and page 0 counts as page 1.
            if(ga.size() == skip + 15) break;
        }
        return ga.subList(Math.min(skip, ga.size()), ga.size()).toArray(new Gate[]{});
    }
    
    /**
     * Returns the first gate the comparator accepts for item, or null when none does.
     */
    public Gate getGate(IGateComparator comparator, Object item){
        for(Gate g : getGates()){
            if(comparator.check(g, item)) return g;
        }
        return null;
    }
    
    public Gate[] getGates(IGateComparator comparator, Object item){
        ArrayList<Gate> gl = new ArrayList<Gate>();
        for(Gate g : getGates()){
            if(comparator.check(g, item)) gl.add(g);
        }
        return gl.toArray(new Gate[]{});
    }
    
    public void addGate(Gate g) throws GateDirectoryException{
        // Checks run in this order and the first clash throws, so its message names only that
        // clash.
        if(getGate(new GateNameComparator(), g.getSettings().getName()) != null){
            throw new GateDirectoryException("A gate with that name already exists");
        }
        // A null or empty address marks an outgoing-only gate, which is admitted only when the
        // creation settings allow it and skips the address clash check.
        if(g.getSettings().getAddress() == null || g.getSettings().getAddress().isEmpty()){
            if(!Settings.getInstance().creation.allowOutgoingOnly()){
                throw new GateDirectoryException("Outgoing only gates are not allowed");
            }
        } else {
            if(getGate(new GateAddressComparator(), g.getSettings().getAddress()) != null){
                throw new GateDirectoryException("A gate with that address already exists");
            }
        }
        if(getGate(new GateRingComparator(), g.getRing()) != null){
            throw new GateDirectoryException("A gate with that ring already exists");
        }
        if(getGate(new GateDisplayComparator(), g.getDisplay().getBlock()) != null){
            throw new GateDirectoryException("A gate is already using that sign");
        }
        if(getGate(new GateDHDComparator(), g.getDhd()) != null){
            throw new GateDirectoryException("A gate is already using that chest");
        }
        // The gate is listed before the save; an IOException from saving is rethrown wrapped in
        // GateDirectoryException.
        gates.add(g);
        try{
            GateLoader.getInstance().save(g);
        } catch (IOException e){
            throw new GateDirectoryException(e);
        }
        if(Settings.getInstance().other.debugLogging()){
            Logger.getLogger(GateDirectory.class.getName()).
                    log(Level.INFO, g.getSettings().getName() + " gate added to directory");
        }
    }
    
    /**
     * Deactivates first; if that throws, the gate stays listed with its listeners attached. Saved
     * data is left in place.
     */
    public void unloadGate(Gate g) throws GateDirectoryException, PermissionException{
        g.getActivator().deactivate(null, false);
        gates.remove(g);
        g.removeListeners();
    }
    
    /**
     * Unlike unloadGate, this also deletes the saved data. A permission failure
     * during deactivation is logged and removal still goes ahead.
     */
    public void deleteGate(Gate g) throws IOException {
        try {
            g.getActivator().deactivate(null, false);
        } catch (PermissionException ex) {
            Logger.getLogger(GateDirectory.class.getName()).log(Level.SEVERE, null, ex);
        }
        gates.remove(g);
        GateLoader.getInstance().delete(g);
        g.removeListeners();
        if (Settings.getInstance().other.debugLogging()) {
            Logger.getLogger(GateDirectory.class.getName()).
                    log(Level.INFO, g.getSettings().getName() + " gate removed from the directory");
        }
    }
    
    /**
     * Runs only when an indefinite connection item is configured. Each gate matched by
     * IndefinateComparator is activated in turn, and a permission or connection failure on one is
     * logged as a warning without stopping the others.
     */
    public void dialIndefiniteGates(){
       if (Settings.getInstance().creation.indefiniteConnectionItem() != null) {
            Logger.getLogger(Gate.class.getName()).log(Level.INFO, "Auto-dialling indefinate gates");
            for (Gate g : getGates(new IndefinateComparator(), null)) 
                try 
                    { g.getActivator().activate(null); }
            catch (PermissionException ex) 
                { Logger.getLogger(Gate.class.getName()).log(Level.WARNING, g.getSettings().getName() + " gate: " + ex.getMessage()); }
            catch (GateConnectionException ex) 
                { Logger.getLogger(Gate.class.getName()).log(Level.WARNING, g.getSettings().getName() + " gate: " + ex.getMessage()); }
        } else 
            Logger.getLogger(Gate.class.getName()).log(Level.INFO, "Indefinate connections are disabled");
    }
}
