/*
 * Holds hard-coded Android string resource ids in a nested constants class, so code in this
 * package can call Context.getString without a generated R class. The ids are plain int literals,
 * so they stay correct only while the app's compiled resources assign these same numbers. If they
 * do not match, getString returns a different string or throws Resources.NotFoundException.
 * WeiboShareHelper reads auth_fail, auth_cancel and get_userinfo_fail from here for the messages
 * it passes to ShareCallback.
 */
package com.dradera.mobile.share;

public final class ShareResources {

    /**
     * Constants are listed in ascending id order, which also matches their alphabetical name
     * order. Keeping that order when adding one makes a duplicate or misplaced value easy to spot.
     */
    public static final class StringRes2 {


        /**
         * From here through abc_toolbar_collapse_description, the ids run consecutively, one
         * apart, from 0x7f0d0011 to 0x7f0d0037.
         */
        public static final int abc_action_bar_home_description = 0x7f0d0011;

        public static final int abc_action_bar_up_description = 0x7f0d0012;

        public static final int abc_action_menu_overflow_description = 0x7f0d0013;

        public static final int abc_action_mode_done = 0x7f0d0014;

        public static final int abc_activity_chooser_view_see_all = 0x7f0d0015;

        public static final int abc_activitychooserview_choose_application = 0x7f0d0016;

        public static final int abc_capital_off = 0x7f0d0017;

        public static final int abc_capital_on = 0x7f0d0018;

        public static final int abc_font_family_body_1_material = 0x7f0d0019;

        public static final int abc_font_family_body_2_material = 0x7f0d001a;

        public static final int abc_font_family_button_material = 0x7f0d001b;

        public static final int abc_font_family_caption_material = 0x7f0d001c;

        public static final int abc_font_family_display_1_material = 0x7f0d001d;

        public static final int abc_font_family_display_2_material = 0x7f0d001e;

        public static final int abc_font_family_display_3_material = 0x7f0d001f;

        public static final int abc_font_family_display_4_material = 0x7f0d0020;

        public static final int abc_font_family_headline_material = 0x7f0d0021;

        public static final int abc_font_family_menu_material = 0x7f0d0022;

        public static final int abc_font_family_subhead_material = 0x7f0d0023;

        public static final int abc_font_family_title_material = 0x7f0d0024;

        public static final int abc_menu_alt_shortcut_label = 0x7f0d0025;

        public static final int abc_menu_ctrl_shortcut_label = 0x7f0d0026;

        public static final int abc_menu_delete_shortcut_label = 0x7f0d0027;

        public static final int abc_menu_enter_shortcut_label = 0x7f0d0028;

        public static final int abc_menu_function_shortcut_label = 0x7f0d0029;

        public static final int abc_menu_meta_shortcut_label = 0x7f0d002a;

        public static final int abc_menu_shift_shortcut_label = 0x7f0d002b;

        public static final int abc_menu_space_shortcut_label = 0x7f0d002c;

        public static final int abc_menu_sym_shortcut_label = 0x7f0d002d;

        public static final int abc_prepend_shortcut_label = 0x7f0d002e;

        public static final int abc_search_hint = 0x7f0d002f;

        public static final int abc_searchview_description_clear = 0x7f0d0030;

        public static final int abc_searchview_description_query = 0x7f0d0031;

        public static final int abc_searchview_description_search = 0x7f0d0032;

        public static final int abc_searchview_description_submit = 0x7f0d0033;

        public static final int abc_searchview_description_voice = 0x7f0d0034;

        public static final int abc_shareactionprovider_share_with = 0x7f0d0035;

        public static final int abc_shareactionprovider_share_with_application = 0x7f0d0036;

        public static final int abc_toolbar_collapse_description = 0x7f0d0037;

        public static final int app_name = 0x7f0d0055;

        /**
         * Supplies the message WeiboShareHelper passes to ShareCallback.onCancel when the user
         * cancels Weibo authorization.
         */
        public static final int auth_cancel = 0x7f0d005b;

        /**
         * Supplies the onFailure message when the returned Weibo token is not a valid session or
         * the SDK reports an authorization error.
         */
        public static final int auth_fail = 0x7f0d005e;

        public static final int cancel = 0x7f0d0080;

        public static final int company_idea = 0x7f0d00b0;

        public static final int date_picker_decrement_day_button = 0x7f0d00d8;

        public static final int date_picker_decrement_month_button = 0x7f0d00d9;

        public static final int date_picker_decrement_year_button = 0x7f0d00da;

        public static final int date_picker_dialog_title = 0x7f0d00db;

        public static final int date_picker_increment_day_button = 0x7f0d00dc;

        public static final int date_picker_increment_month_button = 0x7f0d00dd;

        public static final int date_picker_increment_year_button = 0x7f0d00de;

        public static final int date_time_done = 0x7f0d00e0;

        public static final int date_time_set = 0x7f0d00e1;

        /**
         * Supplies the onFailure message when the Weibo profile request returns an empty body or
         * an SDK exception.
         */
        public static final int get_userinfo_fail = 0x7f0d0137;

        /**
         * From here through picture_image_loading, the sixteen ids run consecutively from
         * 0x7f0d025a to 0x7f0d0269.
         */
        public static final int permission_cancel = 0x7f0d025a;

        public static final int permission_message_permission_failed = 0x7f0d025b;

        public static final int permission_message_permission_rationale = 0x7f0d025c;

        public static final int permission_resume = 0x7f0d025d;

        public static final int permission_setting = 0x7f0d025e;

        public static final int permission_title_permission_failed = 0x7f0d025f;

        public static final int permission_title_permission_rationale = 0x7f0d0260;

        public static final int pickerview_cancel = 0x7f0d0261;

        public static final int pickerview_day = 0x7f0d0262;

        public static final int pickerview_hours = 0x7f0d0263;

        public static final int pickerview_minutes = 0x7f0d0264;

        public static final int pickerview_month = 0x7f0d0265;

        public static final int pickerview_seconds = 0x7f0d0266;

        public static final int pickerview_submit = 0x7f0d0267;

        public static final int pickerview_year = 0x7f0d0268;

        public static final int picture_image_loading = 0x7f0d0269;

        /**
         * These five entries and pushmsg_center_load_more_ongoing_text form another consecutive
         * run, from 0x7f0d02d3 to 0x7f0d02d8.
         */
        public static final int pull_to_refresh_header_hint_loading = 0x7f0d02d3;

        public static final int pull_to_refresh_header_hint_normal = 0x7f0d02d4;

        public static final int pull_to_refresh_header_hint_normal2 = 0x7f0d02d5;

        public static final int pull_to_refresh_header_hint_ready = 0x7f0d02d6;

        public static final int pull_to_refresh_header_last_time = 0x7f0d02d7;

        public static final int pushmsg_center_load_more_ongoing_text = 0x7f0d02d8;

        public static final int search_menu_title = 0x7f0d0317;

        public static final int share_cancel = 0x7f0d0333;

        public static final int share_failure = 0x7f0d0335;

        public static final int share_success = 0x7f0d0338;

        public static final int status_bar_notification_info_overflow = 0x7f0d034b;

        /**
         * This is the highest id in the class, so a constant with a larger id goes after it to
         * keep the order ascending.
         */
        public static final int xsearch_loading = 0x7f0d03b3;
    }
}
