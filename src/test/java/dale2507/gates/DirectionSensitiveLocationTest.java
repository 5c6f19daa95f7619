/*
 * Checks that DirectionSensitiveLocation turns a block offset by the yaw and pitch of a base
 * location at (10, 64, 20). It also checks that writeLocation and readLocation round-trip a
 * location through a byte stream.
 */
package dale2507.gates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DirectionSensitiveLocationTest extends ServerFixture {

    @BeforeAll
    static void setUp() throws Exception {
        start(null);
    }

    private static Block relative(float yaw, float pitch, int x, int y, int z) {
        return new DirectionSensitiveLocation(new Location(world, 10, 64, 20, yaw, pitch))
                .getRelative(x, y, z).getBlock();
    }

    @Test
    void yawTurnsTheOffsetByQuarterTurns() {
        assertEquals(block(11, 65, 22), relative(0, 0, 1, 1, 2));
        // The traces give yaw 90 as (x, z) to (-z, x): (1, 2) becomes (-2, 1), so block (8, 65,
        // 21). Yaw 180 gives (-1, -2), so (9, 65, 18), and yaw 270 gives (2, -1), so (12, 65, 19).
        // The y offset is unchanged each time.
        assertEquals(block(8, 65, 21), relative(90, 0, 1, 1, 2));
        assertEquals(block(9, 65, 18), relative(180, 0, 1, 1, 2));
        assertEquals(block(12, 65, 19), relative(270, 0, 1, 1, 2));
    }

    @Test
    void pitchNinetyTurnsUpIntoForward() {
        // With pitch 90 the forward offset 2 turns downward and the up offset 1 turns forward,
        // giving y 64 - 2 = 62 and z 20 + 1 = 21.
        assertEquals(block(11, 62, 21), relative(0, 90, 1, 1, 2));
    }

    @Test
    void locationSurvivesWriteAndRead() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Every value is an exact binary fraction, so assertEquals on the doubles and floats read
        // back can demand an exact match.
        DirectionSensitiveLocation.writeLocation(new DataOutputStream(bytes),
                new Location(world, 1.5, 64.25, -3.75, 90.5F, -12.5F));
        Location l = DirectionSensitiveLocation.readLocation(
                new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertSame(world, l.getWorld());
        assertEquals(1.5, l.getX());
        assertEquals(64.25, l.getY());
        assertEquals(-3.75, l.getZ());
        assertEquals(90.5F, l.getYaw());
        assertEquals(-12.5F, l.getPitch());
    }
}
