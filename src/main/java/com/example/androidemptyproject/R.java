package com.example.androidemptyproject;

public final class R {

    private R() {
    }

    public static final class layout {
        private layout() {}
        public static int activity_main = 0x7f0c0026;
        public static int activity_splash = 0x7f0c002b;
        public static int activity_login = 0x7f0c0025;
        public static int activity_onboarding = 0x7f0c0029;
        public static int item_onboarding_page = 0x7f0c006d;
        public static int activity_add_plant = 0x7f0c001c;
        public static int fragment_home = 0x7f0c0045;
        public static int fragment_discover = 0x7f0c0044;
        public static int fragment_category = 0x7f0c0043;
        public static int fragment_mine = 0x7f0c0046;
        public static int item_plant_card = 0x7f0c006e;
        public static int item_plant_tile = 0x7f0c0074;
        public static int item_plant_row = 0x7f0c0072;
        public static int item_plant_side = 0x7f0c0073;
        public static int item_type_cell = 0x7f0c0079;
        public static int item_table_row = 0x7f0c0078;
        public static int item_feed_card = 0x7f0c005e;
        public static int item_feed_plain = 0x7f0c0061;
        public static int item_feed_cover = 0x7f0c005f;
        public static int item_region_pill = 0x7f0c0076;
        public static int item_module_card = 0x7f0c0065;
        public static int item_module_dock = 0x7f0c0066;
        public static int item_module_sidebar = 0x7f0c0068;
        public static int item_module_promo = 0x7f0c0067;
        public static int item_calendar_month = 0x7f0c004c;
        public static int item_calendar_card = 0x7f0c004b;
        public static int item_month_cell = 0x7f0c006b;
        public static int activity_plant_detail = 0x7f0c002a;
        public static int view_plant_hero_focus = 0x7f0c00bf;
        public static int view_calendar_header = 0x7f0c00b9;
        public static int view_region_panel = 0x7f0c00c3;
        public static int bottom_sheet_care_intervals = 0x7f0c002e;

        public static int view_tab_hero_banner = 0x7f0c00c7;
        public static int view_tab_promo_card = 0x7f0c00c8;

        public static int view_greenhouse_dashboard = 0x7f0c00bc;

        public static int view_plants_stat_row = 0x7f0c00c1;

        public static int view_plants_stat_grid = 0x7f0c00c0;

        public static int item_module_text_tab = 0x7f0c006a;

        public static int view_app_decor_background = 0x7f0c00b8;

        public static int item_season_task_row = 0x7f0c0077;

        public static int view_season_tasks = 0x7f0c00c4;
        public static int view_season_tasks_hero = 0x7f0c00c5;

        public static int item_month_row = 0x7f0c006c;

        public static int item_care_log = 0x7f0c004e;

        public static int item_water_schedule = 0x7f0c007a;

        public static int item_handbook_feed = 0x7f0c0063;

        public static int item_plant_check = 0x7f0c0070;

        public static int item_diary_card = 0x7f0c0054;

        public static int item_diary_notebook = 0x7f0c0058;

        public static int item_plant_gallery_cell = 0x7f0c0071;

        public static int item_plant_timeline_header = 0x7f0c0075;

        public static int item_garden_tool = 0x7f0c0062;

        public static int item_dew_care_header = 0x7f0c0051;

        public static int item_bloom_plan = 0x7f0c004a;

        public static int item_diary_mood_card = 0x7f0c0057;

        public static int item_diary_timeline = 0x7f0c005c;

        public static int item_plant_care_section = 0x7f0c006f;

        public static int item_diary_observe = 0x7f0c0059;

        public static int item_diary_panel = 0x7f0c005a;

        public static int item_diary_solar_row = 0x7f0c005b;

        public static int item_diary_excerpt = 0x7f0c0055;

        public static int item_diary_week = 0x7f0c005d;

        public static int item_check_in_day = 0x7f0c004f;

        public static int item_diary_grouped = 0x7f0c0056;

        public static int item_diary_axis = 0x7f0c0053;

        public static int item_calendar_section = 0x7f0c004d;

        public static int view_dew_care_empty = 0x7f0c00bb;

        public static int item_dew_care = 0x7f0c0050;

        public static int view_dew_board = 0x7f0c00ba;

        public static int item_message_row = 0x7f0c0064;

        public static int item_feed_horizontal = 0x7f0c0060;

        public static int item_dew_care_tip = 0x7f0c0052;

        public static int view_mine_stat_item = 0x7f0c00bd;

        public static int view_mine_stats_card = 0x7f0c00be;

        public static int view_plants_status_strip = 0x7f0c00c2;

        public static int view_simple_toolbar = 0x7f0c00c6;

        public static int bottom_sheet_plant_status = 0x7f0c002f;

        public static int dialog_plant_care_detail = 0x7f0c0041;

        public static int dialog_check_in = 0x7f0c0040;

        public static int activity_article_detail = 0x7f0c001d;

        public static int activity_calendar_month = 0x7f0c001f;

        public static int activity_diary_detail = 0x7f0c0021;

        public static int activity_dew_care = 0x7f0c0020;

        public static int activity_fert_guide = 0x7f0c0022;

        public static int activity_bloom_plan = 0x7f0c001e;

        public static int activity_leaf_clinic = 0x7f0c0024;

        public static int activity_messages = 0x7f0c0027;

        public static int activity_mine_settings = 0x7f0c0028;

        public static int activity_handbook_detail = 0x7f0c0023;

        public static int activity_write_diary = 0x7f0c002d;

        public static int activity_webview = 0x7f0c002c;

        public static int dialog_privacy_guide = 0x7f0c0042;
        public static int item_article_row = 0x7f0c0049;
        public static int item_module_tab = 0x7f0c0069;
    }

    public static final class id {
        private id() {}
        public static int toolbar = 0x7f0902bb;
        public static int btn_back = 0x7f090070;
        public static int tv_toolbar_title = 0x7f090335;
        public static int btn_add = 0x7f09006b;
        public static int btn_skip = 0x7f090098;
        public static int dots_row = 0x7f0900f8;
        public static int btn_next = 0x7f090089;
        public static int scroll_container = 0x7f090246;
        public static int et_name = 0x7f09011a;
        public static int btn_submit = 0x7f09009b;
        public static int tab_home = 0x7f090291;
        public static int progress_bar = 0x7f09020f;
        public static int tab_mine = 0x7f090292;
        public static int tab_discover = 0x7f090290;
        public static int decor_bg_image = 0x7f0900e0;
        public static int bottom_nav_bar = 0x7f090063;
        public static int header_bar = 0x7f090145;
        public static int tv_tab_hero_title = 0x7f09032d;
        public static int tv_tab_hero_sub = 0x7f09032c;
        public static int et_search = 0x7f09011d;
        public static int btn_expand_search = 0x7f090082;
        public static int iv_cover = 0x7f09016f;
        public static int iv_season_hero = 0x7f090179;
        public static int tv_solar_title = 0x7f090319;
        public static int tv_solar_sub = 0x7f090317;
        public static int tv_tip = 0x7f090331;
        public static int tv_title = 0x7f090332;
        public static int iv_hero = 0x7f090171;
        public static int tv_empty = 0x7f0902e3;

