/*
 * Listens for two server events. Chunk unloads are cancelled for any chunk matching one of the
 * ChunkHolder entries from MysqlMethods.GetAllChunks. A sign whose first line reads [Gate]
 * triggers a gate build on a later scheduled task.
 */
package dale2507.gates;

import dale2507.gates.exceptions.GateBuilderException;
import dale2507.gates.exceptions.PermissionException;
import dale2507.gates.exceptions.VerificationException;
import dale2507.gates.gate.Display;
import dale2507.gates.gate.GateBuilder;

import java.util.List;

import nz.co.lolnet.james137137.ChunkLoader.ChunkHolder;
import nz.co.lolnet.james137137.ChunkLoader.MysqlMethods;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

public class SignGateCreator implements Listener {

    @EventHandler
    public void onChunkUnload (ChunkUnloadEvent event){
        Chunk compareChunk = event.getChunk();
        // The full list is fetched on every unload event, and one match is enough to cancel.
        List<ChunkHolder> chunks = MysqlMethods.GetAllChunks();
        for(ChunkHolder chunk : chunks){
            if(chunk.isSameChunk(compareChunk)){
                event.setCancelled(true);
            }
        
        }
    }
    @EventHandler(priority = EventPriority.LOW)
    public void onSignChange(SignChangeEvent event) {
        // Matching ignores case, so [gate] also works.
        if (event.getLine(0).equalsIgnoreCase("[Gate]")) {
            final Block block = event.getBlock();
            final Player player = event.getPlayer();
            // The scheduler runs the build on the main thread after this handler returns. Every
            // exception is reported to the player as a build failure instead of being propagated.
            Bukkit.getScheduler().scheduleSyncDelayedTask(GatePlugin.getInstance(), new Runnable() {
                @Override
                public void run() {
                    try {
                        createGateFromSign(player, block);
                        Messenger.sendMessage(player, Messenger.SUCCESS, "Gate created");
                    } catch (Exception ex) {
                        Messenger.sendMessage(player, Messenger.ERROR, "Could not build gate: " + ex.getMessage());
                    }
                }
            });
        }
    }

    public void createGateFromSign(Player p, Block block) throws VerificationException, GateBuilderException, PermissionException {
        // The sign block serves both as the display and as the search origin for the ring and the
        // DHD, and build takes the player.
        new GateBuilder()
                .setDisplay(new Display(block))
                .findRing(block)
                .findDHD(block)
                .build(p);
    }
}
