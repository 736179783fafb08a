package com.oblelio;

public final class R {

	public static final class drawable {
		public static final int common_option_ic_tab_feed=2130837553;
		public static final int common_option_ic_tab_more_apps=2130837554;
		public static final int inappad_1=2130837601;
		public static final int inappad_10=2130837602;
		public static final int inappad_2=2130837603;
		public static final int inappad_3=2130837604;
		public static final int inappad_4=2130837605;
		public static final int inappad_5=2130837606;
		public static final int inappad_6=2130837607;
		public static final int inappad_7=2130837608;
		public static final int inappad_8=2130837609;
		public static final int inappad_9=2130837610;
		public static final int inappad_world_1=2130837611;
		public static final int inappad_world_10=2130837612;
		public static final int inappad_world_2=2130837613;
		public static final int inappad_world_3=2130837614;
		public static final int inappad_world_4=2130837615;
		public static final int inappad_world_5=2130837616;
		public static final int inappad_world_6=2130837617;
		public static final int inappad_world_7=2130837618;
		public static final int inappad_world_8=2130837619;
		public static final int inappad_world_9=2130837620;
		public static final int openxad_initialize=2130837623;
	}
	public static final class layout {
		public static final int common_dialog_request_review=2130903041;
	}
	public static final class menu {
		public static final int common=2131296256;
	}
	public static final class id {
		public static final int cd_request_review_button_never_show_again=2131099693;
		public static final int cd_request_review_button_review_later=2131099692;
		public static final int cd_request_review_button_review_now=2131099691;
		public static final int cd_request_review_text_message=2131099690;
		public static final int menu_select_feed=2131099733;
		public static final int menu_select_portal=2131099734;
	}
	public static final class string {
		public static final int common_option_dialog_body=2130968628;
		public static final int common_option_dialog_bt_cancel=2130968630;
		public static final int common_option_dialog_bt_ok=2130968629;
		public static final int common_option_dialog_title=2130968627;
		public static final int common_option_feed_title=2130968626;
		public static final int common_option_menu_feed=2130968624;
		public static final int common_option_menu_portal=2130968625;
		public static final int common_review_bt_never_show_again=2130968623;
		public static final int common_review_bt_review_later=2130968622;
		public static final int common_review_bt_review_now=2130968621;
		public static final int common_review_message1=2130968619;
		public static final int common_review_message2=2130968620;
		public static final int common_review_title=2130968618;
	}
}