        public static int iv_avatar = 0x7f09016a;

        public static int tv_achievement = 0x7f0902c7;

        public static int tv_level = 0x7f0902f5;

        public static int tv_stat_total = 0x7f09031e;
        public static int tv_stat_healthy = 0x7f09031b;
        public static int tv_stat_sick = 0x7f09031d;
        public static int tv_stat_dormant = 0x7f09031a;
        public static int tv_user_agreement = 0x7f090336;

        public static int tv_privacy_policy = 0x7f090308;

        public static int cb_agree = 0x7f0900ae;

        public static int tv_hero_fallback = 0x7f0902ee;

        public static int overlay_success = 0x7f0901f0;

        public static int tv_success_msg = 0x7f090329;

        public static int btn_fertilize = 0x7f090083;

        public static int btn_repot = 0x7f09008e;

        public static int btn_prune = 0x7f09008d;

        public static int btn_water = 0x7f0900a1;

        public static int tv_care_intervals = 0x7f0902d5;

        public static int btn_more = 0x7f090088;

        public static int tv_plants_count = 0x7f090306;

        public static int rv_plants = 0x7f09023b;

        public static int btn_dialog_checkin = 0x7f09007b;

        public static int tv_dialog_sub = 0x7f0902e0;

        public static int tv_dialog_subtitle = 0x7f0902e1;

        public static int tv_dialog_title = 0x7f0902e2;

        public static int tv_content = 0x7f0902d9;

        public static int progress_sched_api = 0x7f090212;

        public static int pager = 0x7f0901f3;

        public static int tv_body = 0x7f0902d3;

        public static int calendar_header = 0x7f0900a5;

        public static int tv_subtitle = 0x7f090328;

        public static int section_container = 0x7f090258;

        public static int hero_root = 0x7f09014c;

        public static int hero_focus_root = 0x7f090149;

        public static int iv_photo = 0x7f090178;

        public static int region_panel = 0x7f090221;

        public static int dew_board = 0x7f0900ea;

        public static int season_tasks_host = 0x7f090257;

        public static int progress = 0x7f09020e;

        public static int btn_cancel = 0x7f090075;

        public static int btn_pin = 0x7f09008b;

        public static int tv_timeline_hint = 0x7f090330;

        public static int tv_pill = 0x7f090304;

        public static int type_row = 0x7f09033a;

