// Stand-in for Bukkit's scheduler: tasks run on the main thread once their ticks have passed; asynchronous
// ones run one after another on a worker thread at the next tick, and the tick waits for them.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private record Task(long due, Runnable runnable, boolean async) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler worker");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    public synchronized void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + Math.max(1, delay), task, false));
    }

    public synchronized void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        tasks.add(new Task(currentTick + 1, task, true));
    }

    public synchronized boolean hasPendingTasks() {
        return !tasks.isEmpty();
    }

    /** Moves one tick on and runs what is due then. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Iterator<Task> iterator = tasks.iterator(); iterator.hasNext(); ) {
                Task task = iterator.next();
                if (task.due() > currentTick) continue;
                due.add(task);
                iterator.remove();
            }
        }
        List<Future<?>> running = new ArrayList<>();
        for (Task task : due) {
            if (task.async()) running.add(worker.submit(task.runnable()));
        }
        for (Future<?> future : running) {
            try {
                future.get();
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException("An asynchronous task failed", e);
            }
        }
        for (Task task : due) {
            if (!task.async()) task.runnable().run();
        }
    }

    public void shutdown() {
        worker.shutdownNow();
    }
}
