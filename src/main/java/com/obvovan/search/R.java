package com.obvovan.search;

public final class R {

    public static final class color {
        public static final int color_AFB7C9 = 2131099850;
        public static final int color_FEA917 = 2131099855;
        public static final int color_FF5452 = 2131099858;
        public static final int color_FF731C = 2131099859;
        public static final int gray_494c4f = 2131099958;

        private color() {
        }
    }

    public static final class dimen {
        public static final int search_home_margin = 2131166478;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_hot_first = 2131230999;
        public static final int bg_hot_other = 2131231000;
        public static final int bg_hot_sec = 2131231001;
        public static final int bg_hot_thired = 2131231002;
        public static final int bg_search_hot_top = 2131231017;
        public static final int icon_search_bar_edit_hint = 2131231500;
        public static final int icon_search_clearall = 2131231502;
        public static final int icon_search_delete = 2131231503;
        public static final int search_bar_edit_bg = 2131231915;
        public static final int search_cursor = 2131231918;

        private drawable() {
        }
    }

    public static final class id {
        public static final int appBarLayout = 2131361948;
        public static final int categoryRecyclerView = 2131362060;
        public static final int categoryTitleView = 2131362061;
        public static final int classRecyclerView = 2131362084;
        public static final int collapseToolbar = 2131362094;
        public static final int container = 2131362114;
        public static final int flTab = 2131362270;
        public static final int home_error_container = 2131362317;
        public static final int ivBack = 2131362366;
        public static final int ivHotFlag = 2131362377;
        public static final int label_des = 2131362395;
        public static final int label_update = 2131362396;
        public static final int layout_category = 2131362403;
        public static final int layout_tag_root = 2131362404;
        public static final int linearLayout = 2131362414;
        public static final int ly_include = 2131362440;
        public static final int ly_top = 2131362441;
        public static final int mostTagView = 2131362701;
        public static final int nsvSearchDef = 2131362823;
        public static final int relativeLayout = 2131362873;
        public static final int rlSearchHistory = 2131362893;
        public static final int rvEveyOneSearch = 2131362905;
        public static final int rvHotSearch = 2131362907;
        public static final int rvSearchHistory = 2131362911;
        public static final int search = 2131362926;
        public static final int searchBar = 2131362927;
        public static final int searchCatePinBar = 2131362928;
        public static final int search_badge = 2131362929;
        public static final int search_bar = 2131362930;
        public static final int search_bar_main = 2131362931;
        public static final int search_button = 2131362933;
        public static final int search_cancel = 2131362934;
        public static final int search_close_btn = 2131362935;
        public static final int search_defult = 2131362936;
        public static final int search_edit_frame = 2131362937;
        public static final int search_go_btn = 2131362938;
        public static final int search_griditem_container = 2131362939;
        public static final int search_item_image = 2131362940;
        public static final int search_item_text = 2131362941;
        public static final int search_list = 2131362942;
        public static final int search_mag_icon = 2131362943;
        public static final int search_not_result = 2131362944;
        public static final int search_plate = 2131362945;
        public static final int search_src_text = 2131362946;
        public static final int search_voice_btn = 2131362960;
        public static final int submit_area = 2131363026;
        public static final int tvDeleteSearch = 2131363106;
        public static final int tvIndex = 2131363116;
        public static final int tvSearch = 2131363130;
        public static final int tvSearchHistory = 2131363131;
        public static final int tv_tag = 2131363145;
        public static final int yearRecyclerView = 2131363189;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_search = 2131558437;
        public static final int fragment_search_input = 2131558508;
        public static final int fragment_search_tab = 2131558509;
        public static final int item_search_event_one = 2131558526;
        public static final int item_searchhistory = 2131558527;
        public static final int layout_search_error_result = 2131558532;
        public static final int list_search_item = 2131558536;
        public static final int search_view_bar = 2131558733;
        public static final int search_view_bar_input = 2131558734;
        public static final int search_view_bar_input_custom = 2131558735;
        public static final int view_hot_search_productlist_list = 2131558753;
        public static final int view_search_category_item = 2131558754;
        public static final int view_search_defult = 2131558755;
        public static final int view_search_not_result = 2131558756;
        public static final int view_search_productlist_list = 2131558757;

        private layout() {
        }
    }

    public static final class style {
        public static final int AutoCompleteTextView = 2132017197;
        public static final int SearchTheme = 2132017585;
        public static final int SearchViewStyle = 2132017586;

        private style() {
        }
    }
}
