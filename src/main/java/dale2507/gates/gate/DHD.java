package dale2507.gates.gate;

import dale2507.gates.GatePlugin;
import dale2507.gates.Messenger;
import dale2507.gates.data.Settings;
import dale2507.gates.exceptions.VerificationException;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

/**
 * This class is used to define a gate's dialing computer object
 *
 */
public class DHD implements Listener {
    
    /**
     * Slot indices in the chest's block inventory, nine slots per row: row one (0-8) is the
     * address and row two (9-17) the auto dial address. Row three holds the torch at its first
     * slot, the iris key at its second, and the indefinite item at its last.
     */
    private static final int TORCH_TYPE_POSITION = 18;
    private static final int IRIS_KEY_POSITION = 19;
    private static final int INDEFINATE_ITEM_POSITION = 26;
    
    private Gate gate;
    private Block block;
    
    public DHD(Block block) throws VerificationException {
        this(block, false);
    }
    /**
     * Connstructor which sets the block. If fix is true, it will attempt to 
     * create a chest with the correct settings.
     * 
     * @param block The chest block of the dhd
     * @param fix, whether it should attempt to fix the block
     * 
     * @throws VerificationException Raised if the block is invalid
     */
    public DHD(Block block, boolean fix) throws VerificationException {
        this.block = block;
        //ensure the block contains a chest
        if (!(this.block.getState() instanceof Chest)) {
            // With fix, the block becomes an empty chest and no exception is raised, so a fixed
            // DHD starts with no address, torch or key.
            if (fix) {
                this.block.setType(Material.CHEST);
            } else {
                throw new VerificationException("DHD block does not contain a chest.");
            }
        }
    }
    
    /**
     * Gets the a chest block in the provided block
     * 
     * @return The DHD's chest
     */
    private Chest getChest() {
        // An unloaded chunk is loaded only to read the state and is then unloaded again. Reading
        // the DHD therefore never leaves a chunk loaded that was not loaded before.
        Chunk chunk = getBlock().getChunk();
        boolean load = false;
        if (!chunk.isLoaded()) {
            chunk.load(true);
            load = true;
        }
        Chest chest = (Chest) getBlock().getState();
        if (load) {
            chunk.unload(true);
        }
        return chest;
    }
    
    /**
     * The gate that this DHD is associated with
     * Should only be called by the Gate class during initialization
     * 
     * @param gate 
     */
    void setGate(Gate gate) {
        // Registration happens here rather than in the constructor. A DHD that never receives a
        // gate therefore never blocks breaking of its chest.
        this.gate = gate;
        
        //register the listener for this DHD's events
        PluginManager pluginManager = Bukkit.getServer().getPluginManager();
        pluginManager.registerEvents(this, GatePlugin.getInstance());
    }

    /**
     * Gets the gate that this DHD is associated with
     * 
     * @return The DHD's gate
     */
    public Gate getGate() {
        return gate;
    }
    
    /**
     * @return The block of this DHD
     */
    public Block getBlock() {
        return block;
    }
       
    /**
     * This methods read the DHDs chests and creates an address obect.
     * 
     * @return The address represented by the items in the chest, null if empty
     */
    public Address getAddress() {
        
        Address address = new Address();
        // Slot x maps to address position x and empty slots leave gaps; items in slots 0 and 3 set
        // only positions 0 and 3. The chest is read again for every slot.
        for (int x=0; x < 9; x++) {
            ItemStack itemStack = getChest().getBlockInventory().getItem(x);
            if (itemStack != null) {
                AddressItem addressItem = new AddressItem(itemStack);
                address.setAddress(x, addressItem);
            }
        }
        
        if (address.isEmpty()) {
            return null;
        } else {
            return address;
        }
    }
    
   
    /**
     * This methods read the DHDs chests (second row) and creates an address 
     * obect.
     * 
     * @return The address represented by the items in the second row of the chest, 
     * null if empty
     */
    Address getAutoDialAddress() {
        
        Address address = new Address();
        // Second row slots are shifted down by nine, so slot 12 fills address position 3.
        for (int x=0; x < 9; x++) {
            if (getChest().getBlockInventory().getItem(x+9) != null) {
                AddressItem addressItem = new AddressItem(getChest().getBlockInventory().getItem(x+9));
                address.setAddress(x, addressItem);
            }
        }
        
        if (address.isEmpty()) {
            return null;
        } else {
            return address;
        }
    }
    
    /**
     * Gets the torch Material type set in the DHD
     * 
     * @return The torch material, null if none or not a torch
     */
    Material getTorchType() {
        ItemStack itemStack = getChest().getBlockInventory().getItem(TORCH_TYPE_POSITION);
        if (itemStack == null) {
            return null;
        }
        
        // Only a plain torch or a lit redstone torch counts; any other item in this slot reads as
        // no torch.
        if (itemStack.getType().equals(Material.TORCH) || itemStack.getType().equals(Material.REDSTONE_TORCH_ON)) {
            return itemStack.getType();
        } else {
            return null;
        }
    }
    
    /**
     * The item used as the iris key
     * 
     * @return The material of the iris key, null if none
     */
    Material getIrisKey() {
        if (getChest().getBlockInventory().getItem(IRIS_KEY_POSITION) == null) {
            return null;
        }
        return getChest().getBlockInventory().getItem(IRIS_KEY_POSITION).getType();
    }
    
    /**
     * Whether the DHD specifies that an indefinite connection should occur
     * 
     * @return Whether the connection is indefinite
     */
    boolean isIndefinite() {
        ItemStack itemStack = getChest().getBlockInventory().getItem(INDEFINATE_ITEM_POSITION);
        // The item is compared with the configured setting at each call, so changing the setting
        // changes the result for existing DHDs.
        if (itemStack != null && itemStack.getType().equals(Settings.getInstance().creation.indefiniteConnectionItem())) {
            return true;
        }
        return false;
    }
    
    /**
     * This method should be called when the gate is destroyed.
     * It clears the contents of the DHD's chest.
     */
    void clear() {
        Chest chest = getChest();
        if (chest != null) {
            chest.getBlockInventory().clear();
            // The forced update writes the emptied inventory back to the block; without update the
            // cleared snapshot would not reach the world.
            chest.update(true); //FORCE THE MADNESS!!
        }
    }
    
    /**
     * Event listener for block break events. It cancels the event if the player
     * is attempting to destroy the DHD. It should not be destroyed first.
     * The display should be destroyed first, if the player destroys the DHD, 
     * they will be notified that the display must be destroyed first.
     * 
     * @param event 
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onDhdDestroyed(BlockBreakEvent event) {
        // Every break of this block is cancelled while the listener is registered, so the chest
        // can only go once the display's gate deletion removes the listeners.
        if (event.getBlock().equals(getBlock())) {
            event.setCancelled(true);   //tell the block not to break
            if (event.getPlayer() != null) { //tell the player what to do
                Messenger.sendMessage(event.getPlayer(), Messenger.ERROR, "The gate display must be destroyed first");
            }
        }
    }
    
    /**
     * Remove listeners
     */
    void removeListeners() {
        HandlerList.unregisterAll(this);
    }
    
    @Override
    public int hashCode() {
        // Only the block is hashed, matching equals below.
        int hash = 7;
        hash = 59 * hash + (this.block != null ? this.block.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DHD other = (DHD) obj;
        // Two DHDs are equal when they sit on the same block; the gate is not compared.
        if (this.block != other.block && (this.block == null || !this.block.equals(other.block))) {
            return false;
        }
        return true;
    }
    
}
