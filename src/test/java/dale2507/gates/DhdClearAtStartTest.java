/*
 * Starts the server with dhd_clear_stage 1 and dhd_clear_on_fail false. Both tests share one op
 * player and place their gates at different x, so their connections never meet.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import dale2507.gates.gate.Status;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** dhd_clear_stage 1: the chest is emptied when dialling starts; a failed dial keeps it. */
class DhdClearAtStartTest extends ServerFixture {
    private static Player op;

    @BeforeAll
    static void setUp() throws Exception {
        start("gate_connection:\n  chevron_delay: 1\n  dhd_clear_stage: 1\n  dhd_clear_on_fail: false\n");
        op = player("op", true);
    }

    @Test
    void chestIsEmptiedWhenDiallingStarts() {
        gate(op, "From", "", 0, address(1));
        gate(op, "To", "", 20, address(2));
        fill(chestAt(0), 0, address(2));

        op.rightClick(signAt(0));
        // No tick runs between the click and these checks, so the chest is already empty while the
        // gate is DIALLING.
        assertEquals(Status.DIALLING, find("From").getStatus());
        assertNull(chestSlot0(0));
    }

    @Test
    void failedDialKeepsChestWhenClearOnFailIsOff() {
        gate(op, "Lost", "", 40, address(3));
        // Address 97 belongs to no gate, so the dial is refused at once, and with clear-on-fail
        // off the chest keeps its contents.
        fill(chestAt(40), 0, address(97));

        op.rightClick(signAt(40));
        assertEquals("Address does not exist", lastMessage(op));
        assertNotNull(chestSlot0(40));
    }
}
