/*
 * Exercises a gate iris end to end. Each test builds rings with the fixture helpers and dials by
 * putting the target's seven-item address into the source chest and right-clicking its sign. It
 * then reads the block at the target ring's centre, where an iron block means the iris is shut.
 * Iris gates get gold as their key in chest slot 19 and full power on the block under the ring.
 * The key and the redstone together decide whether a traveller passes.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import dale2507.gates.gate.Status;

class IrisTest extends ServerFixture {
    static Player alice;

    @BeforeAll
    static void setUp() throws Exception {
        // A chevron delay of 1 lets the twenty ticks that dial waits cover the whole dialling
        // sequence before any assertion runs.
        start("gate_connection:\n  chevron_delay: 1\n");
        alice = player("alice", true);
    }

    /** Builds gate name at x with an iris keyed to gold, and redstone beside its iris power block. */
    static Block irisGate(String name, int x, int n) {
        // Twenty slots let the key sit in slot 19; slots 0 to 6 take the gate's own address and
        // the rest stay empty.
        ItemStack[] items = new ItemStack[20];
        System.arraycopy(address(n), 0, items, 0, 7);
        items[19] = new ItemStack(Material.GOLD_INGOT);
        Block sign = gate(alice, name, "", x, items);
        // Block (x, 63, 0) lies directly under the ring's bottom centre, and setting it to power
        // 15 is the redstone the iris reacts to.
        block(x, 63, 0).setPower(15);
        return sign;
    }

    static void dial(int fromX, int toN) {
        // The target address goes into the source chest from slot 0, so the sign click dials
        // exactly that gate.
        fill(chestAt(fromX), 0, address(toN));
        alice.rightClick(signAt(fromX));
        tick(20);
    }

    @Test
    void irisShutsOnIncomingAndOnlyTheKeyOpensIt() {
        gate(alice, "Home", "", 200, address(3));
        irisGate("Base", 300, 4);
        dial(200, 4);
        // The Base ring's centre turning to iron shows the iris closed as soon as the incoming
        // connection arrived.
        assertEquals(Material.IRON_BLOCK, block(300, 67, 0).getType());

        Player bob = player("bob", false);
        bob.breakBlock(block(300, 66, 0));
        assertEquals("You cannot destroy an iris", lastMessage(bob));
        // Without the key, stepping into the Home ring at x 200 leaves bob at x 200.
        bob.move(new Location(world, 200.5, 66, 0.5));
        assertEquals(200, bob.getLocation().getBlockX());

        // Holding the gold key lets the same step carry him to Base, and the iris opens, leaving
        // water inside the ring.
        bob.setItemInHand(new ItemStack(Material.GOLD_INGOT));
        bob.move(new Location(world, 200.5, 66, 0.5));
        assertEquals(300, bob.getLocation().getBlockX());
        assertEquals(Material.STATIONARY_WATER, block(300, 66, 0).getType());
    }

    @Test
    void irisStaysShutWhileAnotherSourcePowersIt() {
        gate(alice, "Far", "", 500, address(6));
        irisGate("Twice", 600, 7);
        // A second powered block beside the ring keeps the iris shut after the original power
        // block is switched off below.
        block(600, 64, -1).setPower(15);
        dial(500, 7);
        assertEquals(Material.IRON_BLOCK, block(600, 67, 0).getType());
        block(600, 63, 0).setPower(0);
        assertEquals(Material.IRON_BLOCK, block(600, 67, 0).getType());
    }

    @Test
    void shutIrisWithBlockedExitRefusesTraveller() {
        gate(alice, "Source", "", 0, address(1));
        irisGate("Shut", 100, 2);
        dial(0, 2);
        assertEquals(Status.INCOMING, find("Shut").getStatus());
        assertEquals(Material.IRON_BLOCK, block(100, 67, 0).getType());
        // Stone at z 1, one block in front of the ring centre where a traveller arrives, leaves no
        // room to rematerialise.
        block(100, 67, 1).setType(Material.STONE);

        Player bob = player("bob", false);
        bob.move(new Location(world, 0.5, 66, 0.5));

        assertEquals("Could not rematerialise you at the destination", lastMessage(bob));
        assertEquals(0, bob.getLocation().getBlockX());
    }

    @Test
    void removedGateLeavesItsIrisBlocksAlone() {
        irisGate("Gone", 400, 5);
        alice.breakBlock(signAt(400));
        assertEquals("Gone gate destroyed", lastMessage(alice));
        // Once the sign is broken the gate is gone, so switching the old power block off and on
        // must leave this stone untouched.
        block(400, 66, 0).setType(Material.STONE);
        block(400, 63, 0).setPower(0);
        block(400, 63, 0).setPower(15);
        assertEquals(Material.STONE, block(400, 66, 0).getType());
    }
}
