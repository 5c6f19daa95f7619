/*
 * Builds gates from a sign and chest and checks what the build stores: addresses, torch, iris key,
 * visibility, owner and the .mcg file. It also checks that a gate's blocks are protected until its
 * sign is gone, that a click on the ring shows its info, and that the gate's chunks stay loaded.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import dale2507.gates.gate.Address;
import dale2507.gates.gate.AddressItem;
import dale2507.gates.gate.GateSettings;

class GateBuildTest extends ServerFixture {
    static Player alice;

    @BeforeAll
    static void setUp() throws Exception {
        start(null);
        alice = player("alice", true);
    }

    /**
     * Puts one AddressItem per stack at the same index, giving an Address that can be compared
     * with what the gate stored.
     */
    static Address of(ItemStack[] stacks) {
        Address a = new Address();
        for (int i = 0; i < stacks.length; i++) {
            a.setAddress(i, new AddressItem(stacks[i]));
        }
        return a;
    }

    @Test
    void signBuildsGateFromTheChest() {
        // The layout is own address in slots 0-6, auto-dial address in slots 9-15, torch type in
        // 18 and iris key in 19.
        ItemStack[] items = new ItemStack[20];
        System.arraycopy(address(1), 0, items, 0, 7);
        System.arraycopy(address(2), 0, items, 9, 7);
        items[18] = new ItemStack(Material.REDSTONE_TORCH_ON);
        items[19] = new ItemStack(Material.GOLD_INGOT);
        Block sign = gate(alice, "Home", "hidden", 0, items);

        assertEquals("Gate created", lastMessage(alice));
        assertEquals("[Gate]", line(sign, 0));
        assertEquals("Home", line(sign, 1));
        assertEquals("INACTIVE", line(sign, 3));
        assertTrue(new File(dataFolder(), "Home.mcg").isFile());
        GateSettings s = find("Home").getSettings();
        assertEquals(of(address(1)), s.getAddress());
        assertEquals(of(address(2)), s.getAutoDialAddress());
        assertEquals(Material.REDSTONE_TORCH_ON, s.getTorchType());
        assertEquals(Material.GOLD_INGOT, s.getIrisKey());
        assertEquals(GateSettings.HIDDEN, s.getVisibility());
        assertEquals("alice", s.getOwner());
        // Every slot is null after building, so the chest's contents are taken into the gate
        // settings.
        for (ItemStack stack : ((Chest) chestAt(0).getState()).getBlockInventory().getContents()) {
            assertNull(stack);
        }
    }

    @Test
    void gateStandsUntilItsSignIsBroken() {
        Block sign = gate(alice, "Fort", "", 100, address(3));
        // Ring and chest can't be broken while the sign stands; each refusal leaves the block in
        // place.
        alice.breakBlock(block(100, 64, 0));
        assertEquals("You must destroy the sign before you can destroy a gate", lastMessage(alice));
        alice.breakBlock(chestAt(100));
        assertEquals("The gate display must be destroyed first", lastMessage(alice));
        assertEquals(Material.OBSIDIAN, block(100, 64, 0).getType());
        assertEquals(Material.CHEST, chestAt(100).getType());

        // Breaking the sign removes the gate and its file, after which the same ring block and
        // chest break normally.
        alice.breakBlock(sign);
        assertEquals("Fort gate destroyed", lastMessage(alice));
        assertNull(find("Fort"));
        assertFalse(new File(dataFolder(), "Fort.mcg").exists());
        alice.breakBlock(block(100, 64, 0));
        alice.breakBlock(chestAt(100));
        assertEquals(Material.AIR, block(100, 64, 0).getType());
        assertEquals(Material.AIR, chestAt(100).getType());
    }

    @Test
    void rightClickOnTheRingShowsInfo() {
        gate(alice, "Info", "", 200, address(4));
        // (203, 67, 0) is a block of the ring; a right-click there reports name, address and
        // status.
        alice.rightClick(block(203, 67, 0));
        assertTrue(lastMessage(alice).startsWith("Gate Name: Info\nAddress:"), lastMessage(alice));
        assertTrue(lastMessage(alice).endsWith("Gate Status: INACTIVE"), lastMessage(alice));
    }

    @Test
    void chunksOfChestAndExitStayLoaded() {
        gate(alice, "Keep", "", 1000, address(5));
        Chunk chest = chestAt(1000).getChunk();
        // Asking the chest's chunk to unload leaves it loaded, and the chunk of the exit block in
        // front of the ring is loaded too. A distant chunk unloads normally.
        chest.unload(true);
        assertTrue(chest.isLoaded());
        assertTrue(block(1000, 67, 1).getChunk().isLoaded());
        Chunk elsewhere = block(5000, 64, 5000).getChunk();
        elsewhere.unload(true);
        assertFalse(elsewhere.isLoaded());
    }
}