        public static int advice_block = 0x7f090048;
        public static int advice_card = 0x7f090049;
        public static int bottom_nav_row = 0x7f090064;
        public static int box_avatar = 0x7f090069;
        public static int box_photo = 0x7f09006a;
        public static int btn_add_empty = 0x7f09006c;
        public static int btn_add_fab = 0x7f09006d;
        public static int btn_add_tag = 0x7f09006e;
        public static int btn_agree = 0x7f09006f;
        public static int btn_batch_water = 0x7f090071;
        public static int btn_bloom_plan = 0x7f090072;
        public static int btn_board_batch_water = 0x7f090073;
        public static int btn_calc_schedule = 0x7f090074;
        public static int btn_check = 0x7f090076;
        public static int btn_checkin = 0x7f090077;
        public static int btn_close_solar = 0x7f090078;
        public static int btn_delete = 0x7f090079;
        public static int btn_dew_go = 0x7f09007a;
        public static int btn_dialog_close = 0x7f09007c;
        public static int btn_disagree = 0x7f09007d;
        public static int btn_edit = 0x7f09007e;
        public static int btn_empty_add = 0x7f09007f;
        public static int btn_empty_garden = 0x7f090080;
        public static int btn_empty_write = 0x7f090081;
        public static int btn_log_fert = 0x7f090084;
        public static int btn_login = 0x7f090085;
        public static int btn_manage_tags = 0x7f090086;
        public static int btn_mark_sick = 0x7f090087;
        public static int btn_note = 0x7f09008a;
        public static int btn_primary = 0x7f09008c;
        public static int btn_save = 0x7f09008f;
        public static int btn_save_intervals = 0x7f090090;
        public static int btn_save_observe = 0x7f090091;
        public static int btn_save_plan = 0x7f090092;
        public static int btn_sched_done = 0x7f090093;
        public static int btn_sched_postpone = 0x7f090094;
        public static int btn_season_month = 0x7f090095;
        public static int btn_send_code = 0x7f090096;
        public static int btn_settings = 0x7f090097;
        public static int btn_sort = 0x7f090099;
        public static int btn_status = 0x7f09009a;
        public static int btn_tab_hero_action = 0x7f09009c;
        public static int btn_toolbar_action = 0x7f09009d;
        public static int btn_view_all_plants = 0x7f09009e;
        public static int btn_view_grid = 0x7f09009f;
        public static int btn_view_list = 0x7f0900a0;
        public static int btn_wiki_local = 0x7f0900a2;
        public static int card_checkin = 0x7f0900a8;
        public static int card_chip_row = 0x7f0900a9;
        public static int card_solar = 0x7f0900aa;
        public static int card_stats = 0x7f0900ab;
        public static int category_scroll = 0x7f0900ad;
        public static int cb_done = 0x7f0900af;
        public static int cb_privacy = 0x7f0900b0;
        public static int checkin_days_row = 0x7f0900bb;
        public static int chip_filter_row = 0x7f0900bc;
        public static int chip_filter_scroll = 0x7f0900bd;
        public static int chip_presets = 0x7f0900be;
        public static int chip_selected = 0x7f0900bf;
        public static int content_logged_in = 0x7f0900d1;
        public static int content_logged_out = 0x7f0900d2;
        public static int discover_scroll = 0x7f0900f2;
        public static int discover_tab_hero = 0x7f0900f3;
        public static int divider_logout = 0x7f0900f5;
        public static int dot_status = 0x7f0900f6;
        public static int dot_unchecked = 0x7f0900f7;
        public static int empty_logs = 0x7f09010b;
        public static int empty_observe = 0x7f09010c;
        public static int empty_panel = 0x7f09010d;
        public static int empty_plants = 0x7f09010e;
        public static int et_code = 0x7f090113;
        public static int et_content = 0x7f090114;
        public static int et_desc = 0x7f090115;
        public static int et_diary_search = 0x7f090116;
        public static int et_fertilize_days = 0x7f090117;
        public static int et_height = 0x7f090118;
        public static int et_leaf_count = 0x7f090119;
        public static int et_note = 0x7f09011b;
        public static int et_phone = 0x7f09011c;
        public static int et_tag = 0x7f09011e;
        public static int et_title = 0x7f09011f;
        public static int et_water_days = 0x7f090120;
        public static int fab_compose = 0x7f090124;
        public static int filter_row = 0x7f09012a;
        public static int flex_chips = 0x7f090131;
        public static int fragment_container = 0x7f090137;
        public static int greenhouse_board = 0x7f090140;
        public static int header = 0x7f090144;
        public static int header_divider = 0x7f090146;
        public static int hero_cover = 0x7f090148;
        public static int hero_meta = 0x7f09014a;
        public static int hero_name = 0x7f09014b;
        public static int home_date_chip_row = 0x7f090151;
        public static int home_diary_split = 0x7f090152;
        public static int home_mood_row = 0x7f090153;
        public static int home_scroll = 0x7f090154;
        public static int home_tab_hero = 0x7f090155;
        public static int home_tag_chip_row = 0x7f090156;
        public static int home_week_chip_row = 0x7f090157;
        public static int iv_back = 0x7f09016b;
        public static int iv_check = 0x7f09016c;
        public static int iv_checked = 0x7f09016d;
        public static int iv_clinic_hero = 0x7f09016e;
        public static int iv_empty_illus = 0x7f090170;
        public static int iv_icon = 0x7f090172;
        public static int iv_illus = 0x7f090173;
        public static int iv_level_badge = 0x7f090174;
        public static int iv_logo = 0x7f090175;
        public static int iv_module_promo = 0x7f090176;
        public static int iv_panel_cover = 0x7f090177;
        public static int iv_tab_hero = 0x7f09017a;
        public static int iv_tool = 0x7f09017b;
        public static int iv_type = 0x7f09017c;
        public static int library_chip_row = 0x7f090184;
        public static int message_list = 0x7f0901a5;
        public static int mine_stats_card = 0x7f0901a7;
        public static int module_dock = 0x7f0901a9;
        public static int module_row = 0x7f0901aa;
        public static int panel_side = 0x7f0901f4;
        public static int panel_stats_grid = 0x7f0901f5;
        public static int panel_stats_grid_stub = 0x7f0901f6;
        public static int part_row = 0x7f0901fc;
        public static int pheno_chip_row = 0x7f090202;
        public static int plan_list = 0x7f090204;
        public static int plant_chip_row = 0x7f090205;
        public static int plant_scroll = 0x7f090206;
        public static int plants_status_strip = 0x7f090207;
        public static int profile_card_bg = 0x7f09020c;
        public static int profile_card_content = 0x7f09020d;
        public static int promo_image = 0x7f090213;
        public static int promo_subtitle = 0x7f090214;
        public static int promo_title = 0x7f090215;
        public static int quick_add = 0x7f090216;
        public static int quick_baodian = 0x7f090217;
        public static int quick_care = 0x7f090218;
        public static int quick_plants = 0x7f090219;
        public static int rb_dormant = 0x7f09021c;
        public static int rb_healthy = 0x7f09021d;
        public static int rb_sick = 0x7f09021e;
        public static int region_chip_row = 0x7f090220;
        public static int region_row = 0x7f090222;
        public static int rg_status = 0x7f090225;
        public static int root = 0x7f09022a;
        public static int row_agreement = 0x7f09022d;
        public static int row_logout = 0x7f09022f;
        public static int row_messages = 0x7f090230;
        public static int row_privacy = 0x7f090231;
        public static int row_stats = 0x7f090233;
        public static int rv_care = 0x7f090234;
        public static int rv_feed = 0x7f090235;
        public static int rv_handbook = 0x7f090236;
        public static int rv_l2 = 0x7f090237;
        public static int rv_l3 = 0x7f090238;
        public static int rv_logs = 0x7f090239;
        public static int rv_mine_plants = 0x7f09023a;
        public static int rv_schedules = 0x7f09023c;
        public static int search_tool_row = 0x7f090251;
        public static int season_brief_card = 0x7f090253;
        public static int season_task_list = 0x7f090254;
        public static int season_task_root = 0x7f090255;
        public static int season_tasks_card = 0x7f090256;
        public static int sections_container = 0x7f090259;
        public static int sections_host = 0x7f09025a;
        public static int settings_list = 0x7f09025e;
        public static int stage_row = 0x7f09027c;
        public static int stat_care = 0x7f090282;
        public static int stat_plants = 0x7f090283;
        public static int stat_streak = 0x7f090284;
        public static int swipe = 0x7f09028c;
        public static int symptom_row = 0x7f09028d;
        public static int tab_category = 0x7f09028f;
        public static int til_code = 0x7f0902b0;
        public static int til_phone = 0x7f0902b1;
        public static int tip_list = 0x7f0902b3;
        public static int tool_dew = 0x7f0902b8;
        public static int tool_fert = 0x7f0902b9;
        public static int tool_leaf = 0x7f0902ba;
        public static int tv_action_title = 0x7f0902c8;
        public static int tv_added_date = 0x7f0902c9;
        public static int tv_advice = 0x7f0902ca;
        public static int tv_app_name = 0x7f0902cb;
        public static int tv_author = 0x7f0902cc;
        public static int tv_avatar_hint = 0x7f0902cd;
        public static int tv_axis_date = 0x7f0902ce;
        public static int tv_board_due = 0x7f0902cf;
        public static int tv_board_month_care = 0x7f0902d0;
        public static int tv_board_solar = 0x7f0902d1;
        public static int tv_board_total = 0x7f0902d2;
        public static int tv_care_hint = 0x7f0902d4;
        public static int tv_checkin_streak = 0x7f0902d6;
        public static int tv_checklist_progress = 0x7f0902d7;
        public static int tv_climate = 0x7f0902d8;
        public static int tv_date = 0x7f0902da;
        public static int tv_dew_bloom = 0x7f0902db;
        public static int tv_dew_due = 0x7f0902dc;
        public static int tv_dew_kicker = 0x7f0902dd;
        public static int tv_dew_plants = 0x7f0902de;
        public static int tv_dew_solar = 0x7f0902df;
        public static int tv_empty_stats = 0x7f0902e4;
        public static int tv_empty_sub = 0x7f0902e5;
        public static int tv_empty_title = 0x7f0902e6;
        public static int tv_error = 0x7f0902e7;
        public static int tv_fert_caution = 0x7f0902e8;
        public static int tv_fert_formula = 0x7f0902e9;
        public static int tv_fert_interval = 0x7f0902ea;
        public static int tv_fert_title = 0x7f0902eb;
        public static int tv_group_header = 0x7f0902ec;
        public static int tv_header = 0x7f0902ed;
        public static int tv_hint_air = 0x7f0902ef;
        public static int tv_hint_light = 0x7f0902f0;
        public static int tv_hint_water = 0x7f0902f1;
        public static int tv_home_solar = 0x7f0902f2;
        public static int tv_icon_emoji = 0x7f0902f3;
        public static int tv_label = 0x7f0902f4;
        public static int tv_log_count = 0x7f0902f6;
        public static int tv_meta = 0x7f0902f7;
        public static int tv_month = 0x7f0902f8;
        public static int tv_month_num = 0x7f0902f9;
        public static int tv_mood_dot = 0x7f0902fa;
        public static int tv_name = 0x7f0902fb;
        public static int tv_nickname = 0x7f0902fc;
        public static int tv_no_plants = 0x7f0902fd;
        public static int tv_overdue_hint = 0x7f0902fe;
        public static int tv_panel_meta = 0x7f0902ff;
        public static int tv_panel_title = 0x7f090300;
        public static int tv_pheno = 0x7f090301;
        public static int tv_photo_fallback = 0x7f090302;
        public static int tv_photo_hint = 0x7f090303;
        public static int tv_plant_label = 0x7f090305;
        public static int tv_plants_empty = 0x7f090307;
        public static int tv_record_count = 0x7f090309;
        public static int tv_sched_interval = 0x7f09030a;
        public static int tv_sched_meta = 0x7f09030b;
        public static int tv_sched_plant = 0x7f09030c;
        public static int tv_season_brief = 0x7f09030d;
        public static int tv_season_title = 0x7f09030e;
        public static int tv_section = 0x7f09030f;
        public static int tv_section_body = 0x7f090310;
        public static int tv_section_title = 0x7f090311;
        public static int tv_selected_hint = 0x7f090312;
        public static int tv_skip = 0x7f090313;
        public static int tv_solar_kicker = 0x7f090314;
        public static int tv_solar_line = 0x7f090315;
        public static int tv_solar_quote = 0x7f090316;
        public static int tv_solar_tag = 0x7f090318;
        public static int tv_stat_label = 0x7f09031c;
        public static int tv_stat_value = 0x7f09031f;
        public static int tv_stats = 0x7f090320;
        public static int tv_status = 0x7f090321;
        public static int tv_status_badge = 0x7f090322;
        public static int tv_status_hero = 0x7f090323;
        public static int tv_strip_due = 0x7f090324;
        public static int tv_strip_overdue = 0x7f090325;
        public static int tv_strip_total = 0x7f090326;
        public static int tv_sub = 0x7f090327;
        public static int tv_summary = 0x7f09032a;
        public static int tv_symptom_label = 0x7f09032b;
        public static int tv_task = 0x7f09032e;
        public static int tv_time = 0x7f09032f;
        public static int tv_tool_sub = 0x7f090333;
        public static int tv_tool_title = 0x7f090334;
        public static int tv_week = 0x7f090337;
        public static int tv_week_exec_rate = 0x7f090338;
        public static int tv_week_label = 0x7f090339;
        public static int type_scroll = 0x7f09033b;
        public static int upcoming_block = 0x7f090340;
        public static int upcoming_list = 0x7f090341;
        public static int water_schedule_panel = 0x7f09034d;
        public static int web_content = 0x7f09034e;
        public static int web_view = 0x7f09034f;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_foreground = 0x7f0700c9;

