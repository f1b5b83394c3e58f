/*
 * Maps each string name to a fixed int identifier through public static final int fields, with no
 * methods and no other state. Every value is a constant expression, so Java inlines it into any
 * class that reads it, and a changed value only reaches those classes once they are rebuilt.
 * Fields run in name order, not value order, so neighbouring lines can carry distant numbers.
 * Prefixes such as umeng_common_, umeng_fb_ and umeng_socialize_ group names only; nothing in the
 * code ties a group together.
 */
package org.zentarix.ebook;

/**
 * Being constant expressions, these fields can serve as case labels in a switch over an int.
 */
public final class R$string {
    /**
     * Name order places action_settings, 0x7f090001, ahead of app_name, 0x7f090000, the lowest
     * value in the class.
     */
    public static final int action_settings=0x7f090001;
    public static final int app_name=0x7f090000;
    public static final int app_tip=0x7f090012;
    public static final int bookdetail_abstract=0x7f09000d;
    /**
     * com_facebook_loading, 0x7f090060, sits between the highest umeng_socialize_ value,
     * 0x7f09005f, and the lowest umeng_common_ value, 0x7f090061.
     */
    public static final int com_facebook_loading=0x7f090060;
    /**
     * down_fail 0x7f090022, is_downing 0x7f090023 and down_sucess 0x7f090024 form a consecutive
     * run that name order scatters, with insert_card 0x7f090021 and login 0x7f090025 on either
     * side.
     */
    public static final int down_fail=0x7f090022;
    public static final int down_sucess=0x7f090024;
    public static final int head=0x7f090013;
    public static final int hello_world=0x7f090002;
    public static final int insert_card=0x7f090021;
    public static final int is_downing=0x7f090023;
    /**
     * The loading texts share a run: pullup_to_load 0x7f090019, release_to_load 0x7f09001a,
     * loading 0x7f09001b, load_succeed 0x7f09001c, load_fail 0x7f09001d and loadmore 0x7f09001e.
     */
    public static final int load_fail=0x7f09001d;
    public static final int load_succeed=0x7f09001c;
    public static final int loading=0x7f09001b;
    public static final int loadmore=0x7f09001e;
    public static final int login=0x7f090025;
    public static final int lsv_nodata_title=0x7f090004;
    public static final int lsv_nowifi_title=0x7f090005;
    public static final int menu_settings=0x7f090020;
    public static final int no_pay_book=0x7f09001f;
    /**
     * noneRackBook 0x7f090027 is listed before nonebook 0x7f090028, consistent with uppercase R
     * having a lower character code than lowercase b; nonecollect holds 0x7f090026.
     */
    public static final int noneRackBook=0x7f090027;
    public static final int nonebook=0x7f090028;
    public static final int nonecollect=0x7f090026;
    /**
     * pull_to_refresh 0x7f090014 and release_to_refresh 0x7f090015 open a run through refreshing
     * 0x7f090016, refresh_succeed 0x7f090017 and refresh_fail 0x7f090018, apart from the
     * pull_to_refresh_ labels below.
     */
    public static final int pull_to_refresh=0x7f090014;
    public static final int pull_to_refresh_add=0x7f09000e;
    public static final int pull_to_refresh_delete=0x7f09000f;
    /**
     * Footer labels take 0x7f090009 for release, 0x7f09000a for pull and 0x7f09000b for
     * refreshing, while the plain labels take 0x7f090006 for pull, 0x7f090007 for release and
     * 0x7f090008 for refreshing.
     */
    public static final int pull_to_refresh_footer_pull_label=0x7f09000a;
    public static final int pull_to_refresh_footer_refreshing_label=0x7f09000b;
    public static final int pull_to_refresh_footer_release_label=0x7f090009;
    public static final int pull_to_refresh_pull_label=0x7f090006;
    public static final int pull_to_refresh_refreshing_label=0x7f090008;
    public static final int pull_to_refresh_release_label=0x7f090007;
    public static final int pull_to_refresh_tap_label=0x7f090003;
    public static final int pullup_to_load=0x7f090019;
    public static final int refresh_fail=0x7f090018;
    public static final int refresh_succeed=0x7f090017;
    public static final int refreshing=0x7f090016;
    public static final int release_to_load=0x7f09001a;
    public static final int release_to_refresh=0x7f090015;
    public static final int release_to_refresh_add=0x7f090010;
    public static final int release_to_refresh_delete=0x7f090011;
    public static final int shopping_book_count=0x7f09000c;
    /**
     * The fifteen umeng_common_ fields fill every value from 0x7f090061 to 0x7f09006f exactly
     * once.
     */
    public static final int umeng_common_action_cancel=0x7f090065;
    public static final int umeng_common_action_continue=0x7f090064;
    public static final int umeng_common_action_info_exist=0x7f090061;
    public static final int umeng_common_action_pause=0x7f090063;
    public static final int umeng_common_download_failed=0x7f09006b;
    public static final int umeng_common_download_finish=0x7f09006c;
    public static final int umeng_common_download_notification_prefix=0x7f090066;
    public static final int umeng_common_icon=0x7f09006f;
    public static final int umeng_common_info_interrupt=0x7f090062;
    public static final int umeng_common_network_break_alert=0x7f09006a;
    public static final int umeng_common_patch_finish=0x7f09006d;
    public static final int umeng_common_pause_notification_prefix=0x7f090067;
    public static final int umeng_common_silent_download_finish=0x7f09006e;
    public static final int umeng_common_start_download_notification=0x7f090068;
    public static final int umeng_common_start_patch_notification=0x7f090069;
    /**
     * umeng_example_home_btn_plus, 0x7f090059, lies inside the span of umeng_socialize_ values,
     * between 0x7f090058 and 0x7f09005a.
     */
    public static final int umeng_example_home_btn_plus=0x7f090059;
    /**
     * The fourteen umeng_fb_ fields fill every value from 0x7f090070 to 0x7f09007d exactly once,
     * the highest values in the class.
     */
    public static final int umeng_fb_back=0x7f090076;
    public static final int umeng_fb_contact_info=0x7f090079;
    public static final int umeng_fb_contact_info_hint=0x7f090074;
    public static final int umeng_fb_contact_title=0x7f090078;
    public static final int umeng_fb_contact_update_at=0x7f090075;
    public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f090073;
    public static final int umeng_fb_notification_content_formatter_single_msg=0x7f090072;
    public static final int umeng_fb_notification_ticker_text=0x7f090071;
    public static final int umeng_fb_powered_by=0x7f090070;
    public static final int umeng_fb_reply_content_default=0x7f09007c;
    public static final int umeng_fb_reply_content_hint=0x7f09007a;
    public static final int umeng_fb_reply_date_default=0x7f09007d;
    public static final int umeng_fb_send=0x7f09007b;
    public static final int umeng_fb_title=0x7f090077;
    /**
     * umeng_socialize_ values span 0x7f090029 to 0x7f09005f; umeng_socialize_network_break_alert
     * and umeng_common_network_break_alert share a suffix but hold 0x7f090029 and 0x7f09006a, so
     * they are separate entries.
     */
    public static final int umeng_socialize_back=0x7f09002c;
    public static final int umeng_socialize_cancel_btn_str=0x7f09005c;
    public static final int umeng_socialize_comment=0x7f09002a;
    public static final int umeng_socialize_comment_detail=0x7f09002b;
    public static final int umeng_socialize_content_hint=0x7f09005b;
    public static final int umeng_socialize_friends=0x7f09002e;
    public static final int umeng_socialize_img_des=0x7f09005e;
    public static final int umeng_socialize_login=0x7f090039;
    public static final int umeng_socialize_login_qq=0x7f090038;
    public static final int umeng_socialize_msg_hor=0x7f090034;
    public static final int umeng_socialize_msg_min=0x7f090033;
    public static final int umeng_socialize_msg_sec=0x7f090032;
    public static final int umeng_socialize_near_At=0x7f09002d;
    public static final int umeng_socialize_network_break_alert=0x7f090029;
    public static final int umeng_socialize_send=0x7f09002f;
    public static final int umeng_socialize_send_btn_str=0x7f09005d;
    public static final int umeng_socialize_share=0x7f09005f;
    public static final int umeng_socialize_share_content=0x7f090037;
    public static final int umeng_socialize_text_add_custom_platform=0x7f090058;
    public static final int umeng_socialize_text_authorize=0x7f09003b;
    public static final int umeng_socialize_text_choose_account=0x7f09003a;
    public static final int umeng_socialize_text_comment_hint=0x7f09003f;
    /**
     * The eight _key fields cover 0x7f090050 to 0x7f090057 in an order unrelated to their listing,
     * with umeng_socialize_text_add_custom_platform right after at 0x7f090058.
     */
    public static final int umeng_socialize_text_douban_key=0x7f090055;
    public static final int umeng_socialize_text_friend_list=0x7f090040;
    public static final int umeng_socialize_text_loading_message=0x7f09004f;
    public static final int umeng_socialize_text_login_fail=0x7f09003e;
    public static final int umeng_socialize_text_qq_key=0x7f090052;
    public static final int umeng_socialize_text_qq_zone_key=0x7f090053;
    public static final int umeng_socialize_text_renren_key=0x7f090054;
    public static final int umeng_socialize_text_sina_key=0x7f090051;
    public static final int umeng_socialize_text_tencent_key=0x7f090050;
    public static final int umeng_socialize_text_tencent_no_connection=0x7f090042;
    public static final int umeng_socialize_text_tencent_no_install=0x7f090045;
    public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f090043;
    public static final int umeng_socialize_text_tencent_version_no_match=0x7f090044;
    public static final int umeng_socialize_text_ucenter=0x7f09003d;
    public static final int umeng_socialize_text_unauthorize=0x7f09003c;
    public static final int umeng_socialize_text_visitor=0x7f090041;
    /**
     * The waitting_ texts run from 0x7f090046 to 0x7f09004e, except
     * umeng_socialize_text_waitting_share, which stands apart at 0x7f09005a.
     */
    public static final int umeng_socialize_text_waitting=0x7f090046;
    public static final int umeng_socialize_text_waitting_message=0x7f09004e;
    public static final int umeng_socialize_text_waitting_qq=0x7f09004b;
    public static final int umeng_socialize_text_waitting_qzone=0x7f09004c;
    public static final int umeng_socialize_text_waitting_redirect=0x7f09004d;
    public static final int umeng_socialize_text_waitting_share=0x7f09005a;
    public static final int umeng_socialize_text_waitting_weixin=0x7f090047;
    public static final int umeng_socialize_text_waitting_weixin_circle=0x7f090048;
    public static final int umeng_socialize_text_waitting_yixin=0x7f090049;
    public static final int umeng_socialize_text_waitting_yixin_circle=0x7f09004a;
    public static final int umeng_socialize_text_weixin_circle_key=0x7f090057;
    public static final int umeng_socialize_text_weixin_key=0x7f090056;
    public static final int umeng_socialize_tip_blacklist=0x7f090030;
    public static final int umeng_socialize_tip_loginfailed=0x7f090031;
    public static final int umeng_socialize_ucenter_login_title_guide=0x7f090035;
    public static final int umeng_socialize_ucenter_login_title_platform=0x7f090036;
}
