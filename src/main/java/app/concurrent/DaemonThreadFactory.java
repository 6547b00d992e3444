/*
 * Builds threads for an executor, giving each one the same fixed name and the daemon flag fixed at
 * construction.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {

    public final String threadName;
    public final boolean daemon;

    public DaemonThreadFactory(String threadName, boolean daemon) {

        this.threadName = threadName;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {

        Thread thread = new Thread(runnable, threadName);
        // Must be set before start; daemon threads do not keep the JVM running.
        thread.setDaemon(daemon);
        return thread;
    }

}
