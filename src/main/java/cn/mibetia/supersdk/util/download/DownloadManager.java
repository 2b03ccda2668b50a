package cn.mibetia.supersdk.util.download;

import java.util.HashMap;
import java.util.Map;

/**
 * Running downloads by URL. Each added task gets a new runner, so a stopped download can be
 * added again to resume.
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final Map<String, DownloadTask2> tasks = new HashMap<>();

    private DownloadManager() {
    }

    /**
     * Created lazily on first use; synchronized so only one instance exists.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * A URL that is already downloading is not started twice.
     */
    public void addTask(DownloadTask task) {
        DownloadTask2 runner;
        // The check and insert share one lock, so two calls for one URL start only one runner.
        // start() runs outside the lock.
        synchronized (this) {
            // An entry stays until removeTask, so until then a repeated URL is ignored.
            if (tasks.containsKey(task.url)) {
                return;
            }
            runner = new DownloadTask2(task);
            tasks.put(task.url, runner);
        }
        runner.start();
    }

    public void stopDownload(String url) {
        DownloadTask2 runner;
        synchronized (this) {
            // An unknown URL is ignored.
            runner = tasks.get(url);
        }
        if (runner != null) {
            runner.cancel();
        }
    }

    public synchronized void removeTask(String url) {
        tasks.remove(url);
    }
}
