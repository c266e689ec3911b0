package com.app.zxing;

public final class R {
	public static final class layout {
		public static final int zxing_capture = 0x7f03020f;
		public static final int zxing_title = 0x7f030210;
	}

	public static final class string {
		public static final int action_settings = 0x7f090001;
		public static final int app_name = 0x7f090000;
		public static final int scan = 0x7f090002;
		public static final int scan_text = 0x7f090003;
	}

	public static final class raw {
		public static final int beep = 0x7f050000;
		public static final int realm_properties = 0x7f050003;
	}

	public static final class id {
		public static final int auto_focus = 0x7f080000;
		public static final int decode = 0x7f080001;
		public static final int decode_failed = 0x7f080002;
		public static final int decode_succeeded = 0x7f080003;
		public static final int encode_failed = 0x7f080004;
		public static final int encode_succeeded = 0x7f080005;
		public static final int launch_product_query = 0x7f080006;
		public static final int quit = 0x7f080007;
		public static final int restart_preview = 0x7f080008;
		public static final int return_scan_result = 0x7f080009;
		public static final int search_book_contents_failed = 0x7f08000a;
		public static final int search_book_contents_succeeded = 0x7f08000b;
		public static final int gridview = 0x7f08000c;
		public static final int webview = 0x7f08000d;
		public static final int about_version_code = 0x7f08000e;
		public static final int split = 0x7f08000f;
		public static final int viewfinder_view = 0x7f080918;
		public static final int preview_view = 0x7f080917;

		public static final int ll_search_edit = 0x7f0800c6;
		public static final int ll_right = 0x7f0800c8;
		public static final int iv_right = 0x7f0800c9;
		public static final int tv_right = 0x7f0800ca;
		public static final int tv_title = 0x7f0800c7;
		public static final int ll_back = 0x7f08003c;
		public static final int iv_back = 0x7f080450;

		public static final int cb_light = 0x7f080919;
		public static final int include1 = 0x7f08091a;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0a0000;

		public static final int AppTheme = 0x7f0a0001;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070000;
		public static final int activity_vertical_margin = 0x7f070001;
		public static final int indicator_corner_radius = 0x7f070002;
		public static final int title_height = 0x7f070003;
		public static final int load_margin_top = 0x7f070004;
		public static final int sigin_tab_height = 0x7f070005;
		public static final int login_margin_top = 0x7f070006;
		public static final int btn_text_size = 0x7f070007;
		public static final int page_caption_text_size = 0x7f070008;
		public static final int homepage_text_size = 0x7f070009;
		public static final int list_item_top_text_size = 0x7f07000a;
		public static final int list_item_center_text_size = 0x7f07000b;
		public static final int list_item_bottom_text_size = 0x7f07000c;
		public static final int label_text_size = 0x7f07000d;
		public static final int label_content_text_size = 0x7f07000e;
		public static final int setting_item_height = 0x7f07000f;
		public static final int as_regards_tv_marginleft = 0x7f070010;
		public static final int as_regards_btn_marginright = 0x7f070011;
		public static final int as_regards_layout_of_iv_marginbottom = 0x7f070012;
		public static final int as_regards_layout_marginbottom = 0x7f070013;
		public static final int as_regards_layout_marginleft = 0x7f070014;
		public static final int as_regards_layout_marginright = 0x7f070015;
		public static final int as_regards_update_recommend_website_microblog_layout_height = 0x7f070016;
		public static final int button_height = 0x7f070017;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f020158;
		public static final int title_background = 0x7f020327;
		public static final int actionbar_back_normal = 0x7f020006;
		public static final int actionbar_back_pressed = 0x7f020007;
		public static final int actionbar_back_bg = 0x7f020005;

		public static final int icon_title_right = 0x7f0201b5;
		public static final int icon_white_back = 0x7f0201c8;

		public static final int mm_title_back_btn = 0x7f02020c;
		public static final int mm_title_back_focused = 0x7f02020d;
		public static final int mm_title_back_normal = 0x7f02020e;
		public static final int mm_title_back_pressed = 0x7f02020f;
		public static final int mmtitle_bg_alpha = 0x7f020210;
		public static final int qr_off = 0x7f020277;
		public static final int qr_on = 0x7f020278;

		public static final int checkbox_light = 0x7f020068;
	}

	public static final class color {
		public static final int white = 0x7f060000;
		public static final int black = 0x7f060002;
		public static final int white_gray = 0x7f060001;
		public static final int result_view = 0x7f060005;
		public static final int possible_result_points = 0x7f060004;
		public static final int viewfinder_mask = 0x7f060006;
		public static final int transparent = 0x7f060003;
	}


}
