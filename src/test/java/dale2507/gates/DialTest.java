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
        gate(alice, "From" + n, "", x, address(n));
        gate(alice, "To" + n, "", x + 100, address(n + 1));
        fill(chestAt(x), 0, address(n + 1));
    }

    @Test
    void signDialsChevronByChevronAndClosesOnSecondClick() {
        pair(0, 1);
        alice.rightClick(signAt(0));
        assertEquals(Status.RECEIVING, find("To1").getStatus());
        tick(2);
        assertEquals("Chevron 1 engaged", lastMessage(alice));
        assertEquals(Material.TORCH, block(2, 70, 1).getType());
        assertEquals(Material.TORCH, block(102, 70, 1).getType());
        tick(14);
        assertEquals("From1 gate activated", lastMessage(alice));
        assertEquals("OUTGOING", line(signAt(0), 3));
        assertEquals("INCOMING", line(signAt(100), 3));
        assertEquals(Material.STATIONARY_WATER, block(0, 67, 0).getType());
        assertEquals(Material.STATIONARY_WATER, block(100, 67, 0).getType());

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
        items[18] = new ItemStack(Material.REDSTONE_TORCH_ON);
        gate(alice, "Red", "", 1000, items);
        gate(alice, "Plain", "", 1100, address(11));
        fill(chestAt(1000), 0, address(11));
        alice.rightClick(signAt(1000));
        tick(2);
        assertEquals(Material.REDSTONE_TORCH_ON, block(1002, 70, 1).getType());
        assertEquals(Material.TORCH, block(1102, 70, 1).getType());
    }
}
