package com.weltanor.kdsm.weltanor;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int announce=0x7f020000;
        public static final int announcebtn=0x7f020001;
        public static final int announceline=0x7f020002;
        public static final int announcetop=0x7f020003;
        public static final int app_icon=0x7f020004;
        public static final int btn_close=0x7f020005;
        public static final int data=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int ui_ad=0x7f020008;
    }
    public static final class id {
        public static final int dismiss=0x7f050005;
        public static final int imageView1=0x7f050004;
        public static final int image_ad=0x7f050006;
        public static final int image_close=0x7f050007;
        public static final int myImageView=0x7f050001;
        public static final int myImageViewText=0x7f050002;
        public static final int password=0x7f05000a;
        public static final int relativelayout=0x7f050000;
        public static final int tips=0x7f05000c;
        public static final int txt_password=0x7f05000b;
        public static final int txt_username=0x7f050009;
        public static final int username=0x7f050008;
        public static final int webViewMain=0x7f050003;
    }
    public static final class layout {
        public static final int announce_popup=0x7f030000;
        public static final int plugin_ads=0x7f030001;
        public static final int plugin_login=0x7f030002;
    }
    public static final class raw {
        public static final int manifest=0x7f040000;
        public static final int tapoconfig=0x7f040001;
    }
    public static final class string {
        public static final int app_name=0x7f060015;
        public static final int plugin_accountSwitch=0x7f060011;
        public static final int plugin_achievement=0x7f060008;
        public static final int plugin_antiAddictionQuery=0x7f06000d;
        public static final int plugin_cancel=0x7f060004;
        public static final int plugin_center=0x7f060009;
        public static final int plugin_exit=0x7f06000e;
        public static final int plugin_hideTool=0x7f06000b;
        public static final int plugin_login=0x7f060003;
        public static final int plugin_login_account=0x7f060001;
        public static final int plugin_login_password=0x7f060002;
        public static final int plugin_login_title=0x7f060000;
        public static final int plugin_logout=0x7f060012;
        public static final int plugin_pause=0x7f06000f;
        public static final int plugin_pay=0x7f060006;
        public static final int plugin_pay_content=0x7f060005;
        public static final int plugin_rank=0x7f060007;
        public static final int plugin_realNameRegister=0x7f06000c;
        public static final int plugin_showTool=0x7f06000a;
        public static final int plugin_submitLoginGameRole=0x7f060013;
        public static final int plugin_sure=0x7f060010;
        public static final int plugin_tips=0x7f060014;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