        public static int ic_launcher_background = 0x7f0700c8;

        public static int bg_header_green = 0x7f070089;

        public static int bg_login_button = 0x7f07008b;

        public static int ic_baodian_book = 0x7f0700b4;

        public static int img_home_hero = 0x7f0700e7;
        public static int ic_mod_wiki = 0x7f0700d5;
        public static int ic_mod_flower_cal = 0x7f0700d3;
        public static int ic_mod_veg_cal = 0x7f0700d4;

        public static int ic_arrow_back = 0x7f0700b1;

        public static int ic_tab_discover = 0x7f0700de;

        public static int bg_app_main = 0x7f07007a;
        public static int bg_bottom_nav_pill = 0x7f07007b;
        public static int bg_btn_disabled = 0x7f07007c;
        public static int bg_btn_emphasis = 0x7f07007d;
        public static int bg_btn_primary = 0x7f07007e;
        public static int bg_btn_secondary = 0x7f07007f;
        public static int bg_calendar_chip = 0x7f070080;
        public static int bg_card = 0x7f070081;
        public static int bg_card_rounded = 0x7f070082;
        public static int bg_care_action_circle = 0x7f070083;
        public static int bg_chip_outline = 0x7f070084;
        public static int bg_chip_selected = 0x7f070085;
        public static int bg_climate_strip = 0x7f070086;
        public static int bg_dialog_plant_header = 0x7f070087;
        public static int bg_field_rounded = 0x7f070088;
        public static int bg_hero_scrim_bottom = 0x7f07008a;
        public static int bg_login_send_code = 0x7f07008c;
        public static int bg_mine_banner = 0x7f07008d;
        public static int bg_module_dock_selected = 0x7f07008e;
        public static int bg_month_badge = 0x7f07008f;
        public static int bg_page_scrim = 0x7f070090;
        public static int bg_plant_photo_placeholder = 0x7f070091;
        public static int bg_primary_button = 0x7f070092;
        public static int bg_region_pill = 0x7f070093;
        public static int bg_region_pill_selected = 0x7f070094;
        public static int bg_search_field = 0x7f070095;
        public static int bg_section_tint_leaf = 0x7f070096;
        public static int bg_section_tint_summer = 0x7f070097;
        public static int bg_section_tint_winter = 0x7f070098;
        public static int bg_solar_card_flower = 0x7f070099;
        public static int bg_solar_card_veg = 0x7f07009a;
        public static int bg_splash = 0x7f07009b;
        public static int bg_tab_category = 0x7f07009c;
        public static int bg_tab_discover = 0x7f07009d;
        public static int bg_tab_home = 0x7f07009e;
        public static int bg_tab_item_selected = 0x7f07009f;
        public static int bg_tab_mine = 0x7f0700a0;
        public static int bg_tab_promo_scrim = 0x7f0700a1;
        public static int bg_upload_dashed = 0x7f0700a2;
        public static int dot_status = 0x7f0700b0;
        public static int ic_arrow_back_dark = 0x7f0700b3;
        public static int ic_care_fertilize = 0x7f0700bb;
        public static int ic_care_prune = 0x7f0700bc;
        public static int ic_care_repot = 0x7f0700bd;
        public static int ic_care_status = 0x7f0700be;
        public static int ic_care_water = 0x7f0700bf;
        public static int ic_check_circle_filled = 0x7f0700c0;
        public static int ic_check_circle_outline = 0x7f0700c1;
        public static int ic_checkin_done = 0x7f0700c2;
        public static int ic_empty_leaf = 0x7f0700c5;
        public static int ic_fab_edit = 0x7f0700c6;
        public static int ic_mine_checkin = 0x7f0700cd;
        public static int ic_mine_guest_avatar = 0x7f0700ce;
        public static int ic_mine_guest_empty = 0x7f0700cf;
        public static int ic_mine_level = 0x7f0700d0;
        public static int ic_mine_level_badge = 0x7f0700d1;
        public static int ic_mod_care = 0x7f0700d2;
        public static int ic_pin_red = 0x7f0700da;
        public static int ic_settings = 0x7f0700dc;
        public static int ic_tab_category = 0x7f0700dd;
        public static int ic_tab_home = 0x7f0700df;
        public static int ic_tab_mine = 0x7f0700e0;
        public static int img_empty_feed = 0x7f0700e1;
        public static int img_empty_logs = 0x7f0700e2;
        public static int img_empty_observe = 0x7f0700e3;
        public static int img_empty_plants = 0x7f0700e4;
        public static int img_feat_checkin = 0x7f0700e5;
        public static int img_feat_level = 0x7f0700e6;
        public static int img_mine_header_decor = 0x7f0700e8;
        public static int img_onboard_diary = 0x7f0700e9;
        public static int img_onboard_garden = 0x7f0700ea;
        public static int img_onboard_guide = 0x7f0700eb;
        public static int img_plant_hero_fallback = 0x7f0700ec;
        public static int img_solar_term = 0x7f0700ed;
        public static int img_tab_discover_hero = 0x7f0700ee;
        public static int img_tab_promo_cal_flower = 0x7f0700ef;
        public static int img_tab_promo_cal_veg = 0x7f0700f0;
        public static int img_tab_promo_care = 0x7f0700f1;
        public static int img_tab_promo_wiki = 0x7f0700f2;
        public static int img_tool_bloom = 0x7f0700f3;
        public static int img_tool_dew = 0x7f0700f4;
        public static int img_tool_fert = 0x7f0700f5;
        public static int img_tool_leaf = 0x7f0700f6;
    }

