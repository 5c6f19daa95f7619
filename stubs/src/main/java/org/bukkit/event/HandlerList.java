// Stand-in for the handlers registered for one event class (the Bukkit API).
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class HandlerList {
    private static final List<HandlerList> ALL = new ArrayList<HandlerList>();

    /** One handler method of one listener. */
    private record Registration(Listener listener, Method method, EventHandler mark, JavaPlugin plugin) { }

    private final List<Registration> registrations = new ArrayList<Registration>();

    public HandlerList() {
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public void register(Listener listener, Method method, JavaPlugin plugin) {
        registrations.add(new Registration(listener, method, method.getAnnotation(EventHandler.class), plugin));
    }

    /**
     * Runs the handlers in priority order over a copy of the list, so handlers may register or
     * unregister listeners meanwhile. Once the event is cancelled, ignoreCancelled handlers are
     * skipped. A handler that throws is logged and the rest still run.
     */
    public void call(Event event) {
        List<Registration> copy = new ArrayList<Registration>(registrations);
        copy.sort(Comparator.comparing(r -> r.mark().priority()));
        for (Registration r : copy) {
            if (r.mark().ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                r.method().invoke(r.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException ex) {
                Logger.getLogger(HandlerList.class.getName()).log(Level.SEVERE,
                        "Could not pass " + event.getClass().getSimpleName() + " to " + r.listener().getClass().getName(),
                        ex instanceof InvocationTargetException ? ex.getCause() : ex);
            }
        }
    }

    public static void unregisterAll(Listener listener) {
        synchronized (ALL) {
            for (HandlerList list : ALL) {
                list.registrations.removeIf(r -> r.listener() == listener);
            }
        }
    }

    public static void unregisterAll(JavaPlugin plugin) {
        synchronized (ALL) {
            for (HandlerList list : ALL) {
                list.registrations.removeIf(r -> r.plugin() == plugin);
            }
        }
    }
}
