// Stand-in for block and item types (the Bukkit API), with the game's legacy numeric ids: the
// ones the plug-in and its config name, and a few ordinary blocks and items for addresses and keys.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), DIRT(3), COBBLESTONE(4), WATER(8), STATIONARY_WATER(9), SAND(12),
    DEAD_BUSH(32), WOOL(35), GOLD_BLOCK(41), IRON_BLOCK(42), OBSIDIAN(49), TORCH(50), CHEST(54),
    WHEAT(59), SIGN_POST(63), WALL_SIGN(68), REDSTONE_TORCH_OFF(75), REDSTONE_TORCH_ON(76),
    SNOW(78), VINE(106), NETHER_WARTS(115), DIAMOND(264), GOLD_INGOT(266),
    DIAMOND_SWORD(276, 1561), SIGN(323);

    private final int id;
    private final short durability;

    Material(int id) {
        this(id, 0);
    }

    Material(int id, int durability) {
        this.id = id;
        this.durability = (short) durability;
    }

    public int getId() {
        return id;
    }

    public short getMaxDurability() {
        return durability;
    }

    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }
}