    public static final class color {
        private color() {}
        public static int text_primary = 0x7f050326;
        public static int text_secondary = 0x7f050327;
        public static int text_dark = 0x7f050322;
        public static int text_gray = 0x7f050323;

        public static int badge_month_bg = 0x7f050021;
        public static int banner_green_bg = 0x7f050022;
        public static int black = 0x7f050023;
        public static int bloom = 0x7f050024;
        public static int brand_primary = 0x7f050025;
        public static int brand_primary_dark = 0x7f050026;
        public static int btn_disabled = 0x7f05002d;
        public static int calendar_chip_bg = 0x7f050030;
        public static int card_background = 0x7f050033;
        public static int care_circle_bg = 0x7f050038;
        public static int chip_bg_selected = 0x7f050039;
        public static int chip_count_bg = 0x7f05003a;
        public static int climate_strip_bg = 0x7f05003b;
        public static int danger = 0x7f05003c;
        public static int dew = 0x7f050063;
        public static int divider = 0x7f050068;
        public static int error = 0x7f050069;
        public static int fab_bloom = 0x7f05006c;
        public static int field_fill = 0x7f05006d;
        public static int glass = 0x7f050070;
        public static int glass_overlay = 0x7f050071;
        public static int hairline_divider = 0x7f050072;
        public static int header_green = 0x7f050073;
        public static int ink = 0x7f050076;
        public static int ink_muted = 0x7f050077;
        public static int leaf = 0x7f050078;
        public static int leaf_dark = 0x7f050079;
        public static int link_blue = 0x7f05007a;
        public static int login_send_code_text = 0x7f05007b;
        public static int metric_care_bg = 0x7f0502b5;
        public static int metric_plant_bg = 0x7f0502b6;
        public static int metric_streak_bg = 0x7f0502b7;
        public static int mist = 0x7f0502b8;
        public static int on_leaf = 0x7f0502f2;
        public static int orange_accent = 0x7f0502f3;
        public static int outline = 0x7f0502f4;
        public static int outline_strong = 0x7f0502f5;
        public static int overlay_dim = 0x7f0502f6;
        public static int overlay_sheet = 0x7f0502f7;
        public static int page_background = 0x7f0502f8;
        public static int page_green_tint = 0x7f0502f9;
        public static int page_scrim_fade_end = 0x7f0502fa;
        public static int page_scrim_fade_start = 0x7f0502fb;
        public static int promo_scrim_end = 0x7f050304;
        public static int promo_scrim_start = 0x7f050305;
        public static int purple_200 = 0x7f050306;
        public static int purple_500 = 0x7f050307;
        public static int purple_700 = 0x7f050308;
        public static int scrim_bottom = 0x7f05030b;
        public static int scrim_top = 0x7f05030c;
        public static int shadow_soft = 0x7f050311;
        public static int solar_card_alt = 0x7f050312;
        public static int solar_card_bg = 0x7f050313;
        public static int splash_background = 0x7f050314;
        public static int splash_skip_text = 0x7f050315;
        public static int splash_title = 0x7f050316;
        public static int tab_pill_bg = 0x7f05031d;
        public static int tab_selected = 0x7f05031e;
        public static int tab_unselected = 0x7f05031f;
        public static int teal_200 = 0x7f050320;
        public static int teal_700 = 0x7f050321;
        public static int text_on_green = 0x7f050324;
        public static int text_on_promo = 0x7f050325;
        public static int vein = 0x7f05032a;
        public static int white = 0x7f05032b;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f10001d;
        public static int tab_home = 0x7f1001e6;
        public static int tab_category = 0x7f1001e4;
        public static int tab_discover = 0x7f1001e5;
        public static int tab_mine = 0x7f1001e7;

