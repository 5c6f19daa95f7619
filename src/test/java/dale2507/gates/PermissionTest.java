/*
 * Checks that each player action is refused, with its exact message, unless the player holds the
 * matching permission. The actions covered are creating gates by visibility and with an iris,
 * activating and deactivating from the sign, running commands, and dialling private gates. Non-op
 * players get only the permissions each test adds, while the op admin builds the gates others try
 * to use. Status is asserted right after a sign click without running ticks. Every test uses its
 * own x positions and addresses so gates from other tests never clash.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dale2507.gates.gate.Status;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Players are refused what their permissions do not cover. QuickDial keeps dialling tick-free. */
class PermissionTest extends ServerFixture {
    private static Player admin;

    @BeforeAll
    static void setUp() throws Exception {
        start("gate_connection:\n  activator_logic: QuickDial\n");
        admin = player("admin", true);
    }

    /**
     * Returns the colourless last message after the command, so each refusal can be compared as
     * text.
     */
    private static String say(Player p, String line) {
        server.dispatchCommand(p, line);
        return lastMessage(p);
    }

    @Test
    void creatingNeedsThePermissionForTheSignsVisibility() {
        Player p = player("builder", false);
        // Only public creation is granted, so the hidden and private signs below must fail.
        p.addPermission("gates.create.public");

        gate(p, "Open", "", 0);
        assertEquals("Gate created", lastMessage(p));
        gate(p, "Secret", "hidden", 20);
        assertEquals("Could not build gate: You are not allowed to create hidden gates", lastMessage(p));
        gate(p, "Mine", "private", 40);
        assertEquals("Could not build gate: You are not allowed to create private gates", lastMessage(p));
        assertNotNull(find("Open"));
        assertNull(find("Secret"));
        assertNull(find("Mine"));

        Player none = player("nobody", false);
        // A player without any permission cannot build even a public gate.
        gate(none, "Plain", "", 60);
        assertEquals("Could not build gate: You are not allowed to create public gates", lastMessage(none));
        assertNull(find("Plain"));
    }

    @Test
    void creatingWithIrisKeyNeedsIrisPermission() {
        Player p = player("irisless", false);
        p.addPermission("gates.create.public");
        ItemStack[] chest = new ItemStack[20];
        // An item in slot 19 gives the gate an iris key, so a plain stone is enough to require the
        // iris permission.
        chest[19] = new ItemStack(Material.STONE);

        gate(p, "Shut", "", 80, chest);
        assertEquals("Could not build gate: You are not allowed to create gates with irises", lastMessage(p));
        assertNull(find("Shut"));
    }

    @Test
    void activatingFromTheSignNeedsUseActivate() {
        gate(admin, "UseFrom", "", 100);
        gate(admin, "UseTo", "", 120, address(1));
        // The source chest already holds UseTo's address, so only the missing permission can stop
        // activation.
        fill(chestAt(100), 0, address(1));
        Player p = player("walker", false);

        p.rightClick(signAt(100));
        assertEquals("You do not have permission to activate gates", lastMessage(p));
        assertEquals(Status.INACTIVE, find("UseFrom").getStatus());
    }

    @Test
    void closingFromTheSignNeedsUseDeactivate() {
        gate(admin, "OpenFrom", "", 140);
        gate(admin, "OpenTo", "", 160, address(2));
        fill(chestAt(140), 0, address(2));
        // admin opens the connection first, so the closer's click below is a deactivation attempt.
        admin.rightClick(signAt(140));
        assertEquals(Status.OUTGOING, find("OpenFrom").getStatus());
        Player p = player("closer", false);
        // Activation is granted to show that deactivation needs a permission of its own.
        p.addPermission("gates.use.activate");

        p.rightClick(signAt(140));
        assertEquals("You do not have permission to deactivate gates", lastMessage(p));
        assertEquals(Status.OUTGOING, find("OpenFrom").getStatus());
    }

    @Test
    void commandsNeedTheirCommandPermission() {
        gate(admin, "Cmd", "", 180);
        gate(admin, "CmdTo", "", 200, address(3));
        Player p = player("typist", false);
        // gates.use.activate does not cover commands; each command checks its own gates.command
        // permission.
        p.addPermission("gates.use.activate");

        assertEquals("You are not allowed to use that command", say(p, "gate info Cmd"));
        assertEquals("You are not allowed to use that command", say(p, "gate activate Cmd CmdTo"));
        assertEquals("You are not allowed to use that command", say(p, "gate disable Cmd"));
        // The refused activate command leaves the gate inactive.
        assertEquals(Status.INACTIVE, find("Cmd").getStatus());

        // Granting only gates.command.info makes the info command work while the others stay
        // refused.
        p.addPermission("gates.command.info");
        assertTrue(say(p, "gate info Cmd").startsWith("Gate Name: Cmd"));
    }

    @Test
    void dialingSomeoneElsesPrivateGateNeedsBypass() {
        // The op owner can build the private Den; the visitor gets only public creation and
        // activation.
        Player owner = player("hermit", true);
        gate(owner, "Den", "private", 220, address(4));
        Player p = player("visitor", false);
        p.addPermission("gates.create.public");
        p.addPermission("gates.use.activate");
        gate(p, "Door", "", 240);
        fill(chestAt(240), 0, address(4));

        p.rightClick(signAt(240));
        assertEquals("The destination gate is private", lastMessage(p));
        assertEquals(Status.INACTIVE, find("Door").getStatus());

        // With the bypass permission, the same click now dials through.
        p.addPermission("gates.bypass.private");
        p.rightClick(signAt(240));
        assertEquals(Status.OUTGOING, find("Door").getStatus());
    }

    @Test
    void ownerMayDialOwnPrivateGate() {
        // The recluse lacks the bypass permission, so success here shows that owning the private
        // gate is enough.
        Player p = player("recluse", false);
        p.addPermission("gates.create.public");
        p.addPermission("gates.create.private");
        p.addPermission("gates.use.activate");
        gate(p, "Home", "private", 260, address(5));
        gate(p, "Away", "", 280);
        fill(chestAt(280), 0, address(5));

        p.rightClick(signAt(280));
        assertEquals("Away gate activated", lastMessage(p));
        // The private destination turning INCOMING confirms the connection formed.
        assertEquals(Status.INCOMING, find("Home").getStatus());
    }
}
