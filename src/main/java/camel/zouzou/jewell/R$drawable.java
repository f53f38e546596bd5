/*
 * Integer resource ids for drawables, one static final int per image. They cover the launcher icon
 * plus gradients, button states, dialog backgrounds and a wifi indicator used by the update and
 * download screens. Code refers to each image by its name.
 */
package camel.zouzou.jewell;

public final class R$drawable {
		public static final int ic_launcher=0x7f020000;
		public static final int umeng_common_gradient_green=0x7f020001;
		public static final int umeng_common_gradient_orange=0x7f020002;
		public static final int umeng_common_gradient_red=0x7f020003;
		public static final int umeng_update_button_cancel_normal=0x7f020004;
		public static final int umeng_update_button_cancel_selector=0x7f020005;
		public static final int umeng_update_button_cancel_tap=0x7f020006;
		public static final int umeng_update_button_ok_normal=0x7f020007;
		public static final int umeng_update_button_ok_selector=0x7f020008;
		public static final int umeng_update_button_ok_tap=0x7f020009;
		public static final int umeng_update_dialog_bg=0x7f02000a;
		public static final int umeng_update_title_bg=0x7f02000b;
		public static final int umeng_update_wifi_disable=0x7f02000c;
}