        public static int add_plant_title = 0x7f10001b;
        public static int article_detail = 0x7f10001f;
        public static int baodian_count_fmt = 0x7f100020;
        public static int baodian_empty_month = 0x7f100021;
        public static int baodian_layout_style = 0x7f100022;
        public static int baodian_mod_care_short = 0x7f100023;
        public static int baodian_mod_flower_cal_short = 0x7f100024;
        public static int baodian_mod_veg_cal_short = 0x7f100025;
        public static int baodian_mod_wiki_short = 0x7f100026;
        public static int baodian_month_open = 0x7f100027;
        public static int baodian_more_modules = 0x7f100028;
        public static int baodian_no_article = 0x7f100029;
        public static int baodian_no_plant_detail = 0x7f10002a;
        public static int baodian_region_pick = 0x7f10002b;
        public static int baodian_search_hint = 0x7f10002c;
        public static int baodian_solar_kicker = 0x7f10002d;
        public static int baodian_title = 0x7f10002e;
        public static int baodian_type_hint = 0x7f10002f;
        public static int baodian_wiki_all = 0x7f100030;
        public static int baodian_wiki_hint = 0x7f100031;
        public static int baodian_wiki_local = 0x7f100032;
        public static int bloom_plan_add = 0x7f100033;
        public static int bloom_plan_check = 0x7f100034;
        public static int bloom_plan_checked = 0x7f100035;
        public static int bloom_plan_date = 0x7f100036;
        public static int bloom_plan_days = 0x7f100037;
        public static int bloom_plan_empty = 0x7f100038;
        public static int bloom_plan_name_hint = 0x7f100039;
        public static int bloom_plan_need_title = 0x7f10003a;
        public static int bloom_plan_overdue = 0x7f10003b;
        public static int bloom_plan_saved = 0x7f10003c;
        public static int bloom_plan_stage = 0x7f10003d;
        public static int bloom_plan_title = 0x7f10003e;
        public static int bloom_plan_today = 0x7f10003f;
        public static int bloom_stage_bloom = 0x7f100040;
        public static int bloom_stage_bud = 0x7f100041;
        public static int bloom_stage_harvest = 0x7f100042;
        public static int bloom_stage_sow = 0x7f100043;
        public static int cal_section_cut = 0x7f10004a;
        public static int cal_section_harvest = 0x7f10004b;
        public static int cal_section_move = 0x7f10004c;
        public static int cal_section_plant = 0x7f10004d;
        public static int cal_section_sow = 0x7f10004e;
        public static int calendar_climate_title = 0x7f10004f;
        public static int calendar_month_short = 0x7f100050;
        public static int calendar_month_title = 0x7f100051;
        public static int care_batch_water = 0x7f100059;
        public static int care_batch_water_done = 0x7f10005a;
        public static int care_fertilize = 0x7f10005b;
        public static int care_interval_sheet_title = 0x7f10005c;
        public static int care_prune = 0x7f10005d;
        public static int care_record_success = 0x7f10005e;
        public static int care_records_count = 0x7f10005f;
        public static int care_records_empty = 0x7f100060;
        public static int care_records_empty_hint = 0x7f100061;
        public static int care_records_title = 0x7f100062;
        public static int care_repot = 0x7f100063;
        public static int care_status = 0x7f100064;
        public static int care_water = 0x7f100065;
        public static int common_cancel = 0x7f10006a;
        public static int common_confirm = 0x7f10006b;
        public static int dew_board_action = 0x7f10006c;
        public static int dew_board_due = 0x7f10006d;
        public static int dew_board_next_bloom = 0x7f10006e;
        public static int dew_board_no_bloom = 0x7f10006f;
        public static int dew_board_none = 0x7f100070;
        public static int dew_board_pick_library = 0x7f100071;
        public static int dew_board_plants_suffix = 0x7f100072;
        public static int dew_board_title = 0x7f100073;
        public static int dew_care_all_header = 0x7f100074;
        public static int dew_care_done_toast = 0x7f100075;
        public static int dew_care_due_today = 0x7f100076;
        public static int dew_care_empty = 0x7f100077;
        public static int dew_care_empty_add = 0x7f100078;
        public static int dew_care_empty_done_sub = 0x7f100079;
        public static int dew_care_empty_done_title = 0x7f10007a;
        public static int dew_care_empty_garden = 0x7f10007b;
        public static int dew_care_empty_title = 0x7f10007c;
        public static int dew_care_note = 0x7f10007d;
        public static int dew_care_overdue = 0x7f10007e;
        public static int dew_care_skip = 0x7f10007f;
        public static int dew_care_skip_toast = 0x7f100080;
        public static int dew_care_stats_fmt = 0x7f100081;
        public static int dew_care_status_next_days = 0x7f100082;
        public static int dew_care_status_skipped = 0x7f100083;
        public static int dew_care_status_watered_today = 0x7f100084;
        public static int dew_care_suggest_cards = 0x7f100085;
        public static int dew_care_tips_title = 0x7f100086;
        public static int dew_care_title = 0x7f100087;
        public static int dew_care_upcoming_fmt = 0x7f100088;
        public static int dew_care_upcoming_title = 0x7f100089;
        public static int dew_care_watered = 0x7f10008a;
        public static int diary_author_self = 0x7f10008b;
        public static int diary_banner_calendar = 0x7f10008c;
        public static int diary_count = 0x7f10008d;
        public static int diary_delete = 0x7f10008e;
        public static int diary_delete_confirm = 0x7f10008f;
        public static int diary_detail_title = 0x7f100090;
        public static int diary_edit = 0x7f100091;
        public static int diary_empty_cta = 0x7f100092;
        public static int diary_empty_sub = 0x7f100093;
        public static int diary_empty_title = 0x7f100094;
        public static int diary_gallery_empty = 0x7f100095;
        public static int diary_height_hint = 0x7f100096;
        public static int diary_leaf_hint = 0x7f100097;
        public static int diary_measure_label = 0x7f100098;
        public static int diary_no_plants = 0x7f100099;
        public static int diary_official_author = 0x7f10009a;
        public static int diary_pheno_label = 0x7f10009b;
        public static int diary_photo_hint = 0x7f10009c;
        public static int diary_photo_label = 0x7f10009d;
        public static int diary_plant_label = 0x7f10009e;
        public static int diary_plant_none = 0x7f10009f;
        public static int diary_saved = 0x7f1000a0;
        public static int diary_search_hint = 0x7f1000a1;
        public static int diary_search_toggle = 0x7f1000a2;
        public static int diary_sub_tab_circle = 0x7f1000a3;
        public static int diary_sub_tab_gallery = 0x7f1000a4;
        public static int diary_sub_tab_square = 0x7f1000a5;
        public static int diary_title = 0x7f1000a6;
        public static int diary_updated = 0x7f1000a7;
        public static int diary_write_body_hint = 0x7f1000a8;
        public static int diary_write_title_hint = 0x7f1000a9;
        public static int discover_hero_sub = 0x7f1000aa;
        public static int discover_hero_title = 0x7f1000ab;
        public static int exit_app_confirm = 0x7f1000ae;
        public static int exit_app_message = 0x7f1000af;
        public static int exit_app_title = 0x7f1000b0;
        public static int fans = 0x7f1000b4;
        public static int fert_field_caution = 0x7f1000b5;
        public static int fert_field_formula = 0x7f1000b6;
        public static int fert_field_interval = 0x7f1000b7;
        public static int fert_guide_log = 0x7f1000b8;
        public static int fert_guide_logged = 0x7f1000b9;
        public static int fert_guide_pick_plant = 0x7f1000ba;
        public static int fert_guide_step_stage = 0x7f1000bb;
        public static int fert_guide_step_type = 0x7f1000bc;
        public static int fert_guide_title = 0x7f1000bd;
        public static int fert_stage_bloom = 0x7f1000be;
        public static int fert_stage_bud = 0x7f1000bf;
        public static int fert_stage_grow = 0x7f1000c0;
        public static int fert_stage_rest = 0x7f1000c1;
        public static int fert_type_foliage = 0x7f1000c2;
        public static int fert_type_fragrance = 0x7f1000c3;
        public static int fert_type_succulent = 0x7f1000c4;
        public static int fertilize_frequency_fmt = 0x7f1000c5;
        public static int fertilize_interval_label = 0x7f1000c6;
        public static int filter_all = 0x7f1000c7;
        public static int filter_month = 0x7f1000c8;
        public static int following = 0x7f1000c9;
        public static int greenhouse_board_title = 0x7f1000ca;
        public static int greenhouse_due_today = 0x7f1000cb;
        public static int greenhouse_library_got_it = 0x7f1000cc;
        public static int greenhouse_library_title = 0x7f1000cd;
        public static int greenhouse_month_care = 0x7f1000ce;
        public static int greenhouse_solar_tip = 0x7f1000cf;
        public static int handbook_section = 0x7f1000d0;
        public static int handbook_syncing = 0x7f1000d1;
        public static int home_diary_item_layout = 0x7f1000d3;
        public static int home_diary_layout = 0x7f1000d4;
        public static int home_feed_item_layout = 0x7f1000d5;
        public static int home_hero_sub = 0x7f1000d6;
        public static int leaf_clinic_advice = 0x7f1000d9;
        public static int leaf_clinic_mark_sick = 0x7f1000da;
        public static int leaf_clinic_marked = 0x7f1000db;
        public static int leaf_clinic_need_plant = 0x7f1000dc;
        public static int leaf_clinic_pick_plant = 0x7f1000dd;
        public static int leaf_clinic_save = 0x7f1000de;
        public static int leaf_clinic_step_part = 0x7f1000df;
        public static int leaf_clinic_step_symptom = 0x7f1000e0;
        public static int leaf_clinic_title = 0x7f1000e1;
        public static int login_back = 0x7f1000e2;
        public static int login_button = 0x7f1000e3;
        public static int login_code_hint = 0x7f1000e4;
        public static int login_code_sent = 0x7f1000e5;
        public static int login_countdown = 0x7f1000e6;
        public static int login_phone_hint = 0x7f1000e7;
        public static int login_privacy_checkbox = 0x7f1000e8;
        public static int login_privacy_required = 0x7f1000e9;
        public static int login_send_code = 0x7f1000ea;
        public static int login_success_toast = 0x7f1000eb;
        public static int login_title = 0x7f1000ec;
        public static int mine_achievement_fmt = 0x7f100113;
        public static int mine_checkin = 0x7f100114;
        public static int mine_checkin_btn = 0x7f100115;
        public static int mine_checkin_dialog_sub = 0x7f100116;
        public static int mine_checkin_dialog_title = 0x7f100117;
        public static int mine_checkin_do_now = 0x7f100118;
        public static int mine_checkin_hint = 0x7f100119;
        public static int mine_checkin_streak = 0x7f10011a;
        public static int mine_checkin_success = 0x7f10011b;
        public static int mine_checkin_today_done = 0x7f10011c;
        public static int mine_coins = 0x7f10011d;
        public static int mine_empty_posts = 0x7f10011e;
        public static int mine_level = 0x7f10011f;
        public static int mine_login_now = 0x7f100120;
        public static int mine_login_title = 0x7f100121;
        public static int mine_login_view = 0x7f100122;
        public static int mine_logout = 0x7f100123;
        public static int mine_logout_confirm_message = 0x7f100124;
        public static int mine_logout_confirm_title = 0x7f100125;
        public static int mine_logout_done = 0x7f100126;
        public static int mine_messages = 0x7f100127;
        public static int mine_messages_sub = 0x7f100128;
        public static int mine_not_logged_in = 0x7f100129;
        public static int mine_plants_empty = 0x7f10012a;
        public static int mine_plants_section = 0x7f10012b;
        public static int mine_plants_view_all = 0x7f10012c;
        public static int mine_quick_add = 0x7f10012d;
        public static int mine_quick_baodian = 0x7f10012e;
        public static int mine_quick_care = 0x7f10012f;
        public static int mine_quick_leaf = 0x7f100130;
        public static int mine_quick_library = 0x7f100131;
        public static int mine_quick_plants = 0x7f100132;
        public static int mine_redeem = 0x7f100133;
        public static int mine_setting = 0x7f100134;
        public static int mine_stat_checkin = 0x7f100135;
        public static int mine_stat_month_care = 0x7f100136;
        public static int mine_stat_plants = 0x7f100137;
        public static int mine_tab_diary = 0x7f100138;
        public static int mine_tab_fav = 0x7f100139;
        public static int mine_tab_garden = 0x7f10013a;
        public static int mine_tab_posts = 0x7f10013b;
        public static int mine_user_info = 0x7f10013c;
        public static int my_plants_title = 0x7f10017b;
        public static int name_required = 0x7f10017c;
        public static int observe_section = 0x7f10017d;
        public static int onboarding_next = 0x7f10017e;
        public static int onboarding_skip = 0x7f10017f;
        public static int onboarding_start = 0x7f100180;
        public static int onboarding_sub_diary = 0x7f100181;
        public static int onboarding_sub_guide = 0x7f100182;
        public static int onboarding_sub_plants = 0x7f100183;
        public static int onboarding_title_diary = 0x7f100184;
        public static int onboarding_title_guide = 0x7f100185;
        public static int onboarding_title_plants = 0x7f100186;
        public static int pheno_bloom = 0x7f10018c;
        public static int pheno_bud = 0x7f10018d;
        public static int pheno_fall = 0x7f10018e;
        public static int pheno_flower_bud = 0x7f10018f;
        public static int pheno_fruit = 0x7f100190;
        public static int pheno_leaf = 0x7f100191;
        public static int pheno_leggy = 0x7f100192;
        public static int pheno_none = 0x7f100193;
        public static int pheno_pest = 0x7f100194;
        public static int photo_required = 0x7f100195;
        public static int plant_add_submit = 0x7f100196;
        public static int plant_added_date_format = 0x7f100197;
        public static int plant_added_date_label = 0x7f100198;
        public static int plant_avatar_label = 0x7f100199;
        public static int plant_avatar_pick = 0x7f10019a;
        public static int plant_count = 0x7f10019b;
        public static int plant_detail_care_actions = 0x7f10019c;
        public static int plant_library_interval = 0x7f10019d;
        public static int plant_name_hint = 0x7f10019e;
        public static int plant_name_label = 0x7f10019f;
        public static int plant_note_hint = 0x7f1001a0;
        public static int plant_note_label = 0x7f1001a1;
        public static int plant_tag_add_short = 0x7f1001a2;
        public static int plant_tag_common = 0x7f1001a3;
        public static int plant_tag_input_hint = 0x7f1001a4;
        public static int plant_tags_label = 0x7f1001a5;
        public static int plant_tags_manage = 0x7f1001a6;
        public static int plants_add = 0x7f1001a7;
        public static int plants_checklist_progress = 0x7f1001a8;
        public static int plants_count_line = 0x7f1001a9;
        public static int plants_delete = 0x7f1001aa;
        public static int plants_delete_confirm = 0x7f1001ab;
        public static int plants_empty_sub = 0x7f1001ac;
        public static int plants_empty_title = 0x7f1001ad;
        public static int plants_filter_all = 0x7f1001ae;
        public static int plants_go_login = 0x7f1001af;
        public static int plants_interval_days = 0x7f1001b0;
        public static int plants_last_care_fmt = 0x7f1001b1;
        public static int plants_layout_style = 0x7f1001b2;
        public static int plants_list_section = 0x7f1001b3;
        public static int plants_never_cared = 0x7f1001b4;
        public static int plants_overdue_line = 0x7f1001b5;
        public static int plants_overdue_tag = 0x7f1001b6;
        public static int plants_panel_empty = 0x7f1001b7;
        public static int plants_record_count = 0x7f1001b8;
        public static int plants_search_hint = 0x7f1001b9;
        public static int plants_sort_latest = 0x7f1001ba;
        public static int plants_strip_due = 0x7f1001bb;
        public static int plants_strip_overdue = 0x7f1001bc;
        public static int plants_strip_total = 0x7f1001bd;
        public static int plants_tag_count = 0x7f1001be;
        public static int plants_timeline_hint = 0x7f1001bf;
        public static int privacy_guide_agree = 0x7f1001c0;
        public static int privacy_guide_and = 0x7f1001c1;
        public static int privacy_guide_checkbox = 0x7f1001c2;
        public static int privacy_guide_content = 0x7f1001c3;
        public static int privacy_guide_disagree = 0x7f1001c4;
        public static int privacy_guide_title = 0x7f1001c5;
        public static int privacy_policy_link = 0x7f1001c6;
        public static int privacy_policy_title = 0x7f1001c7;
        public static int redeem_unavailable = 0x7f1001c8;
        public static int save = 0x7f1001c9;
        public static int season_brief_month = 0x7f1001ce;
        public static int season_brief_title = 0x7f1001cf;
        public static int season_tasks_title = 0x7f1001d0;
        public static int splash_skip = 0x7f1001d3;
        public static int splash_skip_with_seconds = 0x7f1001d4;
        public static int stat_dormant = 0x7f1001d5;
        public static int stat_healthy = 0x7f1001d6;
        public static int stat_sick = 0x7f1001d7;
        public static int stat_total = 0x7f1001d8;
        public static int status_dormant = 0x7f1001da;
        public static int status_healthy = 0x7f1001db;
        public static int status_sheet_desc_hint = 0x7f1001dc;
        public static int status_sheet_desc_label = 0x7f1001dd;
        public static int status_sheet_photo_hint = 0x7f1001de;
        public static int status_sheet_photo_label = 0x7f1001df;
        public static int status_sheet_save = 0x7f1001e0;
        public static int status_sheet_status_label = 0x7f1001e1;
        public static int status_sheet_title = 0x7f1001e2;
        public static int status_sick = 0x7f1001e3;
        public static int tool_dew_sub = 0x7f1001e8;
        public static int tool_dew_title = 0x7f1001e9;
        public static int tool_fert_sub = 0x7f1001ea;
        public static int tool_fert_title = 0x7f1001eb;
        public static int tool_leaf_sub = 0x7f1001ec;
        public static int tool_leaf_title = 0x7f1001ed;
        public static int user_agreement_link = 0x7f1001ee;
        public static int user_agreement_title = 0x7f1001ef;
        public static int want_grow = 0x7f1001f0;
        public static int water_frequency_display = 0x7f1001f1;
        public static int water_frequency_fmt = 0x7f1001f2;
        public static int water_interval_label = 0x7f1001f3;
        public static int water_reminder_label = 0x7f1001f4;
        public static int webview_default_title = 0x7f1001f5;
        public static int write_diary = 0x7f1001f6;
        public static int write_observe = 0x7f1001f7;
    }

