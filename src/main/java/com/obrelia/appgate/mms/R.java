package com.obrelia.appgate.mms;

public final class R {
    public static final class attr {
        public static final int camera_id=0x7f010001;
        public static final int show_fps=0x7f010000;
    }
    public static final class drawable {
        public static final int bg_bottom=0x7f020000;
        public static final int bg_menu=0x7f020001;
        public static final int bt_bottom_01_off=0x7f020002;
        public static final int bt_bottom_01_on=0x7f020003;
        public static final int bt_bottom_02_off=0x7f020004;
        public static final int bt_bottom_02_on=0x7f020005;
        public static final int bt_bottom_03_off=0x7f020006;
        public static final int bt_bottom_03_on=0x7f020007;
        public static final int bt_bottom_04_off=0x7f020008;
        public static final int bt_bottom_04_on=0x7f020009;
        public static final int bt_bottom_05_off=0x7f02000a;
        public static final int bt_bottom_05_on=0x7f02000b;
        public static final int bt_bottom_06=0x7f02000c;
        public static final int bt_bottom_07=0x7f02000d;
        public static final int bt_cancel=0x7f02000e;
        public static final int bt_cancel_off=0x7f02000f;
        public static final int bt_cancel_on=0x7f020010;
        public static final int bt_confirm=0x7f020011;
        public static final int bt_confirm_off=0x7f020012;
        public static final int bt_confirm_on=0x7f020013;
        public static final int bt_menu_01_off=0x7f020014;
        public static final int bt_menu_01_on=0x7f020015;
        public static final int bt_menu_02_off=0x7f020016;
        public static final int bt_menu_02_on=0x7f020017;
        public static final int bt_menu_03_off=0x7f020018;
        public static final int bt_menu_03_on=0x7f020019;
        public static final int bt_menu_04_off=0x7f02001a;
        public static final int bt_menu_04_on=0x7f02001b;
        public static final int bt_retry=0x7f02001c;
        public static final int bt_titlebar_back=0x7f02001d;
        public static final int bt_top_num_off=0x7f02001e;
        public static final int bt_top_num_on=0x7f02001f;
        public static final int bt_top_qr_off=0x7f020020;
        public static final int bt_top_qr_on=0x7f020021;
        public static final int camera_focus=0x7f020022;
        public static final int camera_focus_qr=0x7f020023;
        public static final int frame=0x7f020024;
        public static final int ic_launcher=0x7f020025;
        public static final int icon_new=0x7f020026;
        public static final int icon_notice=0x7f020027;
        public static final int icon_number=0x7f020028;
        public static final int intro=0x7f020029;
        public static final int line=0x7f02002a;
        public static final int menubar_shadow=0x7f02002b;
        public static final int number_box=0x7f02002c;
        public static final int shape=0x7f02002d;
        public static final int tab_bottom_01=0x7f02002e;
        public static final int tab_bottom_02=0x7f02002f;
        public static final int tab_bottom_03=0x7f020030;
        public static final int tab_bottom_04=0x7f020031;
        public static final int tab_bottom_05=0x7f020032;
        public static final int tab_top_01=0x7f020033;
        public static final int tab_top_02=0x7f020034;
        public static final int tab_top_03=0x7f020035;
        public static final int tab_top_04=0x7f020036;
        public static final int titlebar_1=0x7f020037;
        public static final int titlebar_2=0x7f020038;
        public static final int titlebar_shadow=0x7f020039;
    }
    public static final class id {
        public static final int any=0x7f040000;
        public static final int auto_focus=0x7f040003;
        public static final int back=0x7f040001;
        public static final int barcode_image_view=0x7f04001a;
        public static final int bottom_layout=0x7f040023;
        public static final int bt_cancel=0x7f040015;
        public static final int bt_confirm=0x7f040016;
        public static final int bt_prev=0x7f04001d;
        public static final int bt_retry=0x7f040014;
        public static final int cam_view=0x7f040010;
        public static final int capture_view=0x7f040011;
        public static final int decode=0x7f040004;
        public static final int decode_failed=0x7f040005;
        public static final int decode_succeeded=0x7f040006;
        public static final int detect_number=0x7f04000e;
        public static final int detect_qr=0x7f04000f;
        public static final int front=0x7f040002;
        public static final int input_serial=0x7f040013;
        public static final int intro=0x7f04000d;
        public static final int launch_product_query=0x7f040007;
        public static final int main_frame=0x7f04001b;
        public static final int menu_settings=0x7f04002b;
        public static final int preview_view=0x7f040017;
        public static final int quit=0x7f040008;
        public static final int restart_preview=0x7f040009;
        public static final int result_text=0x7f040012;
        public static final int result_view=0x7f040019;
        public static final int return_scan_result=0x7f04000a;
        public static final int search_book_contents_failed=0x7f04000b;
        public static final int search_book_contents_succeeded=0x7f04000c;
        public static final int span_noticeCount=0x7f040026;
        public static final int tab_1=0x7f040024;
        public static final int tab_2=0x7f040025;
        public static final int tab_3=0x7f040028;
        public static final int tab_4=0x7f040029;
        public static final int tab_5=0x7f04002a;
        public static final int tab_6=0x7f040021;
        public static final int tab_7=0x7f040022;
        public static final int tab_sub=0x7f040020;
        public static final int text_noticeCount=0x7f040027;
        public static final int title_bar=0x7f04001c;
        public static final int title_text=0x7f04001e;
        public static final int viewfinder_view=0x7f040018;
        public static final int web_view=0x7f04001f;
    }
    public static final class layout {
        public static final int activity_intro=0x7f030000;
        public static final int activity_menu_3=0x7f030001;
        public static final int capture=0x7f030002;
        public static final int noti_layout=0x7f030003;
        public static final int webview_layout=0x7f030004;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int image=0x7f050003;
        public static final int menu_settings=0x7f050002;
        public static final int serial_numbers_hint=0x7f050004;
        public static final int title_tab_1=0x7f050006;
        public static final int title_tab_2=0x7f050007;
        public static final int title_tab_3=0x7f050008;
        public static final int title_tab_4=0x7f050009;
        public static final int title_tab_5=0x7f05000a;
        public static final int title_tab_6=0x7f05000b;
        public static final int title_tab_7=0x7f05000c;
        public static final int title_text=0x7f050005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int ProgressDialog=0x7f060002;
    }
    public static final class styleable {
        public static final int[] CameraBridgeViewBase = {
            0x7f010000, 0x7f010001
        };
        public static final int CameraBridgeViewBase_camera_id = 1;
        public static final int CameraBridgeViewBase_show_fps = 0;
    };
}
