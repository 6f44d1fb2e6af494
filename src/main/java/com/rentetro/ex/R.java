package com.rentetro.ex;

public final class R {
    private R() {}
    public static final class drawable {
        public static int bg=2131165305;
        public static int check=2131165314;
        public static int custom_progress=2131165315;
        public static int d_btn_close_off=2131165334;
        public static int d_btn_close_on=2131165335;
        public static int d_cert_thumb_gpki=2131165366;
        public static int d_main_cert_blank=2131165413;
        public static int d_main_cert_gpki=2131165415;
        public static int dx_notification_icon=2131165470;
        public static int dx_notification_icon_w=2131165471;
        public static int image_bar_info=2131165491;
        public static int image_bar_navi=2131165492;
        public static int image_item_list_element=2131165493;
        public static int infoline=2131165495;
        public static int intro=2131165498;
        public static int intro_ci=2131165499;
        public static int intro_logo=2131165500;
        public static int intro_old=2131165501;
        public static int menu_bg=2131165523;
        public static int menu_bt_home=2131165524;
        public static int menu_bt_home_on=2131165525;
        public static int menu_bt_iso=2131165526;
        public static int menu_bt_iso_on=2131165527;
        public static int menu_bt_use=2131165528;
        public static int menu_bt_use_on=2131165529;
        public static int progressbar_empty=2131165818;
        public static int progressbar_full=2131165819;
        public static int uncheck=2131165828;
        private drawable() {}
    }
    public static final class id {
        public static int TextView01=2131230734;
        public static int activity_main_container=2131230789;
        public static int activity_popup_container=2131230790;
        public static int authcode0=2131230801;
        public static int authcode1=2131230802;
        public static int authcode2=2131230803;
        public static int authcodetitle=2131230806;
        public static int btn_scanresult_cancel=2131230821;
        public static int btn_scanresult_remove_file=2131230822;
        public static int cb_scanresult_bar_all_check=2131230829;
        public static int certmove_authcode=2131230848;
        public static int certmove_info_bottom1=2131230849;
        public static int certmove_info_bottom2=2131230850;
        public static int certmove_info_top=2131230851;
        public static int certmovenotice_title=2131230852;
        public static int certmovenotice_title1=2131230853;
        public static int certmovenotice_title2=2131230854;
        public static int certmovetype_title=2131230855;
        public static int img_info=2131230982;
        public static int img_infoline=2131230983;
        public static int img_infotitle=2131230984;
        public static int img_malware_check=2131230985;
        public static int img_malware_text=2131230986;
        public static int img_scanresult_bar=2131230987;
        public static int img_scanresult_bar_info=2131230988;
        public static int img_scanresult_row_handle=2131230989;
        public static int img_scanresult_row_icon=2131230990;
        public static int img_system_check=2131230992;
        public static int img_system_text=2131230993;
        public static int img_update_check=2131230994;
        public static int img_update_text=2131230995;
        public static int internetbtn=2131231012;
        public static int intranetbtn=2131231013;
        public static int layout_root=2131231022;
        public static int llBottom=2131231034;
        public static int ll_droidx_runner=2131231035;
        public static int ll_malware_check=2131231036;
        public static int ll_scanresult_bottom_menu=2131231037;
        public static int ll_system_check=2131231038;
        public static int ll_update_check=2131231039;
        public static int lview_detail_scanresult_vlist=2131231040;
        public static int mainlayout=2131231042;
        public static int menu_bt_home=2131231069;
        public static int menu_bt_iso=2131231070;
        public static int menu_bt_use=2131231071;
        public static int mypb=2131231106;
        public static int progcircle=2131231363;
        public static int progressBarWeb=2131231364;
        public static int progress_progress=2131231367;
        public static int rlBack=2131231381;
        public static int rl_row_scanresult=2131231382;
        public static int sample_url_input=2131231386;
        public static int time_tv=2131231475;
        public static int time_tv_label=2131231476;
        public static int title=2131231477;
        public static int title_internet=2131231482;
        public static int title_internet_info=2131231483;
        public static int title_intranet=2131231484;
        public static int title_intranet_info=2131231485;
        public static int topmenulayout=2131231491;
        public static int tv_infoline=2131231504;
        public static int tv_scanresult_bar_info_check_allselect=2131231505;
        public static int tv_scanresult_bar_summary=2131231506;
        public static int tv_scanresult_bar_title=2131231507;
        public static int tv_scanresult_row_cause=2131231508;
        public static int tv_scanresult_row_filepath=2131231509;
        public static int tv_scanresult_row_inform=2131231510;
        public static int webview=2131231526;
        public static int webviewPopup=2131231527;
        private id() {}
    }
    public static final class layout {
        public static int activity_droidxrunner=2131427356;
        public static int activity_malware_list=2131427360;
        public static int activity_malware_row_list=2131427361;
        public static int d_cert_import=2131427366;
        public static int d_cert_import_type=2131427367;
        public static int d_cert_import_type_tab_s2=2131427368;
        public static int d_cert_import_view2=2131427369;
        public static int d_cert_import_view2_type=2131427370;
        public static int dialog_droid=2131427396;
        public static int loading=2131427399;
        public static int main=2131427405;
        public static int popup=2131427477;
        public static int sample_dialog=2131427478;
        private layout() {}
    }
    public static final class mipmap {
        public static int ic_launcher=2131558400;
        private mipmap() {}
    }
    public static final class string {
        public static int alert_no=2131755035;
        public static int app_exit=2131755037;
        public static int app_http=2131755038;
        public static int app_name=2131755039;
        public static int authority_stoage=2131755041;
        public static int btn_service_stop=2131755048;
        public static int button_no=2131755049;
        public static int button_yes=2131755050;
        public static int del=2131755062;
        public static int droidx_img_description=2131755063;
        public static int dx_intro=2131755064;
        public static int dx_intro_message=2131755065;
        public static int dx_intro_step1=2131755066;
        public static int dx_intro_step2=2131755067;
        public static int dx_intro_step3=2131755068;
        public static int dx_notification_msg=2131755069;
        public static int dx_notification_title=2131755070;
        public static int malware_names=2131755095;
        public static int malwarelist_title=2131755096;
        public static int msg_scanresult_complete_del=2131755119;
        public static int msg_scanresult_delete_wrong=2131755120;
        public static int msg_scanresult_need_to_select=2131755121;
        public static int msg_scanresult_remain_malware=2131755122;
        public static int noti_ditecting_rooting=2131755185;
        public static int noti_no_certification=2131755186;
        public static int select_all=2131755196;
        public static int str_alert_error_message_1008=2131755200;
        public static int str_alert_error_message_1009_1=2131755201;
        public static int str_alert_error_message_1009_2=2131755202;
        public static int str_alert_error_message_1010=2131755203;
        public static int str_alert_error_message_1012=2131755204;
        public static int str_alert_error_message_not_input_authcode=2131755205;
        public static int str_alert_message=2131755206;
        public static int str_authnum=2131755207;
        public static int str_export_cert_message=2131755208;
        public static int str_export_cert_okbtn=2131755209;
        public static int str_export_cert_title=2131755210;
        public static int str_import_authcode_detail_message1=2131755211;
        public static int str_import_authcode_detail_message2=2131755212;
        public static int str_import_authcode_message=2131755213;
        public static int str_import_authcode_title=2131755214;
        public static int str_import_cert_auth=2131755215;
        public static int str_import_scan_message1=2131755216;
        public static int str_import_scan_message2=2131755217;
        public static int str_import_scan_message3=2131755218;
        public static int str_import_scan_title=2131755219;
        public static int str_no=2131755220;
        public static int str_notice=2131755221;
        public static int str_qrcode=2131755222;
        public static int str_sessiontime_text=2131755223;
        public static int str_ssl_cert_verify=2131755224;
        public static int str_yes=2131755225;
        public static int title_alert=2131755229;
        public static int txt_scanresult_detected_number=2131755230;
        public static int txt_scanresult_scan_number=2131755231;
        public static int update_percent=2131755232;
        private string() {}
    }
    public static final class style {
        public static int customProgressBar=2131821676;
        private style() {}
    }
    public static final class xml {
        public static int file_paths=2131951616;
        private xml() {}
    }
}
