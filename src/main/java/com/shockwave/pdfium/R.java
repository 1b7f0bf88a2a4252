package com.shockwave.pdfium;

public final class R {

    public static final class attr {

        public static final int font = 2130968892;
        public static final int fontProviderAuthority = 2130968894;
        public static final int fontProviderCerts = 2130968895;
        public static final int fontProviderFetchStrategy = 2130968896;
        public static final int fontProviderFetchTimeout = 2130968897;
        public static final int fontProviderPackage = 2130968898;
        public static final int fontProviderQuery = 2130968899;
        public static final int fontStyle = 2130968901;
        public static final int fontWeight = 2130968903;
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {

        public static final int notification_action_color_filter = 2131100140;
        public static final int notification_icon_bg_color = 2131100141;
        public static final int notification_material_background_media_default_color = 2131100142;
        public static final int primary_text_default_material_dark = 2131100158;
        public static final int ripple_material_light = 2131100165;
        public static final int secondary_text_default_material_dark = 2131100168;
        public static final int secondary_text_default_material_light = 2131100169;
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131165268;
        public static final int compat_button_inset_vertical_material = 2131165269;
        public static final int compat_button_padding_horizontal_material = 2131165270;
        public static final int compat_button_padding_vertical_material = 2131165271;
        public static final int compat_control_corner_material = 2131165272;
        public static final int notification_action_icon_size = 2131165562;
        public static final int notification_action_text_size = 2131165563;
        public static final int notification_big_circle_margin = 2131165564;
        public static final int notification_content_margin_start = 2131165565;
        public static final int notification_large_icon_height = 2131165566;
        public static final int notification_large_icon_width = 2131165567;
        public static final int notification_main_column_padding_top = 2131165568;
        public static final int notification_media_narrow_margin = 2131165569;
        public static final int notification_right_icon_size = 2131165570;
        public static final int notification_right_side_padding_top = 2131165571;
        public static final int notification_small_icon_background_padding = 2131165572;
        public static final int notification_small_icon_size_as_large = 2131165573;
        public static final int notification_subtext_size = 2131165574;
        public static final int notification_top_pad = 2131165575;
        public static final int notification_top_pad_large_text = 2131165576;
    }

    public static final class drawable {

        public static final int notification_action_background = 2131231171;
        public static final int notification_bg = 2131231172;
        public static final int notification_bg_low = 2131231173;
        public static final int notification_bg_low_normal = 2131231174;
        public static final int notification_bg_low_pressed = 2131231175;
        public static final int notification_bg_normal = 2131231176;
        public static final int notification_bg_normal_pressed = 2131231177;
        public static final int notification_icon_background = 2131231178;
        public static final int notification_template_icon_bg = 2131231180;
        public static final int notification_template_icon_low_bg = 2131231181;
        public static final int notification_tile_bg = 2131231182;
        public static final int notify_panel_notification_icon_bg = 2131231183;
    }

    public static final class id {

        public static final int action0 = 2131361841;
        public static final int action_container = 2131361849;
        public static final int action_divider = 2131361851;
        public static final int action_image = 2131361852;
        public static final int action_text = 2131361858;
        public static final int actions = 2131361859;
        public static final int async = 2131361871;
        public static final int blocking = 2131361882;
        public static final int cancel_action = 2131361893;
        public static final int chronometer = 2131361904;
        public static final int end_padder = 2131361956;
        public static final int forever = 2131362031;
        public static final int icon = 2131362079;
        public static final int icon_group = 2131362080;
        public static final int info = 2131362092;
        public static final int italic = 2131362098;
        public static final int line1 = 2131362116;
        public static final int line3 = 2131362117;
        public static final int media_actions = 2131362129;
        public static final int normal = 2131362172;
        public static final int notification_background = 2131362173;
        public static final int notification_main_column = 2131362174;
        public static final int notification_main_column_container = 2131362175;
        public static final int right_icon = 2131362209;
        public static final int right_side = 2131362210;
        public static final int status_bar_latest_event_content = 2131362272;
        public static final int text = 2131362295;
        public static final int text2 = 2131362296;
        public static final int time = 2131362316;
        public static final int title = 2131362317;
    }

    public static final class integer {

        public static final int cancel_button_image_alpha = 2131427332;
        public static final int status_bar_notification_info_maxnum = 2131427352;
    }

    public static final class layout {

        public static final int notification_action = 2131558515;
        public static final int notification_action_tombstone = 2131558516;
        public static final int notification_media_action = 2131558517;
        public static final int notification_media_cancel_action = 2131558518;
        public static final int notification_template_big_media = 2131558519;
        public static final int notification_template_big_media_custom = 2131558520;
        public static final int notification_template_big_media_narrow = 2131558521;
        public static final int notification_template_big_media_narrow_custom = 2131558522;
        public static final int notification_template_custom_big = 2131558523;
        public static final int notification_template_icon_group = 2131558524;
        public static final int notification_template_lines_media = 2131558525;
        public static final int notification_template_media = 2131558526;
        public static final int notification_template_media_custom = 2131558527;
        public static final int notification_template_part_chronometer = 2131558528;
        public static final int notification_template_part_time = 2131558529;
    }

    public static final class string {

        public static final int status_bar_notification_info_overflow = 2131951914;
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2132017565;
        public static final int TextAppearance_Compat_Notification_Info = 2132017566;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2132017567;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132017568;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2132017569;
        public static final int TextAppearance_Compat_Notification_Media = 2132017570;
        public static final int TextAppearance_Compat_Notification_Time = 2132017571;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2132017572;
        public static final int TextAppearance_Compat_Notification_Title = 2132017573;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2132017574;
        public static final int Widget_Compat_NotificationActionContainer = 2132017796;
        public static final int Widget_Compat_NotificationActionText = 2132017797;
    }

    public static final class styleable {

        public static final int[] FontFamily = {
            2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968900
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        public static final int[] FontFamilyFont = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130968892,
            2130968901,
            2130968902,
            2130968903,
            2130969330
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
