/*
 * Runs one gate's outgoing connection from dialling to shutdown. activate resolves an address,
 * checks permission and the source's state, then builds the configured IActivatorLogic by
 * reflection and runs it. That logic receives this Activator and can use findDestination,
 * checkDestination, dialChevron and establish. establish sets both statuses and, unless the
 * connection is indefinite, schedules a forced shutdown and an optional idle timeout. deactivate
 * stops dialling or clears the DHD, resets both gates and cancels the timers.
 */
package dale2507.gates.gate;

import dale2507.gates.GateDirectory;
import dale2507.gates.GatePlugin;
import dale2507.gates.Messenger;
import dale2507.gates.data.Settings;
import dale2507.gates.data.Settings.GateConnectionSettings;
import dale2507.gates.data.permissions.Permissions;
import dale2507.gates.events.ChevronDialledEvent;
import dale2507.gates.events.GateActivateEvent;
import dale2507.gates.events.GateDeactivateEvent;
import dale2507.gates.events.GateTravelEvent;
import dale2507.gates.exceptions.GateConnectionException;
import dale2507.gates.exceptions.PermissionException;
import dale2507.gates.gate.comparator.GateAddressComparator;
import dale2507.gates.gate.logic.IActivatorLogic;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitScheduler;

public class Activator {
    /**
     * Read from Settings when the class loads; setActivatorLogic changes it for activations
     * started afterwards. The class needs a public (Activator, CommandSender) constructor, or
     * activate only logs the failure.
     */
    private static Class<? extends IActivatorLogic> logic = Settings.getInstance().connection.activatorLogicClass();
    
    public static void setActivatorLogic(Class<? extends IActivatorLogic> logic) {
        Activator.logic = logic;
    }
    
    private Gate source;
    private BukkitScheduler scheduler = Bukkit.getScheduler();
    
    /**
     * Set by activate and reused by the timed shutdowns, so their messages go to whoever started
     * the connection; it may be null.
     */
    private CommandSender cs = null;
    private Address address = null;
    /**
     * Null until findDestination succeeds and again after deactivate. checkDestination,
     * setDestinationStatus and establish need findDestination to have run first.
     */
    private Gate destination = null;

    private IActivatorLogic activatorLogic = null;
    
    private int deactivatorTaskId;

    /**
     * Non-null only from establish, when autoOffTime is above zero, until deactivate destroys it.
     */
    private AutoOff autoOff;

    /**
     * Creates a new Activator
     * @param source the Gate to initiate the connection from
     */
    Activator(Gate source) {
        this.source = source;
    }
    
    public Gate getDestination() {
        return destination;
    }

    /**
     * @see Activator#activate(org.bukkit.command.CommandSender, dale2507.gates.gate.Address) 
     * @param cs
     * @throws PermissionException
     * @throws GateConnectionException 
     */
    public void activate(CommandSender cs) throws PermissionException, GateConnectionException {
        activate(cs, null);
    }
    
