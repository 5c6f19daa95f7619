package dale2507.gates.gate;

import dale2507.gates.DirectionSensitiveLocation;
import dale2507.gates.GateDirectory;
import dale2507.gates.GatePlugin;
import dale2507.gates.gate.comparator.GateDHDComparator;
import dale2507.gates.gate.comparator.GateDisplayComparator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * A water vortex that extends out from a location and then collapses again.
 */
class Vortex implements Listener, Runnable {
    private DirectionSensitiveLocation dsl;
    private int vortexIncrement = 0;
    private ArrayList<Block> blocks = new ArrayList<Block>();
    private int taskId;
    private final BukkitScheduler scheduler;
/**
 * Generates a new vortex instance.
 */
    Vortex(DirectionSensitiveLocation dsl) {
        this.dsl = dsl;
        this.scheduler = Bukkit.getServer().getScheduler();
        // Runs vortexIncrement every 5 server ticks, starting 5 ticks from now; the ID is kept so
        // the task can cancel itself.
        taskId = scheduler.scheduleSyncRepeatingTask(GatePlugin.getInstance(), new Runnable() {
            @Override
            public void run() {
                vortexIncrement();
            }
        }, 5L, 5L);
        // Registers itself so the flow of the vortex water can be cancelled.
        Bukkit.getServer().getPluginManager().registerEvents(this, GatePlugin.getInstance());
    }
/**
 * Stops the water blocks of the vortex from flowing.
 */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onBlockFromTo(BlockFromToEvent event) {
        // Only blocks this vortex placed are held still; all other water flows as normal.
        if (blocks.contains(event.getBlock())) {
            event.setCancelled(true);
        }
    }
/**
 * Scheduled. Tells other methods what to do depending on how long the vortex has been alive.
 */
    private void vortexIncrement() {
        // Stages by tick count: 0-3 extend one layer each, 4-7 collapse one layer each, and from 8
        // on forceFinish clears whatever is left.
        if (vortexIncrement < 4) {
            this.extendVortex();
        } else if (vortexIncrement >= 4 && vortexIncrement < 8) {
            this.collapseVortex();
        } else {
            forceFinish();
        }
        vortexIncrement++;
    }
/**
 * Extends and expands the vortex.
 */
    private void extendVortex() {
        int radius = 1;
        // Radius 1 for increments 0-2 and radius 2 for increment 3, so the front layer is the
        // widest.
        if (vortexIncrement > 2) {
            radius = 2;
        }
        for (int y = 0 - radius; y <= radius; y++) {
            for (int x = 0 - radius; x <= radius; x++) {
                // Skips the corners where |x| and |y| both equal the radius: radius 1 gives a plus
                // of 5 blocks, radius 2 gives 21 blocks.
                if (Math.abs(x) != Math.abs(y) || Math.abs(x) != radius) {
                    Block b = dsl.getRelative(x, y, vortexIncrement).getBlock();
                    // A sign is looked up as a gate display and a chest as a gate DHD; any
                    // matching gate is marked broken and deleted before its block is turned to
                    // water.
                    if (!b.getType().equals(Material.SIGN_POST) && !b.getType().equals(Material.SIGN) && !b.getType().equals(Material.WALL_SIGN)) {
                        if (b.getType().equals(Material.CHEST)) {
                            Gate g = GateDirectory.getInstance().getGate(new GateDHDComparator(), b);
                            if (g != null) {
                                g.setStatus(Status.BROKEN);
                                try {
                                    GateDirectory.getInstance().deleteGate(g);
                                } catch (IOException ex) {
                                    Logger.getLogger(Vortex.class.getName()).log(Level.WARNING, "A vortex destroyed the " + g.getSettings().getName() + " gate but the file could not be deleted on the system.", ex);
                                }
                            }
                        }
                    } else {
                        Gate g = GateDirectory.getInstance().getGate(new GateDisplayComparator(), b);
                        if (g != null) {
                            g.setStatus(Status.BROKEN);
                            try {
                                GateDirectory.getInstance().deleteGate(g);
                            } catch (IOException ex) {
                                Logger.getLogger(Vortex.class.getName()).log(Level.WARNING, "A vortex destroyed the " + g.getSettings().getName() + " gate but the file could not be deleted on the system.", ex);
                            }
                        }
                    }
                    // Tracked in blocks so onBlockFromTo stops it flowing and the collapse can
                    // find it again.
                    b.setTypeId(Material.STATIONARY_WATER.getId());
                    blocks.add(b);
                }
            }
        }
    }
    /**
     * Collapses the vortex in on itself.
     */
    private void collapseVortex() {
        int radius = 1;
        // Collapse works back from the front: increment 4 clears layer 4, 5 clears 3, 6 clears 2
        // and 7 clears 1. Radius is 2 only for increments 4 and 5. Layer 0 is not reached and
        // stays until forceFinish.
        if (vortexIncrement > 2 && vortexIncrement < 6) {
            radius = 2;
        }
        // Scans the full square, corners included, but only blocks in the tracked list are
        // cleared.
        for (int y = 0 - radius; y <= radius; y++) {
            for (int x = 0 - radius; x <= radius; x++) {
                Block b = dsl.getRelative(x, y, 8 - vortexIncrement).getBlock();
                Chunk c = b.getChunk();
                boolean load = false;
                // The chunk is loaded only for this change and unloaded again only if this code
                // loaded it.
                if (!c.isLoaded()){
                    c.load(true);
                    load = true;
                }
                if (blocks.contains(b)) {
                    b.setType(Material.AIR);
                    blocks.remove(b);
                }
                if (load){
                    c.unload(true);
                }
            }
        }
        // Code for when all the vortex blocks are gone and the task can be canceled.
        if (blocks.isEmpty()) {
            GatePlugin.getInstance().getServer().getScheduler().cancelTask(taskId);
        }
    }

    @Override
    public void run() {
        vortexIncrement();
    }

    /**
     * Whether the vortex task is no longer running or queued.
     *
     * @return true if the task has finished, false otherwise.
     */
    public boolean isFinished() {
        // The task counts as finished only when it is neither running nor waiting to run.
        return !scheduler.isCurrentlyRunning(taskId) && !scheduler.isQueued(taskId);
    }

    /**
     * Forcefully removes the vortex from the world.
     */
    void forceFinish() {
        for (Block b : blocks) {
            b.setTypeId(Material.AIR.getId());
        }
        scheduler.cancelTask(taskId);
        // The listener goes too, so its blocks no longer hold later water still.
        HandlerList.unregisterAll(this);
    }
}