    public static final class style {
        private style() {}
        public static int Theme_AndroidEmptyProject = 0x7f110214;
        public static int TextAppearance_Dew = 0x7f1101d5;
        public static int TextAppearance_Dew_Display = 0x7f1101d7;
        public static int TextAppearance_Dew_Headline = 0x7f1101d8;
        public static int TextAppearance_Dew_Title = 0x7f1101db;
        public static int TextAppearance_Dew_Body = 0x7f1101d6;
        public static int TextAppearance_Dew_Label = 0x7f1101d9;
        public static int Widget_Dew = 0x7f110346;
        public static int Widget_Dew_PrimaryButton = 0x7f110348;

        public static int MineQuickEntry = 0x7f110136;
        public static int MineStatItem = 0x7f110137;
        public static int TextAppearance_Dew_Meta = 0x7f1101da;
        public static int Theme_App_Login = 0x7f110215;
        public static int Theme_App_Splash = 0x7f110216;
        public static int Theme_App_WebView = 0x7f110217;
        public static int Widget_Dew_EmphasisButton = 0x7f110347;
        public static int Widget_Dew_SecondaryButton = 0x7f110349;
    }

    public static final class font {
        private font() {}
        public static int noto_serif_sc_semibold = 0x7f080000;
    }

    public static final class dimen {
        private dimen() {}
        public static int space_page = 0x7f06032b;
        public static int space_sm = 0x7f06032d;
        public static int hero_height = 0x7f06009c;
        public static int tab_promo_height = 0x7f060330;
        public static int baodian_sidebar_width = 0x7f060052;

