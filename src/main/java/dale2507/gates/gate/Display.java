package dale2507.gates.gate;

import dale2507.gates.GateDirectory;
import dale2507.gates.GatePlugin;
import dale2507.gates.Messenger;
import dale2507.gates.events.GateStatusChangeEvent;
import dale2507.gates.exceptions.GateConnectionException;
import dale2507.gates.exceptions.PermissionException;
import dale2507.gates.exceptions.VerificationException;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockRedstoneEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;

/**
 * A class which represents the sign used as a display for a gate.
 *
 */
public final class Display implements Listener {

    private Gate gate;
    private Block block;
   
    
    public Display(Block block) throws VerificationException {
        this(block, false);
    }
    
    /**
     * Creates a display object, if the 'fix' parameter is true, it will attempt
     * to create a sign post if the block not a sign.
     * 
     * @param block The block for the display
     * @param fix Whether to attempt to create a sign post
     * 
     * @throws VerificationException If the sign is invalid, this exception is raised
     */
    public Display(Block block, boolean fix) throws VerificationException {
        this.block = block;
        
        //ensure the block contains a sign
        if (this.block.getState() instanceof Sign) {
            
            // The sign state is read here so the error lines below and the final update act on the
            // same snapshot. It is read again after refreshData, which writes the sign itself.
            Sign sign = getSign();
            
            //ensure the sign has a name, set it to error if it does not
            if (getName().length() == 0) {
                // With fix, an empty name is not an error. Since no gate is set yet, refreshData
                // colours the header with the error colour and shows BROKEN.
                if (fix) {
                    refreshData();
                    sign = getSign();
                } else {
                    throw new VerificationException("Display sign does not contain a name.");
                }
            } else if (getName().contains("\\") || getName().contains("/") || getName().contains(":")
                    || getName().contains("*") || getName().contains("?") || getName().contains("\"")
                    || getName().contains("<") || getName().contains(">")  || getName().contains("|")) {
                
                //list the characters that are not allowed
                sign.setLine(1, Messenger.ERROR + "Invalid Name");
                sign.setLine(2, "\\ / : * ? \" < > |");
                sign.update(true); //FORCE!!
                
                setError();
                throw new VerificationException("Display sign does not contain a valid name.");
            }

            // Writes back any colour change made by getName through the snapshot; no force, so the
            // block type must still be a sign.
            sign.update();

        } else {
            if (fix) {
                // With fix, a non-sign block is replaced by a sign post, which refreshData then
                // fills with an error header and BROKEN status.
                this.block.setType(Material.SIGN_POST);
                refreshData();
            } else {
                throw new VerificationException("Display block does not contain a sign.");
            }
        }
    }
    
    /**
     * Gets the a Sign block in the provided block
     * 
     * @return The display's Sign
     */
    private Sign getSign() {
        // Same load-read-unload pattern as the DHD chest, so reading the sign never leaves a chunk
        // loaded.
        Chunk chunk = getBlock().getChunk();
        boolean load = false;
        if (!chunk.isLoaded()) {
            chunk.load(true);
            load = true;
        }
        Sign sign = (Sign) getBlock().getState();
        if (load) {
            chunk.unload(true);
        }
        return sign;
    }

    /**
     * The gate that this display is associated with
     * Should only be called by the Gate class during initialization
     * 
     * @param gate The display's gate
     */
    void setGate(Gate gate) {
        this.gate = gate;
        // Refreshed after the gate is set, so the header switches to the success colour and line 1
        // is rewritten from the gate settings.
        refreshData();
        
        //register the listener for this displays events
        PluginManager pluginManager = Bukkit.getServer().getPluginManager();
        // Registered only once a gate is set; a display without a gate never reacts to clicks,
        // breaks or redstone.
        pluginManager.registerEvents(this, GatePlugin.getInstance());
    }

    /**
     * Gets the gate that this display is associated with
     * 
     * @return The display's associated gate
     */
    public Gate getGate() {
        return gate;
    }

