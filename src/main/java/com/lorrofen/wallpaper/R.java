package com.lorrofen.wallpaper;

public final class R {
    private R() {}

    public static final class attr {
        public static int gnt_template_type = 2130969143;

        private attr() {}
    }

    public static final class color {
        public static int black = 2131099715;
        public static int colorAccent = 2131099728;
        public static int colorPrimary = 2131099729;
        public static int colorPrimaryDark = 2131099730;
        public static int gnt_ad_green = 2131099788;
        public static int gnt_black = 2131099789;
        public static int gnt_blue = 2131099790;
        public static int gnt_gray = 2131099791;
        public static int gnt_green = 2131099792;
        public static int gnt_outline = 2131099793;
        public static int gnt_red = 2131099794;
        public static int gnt_test_background_color = 2131099795;
        public static int gnt_test_background_color_2 = 2131099796;
        public static int gnt_white = 2131099797;
        public static int ic_launcher_background = 2131099800;
        public static int purple_200 = 2131100462;
        public static int purple_500 = 2131100463;
        public static int purple_700 = 2131100464;
        public static int teal_200 = 2131100477;
        public static int teal_700 = 2131100478;
        public static int white = 2131100481;

        private color() {}
    }

    public static final class dimen {
        public static int gnt_ad_indicator_bar_height = 2131165378;
        public static int gnt_ad_indicator_bottom_margin = 2131165379;
        public static int gnt_ad_indicator_height = 2131165380;
        public static int gnt_ad_indicator_text_size = 2131165381;
        public static int gnt_ad_indicator_top_margin = 2131165382;
        public static int gnt_ad_indicator_width = 2131165383;
        public static int gnt_default_margin = 2131165384;
        public static int gnt_media_view_weight = 2131165385;
        public static int gnt_medium_cta_button_height = 2131165386;
        public static int gnt_medium_template_bottom_weight = 2131165387;
        public static int gnt_medium_template_top_weight = 2131165388;
        public static int gnt_no_margin = 2131165389;
        public static int gnt_no_size = 2131165390;
        public static int gnt_small_cta_button_height = 2131165391;
        public static int gnt_text_row_weight = 2131165392;
        public static int gnt_text_size_large = 2131165393;
        public static int gnt_text_size_small = 2131165394;

        private dimen() {}
    }

    public static final class drawable {
        public static int button_outline = 2131230990;
        public static int file = 2131231015;
        public static int gnt_outline_shape = 2131231016;
        public static int gnt_rounded_corners_shape = 2131231017;
        public static int ic_baseline_4k_24 = 2131231021;
        public static int ic_launcher_background = 2131231025;
        public static int ic_launcher_foreground = 2131231026;
        public static int portada = 2131231106;
        public static int wallpaper_icon_pro = 2131231110;

        private drawable() {}
    }

    public static final class id {
        public static int adLayout = 2131361863;
        public static int applys = 2131361944;
        public static int applys2 = 2131361945;
        public static int applys3 = 2131361946;
        public static int button2 = 2131361970;
        public static int cropimageview = 2131362008;
        public static int descarga = 2131362021;
        public static int done_button = 2131362037;
        public static int fullImage = 2131362089;
        public static int item_image = 2131362125;
        public static int progressBar = 2131362271;
        public static int recyclerView = 2131362277;
        public static int toolbar = 2131362396;
        public static int tvDate = 2131362408;
        public static int tvName = 2131362409;

        private id() {}
    }

    public static final class layout {
        public static int activity_fullimage = 2131558428;
        public static int activity_main = 2131558429;
        public static int activity_welcome = 2131558430;
        public static int crop = 2131558449;
        public static int custom_image_layout = 2131558451;
        public static int layout_ad = 2131558467;
        public static int layout_main_item = 2131558468;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131951698;
        public static int default_web_client_id = 2131951761;
        public static int descargar = 2131951762;
        public static int firebase_database_url = 2131951768;
        public static int gcm_defaultSenderId = 2131951769;
        public static int google_api_key = 2131951770;
        public static int google_app_id = 2131951771;
        public static int google_crash_reporting_api_key = 2131951772;
        public static int google_storage_bucket = 2131951773;
        public static int project_id = 2131951882;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2132017196;

        private style() {}
    }

    public static final class styleable {
        public static int[] TemplateView = {2130969143};
        public static int TemplateView_gnt_template_type = 0;

        private styleable() {}
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;
        public static int network_security_config = 2132148227;

        private xml() {}
    }
}
