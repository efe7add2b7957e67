package com.zallazo.sdk.h5app;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class drawable {
		public static final int hms_game_buoy_icon_normal=0x7f020000;
		public static final int loading=0x7f020001;
		public static final int loading_01=0x7f020002;
		public static final int loading_02=0x7f020003;
		public static final int loading_03=0x7f020004;
		public static final int loading_04=0x7f020005;
		public static final int loading_05=0x7f020006;
		public static final int loading_06=0x7f020007;
		public static final int loading_07=0x7f020008;
		public static final int network_disconnected=0x7f020009;
		public static final int only_app_icon=0x7f02000a;
	}
	public static final class id {
		public static final int img_error=0x7f030000;
		public static final int loading=0x7f030001;
		public static final int loading_over=0x7f030002;
		public static final int online_error_btn_retry=0x7f030003;
		public static final int tv=0x7f030004;
		public static final int webview=0x7f030005;
	}
	public static final class layout {
		public static final int activity_h5=0x7f040000;
		public static final int error_view=0x7f040001;
	}
	public static final class string {
		public static final int app_name=0x7f050000;
	}
	public static final class style {
		public static final int AppTheme=0x7f060000;
	}
	public static final class color {
    	public static final int colorPrimary=0x7f010001;
    	public static final int colorPrimaryDark=0x7f010002;
    	public static final int colorAccent=0x7f010000;
    }
}
