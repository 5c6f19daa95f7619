/*
 * Checks the destination first, so a bad address fails before any chevron is dialled. run finds
 * and checks the destination at once. Only if both succeed does it mark the source dialling and
 * the destination receiving, then schedule a repeating Dialler. Each Dialler run dials one chevron
 * until dialChevron reports the last one. The next run establishes the connection and cancels the
 * task. stop cancels that task through the stored id.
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
 * Fails the gate before any chevrons are dialled.
 */
public class FailBeforeDial extends IActivatorLogic {
    /**
     * Taken when the instance is built and shared by run, stop and the Dialler.
     */
    private BukkitScheduler scheduler = Bukkit.getScheduler();
    /**
     * Id of the repeating task set in run after the checks pass.
     */
    private int dialler;

    /**
     * Creates a new instance of the logic.
     * @param activator The activator for which to run the instance on.
     * @param cs The command sender to send messages to.
     */
    public FailBeforeDial(Activator activator, CommandSender cs) {
        super(activator, cs);
    }

    /**
     * Runs the dialler.
     */
    @Override
    public void run() {
        // Read once so the success path and the failure path use the same clear stage.
        int clearStage = Settings.getInstance().connection.dhdClearStage();
        try {
            // An exception here leaves both statuses unchanged and schedules no task.
            getActivator().findDestination();
            getActivator().checkDestination();
            // Clears DHD.
            if (clearStage == GateConnectionSettings.DAIL_STAGE_DIALLING_START) {
                getActivator().clearDhd();
            }
            getActivator().setSourceStatus(Status.DIALLING);
            getActivator().setDestinationStatus(Status.RECEIVING);
            // The first delay and the period are both chevronDelay, one chevron per period.
            this.dialler = this.scheduler.scheduleSyncRepeatingTask(GatePlugin.getInstance(), new Dialler(), Settings.getInstance().connection.chevronDelay(), Settings.getInstance().connection.chevronDelay());
        } catch (GateConnectionException ex) {
            sendMessage(Messenger.ERROR, ex.getMessage());
            // Clears only when clearing on failure is on and the clear stage is neither disabled
            // nor disconnect.
            if (Settings.getInstance().connection.dhdClearOnFail() && clearStage != GateConnectionSettings.DAIL_STAGE_DISABLED && clearStage != GateConnectionSettings.DAIL_STAGE_DISCONNECT) {
                getActivator().clearDhd();
            }
        } catch (PermissionException ex) {
            // A permission failure leaves the DHD as it is.
            sendMessage(Messenger.ERROR, ex.getMessage());
        }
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
        private boolean lastDial = false;
        /**
         * Chevron index passed to dialChevron, counting from 0.
         */
        private int ticker = 0;

        @Override
        public void run() {
            if (!this.lastDial) {
                // Once this returns true, the next run connects instead of dialling.
                this.lastDial = getActivator().dialChevron(this.ticker);
                this.ticker++;
            } else {
                // No catch is needed around this call because the destination was already checked
                // in run.
                getActivator().establish();
                // Clears DHD.
                if (Settings.getInstance().connection.dhdClearStage() == GateConnectionSettings.DAIL_STAGE_DIALLING_END) {
                    getActivator().clearDhd();
                }
                // Ends the repeating task once the connection is made.
                scheduler.cancelTask(dialler);
            }
        }
    }
}
