package dale2507.gates.gate;

import dale2507.gates.GatePlugin;
import dale2507.gates.Messenger;
import dale2507.gates.data.Settings;
import dale2507.gates.events.GateStatusChangeEvent;
import dale2507.gates.events.GateTravelEvent;
import dale2507.gates.exceptions.TravelException;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.util.Vector;

/**
 * An abstract representation of the ring itself.<br />
 * <br />
 * An <code>IRing</code> instance is to be assosiated with a <code>Gate</code>, and will manage all
 * of that gate's interactions with the physical blocks that make up the shape of the gate and its
 * event horizon.
 *
 * @see Gate
 * @see Ring
 */
public abstract class IRing implements Listener {
    /**
     * The gate that this IRing is to be a part of.
     */
    private Gate gate;
    
    /**
     * The <code>Material</code> (usually a <code>Torch</code>) that is used for each of the
     * chevrons.
     */
    private Material chevron;
    
    /**
     * The <code>IIris</code> of this ring's gate, or <code>null</code> if it has none.
     */
    private IIris iris;
    
    /**
     * Constructs a new IRing with default settings.
     */
    IRing() {}
    
    /**
     * Loads an IRing from the given stream.
     * @param dis A stream that the ring should be read from.
     * @throws Exception If it was impossible to construct the ring.
     */
    IRing(DataInputStream dis) throws Exception {}
    
    /**********************************************************************************************/
    
    /**
     * Initialises the blocks and other components of the IRing.<br />
     * <br />
     * <p>Turns off the chevrons and the event horizon and starts listening to events.</p>
     */
    public void init() {
        // Resets the world to the closed state, whatever the blocks were left as. With on set to
        // false, enableEventHorizon never reaches isClear(), so no gate status or iris is read
        // here.
        setAllChevrons(false);
        enableEventHorizon(false);
        
        // Registering comes last, so no handler runs before the blocks are reset. setGate() must
        // already have been called, because every handler reads getGate().
        PluginManager pm = Bukkit.getServer().getPluginManager();
        pm.registerEvents(this, GatePlugin.getInstance());
    }
    
    /**
     * Sets the gate for this IRing and creates the iris if the gate has an iris key.
     * @param gate The gate that this IRing is assisiated with.
     */
    public void setGate(Gate gate) {
        this.gate = gate;
        
        // Sort out the Iris options.
        Material key = getGate().getSettings().getIrisKey();
        // The iris exists only when the gate's settings name a key material. Otherwise iris stays
        // null and the event horizon opens with no iris check. getIrisPowerBlock() is called here,
        // so a subclass must be able to answer it before init().
        if(key != null) {
            iris = new KeyIris(this.gate, getIrisPowerBlock());
        }
    }
    
    /**
     * @return The gate that this <code>IRing</code> is assosiated with.
     */
    public Gate getGate() {
        return gate;
    }
    
    /**
     * @return The <code>IIris</code> that handles this IRings iris. Should be <code>null</code> if
     * the gate type does not have an Iris.
     */
    protected IIris getIris() {
        return iris;
    }
    
    /**
     * @return An array of <code>Block</code>s, ideally assosiated with this gate, which should make
     * up the ring. Cannot be <code>null</code>, but can be a 0 length array.
     */
    abstract Block[] getRingBlocks();
    
    /**
     * @return An array of <code>Block</code>s, ideally assosiated with this gate, which should make
     * up the inside part of the ring, the Event Horizon. Cannot be <code>null</code>, but can be a
     * 0 length array.
     */
    abstract Block[] getInnerBlocks();
    
    /**
     * @return A <code>Location</code> that can be used as a teleport destination for the exit of
     * this <code>IRing</code>. The orientation should reflect the direction the player should be
     * facing when teleported.
     */
    public abstract Location getExit();
    
    /**
     * Set the given chevron to either be on or off.
     * @param chevron The number of chevron to toggle, in the range 0-8 (inclusive).
     * @param on Whether the chevron should be lit/turned on or not.
     */
    protected abstract void setChevron(int chevron, boolean on);
    
    /**
     * @return The <code>Block</code> that, if powered by redstone, also powers this gate's Iris.
     */
    abstract Block getIrisPowerBlock();
    
    /**********************************************************************************************/
    
    /**
     * Sets all chevrons of the gate to the given state.
     * @param on Whether the gate's chevrons should be on or not.
     */
    private void setAllChevrons(boolean on) {
        // Covers chevrons 0 to 8, the full range that setChevron accepts.
        for(int x = 0; x < 9; x++) {
            setChevron(x, on);
        }
    }
    