        public static int bottom_nav_height = 0x7f060053;
        public static int bottom_nav_margin_bottom = 0x7f060054;
        public static int bottom_nav_margin_h = 0x7f060055;
        public static int bottom_nav_padding_v = 0x7f060056;
        public static int bottom_nav_tab_margin = 0x7f060057;
        public static int btn_height_primary = 0x7f060058;
        public static int empty_illus_size = 0x7f060097;
        public static int fab_above_nav = 0x7f060098;
        public static int login_btn_radius = 0x7f0600a7;
        public static int min_touch = 0x7f06024a;
        public static int mine_banner_height = 0x7f06024b;
        public static int module_promo_width = 0x7f06024c;
        public static int plant_detail_hero_height = 0x7f060321;
        public static int plant_gallery_photo_height = 0x7f060322;
        public static int plant_thumb = 0x7f060323;
        public static int radius_button = 0x7f060324;
        public static int radius_card = 0x7f060325;
        public static int radius_input = 0x7f060326;
        public static int radius_nav = 0x7f060327;
        public static int scroll_padding_above_nav = 0x7f060328;
        public static int space_card = 0x7f060329;
        public static int space_list = 0x7f06032a;
        public static int space_section = 0x7f06032c;
        public static int space_xs = 0x7f06032e;
        public static int tab_icon_size = 0x7f06032f;
        public static int text_body = 0x7f060331;
        public static int text_display = 0x7f060332;
        public static int text_headline = 0x7f060333;
        public static int text_label = 0x7f060334;
        public static int text_meta = 0x7f060335;
        public static int text_title = 0x7f060336;
    }

    public static final class xml {
        private xml() {}
        public static int file_paths = 0x7f130002;
        public static int backup_rules = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0e0000;
    }
}
