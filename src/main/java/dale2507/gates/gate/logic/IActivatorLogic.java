package dale2507.gates.gate.logic;

import dale2507.gates.Messenger;
import dale2507.gates.gate.Activator;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * The activator logic template class.
 */
public abstract class IActivatorLogic implements Runnable {
    /**
     * Subclasses reach the activator only through getActivator.
     */
    private Activator activator;
    /**
     * May be null; sendMessage then drops every message.
     */
    private CommandSender cs;

    /**
     * The constructor.
     * @param activator The activator that this has been constructed with.
     * @param cs The command sender for which this run was created. Can be null.
     */
    public IActivatorLogic(Activator activator, CommandSender cs) {
        this.activator = activator;
        this.cs = cs;
    }

    /**
     * Gets the activator this logic was created with.
     * @return The activator.
     */
    protected Activator getActivator() {
        return this.activator;
    }

    /**
     * The method that "ends" the logic.
     */
    public abstract void stop();

    /**
     * Sends a message through the command sender. If no command sender exists, nothing is sent.
     * @param color The colour of the message.
     * @param msg The message to send.
     */
    protected void sendMessage(ChatColor color, String msg) {
        // A null sender means nobody is told about errors. The logic still runs as normal.
        if (cs != null){
            Messenger.sendMessage(cs, color, msg);
        }
    }
}
