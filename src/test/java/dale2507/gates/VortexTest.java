/*
 * Checks the opening vortex with gate_connection.vortex enabled. A third gate is built with its
 * chest standing in front of Opening's exit. When Opening dials Target, that gate is destroyed,
 * its data file is removed, and the vortex water is cleared afterwards. The last steps confirm
 * that ordinary water flows again at the exit.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VortexTest extends ServerFixture {
    static Player alice;

    @BeforeAll
    static void setUp() throws Exception {
        start("gate_connection:\n  chevron_delay: 1\n  vortex: true\n");
        alice = player("alice", true);
    }

    @Test
    void openingGateFloodsAGateWhoseChestStandsInItsVortex() {
        gate(alice, "Opening", "", 0, address(1));
        gate(alice, "Target", "", 100, address(2));
        tick(50);
        // Victim's ring stands at z = 12 behind Opening's exit, its chest in the vortex's way.
        for (int i = -2; i <= 2; i++) {
            block(i, 64, 12).setType(Material.OBSIDIAN);
            block(i, 70, 12).setType(Material.OBSIDIAN);
            block(-3, 67 + i, 12).setType(Material.OBSIDIAN);
            block(3, 67 + i, 12).setType(Material.OBSIDIAN);
        }
        for (int i = -2; i <= 2; i += 4) {
            block(i, 65, 12).setType(Material.OBSIDIAN);
            block(i, 69, 12).setType(Material.OBSIDIAN);
        }
        // Victim's chest at (0, 67, 4) lies on Opening's axis, a few blocks in front of its exit
        // at z 1.
        block(0, 67, 4).setType(Material.CHEST);
        fill(block(0, 67, 4), 0, address(3));
        // The sign between the ring at z 12 and the chest lets Victim be built from them, as the
        // find below confirms.
        alice.placeSign(block(3, 64, 8), "[Gate]", "Victim", "");
        tick(50);
        assertNotNull(find("Victim"));

        fill(chestAt(0), 0, address(2));
        alice.rightClick(signAt(0));
        tick(20);
        // Twenty ticks after the click, the vortex has reached z 2 as water.
        assertEquals(Material.STATIONARY_WATER, block(0, 67, 2).getType());
        tick(40);

        // Sixty ticks after dialling, Victim is unloaded and its file deleted, and the vortex
        // block has gone back to air.
        assertNull(find("Victim"));
        assertFalse(new File(dataFolder(), "Victim.mcg").exists());
        assertEquals(Material.AIR, block(0, 67, 2).getType());

        // Water placed at the exit spreads to the block below as flowing water after one tick.
        block(0, 67, 1).setType(Material.STATIONARY_WATER);
        tick(1);
        assertEquals(Material.WATER, block(0, 66, 1).getType());
    }
}