    /**
     * Sets the <code>Material</code> that will be used to light chevron blocks.
     * @param m The <code>Material</code> to light chevrons with.
     */
    public void setChevronMaterial(Material m) {
        chevron = m;
    }
    
    /**
     * @return The <code>Material</code> that is used by this gate to light its chevrons. Can be
     * <code>null</code>.
     */
    public Material getChevronMaterial() {
        return chevron;
    }
    
    /**
     * Returns whether or not the gate is clear. Solid blocks in the event horizon and at the exit
     * are counted; the gate is not clear if that count reaches the number of inner blocks.
     * @return Returns <code>true</code> if the gate is clear, <code>false</code> otherwise.
     */
    final boolean isClear() {
        // Solid means neither empty nor liquid, so water left over from the event horizon never
        // counts against the gate.
        int count = 0;
        Block[] innerBlocks = getInnerBlocks();
        for(Block b : innerBlocks) {
            if(b.isEmpty() == false && b.isLiquid() == false) {
                count++;
            }
        }
        if(getExit().getBlock().isEmpty() == false && getExit().getBlock().isLiquid() == false) {
            count++;
        }
        // The exit block adds to the same count. With 21 inner blocks, 20 solid inner blocks plus
        // a solid exit also reach 21, and a shut iris with a solid exit gives 22; both report not
        // clear. Any lower count reports clear.
        if(count >= getInnerBlocks().length) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Set each of the inner blocks to water if <code>on</code>.<br />
     * <br />
     * <p>Clears all liquid from the inner blocks if <code>on</code> is <code>false</code>,
     * <code>isClear()</code> returns <code>false</code> or the iris is engaged; solid blocks are
     * left alone.</p>
     * @param on Whether the event horizon should be set to on or not.
     */
    private void enableEventHorizon(boolean on) {
        // An empty inner block array leaves this method with nothing to do.
        for(Block b : getInnerBlocks()) {
            Chunk c = b.getChunk();
            boolean load = false;
            // Make sure the chunk that the block is in is loaded and ready.
            if(c.isLoaded() == false) {
                // The block must be in a loaded chunk before its type is read or changed.
                // load(true) generates the chunk if it does not exist yet.
                c.load(true);
                load = true;
            }
            
            // Set water if we can, remove it if we can't.
            if(on && isClear() && (iris == null || iris.isEngaged() == false)) {
                b.setType(Material.STATIONARY_WATER);
            } else if(b.isLiquid()) { // Only use an if to remove water, don't stomp over other blocks.
                // Only liquid is removed, so solid blocks a player placed inside the ring survive
                // the gate closing.
                b.setType(Material.AIR);
            }
            
            // If the block wasn't loaded when we started, go back to how we found it.
            if(load) {
                // unload(true) saves the chunk, so the water change persists after the chunk is
                // released.
                c.unload(true);
            }
        }
    }
    
    /**
     * Write the IRing to a stream.
     * @throws Exception if any part of the write fails.
     */
    public abstract void save(DataOutputStream dos) throws Exception;
    
    /**
     * Catch water flowing out of an IRing's event horizon while the gate is open and cancel it.
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onEventHorizonFromTo(BlockFromToEvent event) {
        // If this gate isn't on, then ignore it.
        if(getGate().getStatus() != Status.INCOMING && getGate().getStatus() != Status.OUTGOING) {
            // Only an open gate holds its water in place. Once it closes, the liquid is cleared by
            // enableEventHorizon instead.
            return;
        }
        
        // Check that the water type matches (don't block other liquids).
        if(event.getBlock().getType().equals(Material.WATER) ||
                event.getBlock().getType().equals(Material.STATIONARY_WATER)) {
            // Cancel water flowing from our event horizon.
            for(Block b : getInnerBlocks()) {
                // The flow source itself must be an inner block. Water spreading from anywhere
                // else, even right beside the ring, flows normally.
                if(event.getBlock().equals(b)) {
                    event.setCancelled(true);
                    // Break out of the loop.
                    return;
                }
            }
        } // if event water type
    }
    
    /**
     * Checks to see if any of the ring blocks have been broken by a player and cancels the event,
     * thereby making the gate "unbreakable" while it exists.<br />
     * <br /><p>The sign has to be destroyed before the ring can be.</p>
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onRingBroken(BlockBreakEvent event) {
        // Check the block is the correct type.
        if(event.getBlock().getType().equals(Settings.getInstance().creation.getGateMaterial())) {
            // Look through our ring blocks to see if any have been broken.
            for(Block b : getRingBlocks()) {
                // Only this ring's own blocks are protected. Blocks of the gate material elsewhere
                // break as usual.
                if(event.getBlock().equals(b)) {
                    event.setCancelled(true);
                    Messenger.sendMessage(event.getPlayer(), Messenger.ERROR,
                            "You must destroy the sign before you can destroy a gate");
                    break; // Stop looking, no point continuing.
                }
            }
        }
    }
    
    /**
     * Catch the change of status to a gate if it has one of the On statuses and enable the event
     * horizon. If the gate is has an off status, then disable it.<br />
     * <br />
     * <p>Ignores the event if the event's gate is not this gate.</p>
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onGateStatusChange(GateStatusChangeEvent event) {
        // Every ring receives every gate's status events. The identity check keeps other gates'
        // changes from touching these blocks.
        if(event.getGate() == gate) {
            // Depending on the status change, (un)set the event horizon.
            if(event.getNewStatus() == Status.OUTGOING || event.getNewStatus() == Status.INCOMING) {
                enableEventHorizon(true);
                setAllChevrons(true);
            } else {
                // Any status other than OUTGOING or INCOMING clears the horizon and the chevrons,
                // DIALLING and RECEIVING included.
                enableEventHorizon(false);
                setAllChevrons(false);
            }
        }
    }
    
    /**
     * Catches players moving in the gate to check if they need to be transfered to another gate.
     * Ignores the event if the player has already been killed (ie, if health [hitpoints] are 0 or
     * less).
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlayerEnter(PlayerMoveEvent event) {
        // Only listen if the gate is on and the player is alive.
        if((getGate().getStatus() == Status.OUTGOING || getGate().getStatus() == Status.INCOMING)
                && event.getPlayer().getHealth() > 0) {
            // Get the location in world space of the block the player moved into.
            Block to = event.getTo().getBlock();
            
            // Check if a player is on the same block.
            for(Block b : getInnerBlocks()) {
                if(b.equals(to)) {
                    try {
                        // Both from and to are set to the exit, so the move event finishes at the
                        // destination, not on the inner block.
                        Location l = transport(event.getPlayer());
                        // Move the player to the new location.
                        event.setFrom(l);
                        event.setTo(l);
                    } catch(final TravelException ex) {
                        // This is reached when the gate is INCOMING or the destination is blocked.
                        // With killOnWrongWay off, the player stays where they moved and only gets
                        // the message.
                        if(Settings.getInstance().connection.killOnWrongWay()) {
                            event.getPlayer().setHealth(0D);
                        }
                        Messenger.sendMessage(event.getPlayer(), Messenger.ERROR, ex.getMessage());
                    }
                } // if to == inner block
            } // for innerBlocks
        } // if status == on
    }
    
    /**
     * Catches vehicles moving in the gate to check if they need to be transfered to another gate.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onVehicleEnter(VehicleMoveEvent event) {
        // Only listen if vehicles are enabled.
        if(Settings.getInstance().connection.allowVehicles() == false) {
            return;
        }
        // Check gate status of the gate.
        if(getGate().getStatus() == Status.OUTGOING || getGate().getStatus() == Status.INCOMING) {
            // Get the location in world space of the block the vehicle moved into.
            Block to = event.getTo().getBlock();
            
            // Check if the vehicle is on the same block.
            for(Block b : getInnerBlocks()) {
                if(b.equals(to)) {
                    // The passenger is read before transport because a failed transport removes
                    // the vehicle.
                    Player p = null;
                    if(event.getVehicle().getPassenger() != null
                            && event.getVehicle().getPassenger() instanceof Player) {
                        p = (Player)event.getVehicle().getPassenger();
                    }
                    try {
                        transport(event.getVehicle());
                    } catch(final TravelException ex) {
                        // Anything but success and remove the vehicle and player.
                        event.getVehicle().remove();
                        // The vehicle is removed on every failure, even with no player aboard.
                        // Only a player passenger is killed or messaged.
                        if(p != null) {
                            if(Settings.getInstance().connection.killOnWrongWay()) {
                                p.setHealth(0D);
                            }
                            Messenger.sendMessage(p, Messenger.ERROR, ex.getMessage());
                        }
                    }
                } // if to entity location = inner block
            } // for innerBlocks
        } // if status == on
    }
    
    /**
     * Transports an entity to another IRing.<br />
     * <br />
     * <p>Will only allow entities to leave the gate, not enter it. Fires a
     * <code>GateTravelEvent</code> before transporting.</p>
     * @param entity The <code>Entity</code> to transport.
     * @throws TravelException If any errors occur which preclude the transport from completing.
     * @return The <code>Location</code> that the entity was transported to.
     */
    private Location transport(Entity entity) throws TravelException {
        // Only the OUTGOING side of a connection sends entities. Stepping into the INCOMING side
        // always throws.
        if(getGate().getStatus() == Status.OUTGOING) {
            // Fire the event to distribute the entity.
            GateTravelEvent e = new GateTravelEvent(gate, getGate().getActivator().getDestination(),
                    entity);
            // The event fires before the destination is checked. Listeners such as a KeyIris at
            // the destination therefore run even when the teleport then fails.
            Bukkit.getServer().getPluginManager().callEvent(e);
            
            IRing destRing = getGate().getActivator().getDestination().getRing();
            if(destRing.isClear()) {
                Location exit = destRing.getExit();
                // The velocity is set before the teleport, using this ring's exit as the facing of
                // the entry.
                preserveVelocity(entity, getExit(), exit);
                entity.teleport(exit);
                return exit;
            } else {
                // If the ring isn't clear anymore, fail.
                throw new TravelException("Could not rematerialise you at the destination");
            }
        } else {
            // If the gate isn't an OUTGOING, fail.
            throw new TravelException("You cannot enter a gate conenction backwards");
        }
    }
    
    /**
     * Preserve the velocity of the entity as it moves in one direction on the start location to
     * moving in another direction on the end location.<br />
     * <br /><p>Only the speed along the start location's facing axis is kept; it is applied along
     * the end location's facing axis.</p>
     * @param entity The <code>Entity</code> whose velocity needs to be preserved.
     * @param start A <code>Location</code> that the <code>Entity</code> is currently travelling
     * from.
     * @param end The equivalant <code>Location</code> that the <code>Entity</code> should be
     * travelling to.
     */
    private void preserveVelocity(Entity entity, Location start, Location end) {
        // Determine what the magnitude (speed) of the starting velocity was (ie, the "initial" base line path).
        Vector v = entity.getVelocity();
        double velocity;
        // If the pitch is anything but 0, the base line path is through the Y axis.
        if(start.getPitch() != 0) {
            // A non-zero pitch means a horizontal ring, so only vertical speed is carried. For
            // example, entering a ring with yaw 180 at (0.1, 0, -0.4) carries 0.4. An exit with
            // yaw 90 then turns it into (-0.4, 0, 0).
            velocity = Math.abs(v.getY());
        } else {
            // A yaw of 0 or 180 faces along Z, otherwise along X.
            if(start.getYaw() == 0 || start.getYaw() == 180) {
                velocity = Math.abs(v.getZ());
            } else {
                // If the base line wasn't Y, and it wasn't Z, then it must be X.
                velocity = Math.abs(v.getX());
            }
        }
        
        // Create the vector to store the new velocity in.
        v = new Vector();
        // If the pitch is +/- 90, then this velocity goes in Y.
        if(end.getPitch() == 90f) {
            // Only pitches of exactly 90 and -90 are treated as vertical. 90 sends the entity
            // downward and -90 upward.
            v.setY(0 - velocity);
        } else if(end.getPitch() == -90f) {
            v.setY(velocity);
        } else {
            // If the pitch isn't a "special" state, then the vector goes in XZ.
            // This forces the Y value to 0.
            switch((int)end.getYaw()) {
                case 0: v.setZ(velocity); break; // Going In, into the screen.
                case 90: v.setX(0 - velocity); break; // Going Left, off the left hand.
                case 180: v.setZ(0 - velocity); break; // Going Out, into your face.
                case 270: v.setX(velocity); break; // Going Right, off the right hand.
                // The yaw is truncated to int, so 90.7 counts as 90. Any non-cardinal yaw leaves
                // the zero vector and stops the entity.
                default: break;
            } // switch (end.getYaw())
        } // if teleport Pitch == ? ± 90
        
        // Set the new vector for the entity.
        entity.setVelocity(v);
    } // preserveVelocity()
    
    /**
     * Shows the state of the gate when right clicking on the ring.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onRingHit(PlayerInteractEvent event) {
        // Check that we're only listening for right click, and only if enabled.
        if(event.getClickedBlock() != null && event.getAction() == Action.RIGHT_CLICK_BLOCK
                && Settings.getInstance().other.clickRingForAddress()) {
            // Loop through the ring blocks looking to see if any of them are the block we've right
            // clicked on.
            for(Block b : getRingBlocks()) {
                // Only the first matching ring block sends the message, so one click gives one
                // message.
                if(b.equals(event.getClickedBlock())) {
                    Messenger.sendMessage(event.getPlayer(),
                            Messenger.INFO, getGate().getInfo());
                    break;
                }
            }
        }
    }
    
    /**
     * Stops this IRing from listening to events.
     */
    void removeListeners() {
        // This removes every handler this instance registered in init(), including those a
        // subclass overrides, and those of its iris.
        HandlerList.unregisterAll(this);
        if(iris != null) {
            HandlerList.unregisterAll(iris);
        }
    }
}
