/*
 * Starts the server with dhd_clear_stage 3. A dial that connects leaves the address in the chest,
 * and the chest is emptied only when a second click closes the connection.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import dale2507.gates.gate.Status;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** dhd_clear_stage 3: the chest is emptied when the connection closes, not before. */
class DhdClearOnCloseTest extends ServerFixture {

    @BeforeAll
    static void setUp() throws Exception {
        start("gate_connection:\n  chevron_delay: 1\n  dhd_clear_stage: 3\n");
    }

    @Test
    void chestIsEmptiedOnClosing() {
        Player op = player("op", true);
        gate(op, "From", "", 0, address(1));
        gate(op, "To", "", 20, address(2));
        fill(chestAt(0), 0, address(2));

        op.rightClick(signAt(0));
        // Eight ticks at a one-tick delay are enough for From to connect, and the chest still
        // holds the address.
        tick(8);
        assertEquals(Status.OUTGOING, find("From").getStatus());
        assertNotNull(chestSlot0(0));

        // A second click on the sign of an outgoing gate deactivates it, and only this step
        // empties the chest.
        op.rightClick(signAt(0));
        assertEquals("From gate deactivated", lastMessage(op));
        assertNull(chestSlot0(0));
    }
}
