package dale2507.gates.gate;

import dale2507.gates.DirectionSensitiveLocation;
import dale2507.gates.data.Settings;
import dale2507.gates.events.GateStatusChangeEvent;
import dale2507.gates.events.IrisStateChangeEvent;
import dale2507.gates.exceptions.VerificationException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;

/**
 * Ring style of <code>IRing</code>. Portal itself is a ring facing in a given direction.
 * 
 * @see Settings
 */
public class Ring extends IRing {
    /**
     * A <code>Location</code> that is placed at the dead center of the ring that can be used as a
     * base reference point for all other blocks in the ring.
     */
    private DirectionSensitiveLocation center;
    /**
     * The <code>Block</code>s that make up the edge of the ring, which must be of the gate material.
     */
    private Block[] ringBlocks;
    /**
     * The <code>Block</code>s that make up the inside of the ring, the event horizon.
     */
    private Block[] innerBlocks;
    
    /**
     * The location is wrapped so that its orientation gives the plane the offsets below are laid
     * out in.
     */
    public static Block[] getIntendedRingBlocks(Location center) {
        return getIntendedRingBlocks(new DirectionSensitiveLocation(center));
    }
    
    /**
     * The offsets lie in the ring's own plane at z = 0. That gives 10 top and bottom blocks, 10
     * side blocks and 4 corners, 24 in all, enclosing a 5 by 5 opening whose corners are filled.
     */
    public static Block[] getIntendedRingBlocks(DirectionSensitiveLocation center) {
        ArrayList<Block> blocks = new ArrayList<Block>();
        
        // Add top and bottom loops.
        for(int y = -3; y <= 3; y += 6) {
            // The y loop steps by 6, so it visits only -3 and 3.
            for(int x = -2; x <= 2; x++) {
                blocks.add(center.getRelative(x, y, 0).getBlock());
            }
        }
        // Add sides loops.
        for(int x = -3; x <= 3; x += 6) {
            for(int y = -2; y <= 2; y++) {
                blocks.add(center.getRelative(x, y, 0).getBlock());
            }
        }
        // Add corners.
        for(int x = -2; x <= 2; x += 4) {
            // The corners at (±2, ±2) close the diagonal gaps between the straight edges.
            for(int y = -2; y <= 2; y += 4) {
                blocks.add(center.getRelative(x, y, 0).getBlock());
            }
        }
        return blocks.toArray(new Block[0]);
    }
    
    /**
     * A <code>HashMap</code> where the key (an <code>Integer</code>) represents a chevron slot on
     * the <code>Ring</code>, and the value is an array of 2 <code>Block</code>s which represent
     * the location of where a block should be placed to represent a lit (or active) chevron (an
     * unlit chevron has no block).
     */
    private HashMap<Integer, Block[]> chevrons = new HashMap<Integer, Block[]>();
    private Vortex vortex;
    
    /**
     * Loads a ring from the given stream, fixing it depending on <code>Settings</code>.
     * 
     * @see Ring#Ring(DirectionSensitiveLocation, boolean)
     */
    public Ring(DataInputStream dis) throws Exception {
        // fixOnLoad decides whether loading repairs a damaged ring or fails with a
        // VerificationException.
        this(DirectionSensitiveLocation.readLocation(dis),
                Settings.getInstance().creation.fixOnLoad());
    }
    
    /**
     * This class checks each <code>getRingBlocks()</code> of the ring are the correct type, using
     * the <code>Settings</code> to see what type it should be, and throwing a
     * <code>VerificationException</code> if any are not.<br />
     * Will discover the gate's orientation from the location specified.
     * 
     * @param center
     *            The location at the center of the ring. <br />
     * This is the location that the ring will be verified and rotated about.
     * @throws VerificationException
     *             If the shape or contents of the ring do not match those required nor specified
     * in <code>Settings</code>.
     * @see DirectionSensitiveLocation#DirectionSensitiveLocation(Location)
     * @see Settings
     */
    public Ring(Location center) throws VerificationException {
        this(center, false);
    }
    