    /**
     * Activates the gate and attempts to establish a connection to the specified address
     * <p/>
     * If address is null or empty then
     * <ol>
     * <li>Attempt to retrieve address from dialling device</li>
     * <li>If empty attempt to use autoDialAddress for this gate</li>
     * </ol>
     * @param cs CommandSender used to send messages
     * @param address the address to connect to; if null or empty, attempt to auto address
     * @throws PermissionException
     * @throws GateConnectionException 
     */
    public void activate(CommandSender cs, Address address) throws PermissionException, GateConnectionException {
        this.cs = cs;
        this.address = address;

        // No address! What should we do?
        if (this.address == null || this.address.isEmpty()) {
            Address a = source.getDhd().getAddress();
            if (a != null && !a.isEmpty()) {
                // Address on DHD; use that
                this.address = a;
            } else {
                // DHD is empty; use auto address
                this.address = source.getSettings().getAutoDialAddress();
            }
        }

        // Only Player senders are checked, so a console or null sender passes.
        if (cs instanceof Player && !Permissions.getPermissions().getUsePermissions().allowGateActivate((Player) cs)) {
            throw new PermissionException("You do not have permission to activate gates");
        }

        // DISABLED is tested before the general not-INACTIVE test so that a disabled gate gets its
        // own message.
        if (source.getStatus() == Status.DISABLED) {
            throw new GateConnectionException("Source gate is disabled");
        }
        if (source.getStatus() != Status.INACTIVE) {
            throw new GateConnectionException("Source gate is busy");
        }

        if (!source.getRing().isClear()) {
            throw new GateConnectionException("Source gate is blocked");
        }

        // Reached when no source gave an address, for example an empty DHD and no auto-dial
        // address.
        if (this.address == null || this.address.isEmpty()) {
            throw new GateConnectionException("This gate does not support auto dial");
        }

        // Any exception from reflection or from run, including a GateConnectionException or
        // PermissionException raised inside the logic, is logged at SEVERE and not passed to the
        // caller.
        try {
            activatorLogic = logic.getConstructor(Activator.class, CommandSender.class).newInstance(this, this.cs);
            activatorLogic.run();

        } catch (Exception ex) {
            Logger.getLogger(Activator.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void setSourceStatus(Status status) {
        this.source.setStatus(status);
    }

    public void setDestinationStatus(Status status) {
        this.destination.setStatus(status);
    }

    /**
     * Finds the gate whose address matches, using GateAddressComparator; if none matches,
     * destination stays null and the exception ends the attempt.
     */
    public void findDestination() throws GateConnectionException {
        this.destination = GateDirectory.getInstance().getGate(new GateAddressComparator(), address);

        if (this.destination == null) {
            throw new GateConnectionException("Address does not exist");
        }
    }

    /**
     * Applies to the destination the same checks activate applies to the source. A PRIVATE
     * destination also requires a Player sender to own it, by a case-insensitive name match, or to
     * hold gates.bypass.private; other senders skip that test.
     */
    public void checkDestination() throws GateConnectionException, PermissionException {

        if (this.destination == this.source) {
            throw new GateConnectionException("Cannot connect to same gate as source");
        }

        if (this.destination.getStatus() == Status.DISABLED) {
            throw new GateConnectionException("Destination gate is disabled");
        }

        if (this.destination.getStatus() != Status.INACTIVE) {
            throw new GateConnectionException("Destination gate is busy");
        }

        if (!this.destination.getRing().isClear()) {
            throw new GateConnectionException("Destination gate is blocked");
        }

        if (cs instanceof Player && this.destination.getSettings().getVisibility() == GateSettings.PRIVATE) {
            Player p = ((Player) cs);
            boolean playerOwnsGate = this.destination.getSettings().getOwner().equalsIgnoreCase(p.getName());
            boolean bypassPermissionSet = Permissions.getPermissions().getBypassPermissions().bypassPrivate(p);

            if (!playerOwnsGate && !bypassPermissionSet) {
                throw new PermissionException("The destination gate is private");
            }
        }
    }
    
    /**
     * Fires the event, tells the sender, lights the chevron on both rings, and returns true only
     * for the last address item. The first total/2 items (rounded down) light chevrons from 0 up;
     * the rest are shifted by 9 - total so they end on chevron 8. For a 7-item address, i 0..2
     * lights 0..2, i 3..6 lights 5..8, and i = 6 returns true.
     */
    public boolean dialChevron(int i) {
        ChevronDialledEvent cde = new ChevronDialledEvent(source, i);
        Bukkit.getPluginManager().callEvent(cde);
        
        if (this.cs != null) {
            Messenger.sendMessage(this.cs, Messenger.SUCCESS, "Chevron " + (i + 1) + " engaged");
        }

        int total = this.address.getItemCount();
        if (i < (total / 2)) {
            this.source.getRing().setChevron(i, true); // number chevrons
            if (this.destination != null) {
                this.destination.getRing().setChevron(i, true);
            }
        } else {
            this.source.getRing().setChevron(i + (9 - total), true); // empty chevrons
            if (this.destination != null) {
                this.destination.getRing().setChevron(i + (9 - total), true);
            }

            if (i == this.address.getItemCount() - 1) { // last chevron
                return true;
            }
        }

        return false;
    }

    /**
     * Requires findDestination. The event fires before the statuses change, so listeners see the
     * previous statuses.
     */
    public void establish() {
        GateActivateEvent e = new GateActivateEvent(source, destination);
        Bukkit.getPluginManager().callEvent(e);

        this.source.setStatus(Status.OUTGOING);
        this.destination.setStatus(Status.INCOMING);
        
        if (this.cs != null) {
            Messenger.sendMessage(this.cs, Messenger.SUCCESS, source.getSettings().getName() + " gate activated");
        }

        // The timed shutdown is skipped only when an indefinite-connection item is configured and
        // this gate is marked indefinite; otherwise it fires after maximumConnectionTime ticks.
        if (Settings.getInstance().creation.indefiniteConnectionItem() == null || !source.getSettings().isIndefinite()) {
            deactivatorTaskId = scheduler.scheduleSyncDelayedTask(GatePlugin.getInstance(), new Runnable() {
                @Override
                public void run() {
                    try {
                        // Passing false skips the permission check so that the timer can always
                        // close the connection; cs here is the field set by activate.
                        deactivate(cs, false);
                    } catch (PermissionException ex) {
                        Logger.getLogger(Activator.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }, Settings.getInstance().connection.maximumConnectionTime());

            // The idle timer is created only together with the timed shutdown, so indefinite
            // connections never close for being idle.
            if (Settings.getInstance().connection.autoOffTime() > 0) {
                autoOff = new AutoOff();
            }
        }
    }
    
    /**
     * Closes the connection after autoOffTime ticks with no travel out of the source gate. It
     * registers itself as a listener when created, and destroy, called by deactivate, cancels its
     * task and unregisters it.
     */
    private class AutoOff implements Runnable, Listener {
        private int taskId;
        private long time = Settings.getInstance().connection.autoOffTime();
        
        AutoOff() {
            refresh();
            Bukkit.getPluginManager().registerEvents(this, GatePlugin.getInstance());
        }
        
        private void refresh() {
            // taskId starts at 0, so the first call has nothing to cancel; later calls restart the
            // countdown from the beginning.
            if (taskId > 0) {
                scheduler.cancelTask(taskId);
            }
            
            taskId = scheduler.scheduleSyncDelayedTask(GatePlugin.getInstance(), this, time);
        }
        
        void destroy() {
            scheduler.cancelTask(taskId);
            
            HandlerList.unregisterAll(this);
            
            // Clears the outer field so that a later deactivate does not destroy this helper a
            // second time.
            autoOff = null;
        }

        @Override
        public void run() {
            try {
                deactivate(cs, false);
            } catch (PermissionException ex) {
                Logger.getLogger(Activator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
        @EventHandler(priority = EventPriority.NORMAL)
        public void onTraveller(GateTravelEvent event) {
            // Only travel out of this activator's own gate counts; traffic through other gates
            // leaves the countdown running.
            if (event.getSource() == source) {
                refresh();
            }
        }
    }
    
    /**
     * Deactivate this gate connection
     * @param cs the source causing the deactivation
     * @param checkPermissions true to run a permission check
     * @throws PermissionException if the command sender lacks the necessary deactivation permission
     */
    public void deactivate(CommandSender cs, boolean checkPermissions) throws PermissionException {
        // Only a dialling or outgoing gate can close its connection. A receiving gate gets an
        // error message, any other status reports that nothing is active, and neither of those
        // branches throws.
        if (this.source.getStatus() == Status.OUTGOING || this.source.getStatus() == Status.DIALLING) {
            //Permission check
            if (checkPermissions && cs != null && cs instanceof Player && !Permissions.getPermissions().getUsePermissions().allowGateDeactivate((Player) cs)) {
                throw new PermissionException("You do not have permission to deactivate gates");
            }

            GateDeactivateEvent e = new GateDeactivateEvent(source, destination);
            Bukkit.getPluginManager().callEvent(e);

            // Cancel dial
            if (this.source.getStatus() == Status.DIALLING) {
                activatorLogic.stop();
            } else { // Cancel activate

                if (Settings.getInstance().connection.dhdClearStage() == GateConnectionSettings.DAIL_STAGE_DISCONNECT) {
                    clearDhd();
                }

            }

            // Both gates go back to INACTIVE before the destination reference is dropped, which
            // frees the destination for new connections.
            this.source.setStatus(Status.INACTIVE);
            if (this.destination != null) {
                this.destination.setStatus(Status.INACTIVE);
            }

            if (this.destination != null) {
                this.destination = null;
            }
            
            if (autoOff != null) {
                autoOff.destroy();
            }
            
            if (cs != null) {
                Messenger.sendMessage(cs, Messenger.SUCCESS, source.getSettings().getName() + " gate deactivated");
            }
            
            scheduler.cancelTask(deactivatorTaskId);
        } else if (this.source.getStatus() == Status.INCOMING || this.source.getStatus() == Status.RECEIVING) {
            if (cs != null) {
                Messenger.sendMessage(cs, Messenger.ERROR, "Gate connection cannot be deactivated. Connection is incoming.");
            }
        } else {
            if (cs != null) {
                Messenger.sendMessage(cs, Messenger.ERROR, "Gate connection cannot be deactivated. There is no connection active.");
            }
        }
    }

    /**
     * Clears the DHD address of this gate
     */
    public void clearDhd() {
        source.getDhd().clear();
    }
}
