package android.support.v7.recyclerview;

public final class R {
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165286;
        public static final int compat_button_inset_vertical_material = 2131165287;
        public static final int compat_button_padding_horizontal_material = 2131165288;
        public static final int compat_button_padding_vertical_material = 2131165289;
        public static final int compat_control_corner_material = 2131165290;
        public static final int fastscroll_default_thickness = 2131165336;
        public static final int fastscroll_margin = 2131165337;
        public static final int fastscroll_minimum_range = 2131165338;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165346;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165347;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165348;
        public static final int notification_action_icon_size = 2131165356;
        public static final int notification_action_text_size = 2131165357;
        public static final int notification_big_circle_margin = 2131165358;
        public static final int notification_content_margin_start = 2131165359;
        public static final int notification_large_icon_height = 2131165360;
        public static final int notification_large_icon_width = 2131165361;
        public static final int notification_main_column_padding_top = 2131165362;
        public static final int notification_media_narrow_margin = 2131165363;
        public static final int notification_right_icon_size = 2131165364;
        public static final int notification_right_side_padding_top = 2131165365;
        public static final int notification_small_icon_background_padding = 2131165366;
        public static final int notification_small_icon_size_as_large = 2131165367;
        public static final int notification_subtext_size = 2131165368;
        public static final int notification_top_pad = 2131165369;
        public static final int notification_top_pad_large_text = 2131165370;
    }

    public static final class id {
        public static final int action_container = 2131296272;
        public static final int action_divider = 2131296274;
        public static final int action_image = 2131296275;
        public static final int action_text = 2131296281;
        public static final int actions = 2131296282;
        public static final int async = 2131296312;
        public static final int blocking = 2131296320;
        public static final int chronometer = 2131296353;
        public static final int forever = 2131296453;
        public static final int icon = 2131296531;
        public static final int icon_group = 2131296532;
        public static final int info = 2131296552;
        public static final int italic = 2131296555;
        public static final int item_touch_helper_previous_elevation = 2131296559;
        public static final int line1 = 2131296569;
        public static final int line3 = 2131296570;
        public static final int normal = 2131296640;
        public static final int notification_background = 2131296641;
        public static final int notification_main_column = 2131296642;
        public static final int notification_main_column_container = 2131296643;
        public static final int right_icon = 2131296754;
        public static final int right_side = 2131296755;
        public static final int text = 2131296863;
        public static final int text2 = 2131296864;
        public static final int time = 2131296870;
        public static final int title = 2131296898;
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763};
        public static final int FontFamilyFont_android_font = 0;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130968756, 2130968764, 2130968765};
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968798, 2130968933, 2130968954, 2130968961};
    }
}
