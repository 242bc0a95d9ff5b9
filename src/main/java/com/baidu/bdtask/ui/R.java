package com.baidu.bdtask.ui;

public final class R {

    private R() {
    }

    public static final class anim {
        public static final int sdk_accelerate_quad = 2130772194;
        public static final int sdk_toast_enter = 2130772197;
        public static final int sdk_toast_exit = 2130772198;

        private anim() {
        }
    }

    public static final class color {
        public static final int task_sdk_process_back_color_default = 2131102687;
        public static final int task_sdk_process_force_color_default = 2131102688;
        public static final int task_sdk_text_button_color_default = 2131102689;
        public static final int task_sdk_text_color_default = 2131102690;
        public static final int task_sdk_toast_bg_color_default = 2131102691;

        private color() {
        }
    }

    public static final class dimen {
        public static final int sdk_buoy_close_expend_size = 2131167694;
        public static final int sdk_buoy_content_height = 2131167695;
        public static final int sdk_buoy_content_margin_right = 2131167696;
        public static final int sdk_buoy_content_parent_height = 2131167697;
        public static final int sdk_buoy_content_parent_width = 2131167698;
        public static final int sdk_buoy_content_width = 2131167699;
        public static final int sdk_button_toast_btn_height = 2131167700;
        public static final int sdk_button_toast_btn_text_size = 2131167701;
        public static final int sdk_button_toast_btn_width = 2131167702;
        public static final int sdk_button_toast_text_margin_horizon = 2131167703;
        public static final int sdk_button_toast_text_margin_vertical = 2131167704;
        public static final int sdk_dialog_btn_text_size = 2131167705;
        public static final int sdk_dialog_content_height = 2131167706;
        public static final int sdk_dialog_content_width = 2131167707;
        public static final int sdk_normal_toast_text_padding_bottom = 2131167977;
        public static final int sdk_normal_toast_text_padding_left = 2131167978;
        public static final int sdk_normal_toast_text_padding_right = 2131167979;
        public static final int sdk_normal_toast_text_padding_top = 2131167980;
        public static final int sdk_toast_bg_stroke_width = 2131168219;
        public static final int sdk_toast_btn_view_corner_radius = 2131168220;
        public static final int sdk_toast_height = 2131168221;
        public static final int sdk_toast_view_corner_radius = 2131168222;
        public static final int sdk_toast_view_margin_bottom = 2131168223;
        public static final int sdk_toast_view_text_size = 2131168224;
        public static final int sdk_toast_width = 2131168225;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int sdk_buoy_progress_horizontal = 2131233930;
        public static final int sdk_normal_toast_view_bg = 2131234010;
        public static final int sdk_toast_btn_bg = 2131234051;

        private drawable() {
        }
    }

    public static final class id {
        public static final int buoy_close = 2131297168;
        public static final int buoy_container = 2131297169;
        public static final int dialog_btn_content = 2131297611;
        public static final int dialog_close = 2131297615;
        public static final int dialog_content_img = 2131297617;
        public static final int dialog_negative_btn = 2131297631;
        public static final int dialog_negative_btn_image = 2131297632;
        public static final int dialog_positive_btn = 2131297633;
        public static final int dialog_positive_btn_image = 2131297634;
        public static final int dialog_root = 2131297636;
        public static final int highlight_toast_view = 2131298252;
        public static final int normal_toast_text = 2131300184;
        public static final int right_button_toast_btn_view = 2131300694;
        public static final int right_button_toast_info_view = 2131300695;
        public static final int right_button_toast_view = 2131300696;
        public static final int task_buoy_message = 2131301320;
        public static final int task_tip_process = 2131301343;

        private id() {
        }
    }

    public static final class layout {
        public static final int sdk_activity_dialog = 2131493914;
        public static final int sdk_activity_dialog_single_btn = 2131493915;
        public static final int sdk_activity_dialog_two_btn = 2131493916;
        public static final int sdk_normal_toast_view = 2131493917;
        public static final int sdk_right_button_toast_view = 2131493918;
        public static final int sdk_task_buoy_view = 2131493919;

        private layout() {
        }
    }

    public static final class style {
        public static final int SDKNoTitleDialog = 2131820949;
        public static final int toast_animation = 2131821558;

        private style() {
        }
    }
}
