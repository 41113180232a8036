/*
 * Holds one download's inputs and its mutable state, shared by the caller, DownloadManager and the
 * DownloadThread that updates status and retryCount. verify compares the saved file's MD5 with the
 * expected value.
 */
package com.galtenor.assetsonly.base;

import java.io.File;

import com.galtenor.assetsonly.log.AppLog;

public class DownloadTask {
    public String id;
    public String url;
    public String md5;
    public String savePath;
    public DownloadManager.DownloadListener listener;
    public Object tag;

    public int status;
    public int retryCount;

    public DownloadTask(String id, String url, String md5, String savePath, DownloadManager.DownloadListener listener, final Object tag) {
        this.id = id;
        this.url = url;
        this.md5 = md5;
        this.savePath = savePath;
        this.listener = listener;
        this.tag = tag;

        // 1 is the state before any thread runs; DownloadThread moves it through 2 to 5.
        status = 1;
        retryCount = 0;
    }

    public boolean verify() {
        File file = new File(savePath);
        if (file.exists()) {
            String realMd5 = BaseUtil.fileMd5(savePath);
            // A null digest or a mismatch falls through to the log and returns false; a missing
            // file returns false without logging.
            if (realMd5 != null && realMd5.equals(md5)) return true;

            AppLog.log(DownloadManager.TAG, "verify failed, id=" + id + ", md5=" + md5 + ", real=" + realMd5);
        }
        return false;
    }
}
