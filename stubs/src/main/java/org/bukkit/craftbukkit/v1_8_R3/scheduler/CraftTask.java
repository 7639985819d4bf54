// Stand-in for the CraftBukkit server class org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftTask (plain, in-memory; see README "Host stand-in").
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * One scheduled task: runs when the server's tick reaches its next run, then again every period
 * ticks (a period of -1 runs it once).
 */
public class CraftTask implements BukkitTask, Runnable {

    private final CraftScheduler scheduler;
    private final int id;
    private final Plugin plugin;
    private final Runnable task;
    private final boolean sync;
    private long period;
    private long nextRun;
    private volatile boolean cancelled;

    CraftTask(CraftScheduler scheduler, int id, Plugin plugin, Runnable task, boolean sync, long nextRun, long period) {
        this.scheduler = scheduler;
        this.id = id;
        this.plugin = plugin;
        this.task = task;
        this.sync = sync;
        this.nextRun = nextRun;
        this.period = period;
    }

    public void run() {
        this.task.run();
    }

    public int getTaskId() {
        return this.id;
    }

    public Plugin getOwner() {
        return this.plugin;
    }

    public void cancel() {
        this.scheduler.cancelTask(this.id);
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    void setCancelled() {
        this.cancelled = true;
    }

    public long getPeriod() {
        return this.period;
    }

    public long getNextRun() {
        return this.nextRun;
    }

    void setNextRun(long nextRun) {
        this.nextRun = nextRun;
    }

    @Override
    public String toString() {
        return "CraftTask#" + this.id + "(" + (this.plugin == null ? "?" : this.plugin.getName()) + ", next " + this.nextRun + ", period " + this.period + ")";
    }
}
