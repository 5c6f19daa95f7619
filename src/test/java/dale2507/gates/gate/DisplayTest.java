/*
 * Checks what a gate sign's name and visibility lines produce. Empty names and names with any of
 * nine reserved characters are refused, and spaces are stripped from names. PRIVATE in capitals is
 * still recognised, while unknown visibility text falls back to public. A sign already used by a
 * gate cannot start another. Each case gets its own x position and address so the gates never
 * clash.
 */
package dale2507.gates.gate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dale2507.gates.ServerFixture;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The name and visibility a player writes on a gate sign. */
class DisplayTest extends ServerFixture {

    private static Player p;

    @BeforeAll
    static void setUp() throws Exception {
        start(null);
        p = player("alice", true);
    }

    @Test
    void emptyNameIsRefused() {
        gate(p, "", "", 0, address(1));
        assertEquals("Could not build gate: Display sign does not contain a name.", lastMessage(p));
    }

    @Test
    void forbiddenCharactersAreRefused() {
        // Each character is tried alone between a and b at its own x and address; for example, the
        // third, a colon, is built at x 140 with address 12.
        String forbidden = "\\/:*?\"<>|";
        for (int i = 0; i < forbidden.length(); i++) {
            String name = "a" + forbidden.charAt(i) + "b";
            Block sign = gate(p, name, "", 100 + 20 * i, address(10 + i));
            assertEquals("Could not build gate: Display sign does not contain a valid name.", lastMessage(p), name);
            // The sign's name line is overwritten to show the refusal.
            assertEquals("Invalid Name", line(sign, 1), name);
            assertNull(find(name), name);
        }
    }

    @Test
    void spacesAreRemovedFromTheName() {
        // Leading, inner and trailing spaces all go, so the gate is found as MyGate and its sign
        // is rewritten to match.
        Block sign = gate(p, " My Gate ", "", 20, address(2));
        assertNotNull(find("MyGate"));
        assertEquals("MyGate", line(sign, 1));
    }

    @Test
    void visibilityLine() {
        gate(p, "Hid", "hidden", 40, address(3));
        gate(p, "Priv", "PRIVATE", 60, address(4));
        Block other = gate(p, "Pub", "secret", 80, address(5));
        assertEquals(GateSettings.HIDDEN, find("Hid").getSettings().getVisibility());
        assertEquals(GateSettings.PRIVATE, find("Priv").getSettings().getVisibility());
        assertEquals(GateSettings.PUBLIC, find("Pub").getSettings().getVisibility());
        // Unrecognised visibility text stays on the sign but is coloured red.
        assertTrue(((Sign) other.getState()).getLine(2).startsWith(ChatColor.RED.toString()));
    }

    @Test
    void signOfAnotherGateIsRefused() {
        gate(p, "Sole", "", 120, address(6));
        ring(124, 2); // a free ring nearer the sign, so only the sign is taken
        // The new sign is placed on Sole's existing sign block, so it names a sign that Sole
        // already uses.
        p.placeSign(signAt(120), "[Gate]", "Other", "");
        tick(1);
        assertTrue(lastMessage(p).endsWith("A gate is already using that sign"), lastMessage(p));
    }
}
