/*
 * Tracks downloads by task id in one shared, lazily created instance. enqueue registers a task and
 * starts a DownloadThread for it. The thread calls finish when its retry loop ends, and getStatus
 * reads the task's status meanwhile. A task with a listener stays registered after finish until
 * remove is called, so its id cannot be enqueued again before then.
 */
package com.galtenor.assetsonly.base;

import android.content.Context;

import java.util.Hashtable;
import java.util.Map;

public class DownloadManager {

    public static final String TAG = "DownloadManager";

    public interface DownloadListener {
        void onFinished(DownloadTask task);
    }

    private Map<String, DownloadTask> tasks = new Hashtable<>();

    private static DownloadManager instance;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {
    }

    private void startDownload(DownloadTask task, Context context) {
        new DownloadThread(this, task, context).start();
    }

    public int getStatus(String id) {
        DownloadTask task = tasks.get(id);
        // Unknown or already removed ids report 0; a registered task starts at 1.
        return task != null ? task.status : 0;
    }

    public void finish(DownloadTask task) {
        if (task.listener != null) {
            task.listener.onFinished(task);
        } else {
            // Without a listener nobody else would clean up, so the entry is dropped here; with
            // one, the listener owns that step.
            tasks.remove(task.id);
        }
    }

    public void enqueue(DownloadTask task, Context context) {
        // A duplicate id is ignored, so the first task keeps running and the new object is never
        // started.
        if (tasks.get(task.id) == null) {
            tasks.put(task.id, task);
            startDownload(task, context);
        }
    }

    public void remove(String id) {
        tasks.remove(id);
    }
}
