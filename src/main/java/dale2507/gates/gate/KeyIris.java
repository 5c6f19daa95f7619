package dale2507.gates.gate;

import dale2507.gates.events.GateStatusChangeEvent;
import dale2507.gates.events.GateTravelEvent;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockRedstoneEvent;

/**
 * The <code>KeyIris</code> class is a type of <code>IIris</code> that is opened by a key item.<br />
 * <br />
 * <p>The <code>Material</code> of the key is taken from the gate's settings. The key item
 * needs to be in the hand of the player when they travel to the gate to open the iris.</p>
 * 
 * @see IIris
 */
public class KeyIris extends IIris {
    /**
     * Constructs a new KeyIris instance for the given gate.
     * 
     * @param gate
     *            The gate that this iris will be assosiated with.
     * @param irisPower
     *            The <code>Block</code> in the gate's <code>IRing</code> that will be used to open
     * and close the iris
     */
    KeyIris(Gate gate, Block irisPower) {
        super(gate, irisPower);
    }
    
    /**
     * Handles a change of status of a <code>Gate</code>.
     */
    @Override
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onGateStatusChange(GateStatusChangeEvent event) {
        // When this iris is registered, Bukkit reads the annotation from this override, not from
        // the superclass method. The priority set here is the one that applies.
        super.onGateStatusChange(event);
    }
    
    /**
     * Handles a change of redstone power to the iris power block.
     */
    @Override
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onIrisPowerChanged(BlockRedstoneEvent event) {
        super.onIrisPowerChanged(event);
    }
    
    /**
     * Handles the iris power block being broken.
     */
    @Override
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onIrisBroken(BlockBreakEvent event) {
        super.onIrisBroken(event);
    }
    
    /**
     * Catch the event when an entity travels to this gate while the iris is engaged. If the
     * travelling player holds the key, the iris is opened.
     */
    @Override
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onTraveller(GateTravelEvent event) {
        // If we're not the ones getting pinged, or the iris isn't currently active, then do
        // nothing.
        if(event.getDestination().equals(getGate()) == false || isEngaged() == false) {
            // The check runs before super, so the superclass handler runs only for an engaged iris
            // at this gate.
            return;
        }
        super.onTraveller(event);
        
        // Find the player travelling, directly or as a vehicle passenger.
        Player p = null;
        if(event.getEntity() instanceof Player) {
            p = (Player)event.getEntity();
        }
        // A vehicle's player passenger counts as the traveller. A vehicle without one leaves p
        // null and the iris stays engaged.
        if(event.getEntity() instanceof Vehicle) {
            Vehicle v = (Vehicle)event.getEntity();
            if(v.getPassenger() != null && v.getPassenger() instanceof Player) {
                p = (Player)v.getPassenger();
            }
        }
        // getIrisKey() is dereferenced unchecked here. IRing.setGate only builds a KeyIris when
        // that key is non-null. Any other item in hand leaves the iris engaged.
        if(p != null &&
                getGate().getSettings().getIrisKey().equals(p.getItemInHand().getType())) {
            // If the item in the player's hand matched our key, open the iris.
            setEngaged(false);
        }
    }
}
