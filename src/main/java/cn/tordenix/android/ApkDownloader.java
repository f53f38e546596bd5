/*
 * Downloads an APK from a URL into a folder on external storage, resuming a partial file when it
 * can, and reports progress as integer state codes sent to a Handler. init checks that the URL's
 * last path segment ends in ".apk" and starts a DownloadThread. That thread calls findSavePath to
 * choose a folder with enough space, then prepareDownload to choose the start offset from any
 * existing file. The shared state field drives control: pause sets 4, which the download loops
 * poll, and retry starts a ResumeDownloadThread only after a failure has set 9.
 */
package cn.tordenix.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ApkDownloader {
    String filePath;
    public long contentLength = 0;
    int state;
    String fileName;
    int id;
    String downloadUrl;
    Context context;
    public long downloadedBytes;
    private Handler handler;
    /**
     * Subfolder name appended to every candidate storage root that findSavePath tries.
     */
    public static String downloadDirName = "DownloadAdSdk";

    String sdPath;
    private URL url = null;
    static Logger logger = new Logger(ApkDownloader.class.getSimpleName());

    /**
     * Tries the primary external storage first, then the folder StorageFinder reports, then each
     * environment variable value containing "sdcard". It returns the first candidate with room for
     * the file, as "<root>/DownloadAdSdk/", and returns null when all of them fail.
     */
    public static String findSavePath(String fileToSave, String url) {
        String m_strSDPath = Environment.getExternalStorageDirectory() + "/" + downloadDirName + "/";
        long urlSize = getRemoteSize(url);
        logger.d("UrlSize=" + urlSize);

        // getRemoteSize also returns 0 when the request fails, so in that case the primary path is
        // used without any space check.
        if (urlSize == 0) {
            File apkPath = new File(m_strSDPath);
            if (!apkPath.exists()) {
                apkPath.mkdir();
            }
        } else {
            File apkPath = new File(m_strSDPath);
            if (!apkPath.exists()) {
                apkPath.mkdir();
            }

            // isDirUsable joins the folder and file name with no separator, so the trailing slash
            // on m_strSDPath is needed to form the full file path.
            if (!isDirUsable(m_strSDPath, fileToSave, urlSize)) {
                StorageFinder mStorageFinder = StorageFinder.getInstance();
                mStorageFinder.find();

                StorageDir mStorageDir = mStorageFinder.getStorageDir();
                m_strSDPath = mStorageDir.getPath() + "/" + downloadDirName + "/";

                File apkPath2 = new File(m_strSDPath);
                if (!apkPath2.exists()) {
                    apkPath2.mkdir();
                }

                if (!isDirUsable(m_strSDPath, fileToSave, urlSize)) {
                    Map<String, String> envs = System.getenv();
                    Set<String> set = envs.keySet();
                    Iterator<String> it = set.iterator();
                    while (it.hasNext()) {
                        String env = System.getenv(it.next());
                        // A value that is not an existing path gets 0 free bytes from
                        // getAvailableSpace and is skipped.
                        if (!isDirUsable(env, fileToSave, urlSize)) {
                            continue;
                        }

                        // The test is > 0, so "sdcard" must appear after the first character;
                        // "/sdcard" matches at index 1.
                        if (env.indexOf("sdcard") > 0) {
                            logger.d("" + env);
                            m_strSDPath = env + "/" + downloadDirName + "/";
                            File apkPath3 = new File(m_strSDPath);
                            if (!apkPath3.exists()) {
                                apkPath3.mkdir();
                            }
                            return m_strSDPath;
                        }
                    }
                    // no usable directory found
                    return null;
                }
            }
        }
        return m_strSDPath;
    }

    /**
     * A file counts as complete when PackageManager can parse it as a package archive. A parse
     * failure or any exception counts as invalid, so a partly downloaded file returns false.
     */
    private static boolean isValidApk(Context context, String path) {
        boolean valid = true;
        try {
            PackageManager packageManager = context.getPackageManager();
            logger.d("***local apk path:" + path);
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (packageInfo == null) {
                valid = false;
            }
        } catch (Exception e) {
            valid = false;
        }
        return valid;
    }

    /**
     * Needs 1 MiB of headroom beyond the remote size, and counts bytes already on disk toward the
     * total. Example: urlSize 10 MiB, existing 4 MiB, 8 MiB free gives 12 > 11, so the folder is
     * usable. A nonzero file whose length already equals urlSize is accepted whatever the free
     * space.
     */
    private static boolean isDirUsable(String dir, String fileToSave, long urlSize) {
        boolean canFill = true;

        String filePathTemp = dir + fileToSave;
        File file = new File(filePathTemp);
        if (file.exists()) {
            long fileLen = file.length();
            long available = getAvailableSpace(dir);

            boolean entireFile = fileLen == urlSize && fileLen != 0;
            boolean canFillUp = fileLen + available > urlSize + 1 * 1024 * 1024;


            if (entireFile) {
                canFill = true;
            } else if (canFillUp) {
                canFill = true;
            } else {
                canFill = false;
            }
        } else {
            long available = getAvailableSpace(dir);
            canFill = available > urlSize + 1 * 1024 * 1024;
        }
        return canFill;
    }

    /**
     * Returns block size times available blocks, or 0 for a path that does not exist. Both factors
     * are cast to long before multiplying so large volumes don't overflow int.
     */
    private static long getAvailableSpace(String destPath) {
        long available = 0;
        File file = new File(destPath);
        if (!file.exists()) {
            logger.d(destPath + " exists");
            available = 0;
        } else {
            StatFs stat = new StatFs(destPath);

            available = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
            logger.d(destPath + " [size=" + available / (1024 * 1024) + "]");
        }
        return available;
    }

    /**
     * Connects only to read Content-Length, which is -1 when the header is absent, and returns 0
     * on any exception. If the URL cannot be parsed, con stays null, and the resulting exception
     * in finally is caught and printed.
     */
    private static long getRemoteSize(String url) {
        long length = 0;
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(5 * 1000);
            con.connect();
            length = con.getContentLength();
        } catch (Exception e1) {
            e1.printStackTrace();
            return 0;
        } finally {
            try {
                con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return length;
    }

    /**
     * Returns 0 when the existing file is already a valid APK, so nothing is downloaded. Returns
     * the existing length as the resume offset when it is positive and below the server's
     * Content-Length. Otherwise returns -1, meaning start from zero, and deletes a file that can't
     * be resumed. Example: 3000 bytes on disk with Content-Length 10000 returns 3000; 10000 on
     * disk is deleted and returns -1. contentLength is recorded in every case that connects.
     */
    final long prepareDownload(String url) {

        File file = new File(this.filePath);
        long start = 0;
        if (file.exists()) {

            if (isValidApk(context, filePath)) {
                return 0;
            }

            start = file.length();

            HttpURLConnection con = null;
            try {
                setState(1);
                this.url = new URL(url);
                con = (HttpURLConnection) this.url.openConnection();
                con.setConnectTimeout(5 * 1000);
                con.connect();
                this.contentLength = con.getContentLength();
                if (start >= this.contentLength || start <= 0) {
                    file.delete();
                    return -1;
                } else
                    return start;
            } catch (Exception e1) {
                e1.printStackTrace();
                return -1;
            } finally {
                try {
                    con.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A return inside finally replaces whatever the try block returned, so a
                    // failing disconnect turns any result into -1.
                    return -1;
                }
            }

        } else {
            HttpURLConnection con = null;
            try {
                this.url = new URL(url);
                con = (HttpURLConnection) this.url.openConnection();
                con.setConnectTimeout(5 * 1000);
                con.connect();
                this.contentLength = con.getContentLength();
                // With no file on disk, the download always starts from zero, but contentLength is
                // still recorded.
                return -1;
            } catch (Exception e1) {
                e1.printStackTrace();
                return -1;
            } finally {
                try {
                    con.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1;
                }
            }
        }
    }

    /**
     * The download loops check for state 4 after each read and stop, leaving the partial file on
     * disk so a later resume can continue from its length.
     */
    public final void pause() {
        this.setState(4);
    }

    /**
     * The field is set before the message is sent, so polling threads and the handler agree on the
     * state. With no handler, only the field changes.
     */
    public final void setState(int state) {
        this.state = state;
        Message msg = new Message();
        msg.what = state;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public final void init(Context context, Handler handler, String url, int id) {
        this.context = context;
        this.handler = handler;
        fileName = null;
        this.id = id;
        if (url == null)
            setState(3);
        else {
            String[] fileUrl = url.split("/");
            if (fileUrl.length > 0) {
                fileName = fileUrl[fileUrl.length - 1];
                logger.d("***Downlaod path:" + url);
                if (!fileName.endsWith(".apk")) {
                    setState(3);
                    return;
                }
            } else {
                setState(3);
                return;
            }

            downloadUrl = url;
            DownloadThread task = new DownloadThread(this);
            task.start();
        }
    }

    /**
     * The argument is compared with the derived file name, so callers must pass a bare name such
     * as "game.apk".
     */
    public final boolean hasFileName(String url) {
        if (fileName == null)
            return false;
        return fileName.equals(url);
    }

    public final void cancel() {
        setState(8);
    }

    /**
     * States 1 and 2 mean a download thread is running, so only state 6 is published. Any other
     * state reruns init with the stored URL, and prepareDownload then resumes from the file on
     * disk.
     */
    public final void resume() {
        if (state == 1 || state == 2)
            setState(6);
        else
            init(context, handler, downloadUrl, id);
    }

    public final void retry() {
        if (state == 9) {
            ResumeDownloadThread task = new ResumeDownloadThread(this);
            task.start();
        }
    }

    public final int getState() {
        return this.state;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final int getId() {
        return this.id;
    }
}