    /**
     * This class checks each <code>getRingBlocks()</code> of the ring are the correct type, using
     * the <code>Settings</code> to see what type it should be, and throwing a
     * <code>VerificationException</code> if any are not.
     * 
     * @param center
     *            The location at the center of the ring. <br />
     * This is the location that the ring will be verified and rotated about.
     * @param fix
     *            Should the gate "fix" each Block during verification, or throw a
     * <code>VerificationException</code> if any do not match.
     * @throws VerificationException
     *             If the shape or contents of the ring do not match those required nor specified
     * in <code>Settings</code> (and fix is <code>false</code>).
     * @see DirectionSensitiveLocation#DirectionSensitiveLocation(Location)
     * @see Settings
     */
    public Ring(Location center, boolean fix) throws VerificationException {
        this(new DirectionSensitiveLocation(center), fix);
    }
    
    /**
     * Constructs a ring without fixing it.
     * 
     * @see Ring#Ring(DirectionSensitiveLocation, boolean)
     */
    public Ring(DirectionSensitiveLocation center) throws VerificationException {
        this(center, false);
    }
    
    /**
     * This class checks each <code>getRingBlocks()</code> of the ring are the correct type, using
     * the Settings to see what type it should be, and throwing a
     * <code>VerificationException</code> if any are not.
     * 
     * @param center
     *            The Location at the center of the ring.<br />
     * This is the location that the ring will be verified and rotated about.
     * @param fix
     *            Should the gate "fix" each <code>Block</code> during verification, or throw a
     * <code>VerificationException</code> if any do not match specifications.
     * @throws VerificationException
     *             If the shape or contents of the ring do not match those required nor specified
     * in <code>Settings</code> (and fix is <code>false</code>).
     * @see DirectionSensitiveLocation
     * @see Settings
     */
    public Ring(DirectionSensitiveLocation center, boolean fix) throws VerificationException {
        // Set the center location to our local copy.
        this.center = center;
        
        // Create the ring blocks array.
        ringBlocks = getIntendedRingBlocks(center);
        
        // Check for gate material and fix if requested.
        Material m = Settings.getInstance().creation.getGateMaterial();
        // Without fix, the first wrong block throws and nothing is changed. With fix, every wrong
        // block is overwritten. This happens before the inner blocks and chevrons are built.
        for(Block b : ringBlocks) {
            if(b.getType().equals(m) == false) {
                if(fix == false) {
                    throw new VerificationException("Ring is not the correct shape or material");
                } else {
                    b.setType(Settings.getInstance().creation.getGateMaterial());
                }
            } // if block != m
        }
        
        // Generate the inner blocks array.
        ArrayList<Block> ib = new ArrayList<Block>();
        // 25 cells minus the 4 corners held by the ring gives 21 inner blocks.
        for(int x = -2; x <= 2; x++) {
            for(int y = -2; y <= 2; y++) {
                // Skip the four corners, which are part of the ring.
                if(Math.abs(x) != Math.abs(y) || Math.abs(x) != 2) {
                    ib.add(center.getRelative(x, y, 0).getBlock());
                }
            }
        }
        innerBlocks = ib.toArray(new Block[0]);
        
        // Create the blocks for the chevrons based on their location.
        addChevron(0, 2, 3);
        addChevron(1, 3, 1);
        addChevron(2, 3, -1);
        addChevron(3, 2, -3);
        addChevron(4, -2, -3);
        addChevron(5, -3, -1);
        addChevron(6, -3, 1);
        addChevron(7, -2, 3);
        // Chevrons 0 to 7 go round the ring from (2, 3) to (-2, 3), and chevron 8 sits at the top
        // centre. Every slot is a ring block, and its torches go one step in front of it and one
        // behind it.
        addChevron(8, 0, 3);
        
        // Get the settings to configure the chevrons.
        setChevronMaterial(Settings.getInstance().creation.defaultChevronTorch());
    }
    
