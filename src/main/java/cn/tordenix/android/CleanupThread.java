/*
 * Retries failed downloads in DownloadManager's list until a pass finds none in state 9, sleeping
 * cleanIntervalMs (3000 ms) after every pass, including the last. Clearing pool.cleaning at the
 * end lets startCleanup launch a new thread.
 */
package cn.tordenix.android;

public final class CleanupThread extends Thread {
    final DownloadManager pool;
    
    CleanupThread(final DownloadManager pool) {
        super();
        this.pool = pool;
    }
    
    @Override
    public final void run() {
        boolean done = false;
        // Example: one downloader that fails twice gives two retry passes and then a clean third
        // pass, about 9 seconds in all.
        while (!done) {
            boolean noneFailed;
            if (this.pool.items != null) {
                noneFailed = true;
                for (int i = 0; i < this.pool.items.size(); ++i) {
                    final ApkDownloader apkDownloader = (ApkDownloader) this.pool.items.get(i);
                    if (apkDownloader != null && apkDownloader.getState() == 9) {
                        apkDownloader.retry();
                        noneFailed = false;
                    }
                }
            }
            else {
                noneFailed = true;
            }
            if (noneFailed) {
                done = true;
            }
            try {
                Thread.sleep(DownloadManager.cleanIntervalMs);
            }
            catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
        this.pool.cleaning = false;
    }
}
