/*
 * Runs whole connections with chevron_delay 2, connection_time 10 and auto_off_time 4. Each test
 * places a From and a To gate 100 blocks apart at its own x, so the tests don't affect each other.
 * The tests check the chevron torches and water, redstone control, travel in one direction only,
 * closing by timeout, and whether the plugin's events reach a listener from another plug-in. With
 * seven chevrons two ticks apart, a connection opens 16 ticks after the dial.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import dale2507.gates.events.ChevronDialledEvent;
import dale2507.gates.events.GateActivateEvent;
import dale2507.gates.events.GateDeactivateEvent;
import dale2507.gates.events.GateStatusChangeEvent;
import dale2507.gates.events.GateTravelEvent;
import dale2507.gates.events.IrisStateChangeEvent;
import dale2507.gates.gate.Status;

class DialTest extends ServerFixture {
    static Player alice;

    @BeforeAll
    static void setUp() throws Exception {
        start("gate_connection:\n  chevron_delay: 2\n  connection_time: 10\n  auto_off_time: 4\n");
        alice = player("alice", true);
    }

    /** Gates From at x (address n) and To at x + 100 (address n + 1), To's address in From's chest. */
    static void pair(int x, int n) {
        // The To gate's address is n + 1, so callers leave each n + 1 free.
        gate(alice, "From" + n, "", x, address(n));
        gate(alice, "To" + n, "", x + 100, address(n + 1));
        fill(chestAt(x), 0, address(n + 1));
    }

    @Test
    void signDialsChevronByChevronAndClosesOnSecondClick() {
        pair(0, 1);
        alice.rightClick(signAt(0));
        // The destination is RECEIVING right after the click, before any chevron has engaged.
        assertEquals(Status.RECEIVING, find("To1").getStatus());
        // The first chevron engages after two ticks and lights a torch at the same spot on both
        // rings.
        tick(2);
        assertEquals("Chevron 1 engaged", lastMessage(alice));
        assertEquals(Material.TORCH, block(2, 70, 1).getType());
        assertEquals(Material.TORCH, block(102, 70, 1).getType());
        // Two plus fourteen ticks make sixteen, when the seventh chevron engages and the
        // connection opens.
        tick(14);
        assertEquals("From1 gate activated", lastMessage(alice));
        assertEquals("OUTGOING", line(signAt(0), 3));
        assertEquals("INCOMING", line(signAt(100), 3));
        assertEquals(Material.STATIONARY_WATER, block(0, 67, 0).getType());
        assertEquals(Material.STATIONARY_WATER, block(100, 67, 0).getType());

        // Five ticks after opening, the blocks at y 66 are air, one block in front of From (z 1)
        // and one behind To (z -1).
        tick(5);
        assertEquals(Material.AIR, block(0, 66, 1).getType());
        assertEquals(Material.AIR, block(100, 66, -1).getType());

        alice.rightClick(signAt(0));
        assertEquals("INACTIVE", line(signAt(0), 3));
        assertEquals("INACTIVE", line(signAt(100), 3));
        assertEquals(Material.AIR, block(0, 67, 0).getType());
    }

    @Test
    void torchInTheChestLightsTheChevrons() {
        ItemStack[] items = new ItemStack[19];
        System.arraycopy(address(10), 0, items, 0, 7);
        // A redstone torch in chest slot 18 changes only Red's chevron torches; Plain still lights
        // ordinary torches.
        items[18] = new ItemStack(Material.REDSTONE_TORCH_ON);
        gate(alice, "Red", "", 1000, items);
        gate(alice, "Plain", "", 1100, address(11));
        fill(chestAt(1000), 0, address(11));
        alice.rightClick(signAt(1000));
        tick(2);
        assertEquals(Material.REDSTONE_TORCH_ON, block(1002, 70, 1).getType());
        assertEquals(Material.TORCH, block(1102, 70, 1).getType());
    }

    @Test
    void redstoneOnTheSignDialsAndCloses() {
        pair(2000, 20);
        gate(alice, "Empty", "", 2200, address(22));
        // Empty's chest holds seven null stacks, so power on its sign leaves the gate INACTIVE.
        fill(chestAt(2200), 0, new ItemStack[7]);
        signAt(2200).setPower(15);
        assertEquals(Status.INACTIVE, find("Empty").getStatus());

        signAt(2000).setPower(15);
        tick(16);
        assertEquals(Status.OUTGOING, find("From20").getStatus());
        // Power falls to 0 before rising again, so the second 15 is a new signal, and it closes
        // both gates.
        signAt(2000).setPower(0);
        signAt(2000).setPower(15);
        assertEquals(Status.INACTIVE, find("From20").getStatus());
        assertEquals(Status.INACTIVE, find("To20").getStatus());
    }

    @Test
    void travellersComeOutAtTheDestinationOnlyThroughTheOutgoingSide() {
        pair(3000, 30);
        alice.rightClick(signAt(3000));
        tick(16);
        Player bob = player("bob", false);
        // bob enters moving (0.3, 0, -0.4) and comes out at x 3100, z 1 with velocity z 0.4 and x
        // 0.
        bob.setVelocity(new Vector(0.3, 0, -0.4));
        bob.move(new Location(world, 3000.5, 66, 0.5));
        assertEquals(3100, bob.getLocation().getBlockX());
        assertEquals(1, bob.getLocation().getBlockZ());
        assertEquals(0.4, bob.getVelocity().getZ());
        assertEquals(0, bob.getVelocity().getX());

        Player carol = player("carol", false);
        // Stepping into the destination's side is refused; carol stays at z 0 and her health is
        // still 20.
        carol.move(new Location(world, 3100.5, 66, 0.5));
        assertEquals("You cannot enter a gate conenction backwards", lastMessage(carol));
        assertEquals(0, carol.getLocation().getBlockZ());
        assertEquals(20, carol.getHealth());

        // A vehicle moving from z 3 into the ring passes through like a player does.
        Vehicle cart = new Vehicle(new Location(world, 3000.5, 66, 3));
        cart.move(new Location(world, 3000.5, 66, 0.5));
        assertEquals(3100, cart.getLocation().getBlockX());
    }

    @Test
    void connectionClosesWhenIdleOrAfterConnectionTime() {
        pair(4000, 40);
        alice.rightClick(signAt(4000));
        // The gate opens at tick 16, is still open at tick 86 and closed by tick 106, which places
        // the idle close 70 to 90 ticks after opening, around auto_off_time 4 at 20 ticks a
        // second.
        tick(16 + 70);
        assertEquals(Status.OUTGOING, find("From40").getStatus());
        tick(20);
        assertEquals(Status.INACTIVE, find("From40").getStatus());

        alice.rightClick(signAt(4000));
        tick(16);
        Player dave = player("dave", false);
        // dave passes every 60 ticks, which is under the idle window, so idling never closes the
        // gate. It is still open at tick 211 and closed by 221, 195 to 205 ticks after opening,
        // around connection_time 10 at 20 ticks a second.
        for (int i = 0; i < 3; i++) {
            tick(60);
            dave.teleport(new Location(world, 4000.5, 66, 3));
            dave.move(new Location(world, 4000.5, 66, 0.5));
        }
        tick(15);
        assertEquals(Status.OUTGOING, find("From40").getStatus());
        tick(10);
        assertEquals(Status.INACTIVE, find("From40").getStatus());
    }

    /** Another plug-in's listener, recording the events it hears. */
    public static class Recorder implements Listener {
        /**
         * Each handler adds its event's short name, so the test only checks which kinds were
         * heard.
         */
        final List<String> heard = new ArrayList<String>();

        @EventHandler
        public void on(GateStatusChangeEvent e) {
            heard.add("status");
        }

        @EventHandler
        public void on(ChevronDialledEvent e) {
            heard.add("chevron");
        }

        @EventHandler
        public void on(GateActivateEvent e) {
            heard.add("activate");
        }

        @EventHandler
        public void on(GateDeactivateEvent e) {
            heard.add("deactivate");
        }

        @EventHandler
        public void on(GateTravelEvent e) {
            heard.add("travel");
        }

        @EventHandler
        public void on(IrisStateChangeEvent e) {
            heard.add("iris");
        }
    }

    @Test
    void eventsReachOtherPlugins() {
        Recorder recorder = new Recorder();
        // The listener is registered under an anonymous JavaPlugin, as another plug-in's listener
        // would be.
        server.getPluginManager().registerEvents(recorder, new JavaPlugin() { });
        ItemStack[] items = new ItemStack[20];
        System.arraycopy(address(51), 0, items, 0, 7);
        // A gold ingot in slot 19 gives To50 an iris key, and the iris event is among the six that
        // must be heard.
        items[19] = new ItemStack(Material.GOLD_INGOT);
        gate(alice, "From50", "", 5000, address(50));
        gate(alice, "To50", "", 5100, items);
        fill(chestAt(5000), 0, address(51));
        alice.rightClick(signAt(5000));
        tick(16);
        player("erin", false).move(new Location(world, 5000.5, 66, 0.5));
        alice.rightClick(signAt(5000));
        for (String e : new String[] {"status", "chevron", "activate", "deactivate", "travel", "iris"}) {
            assertTrue(recorder.heard.contains(e), e + " " + recorder.heard);
        }
    }
}