    /**
     * Initialises the ring to a point where it can be used by other classes.<br />
     * <br />
     * <p>
     * If the <code>Ring</code> is on a pitched plane, set it to one of 2 pitches depending on
     * whether the gate's display block is above or below it. Otherwise set the yaw to one of the
     * cardinal directions depending on which side of the ring the display block is.
     * </p>
     * 
     * @see Ring#Ring(Location, boolean)
     */
    @Override
    public void init() {
        // Orient the ring relative to the gate's display block.
        if(center.getPitch() % 180 != 0) {
            // A pitch that is not a multiple of 180 means the ring lies flat. It then faces 270
            // when the display block is above it and 90 otherwise.
            int ringY = center.getBlockY();
            int displayY = getGate().getDisplay().getBlock().getY();
            // If the display block is above the ring.
            if(ringY < displayY) {
                center.setPitch(270f);
            } else {
                center.setPitch(90f);
            }
        } else if(center.getYaw() % 180 != 0) {
            // If we're on YZ, compare the X levels.
            int ringX = center.getBlockX();
            // A yaw of 90 or 270 means the ring stands in the YZ plane, so the display's X decides
            // which way it faces.
            int displayX = getGate().getDisplay().getBlock().getX();
            if(ringX < displayX) {
                center.setYaw(270f);
            } else {
                center.setYaw(90f);
            }
        } else {
            // If we've come here, we must be on XY, compare the Z levels.
            int ringZ = center.getBlockZ();
            // A yaw of 0 or 180 means the XY plane. A display at the same Z as the ring gives yaw
            // 0.
            int displayZ = getGate().getDisplay().getBlock().getZ();
            if(ringZ > displayZ) {
                center.setYaw(180f);
            } else {
                center.setYaw(0f);
            }
        }
        
        // Start the vortex.
        if(Settings.getInstance().connection.enableVortex()) {
            // The orientation is fixed above before the vortex and super.init(), so getExit()
            // already faces its final direction.
            new Vortex((DirectionSensitiveLocation)getExit());
        }
        
        super.init();
    }
    
