/*
 * Checks which gates /gate list reveals. One owner builds a public, a hidden and a private gate,
 * and listers holding different permissions compare their listings against the expected names. The
 * console sees every gate. The list helper reads only the messages the command produced, checks
 * the header and returns the names that follow it in listed order.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Which gates /gate list shows to whom. */
class ListVisibilityTest extends ServerFixture {
    private static Player owner;

    @BeforeAll
    static void setUp() throws Exception {
        start(null);
        owner = lister("owner", "gates.create.public");
        owner.addPermission("gates.create.hidden");
        owner.addPermission("gates.create.private");
        gate(owner, "Pub", "", 0);
        gate(owner, "Hid", "hidden", 20);
        gate(owner, "Priv", "private", 40);
    }

    /** The gate names the player is shown by /gate list. */
    private static List<String> list(Player p) {
        // Messages from earlier commands are skipped by slicing from the size taken before
        // dispatch; colours are stripped before comparing.
        int before = p.getMessages().size();
        server.dispatchCommand(p, "gate list");
        List<String> told = p.getMessages().subList(before, p.getMessages().size()).stream()
                .map(ChatColor::stripColor).toList();
        assertEquals("Gate Name", told.get(0));
        return told.subList(1, told.size());
    }

    private static Player lister(String name, String... permissions) {
        Player p = player(name, false);
        // Every lister may run the list command, and the extra permissions decide which non-public
        // gates it also shows.
        p.addPermission("gates.command.list.public");
        for (String permission : permissions) {
            p.addPermission(permission);
        }
        return p;
    }

    @Test
    void othersSeeOnlyPublicGates() {
        // A player with no extra permission sees neither the hidden nor the private gate.
        assertEquals(List.of("Pub"), list(lister("stranger")));
    }

    @Test
    void ownerSeesOwnHiddenAndPrivateGates() {
        // The owner holds no list permission beyond public, so seeing Hid and Priv comes from
        // owning them.
        assertEquals(List.of("Pub", "Hid", "Priv"), list(owner));
    }

    @Test
    void listHiddenPermissionShowsHiddenGates() {
        assertEquals(List.of("Pub", "Hid"), list(lister("seeker", "gates.command.list.hidden")));
    }

    @Test
    void listPrivatePermissionShowsPrivateGates() {
        assertEquals(List.of("Pub", "Priv"), list(lister("snoop", "gates.command.list.private")));
    }

    @Test
    void consoleSeesAllGates() {
        assertEquals("Gate Name\nPub\nHid\nPriv", console("gate list"));
    }
}
