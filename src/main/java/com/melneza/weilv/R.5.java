package com.melneza.weilv;

public final class R {
    public static final class layout {
		public static final int bind_phone=0x7f0300a4;
		public static final int business_hour=0x7f0300a5;
		public static final int cab_item=0x7f0300a6;
		public static final int calendar_help_view=0x7f0300a7;
		public static final int calendar_view=0x7f0300a8;
		public static final int category_item_layout=0x7f0300a9;
		public static final int check_account=0x7f0300aa;
		public static final int child_wran_lay=0x7f0300ab;
		public static final int city_picker=0x7f0300ac;
		public static final int comm_calendar=0x7f0300ad;
		public static final int common_calendar_gridview_item=0x7f0300ae;
		public static final int consumtion_volume=0x7f0300af;
		public static final int contact_phone=0x7f0300b0;
		public static final int content_blank=0x7f0300b1;
		public static final int conversation_list_item=0x7f0300b2;
		public static final int cruise_calculate=0x7f0300b3;
		public static final int cruise_calculate_fee_detail_footer=0x7f0300b4;
		public static final int cruise_calendar_act=0x7f0300b5;
		public static final int cruise_home_good_line_lv_item=0x7f0300b6;
		public static final int cruise_landtourdetail_item=0x7f0300b7;
		public static final int cruise_landtourdetail_item_land=0x7f0300b8;
		public static final int cruise_line_vp_item=0x7f0300b9;
		public static final int cruise_totalfee_detail_dialog=0x7f0300ba;
		public static final int cruise_xingcheng_item=0x7f0300bb;
		public static final int cruises_sort_item=0x7f0300bc;
		public static final int cruisetravel_list_item=0x7f0300bd;
		public static final int custom_dialog=0x7f0300be;
		public static final int custom_dialog_down=0x7f0300bf;
		public static final int custom_keyboard=0x7f0300c0;
		public static final int custom_keyboard2=0x7f0300c1;
		public static final int date_cell=0x7f0300c2;
		public static final int date_grid_fragment=0x7f0300c3;
		public static final int deduct_money=0x7f0300c4;
		public static final int default_edittext=0x7f0300c5;
		public static final int default_listview=0x7f0300c6;
		public static final int delay_dialog_layout=0x7f0300c7;
		public static final int departure_info_header=0x7f0300c8;	
		public static final int dialog_amount_desc=0x7f0300c9;
		public static final int dialog_butlers_takephone=0x7f0300ca;
		public static final int dialog_simple=0x7f0300cb;
		public static final int dialog_takephone=0x7f0300cc;
		public static final int dialog_takephoto=0x7f0300cd;
		public static final int dialog_unbind_bank=0x7f0300ce;
		public static final int dosing_item=0x7f0300cf;
		public static final int drive_eat_mem_img=0x7f0300d0;
		public static final int driveeat_bar=0x7f0300d1;
		public static final int driveeat_menu=0x7f0300d2;
		
        public static final int driveeat_menu_activity=0x7f0300d3;
        public static final int driveeat_order_item_layout=0x7f0300d4;
        public static final int driveeat_order_list=0x7f0300d5;
        public static final int driveeat_search_item=0x7f0300d6;
        public static final int driveeatmenu_right_foot_item=0x7f0300d7;
        public static final int drivemenu_food=0x7f0300d8;
        
        public static final int filter_pop_destination=0x7f0300d9;
        public static final int filter_pop_destination_inlandtour=0x7f0300da;
        public static final int filter_pop_destination_onedaytour=0x7f0300db;
        public static final int filter_pop_destination_overseastour=0x7f0300dc;
        
        public static final int filter_pop_destination_specialtour=0x7f0300dd;
        public static final int filter_pop_select=0x7f0300de;
        public static final int folder=0x7f0300df;
        public static final int food_info=0x7f0300e0;
        public static final int foodfeedetail_item=0x7f0300e1;
        
        public static final int forget_pass_code=0x7f0300e2;
        public static final int forget_password=0x7f0300e3;
        public static final int four_fragment_home=0x7f0300e4;
        public static final int four_home_grideview=0x7f0300e5;
        public static final int fourth_fragment_home=0x7f0300e6;
        public static final int fragment_airphoto=0x7f0300e7;
        
