package cn.tordenix.android;

/**
 * Tag and class name are kept but unused while d discards messages.
 */
public final class Logger {
	private String tag = "AdSdkLog";
	private String className;

	public Logger(String className) {
		this.className = className;
	}

	// logging is disabled; messages are discarded
	public void d(String message) {
	}

}