    /**
     * Set the gate sign color to the error color
     */
    void setError() {
        setLineColor(0, Messenger.ERROR);
    }
    
    /**
     * @return The display sign's block
     */
    public Block getBlock() {
        return block;
    }
    
    /**
     * Gets the gate's name as read off the sign
     * 
     * @return The name of the gate as on the gate sign, with spaces removed.
     */
    String getName() {
        // Spaces are removed before colours are stripped, so "My Gate" reads as "MyGate".
        return ChatColor.stripColor(getSign().getLine(1).replace(" ", "")).trim();
    }
    
    /**
     * The visibility of the gate as read on the gate sign
     * Values: 0 = Public, 1 = Hidden, 2 = Private
     * 
     * @return The visibility on the sign. Any unrecognised text is treated
     * as public and the line is coloured red.
     */
    int getVisibility() {
        // Matching is case-insensitive. Empty text is public without recolouring; any other
        // unrecognised text is also public but its line turns red.
        String visibilityText = ChatColor.stripColor(getSign().getLine(2)).trim();
        if (visibilityText.equalsIgnoreCase("hidden")) {
            return GateSettings.HIDDEN;
        } else if (visibilityText.equalsIgnoreCase("private")) {
            return GateSettings.PRIVATE;
        } else {
            if (!visibilityText.equals("")) {
                setLineColor(2, ChatColor.RED);
            }
            return GateSettings.PUBLIC; //otherwise it is public
        }
        
    }
    
    /**
     * Read the status of the gate (colour removed) from the display 
     * sign.
     * 
     * @return The status of the display.
     */
    String getStatus() {
        Sign sign = getSign();
        try {
            // A NullPointerException here is logged and reported as null rather than thrown.
            return ChatColor.stripColor(sign.getLine(3)).trim();
        } catch (final NullPointerException ex) {
            Logger.getLogger(Display.class.getName()).log(Level.WARNING, "Unable to set the gate status on the display for '" + getGate().getSettings().getName() + "'", ex);
            return null;
        }
    }
    
    /**
     * Sets the gate status on the display
     * 
     * @param status 
     */
    private void setStatus(Status status) {
        Sign sign = getSign();

        if (sign != null) {
            // States where the gate is being reached from elsewhere, or cannot be used, get the
            // error colour, outgoing gets the success colour and the rest get the info colour.
            if (status == Status.RECEIVING || status == Status.INCOMING || status == Status.DISABLED || status == Status.BROKEN) {
                sign.setLine(3, Messenger.ERROR + status.toString());
            } else if (status == Status.OUTGOING) {
                sign.setLine(3, Messenger.SUCCESS + status.toString());
            } else {
                sign.setLine(3, Messenger.INFO + status.toString());
            }
            sign.update();
        }       
    }
    
    /**
     * This method updates the display sign's header and, if the gate is set,
     * its name. It also sets the status line from the gate's status, or to
     * broken when there is no gate.
     */
    public void refreshData() {
        if (getGate() == null) {
            Sign sign = getSign();
            if (sign != null) {
                sign.setLine(0, Messenger.ERROR + "[Gate]");
                sign.update(true); //FORCE!!!
            }
            setStatus(Status.BROKEN);
        } else {
            Sign sign = getSign();
            if (sign != null) {
                sign.setLine(0, Messenger.SUCCESS + "[Gate]");
                sign.setLine(1, Messenger.INFO + gate.getSettings().getName());
                sign.update(true); //FORCE
            }
            setStatus(getGate().getStatus());
        }
    }
    
    /**
     * Sets the colour of a line on the gate sign.
     * 
     * @param line Line to have colour applied
     * @param color Colour to apply to the line
     */
    private void setLineColor(int line, ChatColor color) {
        Sign sign = getSign();
        // Existing colour codes are stripped first, so repeated calls replace the colour instead
        // of stacking codes.
        sign.setLine(line, color + ChatColor.stripColor(getSign().getLine(line)));
        sign.update();
    }
    