        public static final int fragment_assess=0x7f0300e8;
        public static final int fragment_business_info=0x7f0300e9;
        public static final int fragment_container=0x7f0300ea;
        public static final int fragment_curise_xml=0x7f0300eb;
        public static final int fragment_driveeat_business_caipin=0x7f0300ec;
        public static final int fragment_header=0x7f0300ed;
        public static final int fragment_house_keeper_home=0x7f0300ee;
		public static final int fragment_housekeeper_detail=0x7f0300ef;
		public static final int fragment_myview=0x7f0300f0;
		
		public static final int fragment_newhome_tabone_item=0x7f0300f1;
		public static final int fragment_order_info=0x7f0300f2;
        public static final int fragment_order_state=0x7f0300f3;
        public static final int fragment_personal_new=0x7f0300f4;
        public static final int fragment_progressbar_wait=0x7f0300f5;
        
        public static final int fragment_publish_dish=0x7f0300f6;
        public static final int fragment_studytour_detail=0x7f0300f7;
        public static final int fragment_studytour_detail_item=0x7f0300f8;
        public static final int fragment_studytour_outline=0x7f0300f9;
        public static final int fragment_ticket_booking=0x7f0300fa;
        
        public static final int fragment_ticket_scenicspot=0x7f0300fb;
        public static final int fragment_tourism_detail_item=0x7f0300fc;
        public static final int gone_place_adapter=0x7f0300fd;
        public static final int grid_group_item=0x7f0300fe;
        
        public static final int gridview_butler_phone=0x7f0300ff;
        public static final int group_item_layout=0x7f030100;
        public static final int guide=0x7f030101;
        public static final int help_center=0x7f030102;
        public static final int horizontal_list_item=0x7f030103;
        
        public static final int hotel_check_in_lay=0x7f030104;
        public static final int hotel_list_popup_dialog=0x7f030105;
        public static final int hotel_list_popup_item=0x7f030106;
        public static final int hotel_order_popup=0x7f030107;
        public static final int hotel_selected_item=0x7f030108;
        
        public static final int hotel_selected_room=0x7f030109;
        public static final int housekeeper_detail=0x7f03010a;
        public static final int housekeeper_edit_member=0x7f03010b;
        public static final int housekeeper_edit_member2=0x7f03010c;
        public static final int housekeeper_news_item=0x7f03010d;
        
        public static final int housekeeper_self_data=0x7f03010e;
        public static final int housekeeper_self_member__item_edit=0x7f03010f;
        public static final int housekeeper_self_member__item_spinner=0x7f030110;
        public static final int housekeeper_self_member_item=0x7f030111;
        public static final int housekpeditmem_dialog=0x7f030112;
        
        public static final int housekpeditmem_remarks_item=0x7f030113;
        public static final int housekpeditmem_remarks_item2=0x7f030114;
        public static final int housekpeditmemdialog_gv_item=0x7f030115;
        public static final int houseks_list_item=0x7f030116;
        public static final int houserkeeper_detail=0x7f030117;
        
        public static final int houserkeeper_detail_item=0x7f030118;
        public static final int houserkeeper_item=0x7f030119;
        public static final int houserkeeper_list=0x7f03011a;
        public static final int image_detail_fragment=0x7f03011b;
        public static final int item=0x7f03011c;
        public static final int item_album_layout=0x7f03011d;
        public static final int item_area_choose=0x7f03011e;
        public static final int item_common_visitior=0x7f03011f;
        
        public static final int item_cruise_price_details=0x7f030120;
        public static final int item_drive_eat_mem_order=0x7f030121;
        public static final int item_drive_food_img=0x7f030122;
        public static final int item_driveeat_caipin=0x7f030123;
        public static final int item_driveeat_homepage=0x7f030124;
        
        public static final int item_drivemenu_left=0x7f030125;
        public static final int item_extractcash_detail=0x7f030126;
        public static final int item_filter_des=0x7f030127;
        public static final int item_gridview=0x7f030128;
        
        public static final int item_gv_around_theme=0x7f030129;
        
        public static final int item_gv_butlers_phone=0x7f03012a;
        public static final int item_gv_choice_dest=0x7f03012b;
        public static final int item_gv_home_hot=0x7f03012c;
        public static final int item_gv_iconname=0x7f03012d;
        public static final int item_gv_keyword=0x7f03012e;
        public static final int item_gv_newhome_aroundsceniclist=0x7f03012f;
        public static final int item_gv_pricerange=0x7f030130;
        public static final int item_gv_roundimage=0x7f030131;
        public static final int item_gv_study_theme=0x7f030132;
        public static final int item_gv_text_center=0x7f030133;
        
