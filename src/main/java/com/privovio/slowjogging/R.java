package com.privovio.slowjogging;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 0x7f050021;
    public static int color_FF5B6A72 = 0x7f050053;
    public static int color_FF65BEFF = 0x7f050054;
    public static int ic_launcher_debug_background = 0x7f050090;
    public static int purple_200 = 0x7f05030c;
    public static int purple_500 = 0x7f05030d;
    public static int purple_700 = 0x7f05030e;
    public static int teal_200 = 0x7f05031b;
    public static int teal_700 = 0x7f05031c;
    public static int white = 0x7f050321;

    private color() {}
  }

  public static final class drawable {
    public static int app_notification = 0x7f07007b;
    public static int audio_music = 0x7f07007c;
    public static int back_circle = 0x7f07007f;
    public static int back_circle_blue = 0x7f070080;
    public static int check = 0x7f07008a;
    public static int ic_circle_left_arrow = 0x7f0700ba;
    public static int ic_copyright = 0x7f0700bd;
    public static int ic_customer_center = 0x7f0700be;
    public static int ic_delete_account = 0x7f0700bf;
    public static int ic_down_arrow = 0x7f0700c0;
    public static int ic_launcher_background = 0x7f0700c2;
    public static int ic_launcher_debug_foreground = 0x7f0700c3;
    public static int ic_launcher_foreground = 0x7f0700c4;
    public static int ic_notification = 0x7f0700cc;
    public static int ic_privacy = 0x7f0700cd;
    public static int ic_rating = 0x7f0700ce;
    public static int ic_right_arrow = 0x7f0700cf;
    public static int ic_share_friend = 0x7f0700d1;
    public static int ic_star = 0x7f0700d3;
    public static int ic_up_arrow = 0x7f0700d4;
    public static int ic_week_previous_arrow = 0x7f0700d5;
    public static int icon_alert = 0x7f0700d6;
    public static int icon_back_arrow = 0x7f0700d7;
    public static int icon_boy = 0x7f0700d8;
    public static int icon_girl = 0x7f0700d9;
    public static int main_avatar_boy = 0x7f0700e7;
    public static int main_avatar_girl = 0x7f0700e8;
    public static int main_boy = 0x7f0700e9;
    public static int main_girl = 0x7f0700ea;
    public static int map_guide = 0x7f0700eb;
    public static int no_sound = 0x7f07011c;
    public static int notification = 0x7f07011d;
    public static int one_sound = 0x7f07012b;
    public static int open_notification = 0x7f07012c;
    public static int play_store_rating = 0x7f07012d;
    public static int polygon = 0x7f07012e;
    public static int rating = 0x7f07012f;
    public static int set_notification = 0x7f070131;
    public static int share_background = 0x7f070132;
    public static int small_app_icon = 0x7f070133;
    public static int three_sound = 0x7f070135;
    public static int two_sound = 0x7f070138;
    public static int volume_add = 0x7f070139;
    public static int volume_minus = 0x7f07013a;

    private drawable() {}
  }

  public static final class font {
    public static int noto_sans_tc_black = 0x7f080000;
    public static int noto_sans_tc_bold = 0x7f080001;
    public static int noto_sans_tc_medium = 0x7f080002;
    public static int noto_sans_tc_regular = 0x7f080003;

    private font() {}
  }

  public static final class integer {
    public static int app_id = 0x7f0a0003;

    private integer() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0f0001;
    public static int ic_launcher_background = 0x7f0f0002;
    public static int ic_launcher_debug = 0x7f0f0003;
    public static int ic_launcher_debug_foreground = 0x7f0f0004;
    public static int ic_launcher_debug_round = 0x7f0f0005;
    public static int ic_launcher_foreground = 0x7f0f0006;
    public static int ic_launcher_round = 0x7f0f0007;

    private mipmap() {}
  }

  public static final class raw {
    public static int bounce_pace_a = 0x7f110000;
    public static int bounce_pace_b = 0x7f110001;
    public static int count_down = 0x7f110002;
    public static int count_down_end = 0x7f110003;
    public static int default_pace_a = 0x7f110004;
    public static int default_pace_b = 0x7f110005;
    public static int drum_pace_a = 0x7f110006;
    public static int drum_pace_b = 0x7f110007;
    public static int finish = 0x7f110008;
    public static int run_bg_big = 0x7f11000a;
    public static int run_female = 0x7f11000b;
    public static int run_male = 0x7f11000c;
    public static int tutorial_1 = 0x7f11000d;
    public static int tutorial_2 = 0x7f11000e;
    public static int tutorial_3 = 0x7f11000f;
    public static int tutorial_4 = 0x7f110010;
    public static int water_pace_a = 0x7f110011;
    public static int water_pace_b = 0x7f110012;

    private raw() {}
  }

  public static final class string {
    public static int according_data_suggest_frequency_one = 0x7f12001b;
    public static int according_data_suggest_frequency_two = 0x7f12001c;
    public static int ankle_arch = 0x7f12001e;
    public static int app_name = 0x7f12001f;
    public static int app_under_review = 0x7f120020;
    public static int app_url = 0x7f120021;
    public static int app_version_android = 0x7f120022;
    public static int ask_exercise_frequency = 0x7f120024;
    public static int avoid_hurt = 0x7f120025;
    public static int back = 0x7f120026;
    public static int birth_year = 0x7f120027;
    public static int boardingDescription = 0x7f120028;
    public static int boardingTitle = 0x7f120029;
    public static int boarding_bar_title = 0x7f12002a;
    public static int boarding_start = 0x7f12002b;
    public static int bounce_audio_type = 0x7f120036;
    public static int boy = 0x7f120037;
    public static int client_id = 0x7f120085;
    public static int clock_setting = 0x7f120086;
    public static int close = 0x7f120087;
    public static int close_app = 0x7f120088;
    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f12008c;
    public static int complete = 0x7f12009f;
    public static int consume_kcal_title = 0x7f1200a0;
    public static int consume_kcal_unit = 0x7f1200a1;
    public static int continuing = 0x7f1200a2;
    public static int copy_policy = 0x7f1200a3;
    public static int copyright_policy_url = 0x7f1200a5;
    public static int correct_avoid_hurt = 0x7f1200a6;
    public static int cost_time_burn_fat = 0x7f1200a7;
    public static int current_update = 0x7f1200a8;
    public static int customer_service = 0x7f1200a9;
    public static int customer_service_email = 0x7f1200aa;
    public static int default_audio_type = 0x7f1200ca;
    public static int default_notification_channel_id = 0x7f1200cc;
    public static int default_notification_channel_name = 0x7f1200cd;
    public static int default_web_client_id = 0x7f1200cf;
    public static int delete_account = 0x7f1200d0;
    public static int distance = 0x7f1200d2;
    public static int distance_title = 0x7f1200d3;
    public static int distance_unit = 0x7f1200d4;
    public static int drum_audio_type = 0x7f1200d6;
    public static int empty_week_work_out = 0x7f1200d7;
    public static int end = 0x7f1200d8;
    public static int end_get_data = 0x7f1200d9;
    public static int enter_name = 0x7f1200da;
    public static int exercise_none = 0x7f1200dd;
    public static int finish = 0x7f1200e6;
    public static int finish_reduce = 0x7f1200e7;
    public static int frequency = 0x7f1200e8;
    public static int frequency_unit = 0x7f1200e9;
    public static int gcm_defaultSenderId = 0x7f1200ea;
    public static int gender = 0x7f1200eb;
    public static int girl = 0x7f1200ec;
    public static int give_feedback = 0x7f1200ed;
    public static int give_feedback_hint = 0x7f1200f8;
    public static int give_suggest_in_play_store = 0x7f1200ee;
    public static int go_back_home = 0x7f1200ef;
    public static int go_rating = 0x7f1200f0;
    public static int go_to_open = 0x7f1200f1;
    public static int google_api_key = 0x7f1200f2;
    public static int google_app_id = 0x7f1200f3;
    public static int google_crash_reporting_api_key = 0x7f1200f4;
    public static int google_storage_bucket = 0x7f1200f5;
    public static int height = 0x7f1200f6;
    public static int hi_my_name = 0x7f1200f7;
    public static int is_stop_run = 0x7f1200fc;
    public static int km = 0x7f1200fe;
    public static int later = 0x7f1200ff;
    public static int min = 0x7f120129;
    public static int mixpanel_api_secrect_debug = 0x7f12012a;
    public static int mixpanel_api_secrect_release = 0x7f12012b;
    public static int mixpanel_project_token_debug = 0x7f12012c;
    public static int mixpanel_project_token_release = 0x7f12012d;
    public static int name_number_limit = 0x7f12016e;
    public static int name_over_limit_error = 0x7f12016f;
    public static int next_fight = 0x7f120171;
    public static int next_step = 0x7f120172;
    public static int next_time = 0x7f120173;
    public static int no = 0x7f120174;
    public static int no_notification_permission = 0x7f120175;
    public static int notification_point = 0x7f120178;
    public static int one_or_two_per_week = 0x7f12017b;
    public static int open_notification = 0x7f12017c;
    public static int operating_system = 0x7f12017d;
    public static int over_three_per_week = 0x7f12017e;
    public static int pause = 0x7f120184;
    public static int please_enter_text = 0x7f120185;
    public static int privacy_policy = 0x7f120186;
    public static int privacy_policy_url = 0x7f120187;
    public static int project_id = 0x7f120188;
    public static int rating = 0x7f12018b;
    public static int ready_go = 0x7f12018c;
    public static int ready_jogging = 0x7f12018d;
    public static int register_user_error = 0x7f12018e;
    public static int regular_alarm_description = 0x7f12018f;
    public static int regular_alarm_title = 0x7f120190;
    public static int regular_notifications_channel_id = 0x7f120191;
    public static int regular_notifications_channel_name = 0x7f120192;
    public static int release_feet = 0x7f120193;
    public static int retry = 0x7f120194;
    public static int send = 0x7f12019b;
    public static int set_daily_notification = 0x7f12019c;
    public static int set_daily_notification_complete = 0x7f12019d;
    public static int set_notification_time = 0x7f12019e;
    public static int set_notification_time_description = 0x7f12019f;
    public static int set_notification_time_title = 0x7f1201a0;
    public static int set_right_now = 0x7f1201a1;
    public static int set_time_speed = 0x7f1201a2;
    public static int settings = 0x7f1201a3;
    public static int share = 0x7f1201a4;
    public static int share_app = 0x7f1201a5;
    public static int share_app_text = 0x7f1201a6;
    public static int share_text = 0x7f1201a7;
    public static int skip_back_home = 0x7f1201aa;
    public static int slow_jogging_custom_mail = 0x7f1201ab;
    public static int star_rating = 0x7f1201ad;
    public static int start = 0x7f1201ae;
    public static int start_slow_jogging = 0x7f1201af;
    public static int step = 0x7f1201b1;
    public static int step_count = 0x7f1201b2;
    public static int step_min = 0x7f1201b3;
    public static int step_min_no = 0x7f1201b4;
    public static int system_maintenance = 0x7f1201b7;
    public static int system_update_note = 0x7f1201b8;
    public static int system_version = 0x7f1201b9;
    public static int terms_of_service = 0x7f1201bc;
    public static int terms_of_service_url = 0x7f1201bd;
    public static int thank_you_for_rating = 0x7f1201be;
    public static int this_target = 0x7f1201bf;
    public static int time = 0x7f1201c0;
    public static int time_least_one = 0x7f1201c1;
    public static int time_title = 0x7f1201ce;
    public static int time_unit = 0x7f1201cf;
    public static int today_i_jogging_num = 0x7f1201d0;
    public static int today_total_time = 0x7f1201d1;
    public static int today_work_out = 0x7f1201d2;
    public static int toe_landing = 0x7f1201d3;
    public static int total_week_work_out = 0x7f1201d9;
    public static int un_internet = 0x7f1201da;
    public static int use_leg = 0x7f1201dc;
    public static int user_name = 0x7f1201dd;
    public static int volume = 0x7f1201de;
    public static int water_audio_type = 0x7f1201df;
    public static int week_work_out_record = 0x7f1201e0;
    public static int weight = 0x7f1201e1;
    public static int what_your_name = 0x7f1201e2;
    public static int yes = 0x7f1201e3;
    public static int you_great_rest = 0x7f1201e4;
    public static int you_total_info = 0x7f1201e5;

    private string() {}
  }

  public static final class style {
    public static int Theme_SlowJogging = 0x7f130290;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f150000;
    public static int data_extraction_rules = 0x7f150002;
    public static int fileprovider = 0x7f150003;

    private xml() {}
  }
}
