package cn.tordenix.android;

/**
 * Posted by AdDownloader.startTimer: when it runs, a held-back notification may show again.
 */
final class DownloadTimerTask implements Runnable {

  final AdDownloader owner;

  DownloadTimerTask(AdDownloader owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // This only clears the flag. It shows nothing itself.
    AdDownloader.clearTimerRunning(owner);
  }
}