        public static final int item_gv_ticket_index=0x7f030134;
        public static final int item_gv_tourism=0x7f030135;
        public static final int item_gv_visa_hot_country_new=0x7f030136;
        public static final int item_hotel_list=0x7f030137;
        public static final int item_house_keeper_contact_layout=0x7f030138;
        
        
      
        public static final int item_housekeeper_list=0x7f030139;
        public static final int item_housekeeper_partant_list=0x7f03013a;
        public static final int item_image_home_fragment_roll=0x7f03013b;
        public static final int item_image_home_roll=0x7f03013c;
        
        public static final int item_img_text=0x7f03013d;
        public static final int item_left_center_right_layout=0x7f03013e;
        public static final int item_lv_account_detail=0x7f03013f;
        public static final int item_lv_area=0x7f030140;
        
        public static final int item_lv_assess=0x7f030141;
        public static final int item_lv_country=0x7f030142;
        public static final int item_lv_cruise_by_date=0x7f030143;
        public static final int item_lv_cruiselist=0x7f030144;
        public static final int item_lv_cruiseroom=0x7f030145;
        public static final int item_lv_cruiseroom_count=0x7f030146;
        public static final int item_lv_key_value=0x7f030147;
        public static final int item_lv_search_type=0x7f030148;
        public static final int item_lv_studytour_country=0x7f030149;
        public static final int item_lv_studytourlist=0x7f03014a;
        public static final int item_lv_ticket=0x7f03014b;
        
        public static final int item_lv_ticketgoods=0x7f03014c;
        public static final int item_lv_tourism=0x7f03014d;
        public static final int item_lv_tourismfillorder=0x7f03014e;
        public static final int item_lv_tourismhot=0x7f03014f;
        public static final int item_lv_visa_infor=0x7f030150;
        public static final int item_lv_visa_mate=0x7f030151;
        public static final int item_lv_visalist=0x7f030152;
        public static final int item_manger_business_layout=0x7f030153;
        
        public static final int item_my_colected_list=0x7f030154;
        public static final int item_mybankcard=0x7f030155;
        public static final int item_order_product_img=0x7f030156;
        public static final int item_order_state_layout=0x7f030157;
        public static final int item_parent_select_city=0x7f030158;
        public static final int item_plane_people_list=0x7f030159;
        public static final int item_popupwindows=0x7f03015a;
        public static final int item_publish_ingre_layout=0x7f03015b;
        public static final int item_select_able_photo_layout=0x7f03015c;
        public static final int item_select_city=0x7f03015d;
        public static final int item_select_city_txt=0x7f03015e;
        public static final int item_simple_spinner=0x7f03015f;
        public static final int item_spinner=0x7f030160;
        public static final int item_tabspec=0x7f030161;
        public static final int item_text_cancel_layout=0x7f030162;
        public static final int item_text_left_right=0x7f030163;
        
        public static final int item_tour_destin_layout=0x7f030164;
        public static final int item_tour_destin_textview_layout=0x7f030165;
        public static final int item_tour_destin_title_layout=0x7f030166;
        public static final int item_touris_list_item=0x7f030167;
        public static final int item_touris_list_screen_item=0x7f030168;
        
        public static final int item_touris_list_zong_item=0x7f030169;
        public static final int item_touris_list_zongleft_item=0x7f03016a;
        public static final int item_travelcommon_visitior=0x7f03016b;
        public static final int jpush_customer_notitfication_layout=0x7f03016c;
        public static final int jpush_customer_notitfication_layout_one=0x7f03016d;
        
        public static final int jpush_push_set_dialog=0x7f03016e;
        public static final int jpush_set_push_time=0x7f03016f;
        public static final int keyword_pop_layout=0x7f030170;
        public static final int land_detail_activity=0x7f030171;
        
        public static final int land_radiobutton=0x7f030172;
        public static final int landtours_item=0x7f030173;
        public static final int layout_applicant_msg=0x7f030174;
        public static final int layout_cruise_search_footer=0x7f030175;
        public static final int layout_cruise_tuijian=0x7f030176;
        public static final int layout_date_picker=0x7f030177;
        public static final int layout_imageview=0x7f030178;
        public static final int layout_listview=0x7f030179;
        public static final int layout_select_view=0x7f03017a;
        public static final int layout_studytour_data=0x7f03017b;
        public static final int layout_studytour_msg=0x7f03017c;
        public static final int layout_studytour_payment=0x7f03017d;
        public static final int layout_textview=0x7f03017e;
        public static final int layout_tourism_msg=0x7f03017f;
        public static final int ll_container=0x7f030180;
        public static final int loadlistview_footer_layout=0x7f030181;
        public static final int loadlistview_header_layout=0x7f030182;
        public static final int login_activity=0x7f030183;
        
