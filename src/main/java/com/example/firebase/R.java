package com.example.firebase;

public final class R {

    public static final class color {

        public static final int bg_notify_30 = 2131099747;

        /**
         * 透明
         */
        public static final int trans = 2131100728;

        private color() {
            super();
        }
    }

    public static final class drawable {

        /**
         * 通知显示icon
         */
        public static final int icon_notify_logo;

        static {
            icon_notify_logo = 2131231485;
        }

        private drawable() {
            super();
        }
    }

    public static final class string {

        /**
         * 通知频道id
         */
        public static final int default_notification_channel_id;

        public static final int fcm_message = 2131951969;

        static {
            default_notification_channel_id = 2131951867;
        }

        private string() {
            super();
        }
    }
}
