// Stand-in for the CraftBukkit server class org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * A deterministic scheduler: nothing runs until the server ticks. Each {@link #heartbeat()} moves
 * the tick on by one and runs, on the calling thread, every task that is due (in order of due
 * tick, then task id). "Asynchronous" tasks run the same way. A task scheduled with delay 0 or 1
 * runs on the next tick; a task scheduled while a tick runs waits for the next one.
 */
public class CraftScheduler implements BukkitScheduler {

    private final Logger logger;
    private final Map<Integer, CraftTask> tasks = new LinkedHashMap<Integer, CraftTask>();
    private int ids = 1;
    private long currentTick = 0;
    private volatile int runningTask = -1;

    public CraftScheduler(Logger logger) {
        this.logger = logger;
    }

    public long getCurrentTick() {
        return this.currentTick;
    }

    /**
     * One server tick: runs every task due by now.
     */
    public void heartbeat() {
        List<CraftTask> due = new ArrayList<CraftTask>();
        synchronized (this) {
            this.currentTick++;
            for (CraftTask task : this.tasks.values()) {
                if (task.getNextRun() <= this.currentTick) {
                    due.add(task);
                }
            }
        }
        Collections.sort(due, new Comparator<CraftTask>() {
            public int compare(CraftTask a, CraftTask b) {
                if (a.getNextRun() != b.getNextRun()) {
                    return a.getNextRun() < b.getNextRun() ? -1 : 1;
                }
                return a.getTaskId() < b.getTaskId() ? -1 : a.getTaskId() == b.getTaskId() ? 0 : 1;
            }
        });
        for (CraftTask task : due) {
            if (task.isCancelled()) {
                continue;
            }
            this.runningTask = task.getTaskId();
            try {
                task.run();
            } catch (Throwable throwable) {
                this.logger.log(Level.WARNING, "Task #" + task.getTaskId() + " for " + task.getOwner().getDescription().getFullName() + " generated an exception", throwable);
            } finally {
                this.runningTask = -1;
            }
            synchronized (this) {
                if (task.isCancelled()) {
                    continue;
                }
                if (task.getPeriod() <= 0) {
                    task.setCancelled();
                    this.tasks.remove(task.getTaskId());
                } else {
                    task.setNextRun(this.currentTick + task.getPeriod());
                }
            }
        }
    }

    private static void validate(Plugin plugin, Object task) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (task == null) {
            throw new IllegalArgumentException("Task cannot be null");
        }
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        }
    }

    private synchronized CraftTask schedule(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
        validate(plugin, runnable);
        if (delay < 0L) {
            delay = 0L;
        }
        if (period == 0L) {
            period = 1L;
        } else if (period < -1L) {
            period = -1L;
        }
        CraftTask task = new CraftTask(this, this.ids++, plugin, runnable, sync, this.currentTick + delay, period);
        this.tasks.put(task.getTaskId(), task);
        return task;
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return runTaskLater(plugin, task, delay).getTaskId();
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return scheduleSyncDelayedTask(plugin, task, 0L);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    @Deprecated
    public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return runTaskLaterAsynchronously(plugin, task, delay).getTaskId();
    }

    @Deprecated
    public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task) {
        return scheduleAsyncDelayedTask(plugin, task, 0L);
    }

    public synchronized void cancelTask(int taskId) {
        CraftTask task = this.tasks.remove(taskId);
        if (task != null) {
            task.setCancelled();
        }
    }

    public synchronized void cancelTasks(Plugin plugin) {
        for (CraftTask task : new ArrayList<CraftTask>(this.tasks.values())) {
            if (task.getOwner().equals(plugin)) {
                cancelTask(task.getTaskId());
            }
        }
    }

    public synchronized void cancelAllTasks() {
        for (CraftTask task : this.tasks.values()) {
            task.setCancelled();
        }
        this.tasks.clear();
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) throws IllegalArgumentException {
        return runTaskLater(plugin, task, 0L);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) throws IllegalArgumentException {
        return runTaskLaterAsynchronously(plugin, task, 0L);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) throws IllegalArgumentException {
        return runTaskTimer(plugin, task, delay, -1L);
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) throws IllegalArgumentException {
        return runTaskTimerAsynchronously(plugin, task, delay, -1L);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) throws IllegalArgumentException {
        return schedule(plugin, task, true, delay, period);
    }

    /**
     * CraftBukkit hands an asynchronous task to worker threads from a pool; in this stub the task
     * waits for heartbeat and runs on that caller's thread, like a synchronous one.
     */
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) throws IllegalArgumentException {
        return schedule(plugin, task, false, delay, period);
    }
}
