/*
 * Repeats the DownloadThread transfer for retry after a failure, with the same progress,
 * completion, pause and error states. It first sets state 2 without a message and never sets state
 * 1. When no folder has room, or the file is already a valid APK, it returns silently and leaves
 * state at 2.
 */
package cn.tordenix.android;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ResumeDownloadThread extends Thread {

    final ApkDownloader task;
    private long downloadOffset;

    public ResumeDownloadThread(ApkDownloader task) {
        this.task = task;
    }

    public final void run() {
        InputStream in = null;
        HttpURLConnection con = null;
        RandomAccessFile file = null;
        byte[] buffer = new byte[4096];

        // marks the download as running without notifying the handler
        task.state = 2;

        task.sdPath = ApkDownloader.findSavePath(task.fileName, task.downloadUrl);
        ApkDownloader.logger.d("m_strSDPath:" + task.sdPath);
        if (task.sdPath == null) {
            return;
        }

        task.filePath = task.sdPath + task.fileName;
        long offset = task.prepareDownload(task.downloadUrl);
        if (offset == 0)
            return;
        if (offset == -1) {
            offset = 0;
        }

        downloadOffset = offset;

        try {
            task.downloadedBytes = offset;
            URL url = new URL(task.downloadUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(5 * 1000);
            con.setRequestMethod("GET");
            // "bytes=N-" asks for everything from the resume offset onward.
            con.setRequestProperty("Range", "bytes=" + downloadOffset + "-");
            file = new RandomAccessFile(task.filePath, "rwd");
            // The write position matches the Range start, so new bytes follow those already on
            // disk.
            file.seek(downloadOffset);
            in = con.getInputStream();
            int len = 0;
            String lastTime = "11";
            // Progress state 2 is sent when the formatted clock second changes, so at most about
            // once per second.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy" + "年" + "MM" + "月" + "dd"
                    + "日" + "   HH:mm:ss");

            while ((len = in.read(buffer)) != -1) {
                // The buffer just read is dropped on pause; a later resume restarts from the
                // file's length.
                if (task.state == 4) {
                    break;
                }
                file.write(buffer, 0, len);
                task.downloadedBytes += len;

                Date curDate = new Date(System.currentTimeMillis());
                String now = formatter.format(curDate);
                if (!now.equals(lastTime)) {
                    task.setState(2);

                    lastTime = now;
                }
            }

            // A pause break leaves len positive, so completion is reported only at a real end of
            // stream.
            if (len == -1) {
                task.setState(5);
            }

        } catch (Exception e1) {
            // Setting 9 again lets a further retry() call start another thread.
            task.setState(9);
            e1.printStackTrace();

        } finally {
            try {
                if (in != null)
                    in.close();
                if (file != null)
                    file.close();
                if (con != null)
                    con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
