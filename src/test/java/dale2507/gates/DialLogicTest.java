/*
 * Compares the three dial logics that Activator can be switched between, all with a one-tick
 * chevron delay. The dial helper fills a gate's chest, clicks its sign, runs the given number of
 * ticks and returns the messages sent from the click on. Each test sets its logic first, because
 * the setting is static and is shared by every gate.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import dale2507.gates.gate.Activator;
import dale2507.gates.gate.Status;
import dale2507.gates.gate.logic.FailAfterDial;
import dale2507.gates.gate.logic.FailBeforeDial;
import dale2507.gates.gate.logic.QuickDial;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DialLogicTest extends ServerFixture {
    private static Player op;

    @BeforeAll
    static void setUp() throws Exception {
        start("gate_connection:\n  chevron_delay: 1\n");
        op = player("op", true);
    }

    /** Dials the address from the gate at x and returns what the player is told from then on. */
    private static List<String> dial(int x, int addressNumber, int ticks) {
        fill(chestAt(x), 0, address(addressNumber));
        // Marks where the op's message list stands, so that messages from earlier tests are left
        // out.
        int before = op.getMessages().size();
        op.rightClick(signAt(x));
        tick(ticks);
        // Colour codes are stripped, so the assertions compare plain text.
        return op.getMessages().subList(before, op.getMessages().size()).stream()
                .map(ChatColor::stripColor).toList();
    }

    @Test
    void failBeforeDialRefusesUnknownAddressBeforeAnyChevron() {
        Activator.setActivatorLogic(FailBeforeDial.class);
        gate(op, "FbSource", "", 0, address(1));

        // A list holding only the refusal shows that no chevron was reported before the unknown
        // address was rejected.
        assertEquals(List.of("Address does not exist"), dial(0, 99, 10));
        assertEquals(Status.INACTIVE, find("FbSource").getStatus());
    }

    @Test
    void failAfterDialDialsEveryChevronThenFails() {
        Activator.setActivatorLogic(FailAfterDial.class);
        gate(op, "FaSource", "", 60, address(4));

        // One message per tick: seven ticks give seven chevron messages, the last being chevron 7,
        // and the eighth tick reports the failure.
        List<String> told = dial(60, 98, 7);
        assertEquals(7, told.size());
        assertEquals("Chevron 7 engaged", told.get(6));
        assertEquals(Status.DIALLING, find("FaSource").getStatus());
        tick(1);
        assertEquals("Address does not exist", lastMessage(op));
        assertEquals(Status.INACTIVE, find("FaSource").getStatus());
    }

    @Test
    void quickDialConnectsAtOnceWithoutChevrons() {
        Activator.setActivatorLogic(QuickDial.class);
        gate(op, "QdFrom", "", 80, address(5));
        gate(op, "QdTo", "", 100, address(6));

        fill(chestAt(80), 0, address(6));
        op.rightClick(signAt(80));
        // QuickDial sets both ends during the click itself, with no tick run, to OUTGOING and
        // INCOMING.
        assertEquals(Status.OUTGOING, find("QdFrom").getStatus());
        assertEquals(Status.INCOMING, find("QdTo").getStatus());
        int before = op.getMessages().size();
        // Ten more ticks add no message, so no chevron messages follow and the activation message
        // stays the last one.
        tick(10);
        assertEquals("QdFrom gate activated", lastMessage(op));
        assertEquals(before, op.getMessages().size());
    }
}
