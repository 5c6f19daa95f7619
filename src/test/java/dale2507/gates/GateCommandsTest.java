/*
 * Runs each /gate sub-command mostly from the console, with chevrons one tick apart: help, info,
 * activate, deactivate, disable and enable, spawn, and the deprecated GateLoader. Gates are spread
 * along x so that each test's connections stay apart. Ten ticks are enough for any dial to finish
 * before statuses are checked.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import dale2507.gates.data.GateLoader;
import dale2507.gates.gate.Gate;
import dale2507.gates.gate.Status;

class GateCommandsTest extends ServerFixture {
    /**
     * The single line returned for unknown sub-commands or missing arguments.
     */
    static final String USAGE = "/gate help - lists the gate commands";
    static Player alice;

    @BeforeAll
    static void setUp() throws Exception {
        start("gate_connection:\n  chevron_delay: 1\n");
        alice = player("alice", true);
    }

    /** Chest items: the gate's own address in slots 0-6, an auto-dial address in slots 9-15. */
    static ItemStack[] withAutoDial(int own, int autoDial) {
        // Slots 7-8 stay null, and 16 slots leave out the torch and iris-key slots.
        ItemStack[] items = new ItemStack[16];
        System.arraycopy(address(own), 0, items, 0, 7);
        System.arraycopy(address(autoDial), 0, items, 9, 7);
        return items;
    }

    static Status status(String name) {
        return find(name).getStatus();
    }

    @Test
    void helpListsPlayerCommandsOrAdminCommands() {
        // The console sees the player list with a pointer to the admin help, without spawn. The
        // admin list includes spawn, and an unknown topic falls back to the player list.
        String players = console("gate help");
        assertTrue(players.startsWith("Gate Commands\n"), players);
        assertTrue(players.contains("/gate activate <Source> <Destination>"), players);
        assertTrue(players.contains("For admin commands use /gate help admin"), players);
        assertFalse(players.contains("/gate spawn"), players);

        String admin = console("gate help admin");
        assertTrue(admin.startsWith("Gate Admin Commands\n"), admin);
        assertTrue(admin.contains("/gate disable <Gate> - Disables a gate"), admin);
        assertTrue(admin.contains("/gate spawn"), admin);

        assertEquals(players, console("gate help nonsense"));
    }

    @Test
    void infoShowsNameAddressesAndStatus() {
        gate(alice, "InfoA", "", 400, withAutoDial(10, 11));
        // Each of the seven slots prints as WOOL, its durability and a count of 1, so address(n)
        // is seven single wool stacks told apart by durability.
        StringBuilder expected = new StringBuilder("Gate Name: InfoA\nAddress:\n");
        for (int i = 0; i < 7; i++) {
            expected.append("    " + (i + 1) + ": WOOL:" + address(10)[i].getDurability() + " (1)\n");
        }
        expected.append("Auto Dial Address:\n");
        for (int i = 0; i < 7; i++) {
            expected.append("    " + (i + 1) + ": WOOL:" + address(11)[i].getDurability() + " (1)\n");
        }
        expected.append("Gate Status: INACTIVE");
        assertEquals(expected.toString(), console("gate info InfoA"));

        assertEquals("Gate does not exist", console("gate info Nowhere"));
        // With no gate name given, info answers with the usage line instead of looking a gate up.
        assertEquals(USAGE, console("gate info"));
    }

    @Test
    void activateDialsTheDestinationOrTheChestOrTheAutoDialAddress() throws Exception {
        gate(alice, "ActA", "", 100, address(1));
        gate(alice, "ActB", "", 120, address(2));
        gate(alice, "ActC", "", 140, withAutoDial(3, 4));
        gate(alice, "ActD", "", 160, address(4));
        gate(alice, "ActE", "", 180, address(5));
        // An unknown source or destination is refused before any dial starts, so ActA stays
        // INACTIVE.
        assertEquals("Source gate does not exist.", console("gate activate Nowhere ActB"));
        assertEquals("Destination gate does not exist.", console("gate activate ActA Nowhere"));
        assertEquals(Status.INACTIVE, status("ActA"));

        console("gate activate ActA ActB");
        tick(10);
        assertEquals(Status.OUTGOING, status("ActA"));
        assertEquals(Status.INCOMING, status("ActB"));

        // Empty chest: the auto-dial address (ActD) is used.
        console("gate activate ActC");
        tick(10);
        assertEquals(Status.OUTGOING, status("ActC"));
        assertEquals(Status.INCOMING, status("ActD"));

        // An address in the chest (ActE) wins over the auto-dial address.
        find("ActC").getActivator().deactivate(null, false);
        // ActC is closed first so that it can dial again, and its chest now holds ActE's address.
        fill(chestAt(140), 0, address(5));
        console("gate activate ActC");
        tick(10);
        assertEquals(Status.INCOMING, status("ActE"));
        // ActD went back to INACTIVE when ActC's earlier connection was closed.
        assertEquals(Status.INACTIVE, status("ActD"));
    }

    @Test
    void deactivateClosesOnlyTheOutgoingSide() {
        gate(alice, "DeA", "", 200, address(6));
        gate(alice, "DeB", "", 220, address(7));
        fill(chestAt(200), 0, address(7));
        alice.rightClick(signAt(200));
        tick(10);
        assertEquals(Status.INCOMING, status("DeB"));

        // Only the outgoing end can be deactivated; the refusal leaves DeB INCOMING.
        assertEquals("Gate connection cannot be deactivated. Connection is incoming.",
                console("gate deactivate DeB"));
        assertEquals(Status.INCOMING, status("DeB"));
        assertEquals("DeA gate deactivated", console("gate deactivate DeA"));
        assertEquals(Status.INACTIVE, status("DeA"));
        assertEquals(Status.INACTIVE, status("DeB"));
        // Once closed, a second deactivate reports that no connection is active.
        assertEquals("Gate connection cannot be deactivated. There is no connection active.",
                console("gate deactivate DeA"));
    }

    @Test
    void disableClosesTheConnectionAndBlocksDiallingUntilEnabled() {
        gate(alice, "DisA", "", 300, address(8));
        gate(alice, "DisB", "", 320, address(9));
        fill(chestAt(300), 0, address(9));
        alice.rightClick(signAt(300));
        // Right after the click DisB is RECEIVING, and a gate in that state can't be disabled.
        assertEquals(Status.RECEIVING, status("DisB"));
        assertEquals("Cannot disable a gate while it is recieving a connection", console("gate disable DisB"));
        tick(10);
        assertEquals(Status.OUTGOING, status("DisA"));

        // Disabling the outgoing end closes the connection, so DisB becomes INACTIVE and DisA
        // shows DISABLED on its sign until it is enabled.
        assertEquals("DisA is disabled", console("gate disable DisA"));
        assertEquals(Status.DISABLED, status("DisA"));
        assertEquals(Status.INACTIVE, status("DisB"));
        assertEquals("DISABLED", line(signAt(300), 3));
        alice.rightClick(signAt(300));
        assertEquals("Source gate is disabled", lastMessage(alice));

        // Enabling returns the gate to INACTIVE; the earlier connection does not come back.
        assertEquals("DisA is enabled", console("gate enable DisA"));
        assertEquals(Status.INACTIVE, status("DisA"));
        assertEquals("INACTIVE", line(signAt(300), 3));
    }

    @Test
    void spawnLaysAFlatRingAndGivesChestAndSign() {
        Player bob = player("bob", true);
        block(0, 63, 0).setType(Material.STONE);
        // With pitch 90 the player faces straight down, and the ring is laid flat at y 64: the
        // loop checks the four edges at ±3 around (0, 0) for offsets -2 to 2.
        bob.teleport(new Location(world, 0.5, 64, 0.5, 0, 90));
        server.dispatchCommand(bob, "gate spawn");
        assertEquals("Gate Spawned.", lastMessage(bob));
        for (int i = -2; i <= 2; i++) {
            assertEquals(Material.OBSIDIAN, block(i, 64, 3).getType());
            assertEquals(Material.OBSIDIAN, block(i, 64, -3).getType());
            assertEquals(Material.OBSIDIAN, block(3, 64, i).getType());
            assertEquals(Material.OBSIDIAN, block(-3, 64, i).getType());
        }
        // The chest goes to inventory slot 0 and the sign to slot 1.
        assertEquals(Material.CHEST, bob.getInventory().getItem(0).getType());
        assertEquals(Material.SIGN, bob.getInventory().getItem(1).getType());

        // The console has no location, so spawn is refused for it.
        assertEquals("Command can only be executed by a player", console("gate spawn"));
    }

    @Test
    @SuppressWarnings("deprecation")
    void deprecatedLoaderSavesDeletesAndLoadsGateFiles() throws Exception {
        gate(alice, "LoadA", "", 500, address(12));
        Gate g = find("LoadA");
        File file = new File(dataFolder(), "LoadA.mcg");
        // deleteGate removes the file and saveGate writes it again while the gate stays loaded.
        GateLoader.getInstance().deleteGate(g);
        assertFalse(file.exists());
        GateLoader.getInstance().saveGate(g);
        assertTrue(file.exists());

        // unloadGate drops the gate from the directory; load() reads it back from the file as
        // INACTIVE.
        GateDirectory.getInstance().unloadGate(g);
        assertNull(find("LoadA"));
        GateLoader.getInstance().load();
        assertNotNull(find("LoadA"));
        assertEquals(Status.INACTIVE, status("LoadA"));
    }
}
