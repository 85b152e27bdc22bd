package com.fs.libapplovin;

public final class R {

    public static final class color {
        public static final int bg_banner_ad = 0x7f06005a;

        /**
         * 白颜色
         */
        public static final int bg_white = 0x7f060064;
        private color() {
            super();
        }
    }

    public static final class drawable {
        public static final int action_btn_select_red_6 = 0x7f080089;

        public static final int ad_tag_round_8 = 0x7f08008b;

        public static final int jpg_downloading_nocover = 0x7f08031d;
        private drawable() {
            super();
        }
    }

    public static final class id {
        public static final int advertiser_text_view;

        /**
         * 描述文本
         */
        public static final int body_text_view;

        /**
         * call to action
         */
        public static final int cta_button;

        public static final int media_card_view = 0x7f0a037e;

        /**
         * 广告的媒体视图布局
         */
        public static final int media_view_container;

        public static final int options_views;

        /**
         * 星评
         */
        public static final int star_rating_view;

        /**
         * 标题文本
         */
        public static final int title_text_view;

        public static final int textView4 = 0x7f0a04f7;

        static {
            advertiser_text_view = 0x7f0a0064;
            body_text_view = 0x7f0a00d5;
            cta_button = 0x7f0a014f;
            media_view_container = 0x7f0a0380;
            options_views = 0x7f0a0413;
            star_rating_view = 0x7f0a04c2;
            title_text_view = 0x7f0a050a;
        }

        private id() {
            super();
        }
    }

    public static final class layout {
        /**
         * 自定义广告视图样式
         */
        public static final int native_custom_ad_view;

        static {
            native_custom_ad_view = 0x7f0d0133;
        }

        private layout() {
            super();
        }
    }
}
