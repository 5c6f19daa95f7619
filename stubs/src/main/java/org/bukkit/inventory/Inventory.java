// Stand-in for an inventory (the Bukkit API): numbered slots of item stacks.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] items;

    public Inventory(ItemStack[] items) {
        this.items = items;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public ItemStack[] getContents() {
        return items.clone();
    }

    public void clear() {
        java.util.Arrays.fill(items, null);
    }

    /** Each stack goes into the first empty slot. */
    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null) {
                    items[i] = stack;
                    break;
                }
            }
        }
    }
}
