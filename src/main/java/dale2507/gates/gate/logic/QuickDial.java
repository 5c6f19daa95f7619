package dale2507.gates.gate.logic;

import dale2507.gates.Messenger;
import dale2507.gates.data.Settings;
import dale2507.gates.data.Settings.GateConnectionSettings;
import dale2507.gates.exceptions.GateConnectionException;
import dale2507.gates.exceptions.PermissionException;
import dale2507.gates.gate.Activator;

import org.bukkit.command.CommandSender;

/**
 * Connects the gate straight away without dialling any chevrons.
 */
public class QuickDial extends IActivatorLogic {

    /**
     * Instantiates a new dialler.
     * @param activator The Activator that this logic is running on.
     * @param cs The command sender
     */
    public QuickDial(Activator activator, CommandSender cs) {
        super(activator, cs);
    }

    /**
     * Runs the hard logic for dialling a gate.
     */
    @Override
    public void run() {
        // Read once, so the clear before establishing and the clear on failure use the same stage.
        int clearStage = Settings.getInstance().connection.dhdClearStage();
        try {
            getActivator().findDestination();
            getActivator().checkDestination();
            // Clears DHD if needed.
            if(clearStage == GateConnectionSettings.DAIL_STAGE_DIALLING_START || clearStage == GateConnectionSettings.DAIL_STAGE_DIALLING_END){
                getActivator().clearDhd();
            }
            // Establishes at once on the calling thread; no scheduled task is created.
            getActivator().establish();
        } catch (GateConnectionException ex) {
            sendMessage(Messenger.ERROR, ex.getMessage());
            // Clears DHD if needed.
            if (Settings.getInstance().connection.dhdClearOnFail() && clearStage != GateConnectionSettings.DAIL_STAGE_DISABLED && clearStage != GateConnectionSettings.DAIL_STAGE_DISCONNECT) {
                getActivator().clearDhd();
            }
        } catch (PermissionException ex) {
            sendMessage(Messenger.ERROR, ex.getMessage());
        }
    }

    /**
     * Not supported.
     */
    @Override
    public void stop() {
        // run finishes in one call, so there is never a task to halt. Callers must not call stop
        // on this logic.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
