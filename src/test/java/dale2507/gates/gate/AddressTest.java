/*
 * Checks address equality under the default config: slot position counts, stack amount does not,
 * and the data value counts only for items without durability. The gate test shows the same rule
 * at build time, where an address that differs only in amount is refused as a duplicate.
 */
package dale2507.gates.gate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dale2507.gates.ServerFixture;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Address equality with the default gate_connection.check_amount: false. */
class AddressTest extends ServerFixture {

    @BeforeAll
    static void setUp() throws Exception {
        start(null);
    }

    private static AddressItem item(Material m, int amount, int durability) {
        return new AddressItem(new ItemStack(m, amount, (short) durability));
    }

    @Test
    void slotOrderMatters() {
        AddressItem red = item(Material.WOOL, 1, 14);
        AddressItem dirt = item(Material.DIRT, 1, 0);
        // Equal items in equal slots compare equal, even across separate Address instances.
        assertEquals(new Address(new AddressItem[] {red, dirt, null}),
                new Address(new AddressItem[] {red, dirt, null}));
        assertNotEquals(new Address(new AddressItem[] {red, dirt, null}),
                new Address(new AddressItem[] {dirt, red, null}));
        // Moving dirt from slot 1 to slot 2 alone makes the addresses unequal, so empty slots take
        // part in the comparison.
        assertNotEquals(new Address(new AddressItem[] {red, dirt, null}),
                new Address(new AddressItem[] {red, null, dirt}));
    }

    @Test
    void amountIsIgnored() {
        assertEquals(item(Material.WOOL, 1, 3), item(Material.WOOL, 5, 3));
    }

    @Test
    void gateWhoseAddressDiffersOnlyInAmountIsADuplicate() {
        Player p = player("alice", true);
        ItemStack[] second = address(1);
        // Only the stack size of the seventh wool changes; its colour stays the same.
        second[6] = new ItemStack(Material.WOOL, 2, second[6].getDurability());
        gate(p, "One", "", 0, address(1));
        gate(p, "Two", "", 20, second);
        // The message is matched by its ending and passed as the failure text, so an unexpected
        // message shows in full.
        assertTrue(lastMessage(p).endsWith("A gate with that address already exists"), lastMessage(p));
        assertNull(find("Two"));
    }

    @Test
    void subidCountsOnlyForItemsWithoutDurability() {
        // Wool data values 1 and 2 are different items, while a sword damaged by 1 or 200 counts
        // as the same item.
        assertNotEquals(item(Material.WOOL, 1, 1), item(Material.WOOL, 1, 2));
        assertEquals(item(Material.DIAMOND_SWORD, 1, 1), item(Material.DIAMOND_SWORD, 1, 200));
    }
}
