package app.net.thread;

import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
    public final String threadName;

    /**
     * If true, the threads will be created as daemons and will not prevent the process from exiting.
     */
    public final boolean daemon;

    public DaemonThreadFactory(String threadName, boolean daemon) {
        this.threadName = threadName;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread result = new Thread(runnable, threadName);
        result.setDaemon(daemon);
        return result;
    }
}
