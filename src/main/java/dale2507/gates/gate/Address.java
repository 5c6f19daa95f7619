package dale2507.gates.gate;

import java.util.Arrays;

/**
 * Nine AddressItems stored in an array.
 * 
 */
public class Address {

    /**
     * Slots may be null anywhere. Position matters for equality, and the count ignores nulls.
     */
    private AddressItem[] address;

    /**
     * Nine empty slots, matching the nine chevrons on a ring.
     */
    public Address() {
        this.address = new AddressItem[9];
    }

    /**
     * Keeps the given array as is, so later changes to it show in this Address.
     */
    public Address(AddressItem[] address) {
        this.address = address;
    }

    public AddressItem[] getAddress() {
        return address;
    }

    public AddressItem getAddressItem(int pos) {
        return address[pos];
    }

    public void setAddress(int pos, AddressItem address) {
        this.address[pos] = address;
    }

    /**
     *
     * @return the number of non-null items in the address
     */
    public int getItemCount() {
        int count = 0;
        for (AddressItem item : address) {
            if (item != null) {
                count++;
            }
        }
        return count;
    }

    /**
     *
     * @return true if itemCount == 0
     */
    public boolean isEmpty() {
        return (this.getItemCount() == 0) ? true : false;
    }

    /**
     * Element-wise comparison of the AddressItem arrays of this and the compared Address.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Address other = (Address) obj;
        // deepEquals compares slot by slot with AddressItem.equals. A null only matches a null in
        // the same slot.
        if (!Arrays.deepEquals(this.address, other.address)) {
            return false;
        }
        return true;
    }

    /**
     * Hash of the AddressItem array.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        // deepHashCode uses AddressItem.hashCode, which ignores amount. Addresses that are equal
        // still hash equal.
        hash = 59 * hash + Arrays.deepHashCode(this.address);
        return hash;
    }

    @Override
    public String toString() {
        String output = "";
        for (int x = 0; x < address.length; x++) {
            // Prints every slot, including empty ones as "null", one line each.
            output += "Chevron " + (x+1) + ": " + address[x] + "\r\n";
        }
        return output;
    }
}
