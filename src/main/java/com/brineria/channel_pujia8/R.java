package com.brineria.channel_pujia8;

public final class R {

    public static final class drawable {
        public static final int g_icon_alipay = 2131165342;
        public static final int g_icon_wxpay = 2131165343;
    }

    public static final class id {
        public static final int list_item_icon = 2131230848;
        public static final int list_item_info = 2131230849;
    }

    public static final class layout {
        public static final int paylayout = 2131427387;
    }

    public static final class string {
        public static final int app_name = 2131623967;
    }
}
