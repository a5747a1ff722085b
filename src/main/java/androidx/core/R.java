package androidx.core;

public final class R {

    private R() {
    }

    // Styleable attribute arrays and indexes
    public static final class styleable {
        private styleable() {
        }

        public static final int[] ColorStateListItem = {android.R.attr.color, android.R.attr.alpha,
                R.attr.alpha};
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_alpha = 2;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        public static final int[] GradientColor = {
                android.R.attr.startColor, android.R.attr.endColor,
                android.R.attr.type, android.R.attr.centerX,
                android.R.attr.centerY, android.R.attr.gradientRadius,
                android.R.attr.tileMode, android.R.attr.centerColor,
                android.R.attr.startX, android.R.attr.startY,
                android.R.attr.endX, android.R.attr.endY
        };
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_type = 2;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int[] GradientColorItem = {
                android.R.attr.color, android.R.attr.offset
        };
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
    }

    // Attr resource
    public static final class attr {
        private attr() {
        }

        @SuppressWarnings("unused")
        public static final int alpha = 0x7f020027;
        public static final int font = 0x7f02009e;
        public static final int fontProviderAuthority = 0x7f0200a0;
        public static final int fontProviderCerts = 0x7f0200a1;
        public static final int fontProviderFetchStrategy = 0x7f0200a2;
        public static final int fontProviderFetchTimeout = 0x7f0200a3;
        public static final int fontProviderPackage = 0x7f0200a4;
        public static final int fontProviderQuery = 0x7f0200a5;
        public static final int fontStyle = 0x7f0200a6;
        public static final int fontVariationSettings = 0x7f0200a7;
        public static final int fontWeight = 0x7f0200a8;
        public static final int ttcIndex = 0x7f020177;
    }

    // Color resource
    public static final class color {
        private color() {
        }

        @SuppressWarnings("unused")
        public static final int notification_action_color_filter = 0x7f04007c;
        public static final int notification_icon_bg_color = 0x7f04007d;
        public static final int ripple_material_light = 0x7f040088;
        public static final int secondary_text_default_material_light = 0x7f040097;
    }

    // Style resource
    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 0x7f0e00fc;

        public static final int TextAppearance_Compat_Notification_Info = 0x7f0e00fd;

        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e00ff;

        public static final int TextAppearance_Compat_Notification_Time = 0x7f0e0102;

        public static final int TextAppearance_Compat_Notification_Title = 0x7f0e0104;

        public static final int Widget_Compat_NotificationActionContainer = 0x7f0e016f;

        public static final int Widget_Compat_NotificationActionText = 0x7f0e0170;
    }

    // Id resource
    public static final class id {
        private id() {
        }

        public static final int action_container = 0x7f070031;
        public static final int action_divider = 0x7f070033;
        public static final int action_image = 0x7f070034;
        public static final int action_text = 0x7f07003a;
        public static final int actions = 0x7f070042;
        @SuppressWarnings("unused")
        public static final int async = 0x7f07004f;
        @SuppressWarnings("unused")
        public static final int blocking = 0x7f070056;
        public static final int chronometer = 0x7f070087;
        public static final int forever = 0x7f0700b4;
        public static final int icon = 0x7f0700be;
        public static final int icon_group = 0x7f0700bf;
        public static final int info = 0x7f0700cb;
        public static final int italic = 0x7f0700cd;
        public static final int line1 = 0x7f0700e0;
        public static final int line3 = 0x7f0700e1;
        @SuppressWarnings("unused")
        public static final int normal = 0x7f070105;
        public static final int notification_background = 0x7f070106;
        public static final int notification_main_column = 0x7f070107;
        public static final int notification_main_column_container = 0x7f070108;
        public static final int right_icon = 0x7f070118;
        public static final int right_side = 0x7f070119;
        public static final int tag_transition_group = 0x7f07014e;

        public static final int tag_unhandled_key_event_manager = 0x7f07014f;

        public static final int tag_unhandled_key_listeners = 0x7f070150;

        public static final int text = 0x7f070154;

        public static final int text2 = 0x7f070155;
        public static final int time = 0x7f07015e;
        public static final int title = 0x7f070160;
    }

    // Integer resource
    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 0x7f080004;
    }

    // Layout resource
    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 0x7f090047;
        public static final int notification_action_tombstone = 0x7f090048;
        public static final int notification_template_custom_big = 0x7f090052;
        public static final int notification_template_icon_group = 0x7f090053;
        public static final int notification_template_part_chronometer = 0x7f090057;
        public static final int notification_template_part_time = 0x7f090058;
    }

    // Dimension resource
    public static final class dimen {
        private dimen() {
        }

        @SuppressWarnings("unused")
        public static final int compat_button_inset_horizontal_material = 0x7f05005b;

        public static final int compat_button_inset_vertical_material = 0x7f05005c;

        @SuppressWarnings("unused")
        public static final int compat_button_padding_horizontal_material = 0x7f05005d;

        public static final int compat_button_padding_vertical_material = 0x7f05005e;

        public static final int compat_control_corner_material = 0x7f05005f;

        public static final int compat_notification_large_icon_max_height = 0x7f050060;
        public static final int compat_notification_large_icon_max_width = 0x7f050061;
        public static final int notification_action_icon_size = 0x7f050203;
        public static final int notification_action_text_size = 0x7f050204;
        public static final int notification_big_circle_margin = 0x7f050205;
        public static final int notification_content_margin_start = 0x7f050206;
        public static final int notification_large_icon_height = 0x7f050207;
        public static final int notification_large_icon_width = 0x7f050208;
        public static final int notification_main_column_padding_top = 0x7f050209;
        public static final int notification_media_narrow_margin = 0x7f05020a;
        public static final int notification_right_icon_size = 0x7f05020b;
        public static final int notification_right_side_padding_top = 0x7f05020c;
        public static final int notification_small_icon_background_padding = 0x7f05020d;
        public static final int notification_small_icon_size_as_large = 0x7f05020e;
        public static final int notification_subtext_size = 0x7f05020f;
        public static final int notification_top_pad = 0x7f050210;
        public static final int notification_top_pad_large_text = 0x7f050211;
    }

    // String resource
    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 0x7f0d0126;
    }

    // Drawable resource
    public static final class drawable {
        private drawable() {
        }

        @SuppressWarnings("unused")
        public static final int notification_action_background = 0x7f060094;
        public static final int notification_bg = 0x7f060095;
        public static final int notification_bg_low = 0x7f060096;
        public static final int notification_bg_low_normal = 0x7f060097;
        public static final int notification_bg_low_pressed = 0x7f060098;
        public static final int notification_bg_normal = 0x7f060099;
        public static final int notification_bg_normal_pressed = 0x7f06009a;
        public static final int notification_icon_background = 0x7f06009b;
        public static final int notification_template_icon_bg = 0x7f06009c;
        public static final int notification_template_icon_low_bg = 0x7f06009d;
        public static final int notification_tile_bg = 0x7f06009e;
        public static final int notify_panel_notification_icon_bg = 0x7f06009f;
    }
}
