/*
 * Runs a server with an indefinite_item setting and a connection_time of 5. Endless carries its
 * own address, Far's address as its auto-dial address and a diamond in slot 26. It must dial Far
 * as soon as it is built, stay OUTGOING through 200 ticks, and dial again after a restart. Far is
 * built first so that the auto-dial has a destination when Endless is created.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import dale2507.gates.gate.Status;

class IndefiniteTest extends ServerFixture {

    @BeforeAll
    static void setUp() throws Exception {
        start("gate_creation:\n  indefinite_item: 264\ngate_connection:\n  chevron_delay: 1\n  connection_time: 5\n");
    }

    @Test
    void indefiniteGateIsDialledWhenBuiltAndAtStartAndNeverTimesOut() throws Exception {
        Player alice = player("alice", true);
        gate(alice, "Far", "", 100, address(2));
        ItemStack[] items = new ItemStack[27];
        System.arraycopy(address(1), 0, items, 0, 7);
        System.arraycopy(address(2), 0, items, 9, 7);
        items[26] = new ItemStack(Material.DIAMOND);
        gate(alice, "Endless", "", 0, items);
        tick(10);
        assertEquals(Status.OUTGOING, find("Endless").getStatus());
        // 200 ticks pass with the gate still open, well beyond the timeout another gate would
        // reach with connection_time 5.
        tick(200);
        assertEquals(Status.OUTGOING, find("Endless").getStatus());

        // After the restart the gates are loaded again and Endless dials Far without a click.
        restart();
        tick(10);
        assertEquals(Status.OUTGOING, find("Endless").getStatus());
        assertEquals(Status.INCOMING, find("Far").getStatus());
        tick(200);
        assertEquals("OUTGOING", line(signAt(0), 3));
    }
}
