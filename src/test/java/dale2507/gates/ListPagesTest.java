/*
 * Checks that gate listings hold fifteen names per page through both /gate list and the gatelist
 * alias, with page 1 as the default. Seventeen gates G1 to G17 at x 20 to 340 leave two names for
 * page 2.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ListPagesTest extends ServerFixture {

    @BeforeAll
    static void setUp() throws Exception {
        start(null);
        Player alice = player("alice", true);
        for (int i = 1; i <= 17; i++) {
            gate(alice, "G" + i, "", 20 * i, address(i));
        }
    }

    @Test
    void pagesHoldFifteenGatesEach() {
        StringBuilder first = new StringBuilder("Gate Name");
        for (int i = 1; i <= 15; i++) {
            first.append("\nG").append(i);
        }
        // A Gate Name header line precedes the names on every page.
        assertEquals(first.toString(), console("gate list"));
        assertEquals(first.toString(), console("gatelist 1"));
        assertEquals("Gate Name\nG16\nG17", console("gate list 2"));
        assertEquals("Gate Name\nG16\nG17", console("gatelist 2"));
    }
}
