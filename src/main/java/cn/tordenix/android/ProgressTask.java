package cn.tordenix.android;

/**
 * Fails a web ad (state 3) whose page has not finished within timeoutMs.
 */
final class ProgressTask implements Runnable {

  final AdDownloader owner;

  ProgressTask(AdDownloader owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    try {
      Thread.sleep(owner.timeoutMs);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    // The load and error callbacks set finished first, so state 3 is sent only if neither of them
    // ran.
    if (!owner.finished) {
      AdDownloader.markFinished(owner);
      AdDownloader.sendUiMessage(owner, 3);
    }
  }
}
