package dale2507.gates.gate;

import dale2507.gates.events.GateStatusChangeEvent;
import dale2507.gates.exceptions.GateException;
import dale2507.gates.exceptions.VerificationException;

import org.bukkit.Bukkit;

/**
 * A gate object or class. It contains pointers to the rings, dhd, display 
 * and settings object for the gate.
 *
 */
public final class Gate { 
    private IRing ring;
    private DHD dhd;
    private Display display;
    private GateSettings settings;
    /**
     * A gate counts as broken until its status is set elsewhere.
     */
    private Status status = Status.BROKEN;
    private Activator activator;
    
    /**
     * Gate constructor, it accepts the constituent gate components.
     * 
     * @param settings The gate's associated settings object
     * @param ring     The gate's associated ring object
     * @param dhd      The gate's associated DHD object
     * @param display  The gate's associated display object
     * 
     * @throws VerificationException If the ring could not be initialised
     */
    public Gate(GateSettings settings, IRing ring, DHD dhd, Display display) throws VerificationException {
        this.settings = settings;
        this.ring = ring;
        this.dhd = dhd;
        this.display = display;
        
        //let the DHD, display and ring know what gate they belong to
        this.dhd.setGate(this);
        this.display.setGate(this);
        this.ring.setGate(this);
        this.ring.setChevronMaterial(settings.getTorchType());

        this.ring.init();
    }
    
    /**
     * Get the settings object of the gate
     * 
     * @return  The Gate's associated setting object
     */
    public GateSettings getSettings() {
        return settings;
    }
    
    /**
     * Get the DHD object of the gate
     * 
     * @return The gates Dialling computer object
     */
    public DHD getDhd() {
        return dhd;
    }
    
    /**
     * Get the display object of the gate
     * 
     * @return The gate's associated Display object
     */
    public Display getDisplay() {
        return display;
    }
    
    /**
     * Get the ring object of the gate
     * 
     * @return The Gate's associated Ring Object
     */
    public IRing getRing() {
        return ring;
    }
    
    /**
     * Get the status of the gate
     * 
     * @return The current status of the gate
     */
    public Status getStatus() {
        return status;
    }
    
    /**
     * Sets the gate status and fires the gate status change event.
     * 
     * @param status The new status of the gate
     */
    void setStatus(Status status) {
        // The event fires before the field changes, so listeners calling getStatus still see the
        // old status; the event carries both old and new.
        GateStatusChangeEvent event = new GateStatusChangeEvent(this, getStatus(), status);
        Bukkit.getServer().getPluginManager().callEvent(event);
        this.status = status;
    }
    
    /**
     * Allows a gate to be disabled or enable, adminitrators can use this to
     * disabled a gate which is not working.
     * 
     * @param enable Whether to disable or enable the gate
     * 
     * @throws GateException Wen a gate cannot be disabled at this time. This
     *                       is when the gate is in the process of
     *                       receiving a connect.
     */
    public void setEnabled(boolean enable) throws GateException {        
        // Enabling only acts on a disabled gate; enabling any other gate does nothing.
        if (status == Status.DISABLED && enable) {
            this.setStatus(Status.INACTIVE);
        } else if (!enable) {
            // Disabling is refused while a connection is arriving. Otherwise any connection is
            // closed first without a player, then the gate is marked disabled.
            if (status == Status.RECEIVING || status == Status.INCOMING) {
                throw new GateException("Cannot disable a gate while it is recieving a connection");
            } else {
                getActivator().deactivate(null, false);
                this.setStatus(Status.DISABLED);
            }
        }
    }
    
    /**
     * It gets the activator for this gate, this method constructs the activator
     * if necessary.
     *
     * @return The activator for the gate
     */
    public Activator getActivator() {
        // Created on first use and reused afterwards, so all callers share one activator.
        if (activator == null) {
            activator = new Activator(this);
        }
        return activator;
    }
    
    /**
     * Remove listeners from all the parts of the gate
     */
    public void removeListeners() {
        // Each part unregisters only its own handlers; all three must be called or a removed gate
        // keeps reacting to events.
        ring.removeListeners();
        dhd.removeListeners();
        display.removeListeners();
    }
    
    /**
     * This createds a formatted string of information on the gate
     * which contains the gate name, address (if any), autodial address (if any)
     * and gate status
     * 
     * This method is useful for debugging and administrators.
     * 
     * @return A formatted snap shot of the gate's info
     */
    public String getInfo() {
        String info = "Gate Name: " + getSettings().getName() + "\n";
                    
        Address address = getSettings().getAddress();
        // A missing or empty address means the gate can only dial out.
        if (address == null || address.isEmpty()) {
            info += "Outgoing only" + "\n";
        } else {
            info += "Address:" + "\n";
            // Positions are printed from one, so the item at position 0 shows as "1:".
            for (int x = 0; x < 9; x++) {
                AddressItem addressItem =address.getAddressItem(x);
                if (addressItem != null) {
                    info += "    " + (x + 1) + ": " + addressItem + "\n";
                }                      
            }
        }

        Address autoDial = getSettings().getAutoDialAddress();
        if (autoDial != null && !autoDial.isEmpty()) {
            info += "Auto Dial Address:" + "\n";
            if (autoDial != null) {
                for (int x = 0; x < 9; x++) {
                    AddressItem addressItem =autoDial.getAddressItem(x);
                    if (addressItem != null) {
                        info += "    " + (x + 1) + ": " + addressItem + "\n";
                    }                      
                }
            }
        }
        
        if (getSettings().isIndefinite()) {
            info += "Indefinate Connection" + "\n";
        }
        
        info += "Gate Status: " + getStatus().toString();
        
        return info;
    }
}
