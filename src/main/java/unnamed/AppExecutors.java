/*
 * Process-wide pair of executors: a cached thread pool for blocking work and a main-looper handler
 * for posting back to the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppExecutors {

    private static final AppExecutors INSTANCE = new AppExecutors();

    /**
     * The cached pool creates a thread per concurrent task and reuses idle ones.
     */
    private final ExecutorService background = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public ExecutorService backgroundExecutor() {
        return background;
    }

    public Executor mainThread() {
        // Each execute posts the task to the main looper's queue.
        return mainHandler::post;
    }
}
