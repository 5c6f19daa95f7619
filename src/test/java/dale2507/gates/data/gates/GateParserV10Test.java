/*
 * Tests the version 10 gate file writer and reader directly. parts places a ring, chest and named
 * sign and lets GateBuilder locate them. A gate built from those parts is saved, removed from the
 * directory and loaded back by name, and every stored setting must survive the round trip. A
 * second test checks that a name with a parent-directory step makes save throw IOException and
 * writes nothing outside the data folder.
 */
package dale2507.gates.data.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import dale2507.gates.GateDirectory;
import dale2507.gates.ServerFixture;
import dale2507.gates.gate.Address;
import dale2507.gates.gate.AddressItem;
import dale2507.gates.gate.Display;
import dale2507.gates.gate.Gate;
import dale2507.gates.gate.GateBuilder;
import dale2507.gates.gate.GateSettings;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GateParserV10Test extends ServerFixture {

    private final GateParserV10 parser = new GateParserV10();

    @BeforeAll
    static void setUp() throws Exception {
        start(null);
    }

    /** Ring, chest and a named sign at x, found as a player's sign would find them. */
    private static GateBuilder parts(int x) throws Exception {
        ring(x, 0);
        chestAt(x).setType(Material.CHEST);
        Block signBlock = signAt(x);
        signBlock.setType(Material.SIGN_POST);
        Sign sign = (Sign) signBlock.getState();
        sign.setLine(1, "Sign");
        sign.update();
        // The display is set before findRing and findDHD, all from the same sign block; the
        // builder is returned unbuilt so a test can add settings.
        return new GateBuilder().setDisplay(new Display(signBlock)).findRing(signBlock).findDHD(signBlock);
    }

    /**
     * The i-th item of address(n) goes into slots[i] and unlisted slots stay empty; for example,
     * slots 0,1,2,3,4,5,8 leave slots 6 and 7 empty and put the seventh item in slot 8.
     */
    private static Address address(int n, int... slots) {
        ItemStack[] stacks = address(n);
        Address a = new Address();
        for (int i = 0; i < slots.length; i++) {
            a.setAddress(slots[i], new AddressItem(stacks[i]));
        }
        return a;
    }

    @Test
    void savedGateLoadsWithItsSettings() throws Exception {
        Address address = address(1, 0, 1, 2, 3, 4, 5, 8);
        Address autoDial = address(2, 0, 1, 2, 3, 4, 6, 7);
        Gate saved = parts(0).setSettings(new GateSettings("Home", address, autoDial,
                Material.REDSTONE_TORCH_ON, Material.DIAMOND, "alice", GateSettings.PRIVATE, true)).build(null);
        parser.save(saved);
        // The directory holds no gate named Home when load runs, so the settings checked are the
        // ones read from the file.
        GateDirectory.getInstance().unloadGate(saved);

        GateSettings s = parser.load("", "Home").getSettings();
        assertEquals("Home", s.getName());
        assertEquals(address, s.getAddress());
        assertEquals(autoDial, s.getAutoDialAddress());
        assertEquals(Material.DIAMOND, s.getIrisKey());
        assertEquals(Material.REDSTONE_TORCH_ON, s.getTorchType());
        assertEquals("alice", s.getOwner());
        assertEquals(GateSettings.PRIVATE, s.getVisibility());
        assertTrue(s.isIndefinite());
    }

    @Test
    void nameLeavingTheDataFolderIsRefused() throws Exception {
        GateBuilder b = parts(20);
        // The gate is made with its constructor rather than build, and has no auto-dial address,
        // iris key or torch type.
        Gate g = new Gate(new GateSettings("../x", address(3, 0, 1, 2, 3, 4, 5, 6), null, null, null,
                "alice", GateSettings.PUBLIC, false), b.getRing(), b.getDhd(), b.getDisplay());
        assertThrows(IOException.class, () -> parser.save(g));
        // ../x.mcg would resolve to x.mcg in the data folder's parent, so its absence shows
        // nothing escaped.
        assertFalse(new File(dataFolder().getParentFile(), "x.mcg").exists());
    }
}