        public static final int login_fragment=0x7f030184;
        public static final int login_layout=0x7f030185;
        public static final int login_title_transparent=0x7f030186;
        public static final int login_viewpage=0x7f030187;
        public static final int manual_consumption=0x7f030188;
        public static final int mercant_pop=0x7f030189;
        public static final int merchant_info=0x7f03018a;
        public static final int merchant_manage=0x7f03018b;
        
        public static final int modify_pass_fragment=0x7f03018c;
        public static final int modify_store=0x7f03018d;
        public static final int month=0x7f03018e;
        public static final int more_product_item=0x7f03018f;
        public static final int my_gone_place=0x7f030190;
        public static final int my_merchant=0x7f030191;
        public static final int my_order_list=0x7f030192;
        public static final int my_stores_fragment=0x7f030193;
        
        public static final int my_tourism=0x7f030194;
        public static final int mydrivecoupons_activity=0x7f030195;
        public static final int mydrivecoupons_item=0x7f030196;
        public static final int myfastlogin=0x7f030197;
        public static final int new_activity_common_visitorr_add=0x7f030198;
        public static final int new_activity_common_visitorrs=0x7f030199;
        public static final int new_activity_fragment=0x7f03019a;
        public static final int new_activity_my_profile=0x7f03019b;
        public static final int new_activity_order_detail=0x7f03019c;
        public static final int new_activity_order_payment=0x7f03019d;
        public static final int new_activity_visa_details=0x7f03019e;
        public static final int new_activity_visa_home=0x7f03019f;
        
        public static final int new_bar_search=0x7f0301a0;
        public static final int new_fragment_visa_mate=0x7f0301a1;
        public static final int new_fragment_visa_overview=0x7f0301a2;
        
        public static final int new_layout_applicant_msg=0x7f0301a3;
        public static final int new_login_fragment=0x7f0301a4;
        public static final int new_refresh_header=0x7f0301a5;
        public static final int new_register_fragment=0x7f0301a6;
        public static final int newhome_tablist_five=0x7f0301a7;
        public static final int newhome_tablist_four=0x7f0301a8;
        public static final int newhome_tablist_one=0x7f0301a9;
        public static final int newhome_tablist_three=0x7f0301aa;
        public static final int newhome_tablist_two=0x7f0301ab;
        public static final int old_activity_fragment=0x7f0301ac;
        public static final int open_account=0x7f0301ad;
        public static final int open_account_examine=0x7f0301ae;
        public static final int order_info_activity=0x7f0301af;
        public static final int order_item_layout=0x7f0301b0;
        public static final int orderfoodfeedetail_item=0x7f0301b1;
        public static final int overlay_country_pinyin=0x7f0301b2;
        public static final int partner_shop_item=0x7f0301b3;
        public static final int phone_dialog=0x7f0301b4;
        public static final int plane_city_head=0x7f0301b5;
        public static final int plane_list_item=0x7f0301b6;
        public static final int plane_list_popup_dialog=0x7f0301b7;
        public static final int plane_list_popup_item=0x7f0301b8;
        public static final int plugin_camera_gallery=0x7f0301b9;
        
        public static final int pop_drive_editer=0x7f0301ba;
        public static final int pop_drive_poisearch=0x7f0301bb;
        public static final int pop_drive_routeplan=0x7f0301bc;
        public static final int pop_extract_filter=0x7f0301bd;
        public static final int pop_publish_price_layout=0x7f0301be;
        public static final int popup_amount_desc=0x7f0301bf;
        
        public static final int popup_dialog=0x7f0301c0;
        public static final int popup_jiage_desc=0x7f0301c1;
        public static final int pre_travle_home=0x7f0301c2;
        public static final int product_type_item=0x7f0301c3;
        public static final int profit=0x7f0301c4;
        public static final int profit_pop=0x7f0301c5;
        public static final int progress=0x7f0301c6;
        public static final int progressbar_wait=0x7f0301c7;
        
