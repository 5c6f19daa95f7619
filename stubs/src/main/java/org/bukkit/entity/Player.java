// Stand-in for a player (the Bukkit API): a command sender with permissions, health, an
// inventory and an item in hand, and the actions whose events the server fires.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final List<String> messages = new ArrayList<String>();
    private final Set<String> permissions = new HashSet<String>();
    private final Inventory inventory = new Inventory(new ItemStack[36]);
    private boolean op;
    private double health = 20;
    private ItemStack itemInHand = new ItemStack(Material.AIR);

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPlayerListName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    /** A permission that was not granted falls back to the operator status. */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission) || op;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * The first block along the player's line of sight, from eye height, whose id is not in the
     * transparent set; the last block looked at when none is within reach.
     */
    public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
        Location eye = getLocation();
        double yaw = Math.toRadians(eye.getYaw());
        double pitch = Math.toRadians(eye.getPitch());
        double dx = -Math.sin(yaw) * Math.cos(pitch);
        double dy = -Math.sin(pitch);
        double dz = Math.cos(yaw) * Math.cos(pitch);
        Block block = null;
        for (double d = 0; d <= maxDistance; d += 0.05) {
            block = new Location(eye.getWorld(), eye.getX() + dx * d, eye.getY() + 1.62 + dy * d,
                    eye.getZ() + dz * d).getBlock();
            if (!transparent.contains((byte) block.getType().getId())) {
                return block;
            }
        }
        return block;
    }

    /** Places a sign: SignChangeEvent fires, and the event's lines land on the sign. */
    public void placeSign(Block block, String... lines) {
        block.setType(Material.SIGN_POST);
        SignChangeEvent event = new SignChangeEvent(block, this, lines);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            Sign sign = (Sign) block.getState();
            for (int i = 0; i < 4; i++) {
                sign.setLine(i, event.getLine(i));
            }
            sign.update();
        } else {
            block.setType(Material.AIR);
        }
    }

    public void rightClick(Block block) {
        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(this, Action.RIGHT_CLICK_BLOCK, block));
    }

    /** Breaks a block: it goes unless a listener cancels the BlockBreakEvent. */
    public void breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, this);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            block.setType(Material.AIR);
        }
    }

    /** Walks to a location: the player ends where the PlayerMoveEvent's to says. */
    public void move(Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(this, getLocation(), to);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            teleport(event.getTo());
        }
    }
}
