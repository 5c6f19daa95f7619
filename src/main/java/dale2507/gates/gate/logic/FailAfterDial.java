/*
 * Dials every chevron before the destination is looked up, so a bad address fails only after the
 * full dialling sequence. run marks the source as dialling and schedules a Dialler that repeats
 * every chevronDelay ticks. Each Dialler run dials one chevron until dialChevron reports the last
 * one. The next run then finds, checks and establishes the connection and cancels the task. Any
 * failure sends an error, sets the source inactive and cancels the task, and stop cancels it
 * through the same stored task id.
 */
package dale2507.gates.gate.logic;

import dale2507.gates.GatePlugin;
import dale2507.gates.Messenger;
import dale2507.gates.data.Settings;
import dale2507.gates.data.Settings.GateConnectionSettings;
import dale2507.gates.exceptions.GateConnectionException;
import dale2507.gates.exceptions.PermissionException;
import dale2507.gates.gate.Activator;
import dale2507.gates.gate.Status;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Fails the gate after all chevrons are dialled.
 */
public class FailAfterDial extends IActivatorLogic {
    /**
     * Taken when the instance is built and used by run, stop and the Dialler.
     */
    private BukkitScheduler scheduler = Bukkit.getScheduler();
    /**
     * Id of the repeating task scheduled in run; the Dialler and stop both cancel through it.
     */
    private int dialler;

    /**
     * Creates a new instance of the logic.
     * @param activator The activator for which to run the instance on.
     * @param cs The command sender to send messages to.
     */
    public FailAfterDial(Activator activator, CommandSender cs) {
        super(activator, cs);
    }

    /**
     * Runs the dialler.
     */
    @Override
    public void run() {
        // Clears DHD.
        if (Settings.getInstance().connection.dhdClearStage() == GateConnectionSettings.DAIL_STAGE_DIALLING_START) {
            getActivator().clearDhd();
        }
        getActivator().setSourceStatus(Status.DIALLING);
        // The first delay and the period are both chevronDelay, so the first chevron is dialled
        // one delay after run.
        this.dialler = this.scheduler.scheduleSyncRepeatingTask(GatePlugin.getInstance(), new Dialler(), Settings.getInstance().connection.chevronDelay(), Settings.getInstance().connection.chevronDelay());
    }

    /**
     * Haults the dialler.
     */
    @Override
    public void stop() {
        this.scheduler.cancelTask(this.dialler);
    }

    /**
     * The runnable that does the hard work of dialling.
     */
    private class Dialler implements Runnable {

        /**
         * Becomes true once dialChevron says the chevron just dialled was the last, which switches
         * the next run to connecting.
         */
        private boolean lastDial = false;
        /**
         * Chevron index passed to dialChevron, counting from 0.
         */
        private int ticker = 0;

        @Override
        public void run() {
            int clearStage = Settings.getInstance().connection.dhdClearStage();
            try {
                if (!this.lastDial) {
                    // For example, if dialChevron first returns true for index 6, the seventh run
                    // dials it and the eighth run connects.
                    this.lastDial = getActivator().dialChevron(this.ticker);
                    this.ticker++;
                } else {
                    // The destination is only found and checked here, after all chevrons, so a bad
                    // address fails at this point.
                    getActivator().findDestination();
                    getActivator().checkDestination();
                    getActivator().establish();
                    // Clears DHD.
                    if (clearStage == GateConnectionSettings.DAIL_STAGE_DIALLING_END) {
                        getActivator().clearDhd();
                    }
                    // Stops the task from repeating once the connection is up.
                    scheduler.cancelTask(dialler);
                }
            } catch (GateConnectionException ex) {
                // Clears DHD.
                if (Settings.getInstance().connection.dhdClearOnFail() && clearStage != GateConnectionSettings.DAIL_STAGE_DISABLED && clearStage != GateConnectionSettings.DAIL_STAGE_DISCONNECT) {
                    // Runs only when clearing on failure is on and the clear stage is neither
                    // disabled nor disconnect.
                    getActivator().clearDhd();
                }
                sendMessage(Messenger.ERROR, ex.getMessage());
                // Undoes the DIALLING status set in run.
                getActivator().setSourceStatus(Status.INACTIVE);
                scheduler.cancelTask(dialler);
            } catch (PermissionException pe){
                // A permission failure leaves the DHD as it is.
                sendMessage(Messenger.ERROR, pe.getMessage());
                getActivator().setSourceStatus(Status.INACTIVE);
                scheduler.cancelTask(dialler);
            }
        }
    }
}
