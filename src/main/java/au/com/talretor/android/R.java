package au.com.talretor.android;

public final class R {

    public static final class attr {
        public static final int labelerClass = 0x7f010000;
        public static final int labelerFormat = 0x7f010001;
        public static final int childWidth = 0x7f010002;
        public static final int childHeight = 0x7f010003;
        public static final int controller = 0x7f010005;
        public static final int tabHostId = 0x7f010004;
        public static final int checkedBackground = 0x7f01000d;
        public static final int clearDrawable = 0x7f010006;
        public static final int clearMode = 0x7f010007;
        public static final int row = 0x7f010008;
        public static final int fileImage = 0x7f010009;
        public static final int directoryImage = 0x7f01000a;
        public static final int fileFilterPattern = 0x7f01000b;
        public static final int action = 0x7f01000c;
        public static final int text = 0x7f01000e;
        public static final int textColor = 0x7f01000f;
        public static final int textSize = 0x7f010010;
        public static final int textRotation = 0x7f010011;
        public static final int textUnderline = 0x7f010012;
        public static final int textUnderlineOffset = 0x7f010013;
        public static final int textAlign = 0x7f010014;
        public static final int textStyle = 0x7f010015;
        public static final int typeface = 0x7f010016;
    }
    public static final class color {
        public static final int bg_grey=0x7f060003;
        public static final int bg_subheader_red=0x7f060004;
        public static final int border_grey=0x7f060005;
        public static final int btn_red_txt_red=0x7f060000;
        public static final int clr_btn_red_txt=0x7f060006;
        public static final int list_date_blue=0x7f060002;
        public static final int list_txt_blue=0x7f060001;
    }
    public static final class drawable {
        public static final int bg_application=0x7f020000;
        public static final int bg_application_header=0x7f020001;
        public static final int bg_application_header_menu=0x7f020002;
        public static final int bg_application_subheader=0x7f020003;
        public static final int bg_btn_cat_face=0x7f020004;
        public static final int bg_btn_cat_face_base=0x7f020005;
        public static final int bg_btn_cat_face_pressed=0x7f020006;
        public static final int bg_btn_cat_internet=0x7f020007;
        public static final int bg_btn_cat_internet_base=0x7f020008;
        public static final int bg_btn_cat_internet_pressed=0x7f020009;
        public static final int bg_btn_cat_mail=0x7f02000a;
        public static final int bg_btn_cat_mail_base=0x7f02000b;
        public static final int bg_btn_cat_mail_pressed=0x7f02000c;
        public static final int bg_btn_cat_telephone=0x7f02000d;
        public static final int bg_btn_cat_telephone_base=0x7f02000e;
        public static final int bg_btn_cat_telephone_pressed=0x7f02000f;
        public static final int bg_btn_red=0x7f020010;
        public static final int bg_btn_red_base=0x7f020011;
        public static final int bg_btn_red_pressed=0x7f020012;
        public static final int bg_header_red=0x7f020013;
        public static final int bg_list_row=0x7f020014;
        public static final int btn_browse_scams_base=0x7f020015;
        public static final int btn_browse_scams_pressed=0x7f020016;
        public static final int btn_recent_scams_base=0x7f020017;
        public static final int btn_recent_scams_pressed=0x7f020018;
        public static final int btn_report_a_scam_base=0x7f020019;
        public static final int btn_report_a_scam_pressed=0x7f02001a;
        public static final int ic_input_delete=0x7f02001b;
        public static final int icn_application=0x7f02001c;
        public static final int icn_face=0x7f02001d;
        public static final int icn_facebook=0x7f02001e;
        public static final int icn_header_about=0x7f02001f;
        public static final int icn_header_categories=0x7f020020;
        public static final int icn_header_contact=0x7f020021;
        public static final int icn_header_more=0x7f020022;
        public static final int icn_header_report=0x7f020023;
        public static final int icn_header_tips=0x7f020024;
        public static final int icn_internet=0x7f020025;
        public static final int icn_mail=0x7f020026;
        public static final int icn_menu_recent_scams=0x7f020027;
        public static final int icn_phone=0x7f020028;
        public static final int icn_photo=0x7f020029;
        public static final int icn_recent_scams=0x7f02002a;
        public static final int icn_telephone=0x7f02002b;
        public static final int icn_twitter=0x7f02002c;
        public static final int icn_youtube=0x7f02002d;
        public static final int img_fair_trading_logo=0x7f02002e;
        public static final int img_home_bg=0x7f02002f;
        public static final int img_home_hero=0x7f020030;
        public static final int img_invisible=0x7f020031;
        public static final int img_list_arrow=0x7f020032;
        public static final int img_list_arrow_base=0x7f020033;
        public static final int img_list_arrow_pressed=0x7f020034;
        public static final int shp_border_black=0x7f020035;
        public static final int slider_back=0x7f020036;
        public static final int slider_left_shadow=0x7f020037;
        public static final int slider_right_shadow=0x7f020038;
    }
    public static final class id {
        public static final int center=0x7f05000b;
        public static final int left=0x7f05000a;
        public static final int right=0x7f05000c;
        public static final int normal=0x7f05000d;
        public static final int bold=0x7f05000e;
        public static final int italic=0x7f05000f;
        public static final int fragment=0x7f050012;
        public static final int header_imageview=0x7f050010;
        public static final int webview=0x7f050011;
        public static final int website_textview=0x7f050013;
        public static final int phone_imageview=0x7f050014;
        public static final int phone_textview=0x7f050015;
        public static final int hours_of_operation_textview=0x7f050016;
        public static final int twitter_imageview=0x7f050017;
        public static final int twitter_textview=0x7f050018;
        public static final int youtube_imageview=0x7f050019;
        public static final int youtube_textview=0x7f05001a;
        public static final int facebook_imageview=0x7f05001b;
        public static final int facebook_textview=0x7f05001c;
        public static final int have_you_been_textview_top=0x7f05001d;
        public static final int have_you_been_textview_bottom=0x7f05001e;
        public static final int share_your_scam_textview=0x7f05001f;
        public static final int recent_scams_button=0x7f050021;
        public static final int view_scams_button=0x7f050022;
        public static final int report_scam_button=0x7f050023;
        public static final int report_layout=0x7f050026;
        public static final int please_fill_out_textview=0x7f050027;
        public static final int email_edittext=0x7f050029;
        public static final int name_edittext=0x7f050028;
        public static final int phone_edittext=0x7f05002a;
        public static final int scam_type_layout=0x7f05002b;
        public static final int scam_type_textview=0x7f05002c;
        public static final int scam_date_layout=0x7f05002d;
        public static final int scam_date_textview=0x7f05002e;
        public static final int scam_location_edittext=0x7f05002f;
        public static final int scammer_name_edittext=0x7f050030;
        public static final int scam_description_edittext=0x7f050031;
        public static final int photos_gridview=0x7f050032;
        public static final int submit_button=0x7f050033;
        public static final int report_submitted_layout=0x7f050034;
        public static final int report_submitted_textview=0x7f050035;
        public static final int scam_busting_tips=0x7f05004a;
        public static final int camera_imageview=0x7f050037;
        public static final int header_textview=0x7f050038;
        public static final int scam_category_icons=0x7f05003a;
        public static final int category_one_imageview=0x7f05003b;
        public static final int category_two_imageview=0x7f05003c;
        public static final int category_three_imageview=0x7f05003d;
        public static final int scam_name_textview=0x7f050039;
        public static final int button=0x7f05003e;
        public static final int heading_select_subcategory=0x7f05003f;
        public static final int dateview=0x7f050040;
        public static final int textview=0x7f050041;
        public static final int imageview=0x7f050036;
        public static final int empty_text=0x7f050005;
        public static final int not_editing=0x7f050004;
        public static final int editing=0x7f050003;
        public static final int flip=0x7f050000;
        public static final int flip_zoom=0x7f050001;
        public static final int never=0x7f050002;
        public static final int always=0x7f050006;
        public static final int browse=0x7f050007;
        public static final int pick_file=0x7f050008;
        public static final int pick_directory=0x7f050009;
        public static final int recent_scams=0x7f050048;
        public static final int report_scam=0x7f050049;
        public static final int more=0x7f05004b;
        public static final int about=0x7f05004d;
        public static final int contact=0x7f05004c;
        public static final int btn_contact=0x7f050024;
        public static final int btn_about=0x7f050025;
        public static final int dateSliderContainer=0x7f050042;
        public static final int dateSliderButLayout=0x7f050043;
        public static final int dateSliderOkButton=0x7f050044;
        public static final int dateSliderCancelButton=0x7f050045;
        public static final int dateSliderTitleText=0x7f050046;
        public static final int browse_scams=0x7f050047;
        public static final int l=0x7f050020;
    }
    public static final class integer {
        public static final int scam_categories_num_columns=0x7f070000;
        public static final int application_text_small_dp=0x7f070001;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int about_layout=0x7f030001;
        public static final int application_header=0x7f030002;
        public static final int contact=0x7f030003;
        public static final int contact_layout=0x7f030004;
        public static final int fair_trading_logo=0x7f030005;
        public static final int home=0x7f030006;
        public static final int more=0x7f030007;
        public static final int more_layout=0x7f030008;
        public static final int report_scam=0x7f030009;
        public static final int report_scam_layout=0x7f03000a;
        public static final int report_scam_photo_row=0x7f03000b;
        public static final int scam=0x7f03000c;
        public static final int scam_busting_tips=0x7f03000d;
        public static final int scam_busting_tips_layout=0x7f03000e;
        public static final int scam_categories=0x7f03000f;
        public static final int scam_categories_layout=0x7f030010;
        public static final int scam_categories_row=0x7f030011;
        public static final int scam_category=0x7f030012;
        public static final int scam_category_layout=0x7f030013;
        public static final int scam_category_row=0x7f030014;
        public static final int scam_layout=0x7f030015;
        public static final int slider_defaultdate=0x7f030016;
        public static final int slider_dialogbuttons=0x7f030017;
        public static final int slider_dialogtitle=0x7f030018;
        public static final int view_photo=0x7f030019;
        public static final int view_photo_layout=0x7f03001a;
    }
    public static final class menu {
        public static final int application_menu=0x7f0a0000;
        public static final int scam_busting_tips_menu=0x7f0a0001;
    }
    public static final class raw {
        public static final int about=0x7f040000;
        public static final int bait_and_false_advertising=0x7f040001;
        public static final int betting_predictions=0x7f040002;
        public static final int bitumen_bandits=0x7f040003;
        public static final int buying_a_car=0x7f040004;
        public static final int charity_scams=0x7f040005;
        public static final int computer_virus_scam=0x7f040006;
        public static final int dating_and_romance_scams=0x7f040007;
        public static final int digital_tv_set_top_boxes=0x7f040008;
        public static final int golden_investment_opportunities=0x7f040009;
        public static final int lottery_win=0x7f04000a;
        public static final int mobile_phone_scams=0x7f04000b;
        public static final int money_transfer_requests=0x7f04000c;
        public static final int overcharged_bank_fees=0x7f04000d;
        public static final int phishing=0x7f04000e;
        public static final int pyramid_schemes=0x7f04000f;
        public static final int scam_busting_tips=0x7f040010;
        public static final int travelling_con_men=0x7f040011;
        public static final int unsolicited_goods=0x7f040012;
        public static final int working_from_home=0x7f040013;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int app_crash_toast=0x7f080001;
        public static final int about=0x7f080002;
        public static final int category=0x7f080004;
        public static final int cancel=0x7f080005;
        public static final int no=0x7f080008;
        public static final int phone=0x7f080003;
        public static final int yes=0x7f080007;
        public static final int other=0x7f080006;
        public static final int view_scams=0x7f080009;
        public static final int report_a_scam=0x7f08000a;
        public static final int recent_scams=0x7f08000b;
        public static final int face_to_face=0x7f08000c;
        public static final int internet_and_email=0x7f08000d;
        public static final int telephone_scams=0x7f08000e;
        public static final int addressed_mail=0x7f08000f;
        public static final int scam_categories=0x7f080010;
        public static final int scam_category=0x7f080011;
        public static final int please_select_a_scam_subcategory=0x7f080012;
        public static final int about_nsw_fair_trading=0x7f080013;
        public static final int recent_scams_url=0x7f080014;
        public static final int digital_tv_set_top_boxes=0x7f080015;
        public static final int bitumen_bandits=0x7f080016;
        public static final int buying_a_car=0x7f080017;
        public static final int travelling_con_men=0x7f080018;
        public static final int charity_scams=0x7f080019;
        public static final int pyramic_schemes=0x7f08001a;
        public static final int golden_investment_opportunities=0x7f08001b;
        public static final int money_transfer_requests=0x7f08001c;
        public static final int dating_and_romance_scams=0x7f08001d;
        public static final int lottery_win=0x7f08001e;
        public static final int betting_predictions=0x7f08001f;
        public static final int phishing=0x7f080020;
        public static final int working_from_home=0x7f080021;
        public static final int overcharged_bank_fees=0x7f080022;
        public static final int computer_virus_scam=0x7f080023;
        public static final int mobile_phone_scams=0x7f080024;
        public static final int bait_and_false_advertising=0x7f080025;
        public static final int unsolicited_goods=0x7f080026;
        public static final int seven_scam_busting_tips=0x7f080027;
        public static final int scam_busting_tips=0x7f080028;
        public static final int contact_nsw_fair_trading=0x7f080029;
        public static final int more=0x7f08002a;
        public static final int submit_report=0x7f08002b;
        public static final int location=0x7f08002c;
        public static final int date_of_scam=0x7f08002d;
        public static final int full_name=0x7f08002e;
        public static final int email_address=0x7f08002f;
        public static final int phone_number=0x7f080030;
        public static final int name_of_scammer=0x7f080031;
        public static final int type_of_scam=0x7f080032;
        public static final int sending_report=0x7f080033;
        public static final int description_of_scam=0x7f080034;
        public static final int scam_location=0x7f080035;
        public static final int add_photo=0x7f080036;
        public static final int replace_photo=0x7f080037;
        public static final int remove_photo=0x7f080038;
        public static final int take_a_photo=0x7f080039;
        public static final int use_gallery=0x7f08003a;
        public static final int select_photo=0x7f08003b;
        public static final int view_photo=0x7f08003c;
        public static final int photo_selected=0x7f08003d;
        public static final int problem_retrieving_gallery_photo=0x7f08003e;
        public static final int please_enter_a_valid_name=0x7f08003f;
        public static final int please_enter_a_valid_email=0x7f080040;
        public static final int please_enter_the_appropriate_scam_category=0x7f080041;
        public static final int please_enter_a_date=0x7f080042;
        public static final int please_provide_a_description_of_the_scam=0x7f080043;
        public static final int _html_hours_of_operation=0x7f080044;
        public static final int _html_your_report_has_been_sent=0x7f080045;
        public static final int _html_have_you_been_approached_by_a_scammer_recently=0x7f080046;
        public static final int _html_share_your_scam_experience_so_others_wont_get_taken_in=0x7f080047;
        public static final int _html_please_fill_out_as_many=0x7f080048;
        public static final int _long_please_select_a_scam_category=0x7f080049;
        public static final int _long_error_sending_report=0x7f08004a;
        public static final int _fairtrading_website=0x7f08004b;
        public static final int _twitter_website=0x7f08004c;
        public static final int _youtube_website=0x7f08004d;
        public static final int _facebook_website=0x7f08004e;
        public static final int _fairtrading_phone_number=0x7f08004f;
        public static final int _phone_digits=0x7f080050;
        public static final int _category_type=0x7f080051;
        public static final int _location_place=0x7f080052;
        public static final int _date_of_scam_date=0x7f080053;
        public static final int _type_of_scam_type=0x7f080054;
        public static final int _sending_report_please_wait=0x7f080055;
        public static final int _full_name_asterix=0x7f080056;
        public static final int _email_address_asterix=0x7f080057;
        public static final int _category_asterix=0x7f080058;
        public static final int _date_of_scam_asterix=0x7f080059;
        public static final int _description_of_scam_asterix=0x7f08005a;
        public static final int _asterix_required=0x7f08005b;
        public static final int _your_details=0x7f08005c;
        public static final int _scam_details=0x7f08005d;
        public static final int _photos=0x7f08005e;
        public static final int _use_current_location_question_mark=0x7f08005f;
        public static final int select=0x7f080060;
        public static final int JSASaveFileDialog_title=0x7f080061;
        public static final int JSASaveFileDialog_save=0x7f080063;
        public static final int JSASaveFileDialog_cancel=0x7f080062;
        public static final int JSASaveFileDialog_file_already_exists=0x7f080064;
        public static final int JSADialog_ok=0x7f080065;
        public static final int JSADialog_cancel=0x7f080066;
        public static final int MeldaVia_icon=0x7f080067;
        public static final int MeldaVia_image=0x7f080068;
        public static final int already_registered=0x7f080069;
        public static final int gcm_registered=0x7f08006a;
        public static final int gcm_unregistered=0x7f08006b;
        public static final int gcm_message=0x7f08006c;
        public static final int gcm_error=0x7f08006d;
        public static final int gcm_recoverable_error=0x7f08006e;
        public static final int gcm_deleted=0x7f08006f;
        public static final int server_registering=0x7f080070;
        public static final int server_registered=0x7f080071;
        public static final int server_unregistered=0x7f080072;
        public static final int server_register_error=0x7f080073;
        public static final int server_unregister_error=0x7f080074;
        public static final int receive_notifications=0x7f080075;
    }
    public static final class style {
        public static final int Application_Theme=0x7f090001;
        public static final int Application_Theme_Menu=0x7f090002;
        public static final int Application_Text_Tiny=0x7f090004;
        public static final int Application_Text_Small=0x7f090005;
        public static final int Application_Text_Small_White=0x7f090008;
        public static final int Application_Text_Small_Black=0x7f090009;
        public static final int Application_Text_Medium=0x7f090006;
        public static final int Application_Text_Medium_White=0x7f09000a;
        public static final int Application_Text_Medium_Black=0x7f09000b;
        public static final int Application_Text_Medium_Red=0x7f09000c;
        public static final int Application_Text_Large_White=0x7f09000d;
        public static final int Application_Text_Large_Black=0x7f09000e;
        public static final int Application_Text_Large=0x7f090007;
        public static final int Application_Sectionheader=0x7f090014;
        public static final int Application_List=0x7f090015;
        public static final int Application_List_Background=0x7f090016;
        public static final int Application_List_Date=0x7f090018;
        public static final int Application=0x7f090000;
        public static final int Application_ActionBar_Menu=0x7f09001b;
        public static final int Application_ActionBar=0x7f09001a;
        public static final int Application_Theme_ButtonStyle=0x7f09001c;
        public static final int Application_Subheader=0x7f090011;
        public static final int Application_Subheader_Background=0x7f090012;
        public static final int Application_Subheader_Text=0x7f090013;
        public static final int Application_Button_Red=0x7f090010;
        public static final int Application_DateScroller=0x7f090019;
        public static final int Application_Button=0x7f09000f;
        public static final int Application_List_Text=0x7f090017;
        public static final int Application_Text=0x7f090003;
    }
    public static final class styleable {
        /** Attributes that can be used with a ScrollLayout.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ScrollLayout_labelerClass au.com.talretor.android:labelerClass}</code></td><td></td></tr>
           <tr><td><code>{@link #ScrollLayout_labelerFormat au.com.talretor.android:labelerFormat}</code></td><td></td></tr>
           <tr><td><code>{@link #ScrollLayout_childWidth au.com.talretor.android:childWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #ScrollLayout_childHeight au.com.talretor.android:childHeight}</code></td><td></td></tr>
           </table>
           @see #ScrollLayout_labelerClass
           @see #ScrollLayout_labelerFormat
           @see #ScrollLayout_childWidth
           @see #ScrollLayout_childHeight
           */
        public static final int[] ScrollLayout = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#labelerClass}
          attribute's value can be found in the {@link #ScrollLayout} array.
          */
        public static final int ScrollLayout_labelerClass = 0;
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#labelerFormat}
          attribute's value can be found in the {@link #ScrollLayout} array.
          */
        public static final int ScrollLayout_labelerFormat = 1;
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#childWidth}
          attribute's value can be found in the {@link #ScrollLayout} array.
          */
        public static final int ScrollLayout_childWidth = 2;
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#childHeight}
          attribute's value can be found in the {@link #ScrollLayout} array.
          */
        public static final int ScrollLayout_childHeight = 3;
        public static final int[] JSAAnimatingFrameLayout = {
            0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#controller}
          attribute's value can be found in the {@link #JSAAnimatingFrameLayout} array.
          */
        public static final int JSAAnimatingFrameLayout_controller = 0;
        public static final int[] JSACheckableLayout = {
            0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#checkedBackground}
          attribute's value can be found in the {@link #JSACheckableLayout} array.
          */
        public static final int JSACheckableLayout_checkedBackground = 0;
        public static final int[] JSAClearableEditText = {
            0x7f010006, 0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#clearDrawable}
          attribute's value can be found in the {@link #JSAClearableEditText} array.
          */
        public static final int JSAClearableEditText_clearDrawable = 0;
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#clearMode}
          attribute's value can be found in the {@link #JSAClearableEditText} array.
          */
        public static final int JSAClearableEditText_clearMode = 1;
        public static final int[] JSACustomTextView = {
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015
        };
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#text}
          attribute's value can be found in the {@link #JSACustomTextView} array.
          */
        public static final int JSACustomTextView_text = 0;
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#textColor}
          attribute's value can be found in the {@link #JSACustomTextView} array.
          */
        public static final int JSACustomTextView_textColor = 1;
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#textSize}
          attribute's value can be found in the {@link #JSACustomTextView} array.
          */
        public static final int JSACustomTextView_textSize = 2;
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#textRotation}
          attribute's value can be found in the {@link #JSACustomTextView} array.
          */
        public static final int JSACustomTextView_textRotation = 3;
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#textUnderline}
          attribute's value can be found in the {@link #JSACustomTextView} array.
          */
        public static final int JSACustomTextView_textUnderline = 4;
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#textUnderlineOffset}
          attribute's value can be found in the {@link #JSACustomTextView} array.
          */
        public static final int JSACustomTextView_textUnderlineOffset = 5;
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#textAlign}
          attribute's value can be found in the {@link #JSACustomTextView} array.
          */
        public static final int JSACustomTextView_textAlign = 6;
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#textStyle}
          attribute's value can be found in the {@link #JSACustomTextView} array.
          */
        public static final int JSACustomTextView_textStyle = 7;
        public static final int[] JSAFilePicker = {
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c
        };
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#row}
          attribute's value can be found in the {@link #JSAFilePicker} array.
          */
        public static final int JSAFilePicker_row = 0;
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#fileImage}
          attribute's value can be found in the {@link #JSAFilePicker} array.
          */
        public static final int JSAFilePicker_fileImage = 1;
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#directoryImage}
          attribute's value can be found in the {@link #JSAFilePicker} array.
          */
        public static final int JSAFilePicker_directoryImage = 2;
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#fileFilterPattern}
          attribute's value can be found in the {@link #JSAFilePicker} array.
          */
        public static final int JSAFilePicker_fileFilterPattern = 3;
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#action}
          attribute's value can be found in the {@link #JSAFilePicker} array.
          */
        public static final int JSAFilePicker_action = 4;
        public static final int[] JSAFontTextView = {
            0x7f010016
        };
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#typeface}
          attribute's value can be found in the {@link #JSAFontTextView} array.
          */
        public static final int JSAFontTextView_typeface = 0;
        /** Attributes that can be used with a JSATabHost.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #JSATabHost_tabHostId au.com.talretor.android:tabHostId}</code></td><td></td></tr>
           </table>
           @see #JSATabHost_tabHostId
           */
        public static final int[] JSATabHost = {
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link au.com.talretor.android.R.attr#tabHostId}
          attribute's value can be found in the {@link #JSATabHost} array.
          */
        public static final int JSATabHost_tabHostId = 0;
    };
}
