/*
 * Holds a gate's name, addresses, torch and iris materials, owner, visibility and indefinite flag.
 * The shorter constructor copies these from a display and a DHD. An AIR torch is stored as null,
 * so getTorchType falls back to the server's default chevron torch, read from settings on each
 * call.
 */
package dale2507.gates.gate;

import dale2507.gates.data.Settings;

import org.bukkit.Material;

public class GateSettings
{
    /**
     * Visibility codes that GateBuilder's permission switch checks.
     */
    public static final int PUBLIC = 0;
    public static final int HIDDEN = 1;
    public static final int PRIVATE = 2;
    private String name;
    private Address address;
    private Address autodial;
    private Material torchType;
    private Material irisKey;
    private boolean indefinite;
    private String owner;
    private int visibility;

    public GateSettings(Display display, DHD dhd, String owner)
    {
        // Name and visibility come from the display; the addresses, torch, iris key and indefinite
        // flag come from the DHD.
        this(display.getName(), dhd.getAddress(), dhd.getAutoDialAddress(), dhd.getTorchType(), dhd.getIrisKey(), owner, display.getVisibility(), dhd.isIndefinite());
    }

    public GateSettings(String name, Address address, Address autodial, Material torchType, Material irisKey, String owner, int visibility, boolean indefinite)
    {
        this.name = name;
        this.address = address;
        this.autodial = autodial;
        this.torchType = torchType;
        if (this.torchType != null && torchType.getId() == Material.AIR.getId())
        {
            this.torchType = null;
        }
        this.irisKey = irisKey;
        this.owner = owner;
        this.visibility = visibility;
        this.indefinite = indefinite;
    }

    public String getName()
    {
        return name;
    }

    public Address getAddress()
    {
        return address;
    }

    public Address getAutoDialAddress()
    {
        return autodial;
    }

    public Material getTorchType()
    {
        Material m = torchType;
        if (m == null)
        {
            // The default is not stored, so a change to the server setting shows up on the next
            // call.
            m = Settings.getInstance().creation.defaultChevronTorch();
        }
        return m;
    }

    public Material getIrisKey()
    {
        return irisKey;
    }

    public boolean isIndefinite()
    {
        return indefinite;
    }

    public String getOwner()
    {
        return owner;
    }

    public int getVisibility()
    {
        return visibility;
    }
    

}
