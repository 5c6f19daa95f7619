/*
 * Assembles a gate from a ring, DHD, display and optional settings, then validates and registers
 * it. The ring can be spawned, found by scanning outward in cube shells and testing each
 * gate-material block with getRing, or set directly. The DHD is found the same way, as the nearest
 * chest. Setters return the builder so calls can be chained. build must come last: it checks the
 * parts, the server creation rules and the player's permissions, then adds the gate to the
 * directory, and on failure it releases the display.
 */
package dale2507.gates.gate;

import dale2507.gates.DirectionSensitiveLocation;
import dale2507.gates.GateDirectory;
import dale2507.gates.Messenger;
import dale2507.gates.data.Settings;
import dale2507.gates.data.permissions.ICreationPermissions;
import dale2507.gates.data.permissions.Permissions;
import dale2507.gates.exceptions.GateBuilderException;
import dale2507.gates.exceptions.GateConnectionException;
import dale2507.gates.exceptions.GateDirectoryException;
import dale2507.gates.exceptions.PermissionException;
import dale2507.gates.exceptions.VerificationException;

import nz.co.lolnet.james137137.ChunkLoader.MysqlMethods;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class GateBuilder
{
    /**
     * Set by spawnRing, findRing or setRing. findRing only scans while this is null, so a value
     * set earlier is kept.
     */
    private IRing ring;
    private DHD dhd;
    private Display display;
    private GateSettings settings;

    public GateBuilder spawnRing(DirectionSensitiveLocation center) throws VerificationException
    {
        // Every block of the intended ring is switched to the gate material before the Ring is
        // constructed. The blocks stay changed even if the Ring's verification throws.
        Block[] blocks = Ring.getIntendedRingBlocks(center);
        
        Material m = Settings.getInstance().creation.getGateMaterial();
        
        for (Block b : blocks)
        {
            b.setType(m);
        }
        
        ring = new Ring(center);
        return this;
    }

    /**
     * Checks cube shells of growing radius around searchCenter, clamped to the configured
     * horizontal and vertical reach. It stops at the first gate-material block from which getRing
     * builds a verified ring. A block that fails leaves ring null, and the scan goes on.
     */
    public GateBuilder findRing(Block searchCenter)
    {
        int hori = Settings.getInstance().creation.searchArea().getHorizontal();
        int vert = Settings.getInstance().creation.searchArea().getVertical();
        int highest = Math.max(hori, vert);

        Material m = Settings.getInstance().creation.getGateMaterial();

        // The radius runs from 0 to one less than the larger reach. The y, x and z loops also stop
        // as soon as a ring is found.
        for (int c = 0; ring == null && c < highest; c++)
        {
            for (int y = 0 - Math.min(c, vert); y <= Math.min(c, vert) && ring == null; y++)
            {
                for (int x = 0 - Math.min(c, hori); x <= Math.min(c, hori) && ring == null; x++)
                {
                    for(int z = 0 - Math.min(c, hori); z <= Math.min(c, hori) && ring == null; z++)
                    {
                        // Only offsets at a Chebyshev distance of exactly c are tested, so each
                        // block is checked once. Example: with horizontal reach 2 and vertical
                        // reach 1, at c = 2 y spans -1..1 and x and z span -2..2, and only cells
                        // with |x| = 2 or |z| = 2 pass.
                        int high = Math.max(Math.max(Math.abs(x), Math.abs(y)), Math.abs(z));
                        if (ring == null && high == c && searchCenter.getRelative(x, y, z).getType().equals(m))
                        {
                            ring  = getRing(searchCenter.getRelative(x, y, z));
                        }
                    }
                }
            }
        }
        return this;
    }

    /**
     * Treats start as one edge of a ring. A gate-material block six away marks the opposite edge,
     * and the centre is three away. Offset -6 is tried before +6. Within each offset the order is:
     * vertical with a side along X, vertical with yaw 90, then flat along X and flat along Z. A
     * VerificationException skips to the next candidate, and null means none verified.
     */
    private Ring getRing(Block start)
    {
        Material m = Settings.getInstance().creation.getGateMaterial();
        for (int y = -6; y <= 6; y += 12)
        {
            if (start.getRelative(0, y, 0).getType().equals(m))//Check Top/Bottom
            {
                // y / 2 is -3 or +3, the midpoint between start and the block six away.
                Location center = start.getRelative(0, y / 2, 0).getLocation();//Get Middle

                if (center.getBlock().getRelative(3, 0, 0).getType().equals(m))
                {
                    try
                    {
                        return new Ring(center);
                    } catch (VerificationException e)
                    {
                    }
                }
                if (center.getBlock().getRelative(0, 0, 3).getType().equals(m))
                {
                    center.setYaw(90);
                    try
                    {
                        return new Ring(center);
                    } catch (VerificationException e)
                    {
                    }
                }
            }
            if (start.getRelative(y, 0, 0).getType().equals(m))//Check along X
            {
                Location center = start.getRelative(y / 2, 0, 0).getLocation();//Get Middle
                // Pitch 90 marks a flat candidate; the X and Z cases both leave the yaw as
                // getLocation returned it.
                center.setPitch(90);
                try
                {
                    return new Ring(center);
                } catch (VerificationException e)
                {
                }
            }
            if (start.getRelative(0, 0, y).getType().equals(m))//Check along Z
            {
                Location center = start.getRelative(0, 0, y / 2).getLocation();//Get Middle
                center.setPitch(90);
                try
                {
                    return new Ring(center);
                } catch (VerificationException e)
                {
                }
            }
        }
        return null;
    }

    public DHD getDhd()
    {
        return dhd;
    }

    public GateBuilder setDhd(DHD dhd)
    {
        this.dhd = dhd;
        return this;
    }

    /**
     * The first chest found on the nearest shell becomes the DHD. Chunks are kept loaded only
     * when both the ring and a chest were found; otherwise build reports what is missing.
     */
    public GateBuilder findDHD(Block center) throws VerificationException
    {
        int hori = Settings.getInstance().creation.searchArea().getHorizontal();
        int vert = Settings.getInstance().creation.searchArea().getVertical();
        int highest = Math.max(hori, vert);

        // Same shell scan as findRing, but the first chest is taken with no further check.
        for (int c = 0; dhd == null && c < highest; c++)
        {
            for (int y = 0 - Math.min(c, vert); y <= Math.min(c, vert) && dhd == null; y++)
            {
                for (int x = 0 - Math.min(c, hori); x <= Math.min(c, hori) && dhd == null; x++)
                {
                    for(int z = 0 - Math.min(c, hori); z <= Math.min(c, hori) && dhd == null; z++)
                    {
                        int high = Math.max(Math.max(Math.abs(x), Math.abs(y)), Math.abs(z));
                        if (dhd == null && high == c && center.getRelative(x, y, z).getType().equals(Material.CHEST))
                            {
                                dhd = new DHD(center.getRelative(x, y, z));
                            }
                    }
                }
            }
        }

        // Chunks are kept loaded only if a ring is already set, so the ring must be found, spawned
        // or set before findDHD.
        if (dhd != null && ring != null)
        {
            forceLoadingOfChunk(dhd.getBlock().getChunk());
            forceLoadingOfChunk(ring.getExit().getBlock().getChunk());
        }
        
        return this;
    }

    /**
     * Adds the chunk to the chunk loader's store once for each online player's name. With nobody
     * online, nothing is added.
     */
    public void forceLoadingOfChunk(Chunk chunk)
    {
        for (Player player : Bukkit.getServer().getOnlinePlayers())
        {
            MysqlMethods.addChunk(chunk, player.getName(), false);
        }
    }

    public Display getDisplay()
    {
        return display;
    }

    public GateBuilder setDisplay(Display display)
    {
        this.display = display;
        return this;
    }

    public IRing getRing()
    {
        return ring;
    }

    public GateBuilder setRing(IRing ring)
    {
        this.ring = ring;
        return this;
    }

    public GateSettings getSettings()
    {
        return settings;
    }

    public GateBuilder setSettings(GateSettings settings)
    {
        this.settings = settings;
        return this;
    }

    /**
     * Checks run in order and the first failure wins: display, ring, DHD, address rules, auto-dial
     * rule, then permissions. A null player skips the permission check, the DHD clear and the
     * indefinite dial, and leaves the owner empty.
     */
    public Gate build(Player p) throws GateBuilderException, VerificationException, PermissionException
    {
        // Thrown outside the try, because the cleanup in the catch needs a display.
        if (display == null)
        {
            throw new GateBuilderException("No display was added to the gate builder.");
        }
        try
        {
            if (ring == null)
            {
                display.setError();
                throw new GateBuilderException("No ring was added to the gate builder.");
            }
            if (dhd == null)
            {
                display.setError();
                throw new GateBuilderException("No dhd was added to the gate builder.");
            }
            if (settings == null)
            {
                String owner = "";
                if (p != null)
                {
                    owner = p.getPlayerListName();
                }
                settings = new GateSettings(display, dhd, owner);
            }
            Address a = settings.getAddress();
            // Unless the server allows outgoing-only gates, a non-empty address is required.
            if (!Settings.getInstance().creation.allowOutgoingOnly() && (a == null || a.isEmpty()))
            {
                throw new GateBuilderException("Outgoing only gates are not allowed");
            }
            int minChevrons = Settings.getInstance().creation.minimumChevrons();
            // Example: with a minimum of 7, a six-item address is rejected. An empty address is
            // not counted here; only the rule above can reject it.
            if (a != null && !a.isEmpty() && a.getItemCount() < minChevrons)
            {
                throw new GateBuilderException("Gates must have at least " + minChevrons + " items in an address");
            }
            if (!Settings.getInstance().creation.allowAutoDial() && settings.getAutoDialAddress() != null && !settings.getAutoDialAddress().isEmpty())
            {
                throw new GateBuilderException("Auto dial gates are not allowed");
            }
            if (p != null) //Check if its public, private or hidden.
            {
                checkPermissions(p);
            }
            Gate g = new Gate(settings, ring, dhd, display);
            try
            {
                GateDirectory.getInstance().addGate(g);
            } catch (GateDirectoryException ex)
            {
                // The gate was not registered, so its listeners are removed before wrapping the
                // error. The outer catch then also detaches the display.
                g.removeListeners();
                display.setError();
                throw new GateBuilderException(ex);
            }
            g.setStatus(Status.INACTIVE);
            if (p != null)
            {
                dhd.clear();
            }

            if (p != null && g.getSettings().isIndefinite() && Settings.getInstance().creation.indefiniteConnectionItem() != null) //Check if indefinite and dial it open.
            {
                try
                {
                    // Connection and permission failures from this dial are only reported to the
                    // player; the gate is still returned.
                    g.getActivator().activate(p);
                } catch (GateConnectionException ex)
                {
                    Messenger.sendMessage(p, Messenger.ERROR, g.getSettings().getName() + " gate: " + ex.getMessage());
                } catch (PermissionException ex)
                {
                    Messenger.sendMessage(p, Messenger.ERROR, g.getSettings().getName() + " gate: " + ex.getMessage());
                }
            }
        	
            return g;
        } catch (GateBuilderException | VerificationException | PermissionException ex)
        {
            // Runs for any of these failures after the display check. The display is refreshed and
            // its listeners removed, then the exception is rethrown unchanged.
            display.refreshData();
            display.removeListeners();
            throw ex;
        }
    }

    /**
     * Visibility selects the create permission, and a value other than the three constants needs
     * none. An iris key and an indefinite connection each need their own permission. The first one
     * missing throws.
     */
    private void checkPermissions(Player p) throws PermissionException
    {
        ICreationPermissions cp = Permissions.getPermissions().getCreationPermissions();
        switch (settings.getVisibility())
        {
            case GateSettings.PUBLIC:
                if (!cp.allowGateCreatePublic(p))
                {
                    throw new PermissionException("You are not allowed to create public gates");
                }
                break;
            case GateSettings.HIDDEN:
                if (!cp.allowGateCreateHidden(p))
                    throw new PermissionException("You are not allowed to create hidden gates");
                break;
            case GateSettings.PRIVATE:
                if (!cp.allowGateCreatePrivate(p))
                {
                    throw new PermissionException("You are not allowed to create private gates");
                }
                break;
        }
        if (settings.getIrisKey() != null)
        {
            if (!cp.allowGateCreateWithIris(p))
            {
                throw new PermissionException("You are not allowed to create gates with irises");
            }
        }
        if (settings.isIndefinite())
        {
            if (!cp.allowGateCreateIndefinite(p))
            {
                throw new PermissionException("You are not allowed to create gates with indefinite connections");
            }
        }
    }

 
}
