// Stand-in for the server's scheduler (the Bukkit API): synchronous tasks counted in ticks, run by
// the server's tick. Task ids start at 1.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    /** A task waiting for its tick; a period of 0 runs it once. */
    private static class Task {
        final JavaPlugin plugin;
        final Runnable runnable;
        final long period;
        long nextTick;

        Task(JavaPlugin plugin, Runnable runnable, long nextTick, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }
    }

    private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
    private int nextId = 1;
    private long currentTick;
    private int running;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task) {
        return scheduleSyncDelayedTask(plugin, task, 0L);
    }

    /** A delay of 0 runs the task on the next tick. */
    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.put(nextId, new Task(plugin, task, currentTick + Math.max(1L, delay), 0L));
        return nextId++;
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(nextId, new Task(plugin, task, currentTick + Math.max(1L, delay), Math.max(1L, period)));
        return nextId++;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.values().removeIf(t -> t.plugin == plugin);
    }

    public boolean isQueued(int taskId) {
        return tasks.containsKey(taskId);
    }

    public boolean isCurrentlyRunning(int taskId) {
        return running == taskId;
    }

    /** One tick: every task due now runs, in the order it was scheduled. */
    public void tick() {
        currentTick++;
        List<Integer> due = new ArrayList<Integer>();
        for (Map.Entry<Integer, Task> e : tasks.entrySet()) {
            if (e.getValue().nextTick <= currentTick) {
                due.add(e.getKey());
            }
        }
        for (int id : due) {
            Task task = tasks.get(id);
            if (task == null) {
                continue;
            }
            if (task.period > 0) {
                task.nextTick += task.period;
            } else {
                tasks.remove(id);
            }
            running = id;
            try {
                task.runnable.run();
            } finally {
                running = 0;
            }
        }
    }
}