        public static final int radio_viewpage=0x7f0301c8;
        public static final int recodeorder_list_item=0x7f0301c9;
        public static final int refresh_footer=0x7f0301ca;
        public static final int refresh_header=0x7f0301cb;
        public static final int register_detail_layout=0x7f0301cc;
        public static final int register_fragment=0x7f0301cd;
        public static final int register_phone_layout=0x7f0301ce;
        public static final int reject_account=0x7f0301cf;
        
        public static final int reject_info=0x7f0301d0;
        public static final int retail_cruise_item=0x7f0301d1;
        public static final int retail_order_dialog=0x7f0301d2;
        public static final int retail_order_fragment=0x7f0301d3;
        public static final int sel_landtours_item=0x7f0301d4;
        public static final int select_city_header=0x7f0301d5;
        
        public static final int select_destin_layout=0x7f0301d6;
        public static final int select_destin_listview_header=0x7f0301d7;
        public static final int selection_list_item=0x7f0301d8;
        public static final int sell_goods=0x7f0301d9;
        public static final int sex_picker=0x7f0301da;
        public static final int skyblue_editpage=0x7f0301db;
        public static final int skyblue_editpage_at_layout=0x7f0301dc;
        public static final int skyblue_editpage_inc_image_layout=0x7f0301dd;
        
        public static final int skyblue_share_actionbar=0x7f0301de;
        public static final int skyblue_share_platform_list=0x7f0301df;
        public static final int skyblue_share_platform_list_item=0x7f0301e0;
        public static final int splash=0x7f0301e1;
        public static final int steward_school=0x7f0301e2;
        
        public static final int steward_school2=0x7f0301e3;
        public static final int steward_school2_item=0x7f0301e4;
        public static final int steward_school2_item_child=0x7f0301e5;
        public static final int steward_school_item=0x7f0301e6;
        public static final int store_set=0x7f0301e7;
        
        public static final int stores_event=0x7f0301e8;
        public static final int stores_fragment=0x7f0301e9;
        public static final int stores_manage=0x7f0301ea;
        public static final int studytour_departure_info_header=0x7f0301eb;
        public static final int sys_notice=0x7f0301ec;
        public static final int sysnotices_item=0x7f0301ed;
        public static final int text_edit_layout=0x7f0301ee;
        public static final int textview_cruise_search=0x7f0301ef;
        public static final int third_party_login_page=0x7f0301f0;
        
        public static final int ticket_count=0x7f0301f1;
        public static final int ticket_layout_applicant_msg=0x7f0301f2;
        public static final int time_day_layout=0x7f0301f3;
        public static final int time_dialog_layout=0x7f0301f4;
        
        public static final int time_driveremark_layout=0x7f0301f5;
        public static final int tourism_adapter=0x7f0301f6;
        public static final int tourism_invesstigation=0x7f0301f7;
        public static final int unbind_dialog=0x7f0301f8;
        public static final int update_dialog=0x7f0301f9;
        
        public static final int update_notify_progress=0x7f0301fa;
        public static final int update_phone=0x7f0301fb;
        public static final int update_username=0x7f0301fc;
        public static final int verify_dialog=0x7f0301fd;
        public static final int view_dialog=0x7f0301fe;
        public static final int view_fillorder_travelinfoview=0x7f0301ff;
        
        public static final int view_productfeaturesview=0x7f030200;
        public static final int view_touris_order_travelpeople_item=0x7f030201;
        public static final int view_travelintroduction=0x7f030202;
        public static final int view_travelintroduction_item=0x7f030203;
        public static final int visa_activity_htmltagtext=0x7f030204;
        public static final int week=0x7f030205;
        public static final int what_new_four=0x7f030206;
        public static final int what_new_one=0x7f030207;
        
        public static final int what_new_three=0x7f030208;
        public static final int what_new_two=0x7f030209;
        public static final int window_message_layout=0x7f03020a;
        public static final int window_select_area=0x7f03020b;
        public static final int window_select_date=0x7f03020c;
        public static final int window_select_sex=0x7f03020d;
        public static final int wran_dialog=0x7f03020e;
        public static final int zxing_capture=0x7f03020f;
        public static final int zxing_title=0x7f030210;
    }
    
    public static final class raw {
        public static final int beep=0x7f050000;
        public static final int city=0x7f050001;
        public static final int newordersound=0x7f050002;
        public static final int realm_properties=0x7f050003;
    }
}
