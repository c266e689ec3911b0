package com.ralledex;

public final class R {
	public static final class layout {
		public static final int calendar_view = 0x7f0300a8;
		public static final int date_cell = 0x7f0300c2;
		public static final int date_grid_fragment = 0x7f0300c3;
	}

	public static final class string {
		public static final int app_name = 0x7f090000;
		public static final int customize = 0x7f090007;
		public static final int show_dialog = 0x7f090008;
		public static final int undo = 0x7f090009;
	}

	public static final class id {
		public static final int calendar_gridview = 0x7f08050e;
		public static final int calendar_title_view = 0x7f080487;
		public static final int calendar_left_arrow = 0x7f080488;
		public static final int calendar_right_arrow = 0x7f08048a;
		public static final int calendar_month_year_textview = 0x7f080489;

		public static final int months_infinite_pager = 0x7f08048c;
		public static final int weekday_gridview = 0x7f08048b;

		public static final int calendar_tv=0x7f08050b;
		public static final int iv_cruise=0x7f08050d;
		public static final int price_tv=0x7f08050c;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f0a0000;

		public static final int AppTheme = 0x7f0a0001;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070000;
		public static final int activity_vertical_margin = 0x7f070001;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f020158;

		public static final int right_arrow = 0x7f020291;
		public static final int red_border_gray_bg = 0x7f020284;
		public static final int red_border = 0x7f020283;
		public static final int left_arrow_grey = 0x7f0201f4;
		public static final int left_arrow = 0x7f0201f3;
		public static final int icon_cruise_blue = 0x7f020175;
		public static final int icon_cruise = 0x7f020174;
		public static final int green_border = 0x7f020114;
		public static final int disable_cell = 0x7f0200b9;
		public static final int cruise_border = 0x7f02008d;

		public static final int calendar_prev_grey = 0x7f02005d;
		public static final int calendar_next_arrow = 0x7f02005c;
		public static final int calendar_frev_arrow = 0x7f02005a;
		public static final int cell_bg = 0x7f020060;
	}

	public static final class color {
		public static final int caldroid_holo_blue_light = 0x7f06001e;
		public static final int caldroid_holo_blue_dark = 0x7f06001f;
		public static final int white = 0x7f060000;
		public static final int green = 0x7f060016;
		public static final int blue = 0x7f060017;
		public static final int orange = 0x7f060021;
		public static final int caldroid_gray = 0x7f06001c;
		public static final int caldroid_darker_gray = 0x7f06001d;
		public static final int caldroid_lighter_gray = 0x7f06001b;
		public static final int caldroid_transparent = 0x7f06001a;
		public static final int caldroid_black = 0x7f060019;
		public static final int caldroid_white = 0x7f060018;
		public static final int caldroid_sky_blue = 0x7f060020;
	}

}
