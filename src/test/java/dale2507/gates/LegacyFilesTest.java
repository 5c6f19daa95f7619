/*
 * Checks that gate files in the older binary layouts 8 and 9 are read after a plug-in restart,
 * keeping their names, iris key and address items. After a second restart both files carry version
 * 10 and both gates still load. Each gate's blocks are placed first so the loader finds the ring,
 * chest and sign its file points to. write produces each file with DataOutputStream in the field
 * order the loader reads.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LegacyFilesTest extends ServerFixture {

    @BeforeAll
    static void setUp() throws Exception {
        start(null);
    }

    /** Ring, chest and a sign naming the gate at x, as a legacy gate left them in the world. */
    static void blocks(String name, int x) {
        ring(x, 0);
        chestAt(x).setType(Material.CHEST);
        signAt(x).setType(Material.SIGN_POST);
        Sign sign = (Sign) signAt(x).getState();
        sign.setLine(1, name);
        sign.update();
    }

    /**
     * One stored location: the world name, x, y and z as doubles, then two floats written as zero.
     */
    static void location(DataOutputStream out, int x, int y, int z) throws IOException {
        out.writeUTF("world");
        out.writeDouble(x);
        out.writeDouble(y);
        out.writeDouble(z);
        out.writeFloat(0);
        out.writeFloat(0);
    }

    /** A file in the V8 or V9 order: V9 stores amount and subid after each item id. */
    static void write(int version, String name, int x, int[] ids) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dataFolder(), name + ".mcg")))) {
            out.writeInt(version);
            out.writeUTF(name);
            // All nine address slots are written; slots past the given ids get id 0 and, in
            // version 9, no amount or subid.
            for (int i = 0; i < 9; i++) {
                out.writeInt(i < ids.length ? ids[i] : 0);
                if (version == 9 && i < ids.length) {
                    // Version 9 stores amount 1 and the slot index as subid, so Old9's slot 6
                    // carries subid 6 and its material must come back as wool.
                    out.writeInt(1);
                    out.writeShort(i);
                }
            }
            // Owner, then the ring centre, the chest block and the sign block, matching where
            // blocks() placed them.
            out.writeUTF("alice");
            location(out, x, 67, 0);
            location(out, x + 5, 64, 1);
            location(out, x + 4, 64, 1);
            // Two zero ints and nine more zeros follow; the last int is the gold ingot's numeric
            // id, which Old9 must report as its iris key.
            out.writeInt(0);
            out.writeInt(0);
            for (int i = 0; i < 9; i++) {
                out.writeInt(0);
            }
            out.writeInt(2);
            out.writeInt(Material.GOLD_INGOT.getId());
        }
    }

    static int version(String name) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(new File(dataFolder(), name + ".mcg")))) {
            return in.readInt();
        }
    }

    @Test
    void legacyFilesAreLoadedRewrittenAndKept() throws Exception {
        blocks("Old8", 0);
        blocks("Old9", 100);
        write(8, "Old8", 0, new int[] {1, 3, 4, 12, 41, 42, 49});
        write(9, "Old9", 100, new int[] {35, 35, 35, 35, 35, 35, 35});

        restart();
        assertNotNull(find("Old8"));
        assertEquals("INACTIVE", line(signAt(0), 3));
        assertEquals(Material.GOLD_INGOT, find("Old9").getSettings().getIrisKey());
        assertEquals(Material.WOOL, find("Old9").getSettings().getAddress().getAddressItem(6).getMaterial());

        restart();
        // The second restart proves both files were rewritten in the current layout and still
        // load.
        assertEquals(10, version("Old8"));
        assertEquals(10, version("Old9"));
        assertNotNull(find("Old8"));
        assertNotNull(find("Old9"));
    }
}
