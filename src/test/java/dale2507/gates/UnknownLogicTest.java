/*
 * Starts the server with an activator_logic name that matches no logic class and checks that the
 * connection settings fall back to FailBeforeDial.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import dale2507.gates.data.Settings;
import dale2507.gates.gate.logic.FailBeforeDial;

class UnknownLogicTest extends ServerFixture {

    @BeforeAll
    static void setUp() throws Exception {
        start("gate_connection:\n  activator_logic: Nonsense\n");
    }

    @Test
    void unknownActivatorLogicFallsBackToFailBeforeDial() {
        assertEquals(FailBeforeDial.class, Settings.getInstance().connection.activatorLogicClass());
    }
}