    /**
     * Convenience method for adding a chevron to the <code>chevrons</code> map.
     * 
     * @param chevron
     *            The <code>Integer</code> number at which to register the new chevron.
     * @param x
     *            The X position of the various <code>Block</code>s.
     * @param y
     *            The Y position of the various <code>Block</code>s.
     */
    private void addChevron(int chevron, int x, int y) {
        Block[] blocks = new Block[2];
        // This runs from the constructor, so the pitch test sees the orientation from before
        // init() adjusts it.
        if(getExit().getPitch() != 0) {
            blocks[0] = center.getRelative(x, y, 1).getBlock();
            // Torches need a block below them on a pitched ring.
            if(blocks[0].getRelative(BlockFace.DOWN).isEmpty()) {
                // A torch on a flat ring needs a block under it. Without one, the slot is null and
                // setChevron skips it.
                blocks[0] = null;
            }
            blocks[1] = center.getRelative(x, y, -1).getBlock();
            if(blocks[1].getRelative(BlockFace.DOWN).isEmpty()) {
                blocks[1] = null;
            }
        } else {
            blocks[0] = center.getRelative(x, y, 1).getBlock();
            blocks[1] = center.getRelative(x, y, -1).getBlock();
        }
        chevrons.put(chevron, blocks);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setChevron(int chevron, boolean on) {
        // A chevron number outside 0 to 8 has no entry, so the call does nothing.
        Block[] blocks = chevrons.get(chevron);
        if(blocks != null) {
            for(Block b : blocks) {
                // If there isn't a block there we don't need to do anything.
                if(b != null) {
                    // Only light chevrons in empty (or snow) spaces, only remove torches.
                    if(on && (b.getType() == null || b.getType().equals(Material.AIR)
                            || b.getType().equals(Material.SNOW))) {
                        // Lighting never overwrites a block other than air or snow. A null chevron
                        // material lights nothing.
                        if(getChevronMaterial() != null) {
                            b.setType(getChevronMaterial());
                        }
                    } else if(on == false
                            && (b.getType().equals(Material.REDSTONE_TORCH_ON)
                                    || b.getType().equals(Material.REDSTONE_TORCH_OFF) || b.getType()
                                        .equals(Material.TORCH))) {
                        // Turning off removes only the three torch materials, so other blocks in a
                        // chevron slot are kept.
                        b.setType(Material.AIR);
                    }
                }
            }
        } // if blocks != null
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Block[] getRingBlocks() {
        return ringBlocks;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Block[] getInnerBlocks() {
        return innerBlocks;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Location getExit() {
        // The exit is one block in front of the centre along the ring's facing axis.
        return center.getRelative(0, 0, 1);
    }
    
    @Override
    Block getIrisPowerBlock() {
        // (0, -3, 0) is the bottom centre of the ring, one of getRingBlocks(), and so made of the
        // gate material.
        return center.getRelative(0, -3, 0).getBlock();
    }
    
    @Override
    public void save(DataOutputStream dos) throws Exception {
        // Only the centre is stored. On loading, init() works out the facing again and fixOnLoad
        // decides the repair. The write order must match readLocation.
        DirectionSensitiveLocation.writeLocation(dos, center);
    }
    
    /**
     * Catch the change of status to a <code>Gate</code> if it has one of the <code>On</code>
     * statuses and start the vortex. If the gate becomes inactive, disabled or broken, stop it.<br />
     * <br />
     * <p>
     * Ignores the event if the event's gate is not this gate.
     * </p>
     */
    @Override
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onGateStatusChange(GateStatusChangeEvent event) {
        // Super runs first, so the water is placed before isClear() is checked. This override's
        // annotation, LOW with ignoreCancelled, is what Bukkit uses in place of the one on IRing.
        super.onGateStatusChange(event);
        if(event.getGate() == getGate()) {
            // If the gate has opened, then display the vortex.
            if(event.getNewStatus() == Status.OUTGOING || event.getNewStatus() == Status.INCOMING) {
                // Check if the vortex is enabled via settings.
                if(Settings.getInstance().connection.enableVortex() && isClear()) {
                    // Each opening creates a new vortex and replaces the reference.
                    this.vortex = new Vortex((DirectionSensitiveLocation)getExit());
                }
            } else if(event.getNewStatus() == Status.INACTIVE
                    || event.getNewStatus() == Status.DISABLED
                    || event.getNewStatus() == Status.BROKEN) {
                // If the Ring is shut off, then stop the vortex.
                if(vortex != null && vortex.isFinished() == false) {
                    // DIALLING and RECEIVING fall through both branches and leave the vortex
                    // untouched.
                    vortex.forceFinish();
                }
                vortex = null;
            }
        }
    }
    
    /**
     * If this event is raised then the iris has been engaged, and should stop the vortex.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onIrisStatusChange(IrisStateChangeEvent event) {
        if(event.getGate() == getGate() && event.isEngaged()) {
            if(vortex != null && vortex.isFinished() == false) {
                // The reference is kept after finishing. A later close then sees isFinished() true
                // and only clears it.
                vortex.forceFinish();
            }
        }
    }
    
    /**
     * Catch water flowing out of the ring's event horizon while the gate is open and cancel it.
     */
    @Override
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onEventHorizonFromTo(BlockFromToEvent event) {
        super.onEventHorizonFromTo(event);
    }
    
    /**
     * Checks to see if any of the ring blocks have been broken by a player and cancels the event,
     * thereby making the gate "unbreakable" while it exists.<br />
     * <br />
     * <p>
     * The sign has to be destroyed before the ring can be.
     * </p>
     */
    @Override
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onRingBroken(BlockBreakEvent event) {
        super.onRingBroken(event);
    }
    
    /**
     * Catches players moving in the gate to check if they need to be transfered to another gate.
     * Ignores the event if the player has already been killed (ie, if health [hitpoints] are 0 or
     * less).
     */
    @Override
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPlayerEnter(PlayerMoveEvent event) {
        super.onPlayerEnter(event);
    }
    
    /**
     * Catches vehicles moving in the gate to check if they need to be transfered to another gate.
     */
    @Override
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onVehicleEnter(VehicleMoveEvent event) {
        super.onVehicleEnter(event);
    }
    
    /**
     * Shows the state of the gate when right clicking on the ring.
     */
    @Override
    @EventHandler(priority = EventPriority.LOW)
    public void onRingHit(PlayerInteractEvent event) {
        super.onRingHit(event);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int hash = 5;
        // Only the centre takes part, which matches equals, so equal rings hash alike.
        hash = 29 * hash + (this.center != null ? this.center.hashCode() : 0);
        return hash;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        if(getClass() != obj.getClass()) {
            return false;
        }
        final Ring other = (Ring)obj;
        // Two rings are equal when they share the same centre object or have equal centres,
        // whatever their blocks.
        if(this.center != other.center
                && (this.center == null || this.center.equals(other.center) == false)) {
            return false;
        }
        return true;
    }
}
