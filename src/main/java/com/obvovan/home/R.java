package com.obvovan.home;

public final class R {
    public static final class dimen {
        private dimen() {}

        public static final int text_margin = 2131166481;
    }

    public static final class drawable {
        private drawable() {}

        public static final int bg_home_top = 2131230997;
        public static final int bg_toast_background = 2131231019;
        public static final int drawable_divider = 2131231158;
        public static final int home_icon_comp_update = 2131231246;
        public static final int icon_menu_history = 2131231473;
        public static final int icon_menu_look = 2131231475;
        public static final int icon_menu_love = 2131231476;
        public static final int icon_menu_search = 2131231477;
        public static final int icon_search_bar_edit_hint = 2131231500;
        public static final int icon_search_bar_edit_hint1 = 2131231501;
        public static final int search_bar_edit_bg = 2131231915;
        public static final int search_bar_edit_trans_bg = 2131231916;
        public static final int search_bar_edit_trans_dark_bg = 2131231917;
    }

    public static final class id {
        private id() {}

        public static final int banner = 2131361988;
        public static final int bannerContainer = 2131361989;
        public static final int close = 2131362090;
        public static final int des = 2131362145;
        public static final int dialog = 2131362152;
        public static final int fl_native_ad_container = 2131362271;
        public static final int home_cmp_btn_update = 2131362312;
        public static final int home_cmp_ly_update = 2131362313;
        public static final int home_comp = 2131362314;
        public static final int home_comp_list = 2131362315;
        public static final int home_comp_title = 2131362316;
        public static final int home_error_container = 2131362317;
        public static final int home_swipe_view = 2131362318;
        public static final int img = 2131362337;
        public static final int ivHomeTop = 2131362375;
        public static final int ivHomeTopBg = 2131362376;
        public static final int ivMenuMore = 2131362378;
        public static final int ivMyLook = 2131362379;
        public static final int ivMyLove = 2131362380;
        public static final int ivProfile = 2131362382;
        public static final int ivSearch = 2131362383;
        public static final int ivUpdate = 2131362388;
        public static final int label_update = 2131362396;
        public static final int ly_include = 2131362440;
        public static final int materialHeader = 2131362448;
        public static final int nscHome = 2131362822;
        public static final int rlHomeTop = 2131362890;
        public static final int rvHomeFeed = 2131362906;
        public static final int search_bar_main = 2131362931;
        public static final int search_griditem_container = 2131362939;
        public static final int search_item_image = 2131362940;
        public static final int search_item_text = 2131362941;
        public static final int tvFeedTitle = 2131363113;
        public static final int tvSearch = 2131363130;
    }

    public static final class layout {
        private layout() {}

        public static final int fragment_home = 2131558505;
        public static final int home_add_component = 2131558513;
        public static final int home_list_horizontal1 = 2131558514;
        public static final int home_list_horizontal2 = 2131558515;
        public static final int home_list_horizontal3 = 2131558516;
        public static final int home_view_bar = 2131558517;
        public static final int poster_dialog = 2131558732;
    }
}
