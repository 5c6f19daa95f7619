/*
 * Checks the console commands for resetting, deactivating and naming an unknown gate, on a server
 * whose chevrons engage one tick apart. ResetA is reset and must then be a new Gate object that
 * still dials ResetB from its sign. That dial must bring no reply containing "busy", and the sign
 * must show OUTGOING.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import dale2507.gates.gate.Gate;
import dale2507.gates.gate.Status;

class CommandsTest extends ServerFixture {
    static Player alice;

    @BeforeAll
    static void setUp() throws Exception {
        start("gate_connection:\n  chevron_delay: 1\n");
        alice = player("alice", true);
    }

    @Test
    void resetReloadsTheGateFromItsFileAndItWorksAsBefore() {
        gate(alice, "ResetA", "", 0, address(1));
        gate(alice, "ResetB", "", 100, address(2));
        Gate old = find("ResetA");
        assertEquals("ResetA has been reset.", console("gate reset ResetA"));
        // assertNotSame shows that the directory now holds a freshly loaded Gate, not the instance
        // taken before the reset.
        assertNotSame(old, find("ResetA"));

        fill(chestAt(0), 0, address(2));
        // Only the messages sent after this index are checked, so replies from building the gates
        // don't count.
        int before = alice.getMessages().size();
        alice.rightClick(signAt(0));
        // Ten ticks at a one-tick chevron delay cover all seven chevrons; other tests see a gate
        // connect on the eighth tick.
        tick(10);
        assertEquals(Status.OUTGOING, find("ResetA").getStatus());
        assertTrue(alice.getMessages().subList(before, alice.getMessages().size()).stream()
                .noneMatch(m -> m.contains("busy")), alice.getMessages().toString());
        assertEquals("OUTGOING", line(signAt(0), 3));

        assertEquals("ResetA gate deactivated", console("gate deactivate ResetA"));
        // Deactivating the outgoing side also returns the receiving gate, ResetB, to INACTIVE.
        assertEquals(Status.INACTIVE, find("ResetB").getStatus());
        assertEquals("Gate does not exist.", console("gate reset Nowhere"));
    }
}
