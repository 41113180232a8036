/*
 * Runs one task's download on its own thread, with at most three attempts counted by
 * task.retryCount. The first attempt resumes a partial file with an HTTP Range request, and later
 * attempts restart from zero. Each attempt appends the body at the file's current end, then checks
 * the MD5 through DownloadTask.verify. task.status is written as work proceeds and re-read to
 * honour a cancel (3) set from outside. Once the loop ends, the task is handed back to
 * DownloadManager.finish.
 */
package com.galtenor.assetsonly.base;

import android.content.Context;

import com.galtenor.assetsonly.log.AppLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
    public static final String TAG = "DownloadThread";

    private DownloadManager manager;
    private DownloadTask task;
    private Context context;

    public DownloadThread(DownloadManager manager, DownloadTask task, Context context) {
        super("DownloadThread" + task.id);
        this.manager = manager;
        this.task = task;
        this.context = context;
    }

    @Override
    public void run() {
        // status: 2 downloading, 3 cancelled, 4 finished, 5 failed
        while (++task.retryCount <= 3) {
            // retryCount is pre-incremented, so attempts run with values 1, 2 and 3; after a
            // success the next pass breaks here.
            if (task.status == 4) break;
            AppLog.log(TAG, "url=" + task.url + ", save=" + task.savePath + ", retry=" + task.retryCount);
            BufferedInputStream in = null;
            RandomAccessFile out = null;
            HttpURLConnection conn = null;
            try {
                if (task.status == 3) break;
                task.status = 2;
                URL url = new URL(task.url);
                conn = NetworkUtil.openConnection(url, context);
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(60 * 1000);
                conn.setReadTimeout(60 * 1000);
                // Identity encoding keeps Content-Length equal to the bytes written to disk, which
                // the size check and the progress math rely on.
                conn.setRequestProperty("Accept-Encoding", "identity");

                long localSize = 0;
                File file = new File(task.savePath);
                file.getParentFile().mkdirs();
                if (file.exists()) {
                    localSize = file.length();
                    // From the second attempt on, bytes left by a failed attempt are not reused,
                    // and the Range request becomes bytes=0-.
                    if (task.retryCount > 1) {
                        file.delete();
                        localSize = 0;
                    }
                    // For example, 1000 bytes on disk gives "bytes=1000-"; a 206 reply serves only
                    // the rest, which is appended.
                    conn.setRequestProperty("Range", "bytes=" + localSize + "-");
                    // Any other reply leads to a fresh request without Range. If the local size
                    // equals the full content length and the MD5 matches, the file is accepted as
                    // finished; otherwise it is deleted and fetched from scratch.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        conn.disconnect();
                        conn = NetworkUtil.openConnection(url, context);
                        conn.setConnectTimeout(60 * 1000);
                        conn.setReadTimeout(60 * 1000);
                        conn.setRequestProperty("Accept-Encoding", "identity");
                        if (localSize == conn.getContentLength() && task.verify()) {
                            task.status = 4;
                            break;
                        } else {
                            file.delete();
                            localSize = 0;
                        }
                    }
                }
                if (task.status == 4) {
                    continue;
                }
                // With a 206 reply the content length covers only the remaining bytes, so
                // localSize is added back: 1000 on disk plus 3000 remaining gives 4000.
                long totalSize = localSize + conn.getContentLength();
                in = new BufferedInputStream(conn.getInputStream());
                out = new RandomAccessFile(file, "rw");
                // Seeking past the kept bytes appends to them; localSize is 0 when starting over.
                out.seek(localSize);
                byte[] buffer = new byte[4096];
                int len = 0;
                int p = 0, np = 0;
                // Another thread setting status 3 also ends the copy, leaving a partial file on
                // disk.
                while ((len = in.read(buffer)) != -1 && task.status != 3) {
                    localSize += len;
                    out.write(buffer, 0, len);
                    // Percentage written so far; for example, 2000 of 4000 bytes gives 50.
                    np = (int) (((float) localSize / (float) totalSize) * 100);
                    if (np != p) {
                        p = np;
                    }
                }
                // a cancelled download stays cancelled, so the retry loop ends
                if (task.status != 3 && !task.verify()) {
                    // Status 5 lets the retry loop try again while attempts remain.
                    task.status = 5;
                } else {
                    if (task.status != 3) {
                        task.status = 4;
                    }
                }
            } catch (Exception e) {
                AppLog.log(TAG, "url=" + task.url);
                // A cancel is kept rather than turned into a failure, so the next pass stops
                // instead of retrying.
                if(task.status != 3) {
                    task.status = 5;
                }
                e.printStackTrace();
            } finally {
                // Close errors are swallowed so they cannot end the retry loop.
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {

                }
            }
        }
        // Called once after the loop, whatever the final status: 4 finished, 3 cancelled, or 5
        // after the third failed attempt.
        manager.finish(task);
    }
}
