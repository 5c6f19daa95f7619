/*
 * Represents one symbol of a gate address as a material with a sub-id and an amount, compared
 * field by field so that addresses can be matched. The sub-id is kept only for materials whose max
 * durability is 0, so wear on tools is ignored. The amount is kept only when settings enable
 * amount checking; otherwise it stays 1.
 */
package dale2507.gates.gate;

import dale2507.gates.data.Settings;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Material, subID and amount representing an address piece.
 * 
 */
public class AddressItem {

    private Material material;
    private short subid = 0;
    private int amount = 1;

    public AddressItem(Material material) {
        this.material = material;
    }

    public AddressItem(Material material, int amount) {
        this(material);
        // With amount checking off, every item keeps amount 1, so stacks of different sizes
        // compare equal.
        if (Settings.getInstance().connection.checkAmount()) {
            this.amount = amount;
        }
    }

    public AddressItem(Material material, short subid) {
        this(material);
        if (this.material.getMaxDurability() == 0) {
            this.subid = subid;
        }
    }
    
    public AddressItem(Material material, int amount, short subid) {
        this(material, amount);
        if (this.material.getMaxDurability() == 0) {
            this.subid = subid;
        }
    }

    public AddressItem(ItemStack stack) {
        // Takes the stack's type, amount and durability; the durability becomes the sub-id only
        // under the durability rule.
        this(stack.getType(), stack.getAmount(), stack.getDurability());
    }

    public Material getMaterial() {
        return material;
    }

    public short getSubid() {
        return subid;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AddressItem other = (AddressItem) obj;
        if (this.material.getId() != other.material.getId()) {
            return false;
        }
        if (this.subid != other.subid) {
            return false;
        }
        
        if (this.amount != other.amount) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // The amount is not hashed, so items that differ only in amount share a hash but are still
        // unequal in equals.
        hash = 89 * hash + (this.material != null ? this.material.hashCode() : 0);
        hash = 89 * hash + this.subid;
        return hash;
    }

    @Override
    public String toString() {
        return this.material.toString() + ":" + this.subid + " (" + this.amount + ")";
    }
}
