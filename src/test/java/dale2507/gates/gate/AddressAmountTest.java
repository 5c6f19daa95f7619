/*
 * Checks that with check_amount set, stack size is part of an address item's identity. Two gates
 * whose addresses differ only in the seventh item's amount are therefore both created, with
 * unequal addresses.
 */
package dale2507.gates.gate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import dale2507.gates.ServerFixture;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Address equality with gate_connection.check_amount: true. */
class AddressAmountTest extends ServerFixture {

    @BeforeAll
    static void setUp() throws Exception {
        start("gate_connection:\n  check_amount: true\n");
    }

    @Test
    void amountCounts() {
        assertNotEquals(new AddressItem(new ItemStack(Material.WOOL, 1, (short) 3)),
                new AddressItem(new ItemStack(Material.WOOL, 2, (short) 3)));
    }

    @Test
    void gatesWhoseAddressesDifferOnlyInAmountAreBothBuilt() {
        Player p = player("alice", true);
        ItemStack[] first = address(1);
        ItemStack[] second = address(1);
        // The seventh wool keeps its colour but becomes a stack of two instead of one.
        second[6] = new ItemStack(Material.WOOL, 2, second[6].getDurability());
        gate(p, "One", "", 0, first);
        gate(p, "Two", "", 20, second);
        // Gate created for the second gate shows no duplicate-address refusal happened.
        assertEquals("Gate created", lastMessage(p));
        assertNotEquals(find("One").getSettings().getAddress(), find("Two").getSettings().getAddress());
    }
}
