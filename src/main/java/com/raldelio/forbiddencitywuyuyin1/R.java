package com.raldelio.forbiddencitywuyuyin1;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int alpha_in=0x7f040000;
        public static final int left_to_right=0x7f040001;
        public static final int right_to_left=0x7f040002;
    }
    public static final class array {
        public static final int sceneGroup1=0x7f080002;
        public static final int sceneGroup2=0x7f080003;
        public static final int scene_group_ids=0x7f080001;
        public static final int scene_group_names=0x7f080000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int bgSceneGroupNormal=0x7f090001;
        public static final int bgToolbar=0x7f090000;
    }
    public static final class drawable {
        public static final int auth_follow_cb_chd=0x7f020000;
        public static final int auth_follow_cb_unc=0x7f020001;
        public static final int auth_title_back=0x7f020002;
        public static final int btn_back_nor=0x7f020003;
        public static final int btn_cancel_back=0x7f020004;
        public static final int camera_filter_backbutton_normal=0x7f020005;
        public static final int camera_filter_backbutton_pressed=0x7f020006;
        public static final int dragonmap_bg_bottom=0x7f020007;
        public static final int dragonmap_bg_title=0x7f020008;
        public static final int dragonmap_button_bg=0x7f020009;
        public static final int dragonmap_button_bg_normal=0x7f02000a;
        public static final int dragonmap_button_bg_press=0x7f02000b;
        public static final int dragonmap_icon_back_normal=0x7f02000c;
        public static final int dragonmap_icon_back_press=0x7f02000d;
        public static final int dragonmap_icon_camera_switch=0x7f02000e;
        public static final int dragonmap_icon_capture_normal=0x7f02000f;
        public static final int dragonmap_icon_capture_press=0x7f020010;
        public static final int dragonmap_icon_flashmode_auto=0x7f020011;
        public static final int dragonmap_icon_flashmode_off=0x7f020012;
        public static final int dragonmap_icon_flashmode_on=0x7f020013;
        public static final int dragonmap_icon_photo_open_normal=0x7f020014;
        public static final int dragonmap_icon_photo_open_press=0x7f020015;
        public static final int dragonmap_icon_photo_save_normal=0x7f020016;
        public static final int dragonmap_icon_photo_save_press=0x7f020017;
        public static final int dragonmap_icon_zoomin_normal=0x7f020018;
        public static final int dragonmap_icon_zoomin_press=0x7f020019;
        public static final int dragonmap_icon_zoomout_normal=0x7f02001a;
        public static final int dragonmap_icon_zoomout_press=0x7f02001b;
        public static final int dragonmap_image_back=0x7f02001c;
        public static final int dragonmap_image_camera_flashmode=0x7f02001d;
        public static final int dragonmap_image_capture=0x7f02001e;
        public static final int dragonmap_image_photo_open=0x7f02001f;
        public static final int dragonmap_image_photo_save=0x7f020020;
        public static final int dragonmap_image_zoomin=0x7f020021;
        public static final int dragonmap_image_zoomout=0x7f020022;
        public static final int dragonmap_selector_bg_scene_groupitem=0x7f020023;
        public static final int dragonmap_selector_bg_scene_groupitem_first=0x7f020024;
        public static final int dragonmap_selector_bg_scene_groupitem_last=0x7f020025;
        public static final int dragonmap_selector_bg_scene_image=0x7f020026;
        public static final int edittext_back=0x7f020027;
        public static final int gray_point=0x7f020028;
        public static final int ic_action_search=0x7f020029;
        public static final int ic_launcher=0x7f02002a;
        public static final int img_cancel=0x7f02002b;
        public static final int logo_douban=0x7f02002c;
        public static final int logo_dropbox=0x7f02002d;
        public static final int logo_email=0x7f02002e;
        public static final int logo_evernote=0x7f02002f;
        public static final int logo_facebook=0x7f020030;
        public static final int logo_flickr=0x7f020031;
        public static final int logo_foursquare=0x7f020032;
        public static final int logo_googleplus=0x7f020033;
        public static final int logo_instagram=0x7f020034;
        public static final int logo_kaixin=0x7f020035;
        public static final int logo_linkedin=0x7f020036;
        public static final int logo_neteasemicroblog=0x7f020037;
        public static final int logo_pinterest=0x7f020038;
        public static final int logo_qq=0x7f020039;
        public static final int logo_qzone=0x7f02003a;
        public static final int logo_renren=0x7f02003b;
        public static final int logo_shortmessage=0x7f02003c;
        public static final int logo_sinaweibo=0x7f02003d;
        public static final int logo_sohumicroblog=0x7f02003e;
        public static final int logo_sohusuishenkan=0x7f02003f;
        public static final int logo_tencentweibo=0x7f020040;
        public static final int logo_tumblr=0x7f020041;
        public static final int logo_twitter=0x7f020042;
        public static final int logo_vkontakte=0x7f020043;
        public static final int logo_wechat=0x7f020044;
        public static final int logo_wechatfavorite=0x7f020045;
        public static final int logo_wechatmoments=0x7f020046;
        public static final int logo_yixin=0x7f020047;
        public static final int logo_yixinmoments=0x7f020048;
        public static final int logo_youdao=0x7f020049;
        public static final int pin=0x7f02004a;
        public static final int share_tb_back=0x7f02004b;
        public static final int share_vp_back=0x7f02004c;
        public static final int splash=0x7f02004d;
        public static final int ssdk_auth_title_back=0x7f02004e;
        public static final int ssdk_back_arr=0x7f02004f;
        public static final int ssdk_logo=0x7f020050;
        public static final int ssdk_oks_ptr_ptr=0x7f020051;
        public static final int ssdk_title_div=0x7f020052;
        public static final int title_back=0x7f020053;
        public static final int title_shadow=0x7f020054;
        public static final int white_point=0x7f020055;
    }
    public static final class id {
        public static final int dragonmap_btn_CamereSwitch=0x7f0b0006;
        public static final int dragonmap_btn_back=0x7f0b0007;
        public static final int dragonmap_btn_capture=0x7f0b0008;
        public static final int dragonmap_btn_flashMode=0x7f0b0005;
        public static final int dragonmap_btn_open_photo=0x7f0b000c;
        public static final int dragonmap_btn_save_photo=0x7f0b000b;
        public static final int dragonmap_coverBottom=0x7f0b0004;
        public static final int dragonmap_coverTop=0x7f0b0003;
        public static final int dragonmap_hsv_scenes=0x7f0b000e;
        public static final int dragonmap_imagePhoto=0x7f0b0009;
        public static final int dragonmap_imageScene=0x7f0b000a;
        public static final int dragonmap_panel_bottom=0x7f0b0000;
        public static final int dragonmap_panel_scenes=0x7f0b000f;
        public static final int dragonmap_photoPreview=0x7f0b0001;
        public static final int dragonmap_scenePreview=0x7f0b0002;
        public static final int rg_groups=0x7f0b000d;
        public static final int splash=0x7f0b0011;
        public static final int wv_main=0x7f0b0010;
    }
    public static final class layout {
        public static final int dragonmap_layout_camera_scene=0x7f030000;
        public static final int dragonmap_layout_photo_merge=0x7f030001;
        public static final int dragonmap_layout_picture_merge=0x7f030002;
        public static final int layout_scene=0x7f030003;
        public static final int main=0x7f030004;
        public static final int splash=0x7f030005;
    }
    public static final class raw {
        public static final int dragonmap_sound_capture=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f070036;
        public static final int btn_photo_open=0x7f07003c;
        public static final int btn_photo_save=0x7f07003d;
        public static final int cancel=0x7f070028;
        public static final int douban=0x7f070018;
        public static final int dropbox=0x7f070022;
        public static final int email=0x7f070013;
        public static final int evernote=0x7f07001a;
        public static final int facebook=0x7f07000f;
        public static final int finish=0x7f070029;
        public static final int flickr=0x7f070020;
        public static final int foursquare=0x7f07001d;
        public static final int google_plus_client_inavailable=0x7f070004;
        public static final int googleplus=0x7f07001c;
        public static final int instagram=0x7f070024;
        public static final int instagram_client_inavailable=0x7f070007;
        public static final int kaixin=0x7f070012;
        public static final int linkedin=0x7f07001b;
        public static final int list_friends=0x7f070031;
        public static final int msg_no_front_camera=0x7f07003f;
        public static final int msg_save_ok=0x7f07003e;
        public static final int multi_share=0x7f07002d;
        public static final int neteasemicroblog=0x7f070017;
        public static final int path_photo_base=0x7f070037;
        public static final int path_photo_save=0x7f070038;
        public static final int path_photo_share=0x7f070039;
        public static final int pinterest=0x7f07001f;
        public static final int pinterest_client_inavailable=0x7f070006;
        public static final int pull_to_refresh=0x7f070033;
        public static final int qq=0x7f07001e;
        public static final int qq_client_inavailable=0x7f070005;
        public static final int qzone=0x7f07000b;
        public static final int refreshing=0x7f070035;
        public static final int release_to_refresh=0x7f070034;
        public static final int renren=0x7f070011;
        public static final int select_one_plat_at_least=0x7f070030;
        public static final int share=0x7f07002c;
        public static final int share_canceled=0x7f07002f;
        public static final int share_completed=0x7f07002e;
        public static final int share_failed=0x7f070032;
        public static final int share_to=0x7f07002b;
        public static final int share_to_qzone=0x7f070027;
        public static final int sharing=0x7f07002a;
        public static final int shortmessage=0x7f070014;
        public static final int sinaweibo=0x7f070009;
        public static final int sohumicroblog=0x7f070015;
        public static final int sohusuishenkan=0x7f070016;
        public static final int tencentweibo=0x7f07000a;
        public static final int title_photo_merge=0x7f07003a;
        public static final int title_picture_merge=0x7f07003b;
        public static final int tumblr=0x7f070021;
        public static final int twitter=0x7f070010;
        public static final int vkontakte=0x7f070023;
        public static final int website=0x7f070001;
        public static final int wechat=0x7f07000c;
        public static final int wechat_client_inavailable=0x7f070003;
        public static final int wechatfavorite=0x7f07000e;
        public static final int wechatmoments=0x7f07000d;
        public static final int weibo_oauth_regiseter=0x7f070000;
        public static final int weibo_upload_content=0x7f070002;
        public static final int yixin=0x7f070025;
        public static final int yixin_client_inavailable=0x7f070008;
        public static final int yixinmoments=0x7f070026;
        public static final int youdao=0x7f070019;
    }
    public static final class style {
        public static final int AppTheme=0x7f0a0000;
    }
    public static final class xml {
        public static final int config=0x7f050000;
    }
}
