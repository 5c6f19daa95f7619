/*
 * Checks that each refused gate build sends the player a message naming the reason and leaves no
 * gate under that name. The server starts once from the YAML in setUp, so every test shares one
 * world and one player. Each test therefore builds at its own position (0, 20, 40, 60, 80, 100,
 * 200, 300) so that its gates don't touch another test's gates.
 */
package dale2507.gates.gate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import dale2507.gates.ServerFixture;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Gates a player may not build, with outgoing-only and auto-dial gates turned off. */
class GateBuilderTest extends ServerFixture {

    private static Player p;

    @BeforeAll
    static void setUp() throws Exception {
        // Both options are off, and the outgoing-only and auto-dial refusals below depend on that.
        start("gate_creation:\n  outgoing_only: false\n  auto_dial: false\n");
        p = player("alice", true);
    }

    @Test
    void tooFewItemsAreRefused() {
        // Copying to length 6 keeps six of the address items, one short of the seven the message
        // asks for.
        gate(p, "Short", "", 0, Arrays.copyOf(address(1), 6));
        assertEquals("Could not build gate: Gates must have at least 7 items in an address", lastMessage(p));
        assertNull(find("Short"));
    }

    @Test
    void outgoingOnlyGateIsRefused() {
        // No address is passed here, and the refusal names outgoing-only gates.
        gate(p, "Out", "", 20);
        assertEquals("Could not build gate: Outgoing only gates are not allowed", lastMessage(p));
        assertNull(find("Out"));
    }

    @Test
    void autoDialAddressIsRefused() {
        // The chest is placed and filled with a second address from index 9 before the gate is
        // built, which makes the build an auto-dial gate.
        chestAt(40).setType(Material.CHEST);
        fill(chestAt(40), 9, address(3));
        gate(p, "Auto", "", 40, address(2));
        assertEquals("Could not build gate: Auto dial gates are not allowed", lastMessage(p));
        assertNull(find("Auto"));
    }

    @Test
    void ringWithoutAChestIsRefused() {
        // The ring has no chest beside it, and the refusal only shows after one tick.
        ring(300, 0);
        p.placeSign(signAt(300), "[Gate]", "Lone", "");
        tick(1);
        assertEquals("Could not build gate: No dhd was added to the gate builder.", lastMessage(p));
        assertNull(find("Lone"));
    }

    @Test
    void duplicateNameIsRefused() {
        gate(p, "Twin", "", 60, address(4));
        Gate first = find("Twin");
        gate(p, "Twin", "", 80, address(5));
        String m = lastMessage(p);
        assertTrue(m.startsWith("Could not build gate: ") && m.endsWith("A gate with that name already exists"), m);
        // The first gate keeps its name: the registry still returns the same object, not one from
        // the second build.
        assertSame(first, find("Twin"));

        // The refused gate's sign, ring block and chest can all be broken down to air, so the
        // refusal protects none of its blocks.
        p.breakBlock(signAt(80));
        p.breakBlock(block(80, 64, 0));
        p.breakBlock(chestAt(80));
        assertEquals(Material.AIR, block(80, 64, 0).getType());
        assertEquals(Material.AIR, chestAt(80).getType());
    }

    @Test
    void secondSignOnTheSameRingIsRefused() {
        gate(p, "Vega", "", 100, address(6));
        gate(p, "Sol", "", 200, address(7));
        // The chest and the sign at x 95–96 sit on Vega's ring, so a third gate would share that
        // ring.
        block(95, 64, 1).setType(Material.CHEST);
        fill(block(95, 64, 1), 0, address(8));
        p.placeSign(block(96, 64, 1), "[Gate]", "Other", "");
        tick(1);
        String m = lastMessage(p);
        assertTrue(m.startsWith("Could not build gate: ") && m.endsWith("A gate with that ring already exists"), m);
        assertNull(find("Other"));

        // Vega can still dial Sol after the refused sign, which shows the refusal left the first
        // gate intact.
        fill(chestAt(100), 0, address(7));
        p.rightClick(signAt(100));
        tick(200);
        assertEquals(Status.OUTGOING, find("Vega").getStatus());
    }
}
