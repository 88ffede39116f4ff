/*
 * ThreadFactory whose threads first set their own Android priority, then run the given task.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    private final int priority;

    public PriorityThreadFactory(int priority) {
        super();

        this.priority = priority;
    }

    private Thread lastThread;

    @Override
    public Thread newThread(final Runnable runnable) {
        Runnable wrapRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs inside the new thread because setThreadPriority applies to the calling
                // thread; failures are printed and the task still runs.
                try {
                    android.os.Process.setThreadPriority(priority);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                runnable.run();
            }
        };

        lastThread = new Thread(wrapRunnable);

        return lastThread;
    }
}
