/*
 * Resource ids for the main layout, the download notification layout and the update dialog.
 */
package camel.zouzou.jewell;

public final class R$layout {
		public static final int main=0x7f030000;
		public static final int umeng_common_download_notification=0x7f030001;
		public static final int umeng_update_dialog=0x7f030002;
}
