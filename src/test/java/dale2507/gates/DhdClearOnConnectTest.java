/*
 * Starts the server with dhd_clear_stage 2 and dhd_clear_on_fail true. It checks the chest against
 * each step of dialling: kept while chevrons engage, emptied on connect, and emptied on failure
 * under both FailBeforeDial and FailAfterDial.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import dale2507.gates.gate.Activator;
import dale2507.gates.gate.Status;
import dale2507.gates.gate.logic.FailAfterDial;
import dale2507.gates.gate.logic.FailBeforeDial;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** dhd_clear_stage 2 with dhd_clear_on_fail: the chest is emptied once connected, or on a failed dial. */
class DhdClearOnConnectTest extends ServerFixture {
    private static Player op;

    @BeforeAll
    static void setUp() throws Exception {
        start("gate_connection:\n  chevron_delay: 1\n  dhd_clear_stage: 2\n  dhd_clear_on_fail: true\n");
        op = player("op", true);
    }

    @Test
    void chestIsKeptWhileDiallingAndEmptiedOnceConnected() {
        // setActivatorLogic is static, so each test sets its own logic rather than depending on
        // the order the tests run in.
        Activator.setActivatorLogic(FailBeforeDial.class);
        gate(op, "From", "", 0, address(1));
        gate(op, "To", "", 20, address(2));
        fill(chestAt(0), 0, address(2));

        op.rightClick(signAt(0));
        // After seven ticks all seven chevrons are engaged but the gate is still DIALLING with its
        // chest full. The eighth tick connects it and clears the chest.
        tick(7);
        assertEquals(Status.DIALLING, find("From").getStatus());
        assertNotNull(chestSlot0(0));
        tick(1);
        assertEquals(Status.OUTGOING, find("From").getStatus());
        assertNull(chestSlot0(0));
    }

    @Test
    void failBeforeDialEmptiesChestOnFailure() {
        Activator.setActivatorLogic(FailBeforeDial.class);
        gate(op, "Lost", "", 40, address(3));
        // Address 97 is unknown, so FailBeforeDial refuses during the click itself and the chest
        // is cleared at once.
        fill(chestAt(40), 0, address(97));

        op.rightClick(signAt(40));
        assertEquals("Address does not exist", lastMessage(op));
        assertNull(chestSlot0(40));
    }

    @Test
    void failAfterDialEmptiesChestOnFailure() {
        Activator.setActivatorLogic(FailAfterDial.class);
        gate(op, "Late", "", 60, address(4));
        fill(chestAt(60), 0, address(96));

        op.rightClick(signAt(60));
        // FailAfterDial engages the chevrons first, so the chest survives seven ticks and is
        // emptied only when the dial fails on the eighth.
        tick(7);
        assertNotNull(chestSlot0(60));
        tick(1);
        assertEquals("Address does not exist", lastMessage(op));
        assertNull(chestSlot0(60));
    }
}
