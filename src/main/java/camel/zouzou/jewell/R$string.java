/*
 * Integer resource ids for the app name and for the texts of the update dialog and download
 * notifications. These include cancel, continue and pause actions, network-break and failure
 * messages, and update title, size and content labels. Declaration order does not follow id order,
 * so refer to each text by its name, not by position.
 */
package camel.zouzou.jewell;

public final class R$string {
		public static final int app_name=0x7f040000;
		public static final int umeng_common_action_info_exist=0x7f040001;
		public static final int umeng_common_info_interrupt=0x7f040002;
		public static final int umeng_common_action_cancel=0x7f040005;
		public static final int umeng_common_action_continue=0x7f040004;
		public static final int umeng_common_action_pause=0x7f040003;
		public static final int umeng_common_network_break_alert=0x7f040007;
		public static final int umeng_common_download_failed=0x7f040008;
		public static final int umeng_common_download_notification_prefix=0x7f040006;
		public static final int UMAppUpdate=0x7f040011;
		public static final int UMBreak_Network=0x7f040009;
		public static final int UMDialog_InstallAPK=0x7f040014;
		public static final int UMGprsCondition=0x7f04000f;
		public static final int UMNewVersion=0x7f04000b;
		public static final int UMNotNow=0x7f040012;
		public static final int UMTargetSize=0x7f04000e;
		public static final int UMToast_IsUpdating=0x7f040013;
		public static final int UMUpdateContent=0x7f04000c;
		public static final int UMUpdateNow=0x7f040010;
		public static final int UMUpdateSize=0x7f04000d;
		public static final int UMUpdateTitle=0x7f04000a;
}
