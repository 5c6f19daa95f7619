/*
 * Controls an iris for one gate. When engaged, the ring's inner blocks are filled with the iris
 * material; otherwise they are air, or water while the gate is incoming. Engagement follows gate
 * status changes, redstone power next to irisPower, and travel toward the gate by players with the
 * bypass permission. Each change fires an IrisStateChangeEvent, and while engaged, breaking an
 * inner block is cancelled.
 */
package dale2507.gates.gate;

import dale2507.gates.BlockHelper;
import dale2507.gates.GatePlugin;
import dale2507.gates.Messenger;
import dale2507.gates.data.Settings;
import dale2507.gates.data.permissions.Permissions;
import dale2507.gates.events.GateStatusChangeEvent;
import dale2507.gates.events.GateTravelEvent;
import dale2507.gates.events.IrisStateChangeEvent;
import dale2507.gates.exceptions.PermissionException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockRedstoneEvent;

public abstract class IIris implements Listener
{
    private Gate gate;
    private Block irisPower;
    /**
     * True only while the inner blocks were last set to the configured iris material.
     */
    private boolean engaged;

    /**
     * Opens the iris and registers the listeners during construction. The gate's status and ring
     * must therefore already be usable here.
     */
    IIris(Gate g, Block irisPower)
    {
        gate = g;
        this.irisPower = irisPower;

        setEngaged(false);

        Bukkit.getPluginManager().registerEvents(this, GatePlugin.getInstance());
    }

    protected Gate getGate()
    {
        return gate;
    }

    private boolean hasPower()
    {
        if (irisPower.isBlockPowered() || irisPower.isBlockIndirectlyPowered())
        {
            return true;
        }
        return false;
    }

    public boolean isEngaged()
    {
        return engaged;
    }

    protected final void setEngaged(boolean on)
    {
        Material m = Material.AIR;

        if (on)
        {
            m = Settings.getInstance().connection.irisMaterial();
        } else if (getGate().getStatus() == Status.INCOMING)
        {
            m = Material.STATIONARY_WATER;
        }

        setEngaged(m);
    }

    /**
     * Any material other than the iris material counts as open. Every inner block is set, and the
     * event fires on each call even when the state is unchanged.
     */
    protected final void setEngaged(Material m)
    {
        if (m.equals(Settings.getInstance().connection.irisMaterial()))
        {
            engaged = true;
        } else
        {
            engaged = false;
        }
        for (Block b : gate.getRing().getInnerBlocks())
        {
            b.setType(m);
        }
        IrisStateChangeEvent e = new IrisStateChangeEvent(getGate(), this, engaged);
        Bukkit.getServer().getPluginManager().callEvent(e);
    }

    private void setIrisFromStatus(Status status)
    {
        // Incoming with power closes the iris, and inactive or broken clears it to air. Any other
        // status, or incoming without power, leaves the blocks as they are.
        if (status == Status.INCOMING && hasPower())
        {
            setEngaged(true);
        } else if (status == Status.INACTIVE || status == Status.BROKEN)
        {
            setEngaged(Material.AIR);
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onGateStatusChange(GateStatusChangeEvent event)
    {
        if (event.getGate().equals(gate))
        {
            setIrisFromStatus(event.getNewStatus());
        }
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onIrisPowerChanged(BlockRedstoneEvent event)
    {
        // Reacts to redstone changes next to the power block. When no source beside it is left
        // powered, or the gate is not incoming, the iris opens.
        if (BlockHelper.isNeighbour(event.getBlock(), irisPower))
        {
            // The changing block counts by its new current. Each other face of irisPower counts
            // only if isBlockPowered reports it.
            boolean powered = event.getNewCurrent() > 0;
            for (BlockFace face : new BlockFace[] {BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.UP, BlockFace.DOWN})
            {
                Block other = irisPower.getRelative(face);
                if (!other.equals(event.getBlock()) && other.isBlockPowered())
                {
                    powered = true;
                }
            }
            // Example: if one lever beside irisPower is switched off while another side stays
            // powered, an incoming gate's iris stays closed.
            if (powered && gate.getStatus() == Status.INCOMING)
            {
                setEngaged(true);
            } else
            {
                setEngaged(false);
            }
        }
    }

    /**
     * Prevent irises from being broken.
     *
     * @param event The BlockBreakEvent
     */
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onIrisBroken(BlockBreakEvent event)
    {
        if (!isEngaged())
        {
            return;
        }
        for (Block b : gate.getRing().getInnerBlocks())
        {
            if (b.equals(event.getBlock()))
            {
                // Cancelled for every inner block while engaged; the message goes only to a known
                // player.
                event.setCancelled(true);
                if (event.getPlayer() != null)
                {
                    Messenger.sendMessage(event.getPlayer(), Messenger.ERROR, "You cannot destroy an iris");
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onTraveller(GateTravelEvent event)
    {
        if (event.getDestination().equals(getGate()) && isEngaged())
        {
            Player p = null;
            if (event.getEntity() instanceof Player)
            {
                p = (Player) event.getEntity();
            }
            // For a vehicle, its player passenger is the one checked.
            if (event.getEntity() instanceof Vehicle)
            {
                Vehicle v = (Vehicle) event.getEntity();
                if (v.getPassenger() != null && v.getPassenger() instanceof Player)
                {
                    p = (Player) v.getPassenger();
                }
            }
            try
            {
                // A player with bypass permission opens the iris, which leaves water while the
                // gate is incoming. A failed permission lookup is logged, and the iris stays
                // closed.
                if (p != null && Permissions.getPermissions().getBypassPermissions().bypassIris(p))
                {
                    setEngaged(false);
                }
            } catch (PermissionException ex)
            {
                Logger.getLogger(IIris.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
