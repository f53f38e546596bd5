/*
 * Integer resource ids for views in the download notification and update dialog layouts. They
 * cover app name and icon, title, description, progress bar and text, notification controls,
 * update content, ok and cancel buttons and a wifi indicator. Code looks these views up by name.
 */
package camel.zouzou.jewell;

public final class R$id {
		public static final int umeng_common_app=0x7f050000;
		public static final int umeng_common_appIcon=0x7f050001;
		public static final int umeng_common_description=0x7f050008;
		public static final int umeng_common_notification=0x7f050006;
		public static final int umeng_common_notification_controller=0x7f050003;
		public static final int umeng_common_progress_bar=0x7f050009;
		public static final int umeng_common_progress_text=0x7f050002;
		public static final int umeng_common_rich_notification_cancel=0x7f050005;
		public static final int umeng_common_rich_notification_continue=0x7f050004;
		public static final int umeng_common_title=0x7f050007;
		public static final int umeng_update_content=0x7f05000b;
		public static final int umeng_update_id_cancel=0x7f05000d;
		public static final int umeng_update_id_ok=0x7f05000c;
		public static final int umeng_update_wifi_indicator=0x7f05000a;
}
