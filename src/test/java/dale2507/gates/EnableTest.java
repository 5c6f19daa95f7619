/*
 * Starting the plugin with no extra config must leave config.yml in the data folder. The version
 * command echoes the plugin description's version, and an unknown sub-command returns the one-line
 * usage hint.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EnableTest extends ServerFixture {

    @BeforeAll
    static void setUp() throws Exception {
        start(null);
    }

    @Test
    void enableWritesConfigAndAnswersVersion() {
        assertTrue(new File(dataFolder(), "config.yml").isFile());
        assertEquals("Gates Version: " + plugin.getDescription().getVersion(), console("gate version"));
    }

    @Test
    void unknownSubCommandShowsUsage() {
        assertEquals("/gate help - lists the gate commands", console("gate nonsense"));
    }
}