    /**
     * Event listener for the gate status change event
     * It will update the status on the sign
     * 
     * @param event 
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onGateStatusChange(GateStatusChangeEvent event) {
        // Every registered display receives every gate's status events, so only events for this
        // display's gate are applied.
        if (event.getGate().equals(getGate())) {
            setStatus(event.getNewStatus());
        }
        
    }
    
    /**
     * Event listener for sign interact events. 
     * It activates an inactive gate on a click, otherwise it deactivates
     * the current connection.
     * 
     * @param event 
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onSignHit(PlayerInteractEvent event) {
        
        // Only a right click on this exact sign acts, and only once a gate is set.
        if (event.getClickedBlock() != null && event.getClickedBlock().equals(getBlock()) && event.getAction() == Action.RIGHT_CLICK_BLOCK && getGate() != null) {
            try {
                if (getGate().getStatus() == Status.INACTIVE) {
                    try {
                        getGate().getActivator().activate(event.getPlayer());
                    } catch (GateConnectionException ex) {
                        Messenger.sendMessage(event.getPlayer(), Messenger.ERROR, ex.getMessage());
                    }
                } else if (getGate().getStatus() == Status.DISABLED) {
                    Messenger.sendMessage(event.getPlayer(), Messenger.ERROR, "Source gate is disabled");
                } else if (getGate().getStatus() == Status.BROKEN) {
                    Messenger.sendMessage(event.getPlayer(), Messenger.ERROR, "Source gate is broken");
                } else {
                    getGate().getActivator().deactivate(event.getPlayer(), true);
                }
                // The click is cancelled only when no PermissionException was raised; on a
                // permission failure the event goes on uncancelled.
                event.setCancelled(true);
            } catch (PermissionException ex) {
                Messenger.sendMessage(event.getPlayer(), Messenger.ERROR, ex.getMessage());
            }
        }
    }
    
    /**
     * Event listener for block break events.
     * If a player destroys the display post, then the entire gate is deleted.
     * 
     * @param event 
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onDisplayDestroyed(BlockBreakEvent event) {
        // Breaking the display deletes the whole gate; already cancelled breaks are skipped.
        if (event.getBlock().equals(getBlock())) {
            try {
                //run the delete function on the gate this display is associated with
                GateDirectory.getInstance().deleteGate(getGate());
                if (event.getPlayer() != null) {
                    Messenger.sendMessage(event.getPlayer(), Messenger.SUCCESS, getGate().getSettings().getName() + " gate destroyed");
                }
            } catch (IOException ex) {
                Messenger.sendMessage(event.getPlayer(), Messenger.ERROR, "Failed to delete gate. Please inform an admin.");
            }
        }
    }
    
    /**
     * Event listener for redstone events on the display.
     * Powering the display activates an inactive gate, otherwise it
     * deactivates the current connection.
     * 
     * @param event 
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onDisplayPowered(BlockRedstoneEvent event) {
        // Any current above zero triggers, so each power rise toggles the gate between activating
        // and deactivating.
        if (event.getBlock().equals(getBlock()) && event.getNewCurrent() > 0) {
            try {
                if (getGate() != null && getGate().getStatus() == Status.INACTIVE) {
                    try {
                        // No player is passed for redstone activation, so failures are only
                        // logged.
                        getGate().getActivator().activate(null);
                    } catch (GateConnectionException ex) {
                        Logger.getLogger(Display.class.getName()).log(Level.WARNING, ex.getMessage());
                    }
                } else {
                    getGate().getActivator().deactivate(null, false);
                }
            } catch (PermissionException ex) {
                Logger.getLogger(Display.class.getName()).log(Level.SEVERE, "", ex);
            }
        }
    }
            
    /**
     * Remove listeners
     */
    void removeListeners() {
        HandlerList.unregisterAll(this);
    }
    
}
