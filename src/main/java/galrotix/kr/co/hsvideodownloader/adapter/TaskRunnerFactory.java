/*
 * Creates fixed-size executors whose threads carry a chosen name plus a running number, so each
 * pool's workers can be told apart. getInstance always returns a new factory, so a setName call
 * affects only its own chain.
 */
package galrotix.kr.co.hsvideodownloader.adapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds the runners that BackgroundTasks execute on: getInstance().setName(name).build(n) gives a
 * pool of n threads named name-1 to name-n.
 */
public class TaskRunnerFactory {
    private String name = "task";

    public static TaskRunnerFactory getInstance() {
        return new TaskRunnerFactory();
    }

    public TaskRunnerFactory setName(String name) {
        this.name = name;
        return this;
    }

    public ExecutorService build(int threads) {
        final String prefix = name;
        // Each build call gets its own counter, shared by that pool's ThreadFactory, so numbering
        // restarts at 1 for every pool.
        final AtomicInteger count = new AtomicInteger();
        return Executors.newFixedThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, prefix + "-" + count.incrementAndGet());
                // Daemon threads never keep the JVM alive on their own, so a pool that is left
                // running does not block shutdown.
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
