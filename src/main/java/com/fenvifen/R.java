package com.fenvifen;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class anim {
        public static int appear_bottom_right_in=0x7f040000;
        public static int appear_bottom_right_out=0x7f040001;
        public static int appear_top_left_in=0x7f040002;
        public static int appear_top_left_out=0x7f040003;
        public static int disappear_bottom_right_in=0x7f040004;
        public static int disappear_bottom_right_out=0x7f040005;
        public static int disappear_top_left_in=0x7f040006;
        public static int disappear_top_left_out=0x7f040007;
        public static int fade_in=0x7f040008;
        public static int fade_out=0x7f040009;
        public static int flip_horizontal_in=0x7f04000a;
        public static int flip_horizontal_out=0x7f04000b;
        public static int flip_vertical_in=0x7f04000c;
        public static int flip_vertical_out=0x7f04000d;
        public static int unzoom_in=0x7f04000e;
        public static int unzoom_out=0x7f04000f;
    }
    public static final class attr {
        public static int animationDuration=0x7f01000e;
        public static int cellHeight=0x7f01000d;
        public static int cellWidth=0x7f01000c;
        public static int clickable=0x7f01000a;
        public static int closedHandle=0x7f010012;
        public static int collapsible=0x7f010000;
        public static int formworkMode=0x7f010008;
        public static int handle_trackball_press=0x7f010004;
        public static int indent_width=0x7f010003;
        public static int indicator_background=0x7f010006;
        public static int indicator_gravity=0x7f010005;
        public static int linearFlying=0x7f010010;
        public static int openedHandle=0x7f010011;
        public static int padding=0x7f01000b;
        public static int position=0x7f01000f;
        public static int row_background=0x7f010007;
        public static int src_collapsed=0x7f010002;
        public static int src_expanded=0x7f010001;
        public static int sreenMode=0x7f010009;
        public static int transitionDrawable=0x7f010013;
        public static int transitionDrawableLength=0x7f010014;
        public static int transitionTextColorDown=0x7f010016;
        public static int transitionTextColorUp=0x7f010015;
    }
    public static final class color {
        /** 默认进度框颜色 */
        public static int MyProgressDialog=0x7f080003;
        /** 错误 */
        public static int alert=0x7f080000;
        /** 确认 */
        public static int confirm=0x7f080001;
        /** 提示 */
        public static int info=0x7f080002;
    }
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f090000;
        public static int activity_vertical_margin=0x7f090001;
    }
    public static final class drawable {
        public static int bg_frame_black=0x7f020000;
        public static int bg_frame_red=0x7f020001;
        public static int bg_frame_red_bg_blue=0x7f020002;
        public static int bg_frame_red_bg_grayblue=0x7f020003;
        public static int bg_frame_red_bg_green=0x7f020004;
        public static int bg_frame_red_bg_yellow=0x7f020005;
        public static int bg_frame_white=0x7f020006;
        public static int bg_frame_white_bg_blue=0x7f020007;
        public static int bg_frame_white_bg_grayblue=0x7f020008;
        public static int bg_frame_white_bg_green=0x7f020009;
        public static int bg_frame_white_bg_yellow=0x7f02000a;
        public static int btn_slip_ball_press=0x7f02000b;
        public static int collapsed=0x7f02000c;
        public static int divider=0x7f02000d;
        public static int expanded=0x7f02000e;
        public static int f001=0x7f02000f;
        public static int f002=0x7f020010;
        public static int f003=0x7f020011;
        public static int f004=0x7f020012;
        public static int f005=0x7f020013;
        public static int f006=0x7f020014;
        public static int f007=0x7f020015;
        public static int f008=0x7f020016;
        public static int f009=0x7f020017;
        public static int f010=0x7f020018;
        public static int f011=0x7f020019;
        public static int f012=0x7f02001a;
        public static int f013=0x7f02001b;
        public static int f014=0x7f02001c;
        public static int f015=0x7f02001d;
        public static int f016=0x7f02001e;
        public static int f017=0x7f02001f;
        public static int f018=0x7f020020;
        public static int f019=0x7f020021;
        public static int f020=0x7f020022;
        public static int f021=0x7f020023;
        public static int f022=0x7f020024;
        public static int f023=0x7f020025;
        public static int f024=0x7f020026;
        public static int f025=0x7f020027;
        public static int f026=0x7f020028;
        public static int f027=0x7f020029;
        public static int f028=0x7f02002a;
        public static int f029=0x7f02002b;
        public static int f030=0x7f02002c;
        public static int f031=0x7f02002d;
        public static int f032=0x7f02002e;
        public static int f033=0x7f02002f;
        public static int f034=0x7f020030;
        public static int f035=0x7f020031;
        public static int f036=0x7f020032;
        public static int f037=0x7f020033;
        public static int f038=0x7f020034;
        public static int f039=0x7f020035;
        public static int f040=0x7f020036;
        public static int f041=0x7f020037;
        public static int f042=0x7f020038;
        public static int f043=0x7f020039;
        public static int f044=0x7f02003a;
        public static int f045=0x7f02003b;
        public static int f046=0x7f02003c;
        public static int f047=0x7f02003d;
        public static int f048=0x7f02003e;
        public static int f049=0x7f02003f;
        public static int f050=0x7f020040;
        public static int f051=0x7f020041;
        public static int f052=0x7f020042;
        public static int f053=0x7f020043;
        public static int f054=0x7f020044;
        public static int f055=0x7f020045;
        public static int f056=0x7f020046;
        public static int f057=0x7f020047;
        public static int f058=0x7f020048;
        public static int f059=0x7f020049;
        public static int f060=0x7f02004a;
        public static int ic_launcher=0x7f02004b;
        public static int list_selector_background=0x7f02004c;
        public static int list_selector_background_disabled=0x7f02004d;
        public static int list_selector_background_focus=0x7f02004e;
        public static int list_selector_background_longpress=0x7f02004f;
        public static int list_selector_background_pressed=0x7f020050;
        public static int list_selector_background_transition=0x7f020051;
        public static int pulltorefresh=0x7f020052;
    }
    public static final class id {
        public static int Mode_10_T2_B2X4=0x7f070019;
        public static int Mode_12_3X4=0x7f070010;
        public static int Mode_13_IN1_RD12=0x7f07001a;
        public static int Mode_16_4X4=0x7f070011;
        public static int Mode_18_3X6=0x7f070012;
        public static int Mode_1_1X1=0x7f070013;
        public static int Mode_25_5X5=0x7f070020;
        public static int Mode_2_1X1=0x7f07000c;
        public static int Mode_2_1X2_full=0x7f070016;
        public static int Mode_2_1X2_space=0x7f070015;
        public static int Mode_2_P_P=0x7f070014;
        public static int Mode_36_6X6=0x7f070021;
        public static int Mode_4_2X2=0x7f07000d;
        public static int Mode_4_B1_T3=0x7f070018;
        public static int Mode_4_L1_R3=0x7f070017;
        public static int Mode_5_B1_T4=0x7f07001c;
        public static int Mode_5_L1_R4=0x7f07001b;
        public static int Mode_6_2X3=0x7f07000e;
        public static int Mode_6_LT1_RD5=0x7f07001d;
        public static int Mode_6_T2_B4=0x7f07001e;
        public static int Mode_8_LT1_RD7=0x7f07001f;
        public static int Mode_9_3X3=0x7f07000f;
        public static int action_settings=0x7f07002f;
        public static int bottom=0x7f070001;
        public static int center=0x7f070008;
        public static int center_horizontal=0x7f070006;
        public static int center_vertical=0x7f070004;
        public static int clip_horizontal=0x7f07000b;
        public static int clip_vertical=0x7f07000a;
        public static int fill=0x7f070009;
        public static int fill_horizontal=0x7f070007;
        public static int fill_vertical=0x7f070005;
        public static int flayout_arrow=0x7f070026;
        public static int footer_progress=0x7f070024;
        public static int head_arrowImageView=0x7f070027;
        public static int head_contentLayout=0x7f070025;
        public static int head_lastUpdatedTextView=0x7f07002a;
        public static int head_progressBar=0x7f070028;
        public static int head_tipsTextView=0x7f070029;
        public static int left=0x7f070002;
        public static int list_footview=0x7f070022;
        public static int menu_settings=0x7f07002e;
        public static int right=0x7f070003;
        public static int text_view=0x7f070023;
        public static int top=0x7f070000;
        public static int treeview_list_item_frame=0x7f07002d;
        public static int treeview_list_item_image=0x7f07002c;
        public static int treeview_list_item_image_layout=0x7f07002b;
    }
    public static final class layout {
        public static int activity_main=0x7f030000;
        public static int app_msg=0x7f030001;
        public static int draglist_footview=0x7f030002;
        public static int draglist_headview=0x7f030003;
        public static int tree_list_item_wrapper=0x7f030004;
    }
    public static final class menu {
        public static int activity_main=0x7f0a0000;
        public static int main=0x7f0a0001;
    }
    public static final class string {
        public static int action_settings=0x7f05000d;
        public static int app_name=0x7f050000;
        public static int hello_world=0x7f050002;
        public static int menu_settings=0x7f050001;
        public static int str_HD=0x7f050003;
        public static int str_get_more=0x7f050004;
        public static int str_pull_to_refresh=0x7f050006;
        public static int str_pull_to_show_all=0x7f05000b;
        public static int str_pull_to_show_online=0x7f05000a;
        public static int str_refreshing=0x7f050007;
        public static int str_release_to_refresh=0x7f050005;
        public static int str_release_to_switch=0x7f050009;
        public static int str_switching=0x7f05000c;
        public static int str_updating=0x7f050008;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f060000;
        public static int AppTheme=0x7f060001;
        public static int treeViewListStyle=0x7f060002;
    }
    public static final class styleable {
        public static final int[] AvcMainPanel={ 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012 };
        public static final int AvcMainPanel_animationDuration=0;
        public static final int AvcMainPanel_closedHandle=4;
        public static final int AvcMainPanel_linearFlying=2;
        public static final int AvcMainPanel_openedHandle=3;
        public static final int AvcMainPanel_position=1;
        public static final int[] CustomScreenLayout={ 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d };
        public static final int CustomScreenLayout_cellHeight=4;
        public static final int CustomScreenLayout_cellWidth=3;
        public static final int CustomScreenLayout_clickable=1;
        public static final int CustomScreenLayout_padding=2;
        public static final int CustomScreenLayout_sreenMode=0;
        public static final int[] FormworkLayout={ 0x7f010008 };
        public static final int FormworkLayout_formworkMode=0;
        public static final int[] SmoothButton={ 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016 };
        public static final int SmoothButton_transitionDrawable=0;
        public static final int SmoothButton_transitionDrawableLength=1;
        public static final int SmoothButton_transitionTextColorDown=3;
        public static final int SmoothButton_transitionTextColorUp=2;
        public static final int[] TreeViewList={ 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007 };
        public static final int TreeViewList_collapsible=0;
        public static final int TreeViewList_handle_trackball_press=4;
        public static final int TreeViewList_indent_width=3;
        public static final int TreeViewList_indicator_background=6;
        public static final int TreeViewList_indicator_gravity=5;
        public static final int TreeViewList_row_background=7;
        public static final int TreeViewList_src_collapsed=2;
        public static final int TreeViewList_src_expanded=1;
    }
}
