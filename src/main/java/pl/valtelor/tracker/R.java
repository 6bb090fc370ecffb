package pl.valtelor.tracker;

public final class R {
    public static final class styleable {
        /** Attributes that can be used with a com_facebook_friend_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_friend_picker_fragment_multi_select multi_select}</code></td><td></td></tr>
           </table>
           @see #com_facebook_friend_picker_fragment_multi_select
         */
        public static final int[] com_facebook_friend_picker_fragment = {
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#multi_select}
          attribute's value can be found in the {@link #com_facebook_friend_picker_fragment} array.
          
          @attr name multi_select
        */
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        /** Attributes that can be used with a com_facebook_login_view.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_login_view_confirm_logout confirm_logout}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_fetch_user_info fetch_user_info}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_login_text login_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_logout_text logout_text}</code></td><td></td></tr>
           </table>
           @see #com_facebook_login_view_confirm_logout
           @see #com_facebook_login_view_fetch_user_info
           @see #com_facebook_login_view_login_text
           @see #com_facebook_login_view_logout_text
         */
        public static final int[] com_facebook_login_view = {
            0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#confirm_logout}
          attribute's value can be found in the {@link #com_facebook_login_view} array.
          
          @attr name confirm_logout
        */
        public static final int com_facebook_login_view_confirm_logout = 0;
        /**
          <p>This symbol is the offset where the {@link R.attr#fetch_user_info}
          attribute's value can be found in the {@link #com_facebook_login_view} array.
          
          @attr name fetch_user_info
        */
        public static final int com_facebook_login_view_fetch_user_info = 1;
        /**
          <p>This symbol is the offset where the {@link R.attr#login_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.
          
          @attr name login_text
        */
        public static final int com_facebook_login_view_login_text = 2;
        /**
          <p>This symbol is the offset where the {@link R.attr#logout_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.
          
          @attr name logout_text
        */
        public static final int com_facebook_login_view_logout_text = 3;
        /** Attributes that can be used with a com_facebook_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_done_button_background done_button_background}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_done_button_text done_button_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_extra_fields extra_fields}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_show_pictures show_pictures}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_show_title_bar show_title_bar}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_title_bar_background title_bar_background}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_title_text title_text}</code></td><td></td></tr>
           </table>
           @see #com_facebook_picker_fragment_done_button_background
           @see #com_facebook_picker_fragment_done_button_text
           @see #com_facebook_picker_fragment_extra_fields
           @see #com_facebook_picker_fragment_show_pictures
           @see #com_facebook_picker_fragment_show_title_bar
           @see #com_facebook_picker_fragment_title_bar_background
           @see #com_facebook_picker_fragment_title_text
         */
        public static final int[] com_facebook_picker_fragment = {
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
            0x7f010009, 0x7f01000a, 0x7f01000b
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#done_button_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
          
          @attr name done_button_background
        */
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        /**
          <p>This symbol is the offset where the {@link R.attr#done_button_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
          
          @attr name done_button_text
        */
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        /**
          <p>This symbol is the offset where the {@link R.attr#extra_fields}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
          
          @attr name extra_fields
        */
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        /**
          <p>This symbol is the offset where the {@link R.attr#show_pictures}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
          
          @attr name show_pictures
        */
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        /**
          <p>This symbol is the offset where the {@link R.attr#show_title_bar}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
          
          @attr name show_title_bar
        */
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        /**
          <p>This symbol is the offset where the {@link R.attr#title_bar_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
          
          @attr name title_bar_background
        */
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        /**
          <p>This symbol is the offset where the {@link R.attr#title_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
          
          @attr name title_text
        */
        public static final int com_facebook_picker_fragment_title_text = 3;
        /** Attributes that can be used with a com_facebook_place_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_radius_in_meters radius_in_meters}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_results_limit results_limit}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_search_text search_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_show_search_box show_search_box}</code></td><td></td></tr>
           </table>
           @see #com_facebook_place_picker_fragment_radius_in_meters
           @see #com_facebook_place_picker_fragment_results_limit
           @see #com_facebook_place_picker_fragment_search_text
           @see #com_facebook_place_picker_fragment_show_search_box
         */
        public static final int[] com_facebook_place_picker_fragment = {
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#radius_in_meters}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
          
          @attr name radius_in_meters
        */
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        /**
          <p>This symbol is the offset where the {@link R.attr#results_limit}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
          
          @attr name results_limit
        */
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        /**
          <p>This symbol is the offset where the {@link R.attr#search_text}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
          
          @attr name search_text
        */
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        /**
          <p>This symbol is the offset where the {@link R.attr#show_search_box}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
          
          @attr name show_search_box
        */
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        /** Attributes that can be used with a com_facebook_profile_picture_view.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_profile_picture_view_is_cropped is_cropped}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_profile_picture_view_preset_size preset_size}</code></td><td></td></tr>
           </table>
           @see #com_facebook_profile_picture_view_is_cropped
           @see #com_facebook_profile_picture_view_preset_size
         */
        public static final int[] com_facebook_profile_picture_view = {
            0x7f010010, 0x7f010011
        };
        /**
          <p>This symbol is the offset where the {@link R.attr#is_cropped}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.
          
          @attr name is_cropped
        */
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        /**
          <p>This symbol is the offset where the {@link R.attr#preset_size}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.
          
          @attr name preset_size
        */
        public static final int com_facebook_profile_picture_view_preset_size = 0;
    };
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
        public static final int ArrowRight=0x7f0a0002;
        public static final int ArrowRight_GreenDark=0x7f0a0003;
        public static final int ArrowRight_GreenLight=0x7f0a0004;
        public static final int ArrowSmall=0x7f0a0005;
        public static final int Button=0x7f0a0006;
        public static final int Button_Long=0x7f0a0007;
        public static final int Button_Long_Dark=0x7f0a0008;
        public static final int Divider=0x7f0a0009;
        public static final int Summary=0x7f0a000a;
        public static final int SummaryArrow=0x7f0a000e;
        public static final int SummaryDivider=0x7f0a000f;
        public static final int SummaryDivider_Type=0x7f0a0010;
        public static final int SummaryDivider_Value=0x7f0a0011;
        public static final int SummaryFrame=0x7f0a0012;
        public static final int SummaryFrame_Type=0x7f0a0013;
        public static final int SummaryFrame_Value=0x7f0a0014;
        public static final int Summary_Type=0x7f0a000b;
        public static final int Summary_Unit=0x7f0a000c;
        public static final int Summary_Value=0x7f0a000d;
        public static final int TextGrey=0x7f0a0015;
        public static final int TextWhite=0x7f0a0016;
        public static final int ValtelorActionBar=0x7f0a0017;
        public static final int ValtelorActionBarTitleText=0x7f0a0018;
        public static final int com_facebook_loginview_default_style=0x7f0a0019;
        public static final int com_facebook_loginview_silver_style=0x7f0a001a;
    };
    public static final class string {
        public static final int acceptRules=0x7f090000;
        public static final int accounts=0x7f090001;
        public static final int activityCleaning=0x7f090002;
        public static final int activityCyclings=0x7f090003;
        public static final int activityDancing=0x7f090004;
        public static final int activityFitnessAerobic=0x7f090005;
        public static final int activityFitnessOther=0x7f090006;
        public static final int activityFitnessPilates=0x7f090007;
        public static final int activityFitnessStepping=0x7f090008;
        public static final int activityFitnessYoga=0x7f090009;
        public static final int activityFitnessZumba=0x7f09000a;
        public static final int activityLablelActivities=0x7f09000b;
        public static final int activityLablelSports=0x7f09000c;
        public static final int activityOtherSport=0x7f09000d;
        public static final int activityRunning=0x7f09000e;
        public static final int activitySex=0x7f09000f;
        public static final int activitySkiing=0x7f090010;
        public static final int activitySteps=0x7f090011;
        public static final int add=0x7f090012;
        public static final int aerobic=0x7f090013;
        public static final int alreadyHaveAccount=0x7f090014;
        public static final int app_name=0x7f090015;
        public static final int back=0x7f090016;
        public static final int bmr=0x7f090017;
        public static final int bodyWeight=0x7f090018;
        public static final int burned=0x7f090019;
        public static final int burntCalories=0x7f09001a;
        public static final int calories=0x7f09001b;
        public static final int cancel=0x7f09001c;
        public static final int cancelRegistrationQuery=0x7f09001d;
        public static final int caution=0x7f09001e;
        public static final int centimetersShort=0x7f09001f;
        public static final int changePassword=0x7f090020;
        public static final int changes11=0x7f090021;
        public static final int changes20=0x7f090022;
        public static final int changes21=0x7f090023;
        public static final int changes30=0x7f090024;
        public static final int changes32=0x7f090025;
        public static final int changesHeader11=0x7f090026;
        public static final int changesHeader20=0x7f090027;
        public static final int changesHeader21=0x7f090028;
        public static final int changesHeader30=0x7f090029;
        public static final int changesHeader32=0x7f09002a;
        public static final int changingActivity=0x7f09002b;
        public static final int checkUpdate=0x7f09002c;
        public static final int cleaning=0x7f09002d;
        public static final int clearAll=0x7f09002e;
        public static final int close=0x7f09002f;
        public static final int cm=0x7f090030;
        public static final int colon=0x7f090031;
        public static final int com_facebook_choose_friends=0x7f090032;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f090033;
        public static final int com_facebook_internet_permission_error_message=0x7f090034;
        public static final int com_facebook_internet_permission_error_title=0x7f090035;
        public static final int com_facebook_loading=0x7f090036;
        public static final int com_facebook_loginview_cancel_action=0x7f090037;
        public static final int com_facebook_loginview_log_in_button=0x7f090038;
        public static final int com_facebook_loginview_log_out_action=0x7f090039;
        public static final int com_facebook_loginview_log_out_button=0x7f09003a;
        public static final int com_facebook_loginview_logged_in_as=0x7f09003b;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f09003c;
        public static final int com_facebook_logo_content_description=0x7f09003d;
        public static final int com_facebook_nearby=0x7f09003e;
        public static final int com_facebook_picker_done_button_text=0x7f09003f;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f090040;
        public static final int com_facebook_placepicker_subtitle_format=0x7f090041;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f090042;
        public static final int com_facebook_requesterror_password_changed=0x7f090043;
        public static final int com_facebook_requesterror_permissions=0x7f090044;
        public static final int com_facebook_requesterror_reconnect=0x7f090045;
        public static final int com_facebook_requesterror_relogin=0x7f090046;
        public static final int com_facebook_requesterror_web_login=0x7f090047;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f090048;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f090049;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f09004a;
        public static final int confirmationEmailSent=0x7f09004b;
        public static final int createAccount=0x7f09004c;
        public static final int createAccountEasy=0x7f09004d;
        public static final int currentVersion=0x7f09004e;
        public static final int cycling=0x7f09004f;
        public static final int dancing=0x7f090050;
        public static final int dataProcessingAgreement=0x7f090051;
        public static final int dataProcessingDetails=0x7f090052;
        public static final int dataProcessingDetailsTitle=0x7f090053;
        public static final int dataVerificationInProgress=0x7f090054;
        public static final int date=0x7f090055;
        public static final int dateOfBirth=0x7f090056;
        public static final int demoDialogMessage=0x7f090057;
        public static final int demoDialogTitle=0x7f090058;
        public static final int distanceInActivities=0x7f090059;
        public static final int drawer_close=0x7f09005a;
        public static final int drawer_open=0x7f09005b;
        public static final int emailAdress=0x7f09005c;
        public static final int emailLogin=0x7f09005d;
        public static final int emailOrUsername=0x7f09005e;
        public static final int errInvalidEmail=0x7f09005f;
        public static final int errInvalidPassword=0x7f090060;
        public static final int errInvalidWeight=0x7f090061;
        public static final int errLoginRetry=0x7f090062;
        public static final int errProfileNoNetwork=0x7f090063;
        public static final int errPublishing=0x7f090064;
        public static final int errRegisterAcceptDataProcessing=0x7f090065;
        public static final int errRegisterAcceptRules=0x7f090066;
        public static final int errRegisterDifferentPasswords=0x7f090067;
        public static final int errRegisterEmailTooShort=0x7f090068;
        public static final int errRegisterInvalidEmail=0x7f090069;
        public static final int errRegisterInvalidHeight=0x7f09006a;
        public static final int errRegisterInvalidTargetWeight=0x7f09006b;
        public static final int errRegisterInvalidWeight=0x7f09006c;
        public static final int errRegisterLogin=0x7f09006d;
        public static final int errRegisterPasswordTooShort=0x7f09006e;
        public static final int errRegisterRepeatPasswordEmpty=0x7f09006f;
        public static final int errTitle=0x7f090070;
        public static final int errUnableToVerifyStatus=0x7f090071;
        public static final int errUnknownError=0x7f090072;
        public static final int error=0x7f090073;
        public static final int excWrongDateOfBirth=0x7f090074;
        public static final int excWrongHeight=0x7f090075;
        public static final int excWrongStartWeightG=0x7f090076;
        public static final int excWrongStartWeightKg=0x7f090077;
        public static final int excWrongWeightGoalG=0x7f090078;
        public static final int excWrongWeightGoalKg=0x7f090079;
        public static final int exitConfirmationQuery=0x7f09007a;
        public static final int facebook=0x7f09007b;
        public static final int facebook_app_id=0x7f09007c;
        public static final int female=0x7f09007d;
        public static final int fillMissingData=0x7f09007e;
        public static final int fitnessOther=0x7f09007f;
        public static final int fitnessStep=0x7f090080;
        public static final int forgotPassword=0x7f090081;
        public static final int fri=0x7f090082;
        public static final int friday=0x7f090083;
        public static final int g=0x7f090084;
        public static final int gender=0x7f090085;
        public static final int goalForToday=0x7f090086;
        public static final int grams=0x7f090087;
        public static final int haveAccount=0x7f090088;
        public static final int haveAccountLogin=0x7f090089;
        public static final int haveOtherAccount=0x7f09008a;
        public static final int height=0x7f09008b;
        public static final int highSensitive=0x7f09008c;
        public static final int hours=0x7f09008d;
        public static final int hoursMinutes=0x7f09008e;
        public static final int join=0x7f09008f;
        public static final int kcal=0x7f090090;
        public static final int kg=0x7f090091;
        public static final int kilogramsShort=0x7f090092;
        public static final int km=0x7f090093;
        public static final int lastMeasurement=0x7f090094;
        public static final int licenses=0x7f090095;
        public static final int linkSent=0x7f090096;
        public static final int logIn=0x7f090097;
        public static final int loginAcceptRules=0x7f090098;
        public static final int loginProfits=0x7f090099;
        public static final int logoutConfirmationQuery=0x7f09009a;
        public static final int lostKilograms=0x7f09009b;
        public static final int lostWeightInActivities=0x7f09009c;
        public static final int lowSensitive=0x7f09009d;
        public static final int male=0x7f09009e;
        public static final int measurementAdded=0x7f09009f;
        public static final int measurementHistory=0x7f0900a0;
        public static final int menuAbout=0x7f0900a1;
        public static final int menuActivityCounter=0x7f0900a2;
        public static final int menuActivityHistory=0x7f0900a3;
        public static final int menuAddWeightMeasurement=0x7f0900a4;
        public static final int menuCharts=0x7f0900a5;
        public static final int menuHistory=0x7f0900a6;
        public static final int menuLogin=0x7f0900a7;
        public static final int menuLogout=0x7f0900a8;
        public static final int menuMyActivity=0x7f0900a9;
        public static final int menuMyWeight=0x7f0900aa;
        public static final int menuProfileAndGoal=0x7f0900ab;
        public static final int menuResultsSummary=0x7f0900ac;
        public static final int menuSettings=0x7f0900ad;
        public static final int menuSynchronize=0x7f0900ae;
        public static final int minutes=0x7f0900af;
        public static final int minutesSeconds=0x7f0900b0;
        public static final int mon=0x7f0900b1;
        public static final int monday=0x7f0900b2;
        public static final int movesCount=0x7f0900b3;
        public static final int myActivity=0x7f0900b4;
        public static final int myProfile=0x7f0900b5;
        public static final int next=0x7f0900b6;
        public static final int no=0x7f0900b7;
        public static final int noActivitiesHistory=0x7f0900b8;
        public static final int noStepsProblem=0x7f0900b9;
        public static final int noStepsProblemDescription=0x7f0900ba;
        public static final int normalSensitive=0x7f0900bb;
        public static final int notificationBatteryLow=0x7f0900bc;
        public static final int notificationRunning=0x7f0900bd;
        public static final int numberOfStepsInActivities=0x7f0900be;
        public static final int ok=0x7f0900bf;
        public static final int password=0x7f0900c0;
        public static final int pause=0x7f0900c1;
        public static final int pilates=0x7f0900c2;
        public static final int processingDetails=0x7f0900c3;
        public static final int publish=0x7f0900c4;
        public static final int publishToDiaryTitle=0x7f0900c5;
        public static final int published=0x7f0900c6;
        public static final int publishingInProgress=0x7f0900c7;
        public static final int register=0x7f0900c8;
        public static final int registerNew=0x7f0900c9;
        public static final int registerNewAccount=0x7f0900ca;
        public static final int registrationInProgress=0x7f0900cb;
        public static final int registrationRequiresConfirmation=0x7f0900cc;
        public static final int rememberMe=0x7f0900cd;
        public static final int repeatEmailAdress=0x7f0900ce;
        public static final int repeatPassword=0x7f0900cf;
        public static final int requiresLogin=0x7f0900d0;
        public static final int resendActivationLink=0x7f0900d1;
        public static final int rulesOfService=0x7f0900d2;
        public static final int running=0x7f0900d3;
        public static final int sat=0x7f0900d4;
        public static final int saturdat=0x7f0900d5;
        public static final int save=0x7f0900d6;
        public static final int saved=0x7f0900d7;
        public static final int selectDate=0x7f0900d8;
        public static final int sensitivityPedometer=0x7f0900d9;
        public static final int sentWithTracker=0x7f0900da;
        public static final int serviceRules=0x7f0900db;
        public static final int sex=0x7f0900dc;
        public static final int shouldSaveChanges=0x7f0900dd;
        public static final int showPassword=0x7f0900de;
        public static final int skiing=0x7f0900df;
        public static final int sport=0x7f0900e0;
        public static final int sportOther=0x7f0900e1;
        public static final int start=0x7f0900e2;
        public static final int startWeight=0x7f0900e3;
        public static final int steps=0x7f0900e4;
        public static final int stepsMeter=0x7f0900e5;
        public static final int stop=0x7f0900e6;
        public static final int sun=0x7f0900e7;
        public static final int sunday=0x7f0900e8;
        public static final int target=0x7f0900e9;
        public static final int targetWeight=0x7f0900ea;
        public static final int thankYouLater=0x7f0900eb;
        public static final int thankYouStart=0x7f0900ec;
        public static final int thanksContinue=0x7f0900ed;
        public static final int thu=0x7f0900ee;
        public static final int thursday=0x7f0900ef;
        public static final int time=0x7f0900f0;
        public static final int totalActivityTime=0x7f0900f1;
        public static final int tryAgain=0x7f0900f2;
        public static final int tue=0x7f0900f3;
        public static final int tuesday=0x7f0900f4;
        public static final int unitCalories=0x7f0900f5;
        public static final int unitDistance=0x7f0900f6;
        public static final int unitLostGrams=0x7f0900f7;
        public static final int unitLostKilograms=0x7f0900f8;
        public static final int unitStepsCount=0x7f0900f9;
        public static final int unitTime=0x7f0900fa;
        public static final int userName=0x7f0900fb;
        public static final int veryHighSensitive=0x7f0900fc;
        public static final int veryLowSensitive=0x7f0900fd;
        public static final int wakeLockSummary=0x7f0900fe;
        public static final int wakeLockTitle=0x7f0900ff;
        public static final int warning=0x7f090100;
        public static final int wed=0x7f090101;
        public static final int wednesday=0x7f090102;
        public static final int weight=0x7f090103;
        public static final int weightChangeSinceStart=0x7f090104;
        public static final int weightGoal=0x7f090105;
        public static final int weightLost=0x7f090106;
        public static final int weightLostShort=0x7f090107;
        public static final int weightMeasureData=0x7f090108;
        public static final int yes=0x7f090109;
        public static final int yoga=0x7f09010a;
        public static final int zumba=0x7f09010b;
    };
    public static final class menu {
        public static final int base_menu=0x7f0b0000;
    };
    public static final class layout {
        public static final int actionbar_indeterminate_progress=0x7f030000;
        public static final int activity_about=0x7f030001;
        public static final int activity_add_weight_measurement=0x7f030002;
        public static final int activity_charts=0x7f030003;
        public static final int activity_empty=0x7f030004;
        public static final int activity_history=0x7f030005;
        public static final int activity_history_item=0x7f030006;
        public static final int activity_history_label=0x7f030007;
        public static final int activity_list_item=0x7f030008;
        public static final int activity_login=0x7f030009;
        public static final int activity_main=0x7f03000a;
        public static final int activity_profile_goal=0x7f03000b;
        public static final int activity_publish=0x7f03000c;
        public static final int activity_register=0x7f03000d;
        public static final int activity_register_summary=0x7f03000e;
        public static final int activity_requires_login=0x7f03000f;
        public static final int activity_settings=0x7f030010;
        public static final int activity_summary=0x7f030011;
        public static final int activity_tracker=0x7f030012;
        public static final int com_facebook_friendpickerfragment=0x7f030013;
        public static final int com_facebook_login_activity_layout=0x7f030014;
        public static final int com_facebook_picker_activity_circle_row=0x7f030015;
        public static final int com_facebook_picker_checkbox=0x7f030016;
        public static final int com_facebook_picker_image=0x7f030017;
        public static final int com_facebook_picker_list_row=0x7f030018;
        public static final int com_facebook_picker_list_section_header=0x7f030019;
        public static final int com_facebook_picker_search_box=0x7f03001a;
        public static final int com_facebook_picker_title_bar=0x7f03001b;
        public static final int com_facebook_picker_title_bar_stub=0x7f03001c;
        public static final int com_facebook_placepickerfragment=0x7f03001d;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03001e;
        public static final int com_facebook_search_bar_layout=0x7f03001f;
        public static final int com_facebook_usersettingsfragment=0x7f030020;
        public static final int dialog=0x7f030021;
        public static final int dialog_demo=0x7f030022;
        public static final int dialog_steps_problem=0x7f030023;
        public static final int drawer_list_item=0x7f030024;
        public static final int publish_item=0x7f030025;
        public static final int publish_item_divider=0x7f030026;
        public static final int register_step_info=0x7f030027;
        public static final int splash=0x7f030028;
        public static final int tracked_value_view=0x7f030029;
        public static final int webview_progress=0x7f03002a;
        public static final int weight_target_view=0x7f03002b;
    };
    public static final class integer {
        public static final int chartsLabelsSize=0x7f080000;
        public static final int chartsLegendSize=0x7f080001;
        public static final int chartsMargin=0x7f080002;
        public static final int progressCircleWidth=0x7f080003;
    };
    public static final class id {
        public static final int aboutCheckUpdate=0x7f060008;
        public static final int aboutCurrentVersionLL=0x7f060006;
        public static final int aboutCurrentVersionText=0x7f060007;
        public static final int aboutDivider=0x7f060009;
        public static final int aboutLicenses=0x7f06000a;
        public static final int aboutLogo=0x7f060004;
        public static final int aboutWhatsNew=0x7f06000b;
        public static final int acceptRules=0x7f060060;
        public static final int activities=0x7f06009d;
        public static final int activityName=0x7f06001f;
        public static final int addWeightMeasurement=0x7f060015;
        public static final int alertIcon=0x7f060071;
        public static final int alreadyHaveAccountLayout=0x7f060064;
        public static final int alreadyHaveAccountLogin=0x7f060066;
        public static final int alreadyHaveAccountText=0x7f060065;
        public static final int arrow=0x7f060005;
        public static final int arrowDown=0x7f060035;
        public static final int arrowRight=0x7f06000e;
        public static final int back=0x7f060070;
        public static final int bodyWeightLabel=0x7f06000f;
        public static final int burnedLabel=0x7f06002f;
        public static final int burntCaloriesText=0x7f060091;
        public static final int caloriesUnit=0x7f060023;
        public static final int caloriesValue=0x7f060022;
        public static final int centimetersShortText=0x7f060069;
        public static final int chartsActivitiesSpinner=0x7f06001a;
        public static final int chartsDataSpinner=0x7f06001b;
        public static final int chartsLayout=0x7f060019;
        public static final int checkBox=0x7f0600d4;
        public static final int colon=0x7f060011;
        public static final int com_facebook_login_activity_progress_bar=0x7f0600b4;
        public static final int com_facebook_picker_activity_circle=0x7f0600b3;
        public static final int com_facebook_picker_checkbox=0x7f0600b6;
        public static final int com_facebook_picker_checkbox_stub=0x7f0600ba;
        public static final int com_facebook_picker_divider=0x7f0600be;
        public static final int com_facebook_picker_done_button=0x7f0600bd;
        public static final int com_facebook_picker_image=0x7f0600b7;
        public static final int com_facebook_picker_list_section_header=0x7f0600bb;
        public static final int com_facebook_picker_list_view=0x7f0600b2;
        public static final int com_facebook_picker_profile_pic_stub=0x7f0600b8;
        public static final int com_facebook_picker_row_activity_circle=0x7f0600b5;
        public static final int com_facebook_picker_search_text=0x7f0600c3;
        public static final int com_facebook_picker_title=0x7f0600b9;
        public static final int com_facebook_picker_title_bar=0x7f0600c0;
        public static final int com_facebook_picker_title_bar_stub=0x7f0600bf;
        public static final int com_facebook_picker_top_bar=0x7f0600bc;
        public static final int com_facebook_search_bar_view=0x7f0600c2;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f0600c6;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f0600c4;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f0600c5;
        public static final int confirmationLinkSentText=0x7f060075;
        public static final int container=0x7f06002c;
        public static final int content_frame=0x7f060040;
        public static final int createAccountArrow=0x7f060078;
        public static final int createAccountDivider=0x7f060079;
        public static final int createAccountEasyText=0x7f060083;
        public static final int createAccountLayout=0x7f060081;
        public static final int createAccountText=0x7f060082;
        public static final int currentDate=0x7f06000d;
        public static final int dailyGoalFrame=0x7f06009e;
        public static final int dailyGoalPercentage=0x7f0600a6;
        public static final int dailyGoalProgressView=0x7f0600a0;
        public static final int dailyGoalValue=0x7f0600a5;
        public static final int dataProcessingAgreement=0x7f060061;
        public static final int dataProcessingAgreementDetails=0x7f060062;
        public static final int date=0x7f06000c;
        public static final int dateOfBirth=0x7f06004f;
        public static final int dateOfBirthText=0x7f06004e;
        public static final int demoDialogLogin=0x7f0600cf;
        public static final int demoDialogMessage=0x7f0600ce;
        public static final int detailsContainer=0x7f060020;
        public static final int dialogClose=0x7f0600cb;
        public static final int dialogDivider=0x7f0600c9;
        public static final int dialogIcon=0x7f0600c7;
        public static final int dialogText=0x7f0600cc;
        public static final int dialogTextScroll=0x7f0600ca;
        public static final int dialogTitle=0x7f0600c8;
        public static final int distanceInActivitiesText=0x7f060094;
        public static final int distanceUnit=0x7f060029;
        public static final int distanceValue=0x7f060028;
        public static final int divider=0x7f0600d7;
        public static final int dividerFirstSecond=0x7f0600a9;
        public static final int dividerSecondThird=0x7f0600ab;
        public static final int dividerThirdFourth=0x7f0600ad;
        public static final int drawer_layout=0x7f06003f;
        public static final int email=0x7f060036;
        public static final int emailText=0x7f060037;
        public static final int first=0x7f0600a8;
        public static final int forgotPassword=0x7f06003e;
        public static final int formLayout=0x7f06005e;
        public static final int fourth=0x7f0600ae;
        public static final int haveAccountArrow=0x7f060086;
        public static final int haveAccountDivider=0x7f060088;
        public static final int haveAccountLayout=0x7f060084;
        public static final int haveAccountLoginText=0x7f060087;
        public static final int haveAccountText=0x7f060085;
        public static final int haveOtherAccount=0x7f06007c;
        public static final int headerLayout=0x7f06002e;
        public static final int height=0x7f060068;
        public static final int heightText=0x7f060050;
        public static final int historNoResults=0x7f06001e;
        public static final int historyList=0x7f06001d;
        public static final int historyListVA=0x7f06001c;
        public static final int icon=0x7f0600d6;
        public static final int infoLayout=0x7f060073;
        public static final int infoTable=0x7f06004b;
        public static final int joinText=0x7f060080;
        public static final int kilogramsShortText=0x7f06006c;
        public static final int kilogramsTargetShortText=0x7f06006e;
        public static final int large=0x7f060002;
        public static final int lastMeasurement=0x7f060017;
        public static final int lastMeasurementLayout=0x7f060016;
        public static final int left_drawer=0x7f060041;
        public static final int logIn=0x7f06003c;
        public static final int logInArrow=0x7f0600d1;
        public static final int logInDivider=0x7f0600d2;
        public static final int logInText=0x7f0600d0;
        public static final int loginAcceptRules=0x7f06003d;
        public static final int loginLayout=0x7f060032;
        public static final int loginProfitsText=0x7f06007f;
        public static final int loginTitle=0x7f060034;
        public static final int lostWeightInActivitiesText=0x7f06008b;
        public static final int measurementHistory=0x7f060018;
        public static final int menuItemArrow=0x7f0600d5;
        public static final int next=0x7f060063;
        public static final int normal=0x7f060001;
        public static final int numberOfStepsInActivitiesText=0x7f060097;
        public static final int password=0x7f060038;
        public static final int passwordText=0x7f060039;
        public static final int pause=0x7f0600b0;
        public static final int picker_subtitle=0x7f0600c1;
        public static final int profileChangePassword=0x7f060048;
        public static final int profileChangePasswordArrow=0x7f060049;
        public static final int profileChangePasswordLayout=0x7f060047;
        public static final int profileDividerChangePassword=0x7f06004a;
        public static final int profileDividerEmail=0x7f060046;
        public static final int profileEmail=0x7f060044;
        public static final int profileEmailArrow=0x7f060045;
        public static final int profileEmailLayout=0x7f060042;
        public static final int profileEmailLoginTxt=0x7f060043;
        public static final int profileGoalWeightKgUnit=0x7f06005b;
        public static final int profileHeight=0x7f060051;
        public static final int profileHeightUnit=0x7f060052;
        public static final int profileSave=0x7f06004c;
        public static final int profileStartWeightG=0x7f060055;
        public static final int profileStartWeightKg=0x7f060054;
        public static final int profileStartWeightKgUnit=0x7f060057;
        public static final int profileWeightGoalG=0x7f060059;
        public static final int profileWeightGoalKg=0x7f060013;
        public static final int publish=0x7f06002d;
        public static final int publishLayout=0x7f06005c;
        public static final int refresh_progress=0x7f060003;
        public static final int refresh_progress_item=0x7f0600e7;
        public static final int register=0x7f06006f;
        public static final int registerLayout=0x7f060067;
        public static final int registerNew=0x7f06007d;
        public static final int registerNewAccountText=0x7f06007e;
        public static final int registerVA=0x7f06005d;
        public static final int rememberMe=0x7f06003b;
        public static final int repeatPasswword=0x7f06005f;
        public static final int requiresLoginLayout=0x7f0600cd;
        public static final int requiresLoginText=0x7f060072;
        public static final int resendLinkText=0x7f060077;
        public static final int second=0x7f0600aa;
        public static final int selectGender=0x7f06004d;
        public static final int selectedValue=0x7f0600a3;
        public static final int selectedValueLayout=0x7f0600a1;
        public static final int selectedValueName=0x7f0600a2;
        public static final int selectedValueUnit=0x7f0600a4;
        public static final int sendLink=0x7f060076;
        public static final int settings=0x7f0600d3;
        public static final int showPassword=0x7f06003a;
        public static final int small=0x7f060000;
        public static final int start=0x7f0600af;
        public static final int startLayout=0x7f0600df;
        public static final int startText=0x7f0600e0;
        public static final int stepOneLabel=0x7f0600d8;
        public static final int stepTwoLabel=0x7f0600d9;
        public static final int stepsDistanceTimeTable=0x7f060021;
        public static final int stepsUnit=0x7f060027;
        public static final int stepsValue=0x7f060026;
        public static final int stop=0x7f0600b1;
        public static final int summary=0x7f060074;
        public static final int summaryBurntCalories=0x7f060092;
        public static final int summaryBurntCaloriesUnit=0x7f060093;
        public static final int summaryDistance=0x7f060095;
        public static final int summaryDistanceUnit=0x7f060096;
        public static final int summaryLostWeight=0x7f06008c;
        public static final int summaryLostWeightUnit=0x7f06008d;
        public static final int summaryStepsCount=0x7f060098;
        public static final int summaryTotalActivityTime=0x7f06009a;
        public static final int summaryTotalActivityTimeUnit=0x7f06009b;
        public static final int summaryWeightChange=0x7f06008f;
        public static final int summaryWeightChangeUnit=0x7f060090;
        public static final int targetLayout=0x7f0600e4;
        public static final int targetText=0x7f0600e5;
        public static final int targetWeightColon=0x7f06005a;
        public static final int targetWeightG=0x7f06006d;
        public static final int targetWeightKg=0x7f06006b;
        public static final int targetWeightText=0x7f060058;
        public static final int thankYouLaterLayout=0x7f060089;
        public static final int thankYouLaterText=0x7f06007b;
        public static final int thanksContinue=0x7f06007a;
        public static final int third=0x7f0600ac;
        public static final int timeUnit=0x7f06002b;
        public static final int timeValue=0x7f06002a;
        public static final int titleLayout=0x7f060033;
        public static final int totalActivityTimeText=0x7f060099;
        public static final int totalCaloriesBurned=0x7f060031;
        public static final int totalCaloriesBurnedFrame=0x7f060030;
        public static final int trackedValuesLayout=0x7f06009f;
        public static final int trackerButtonsVA=0x7f0600a7;
        public static final int trackerView=0x7f06009c;
        public static final int unit=0x7f060014;
        public static final int value=0x7f0600dc;
        public static final int valueView=0x7f0600db;
        public static final int version=0x7f0600da;
        public static final int webView=0x7f0600de;
        public static final int webViewProgress=0x7f0600dd;
        public static final int weight=0x7f060010;
        public static final int weightChangeSinceStartText=0x7f06008e;
        public static final int weightColon=0x7f060056;
        public static final int weightG=0x7f060012;
        public static final int weightKg=0x7f06006a;
        public static final int weightLostUnit=0x7f060025;
        public static final int weightLostValue=0x7f060024;
        public static final int weightProgress=0x7f0600e2;
        public static final int weightProgressValue=0x7f0600e3;
        public static final int weightStart=0x7f0600e1;
        public static final int weightTarget=0x7f0600e6;
        public static final int weightTargetView=0x7f06008a;
        public static final int weightText=0x7f060053;
    };
    public static final class drawable {
        public static final int about_logo=0x7f020000;
        public static final int arrow=0x7f020001;
        public static final int arrow_green_dark=0x7f020002;
        public static final int arrow_green_light=0x7f020003;
        public static final int arrow_white=0x7f020004;
        public static final int bg_grey_label=0x7f020005;
        public static final int bg_grey_light_selector=0x7f020006;
        public static final int btn_green_gradient_default=0x7f020007;
        public static final int btn_green_gradient_pressed=0x7f020008;
        public static final int btn_green_gradient_selector=0x7f020009;
        public static final int btn_green_selector=0x7f02000a;
        public static final int btn_grey_dark_gradient_default=0x7f02000b;
        public static final int btn_grey_dark_gradient_pressed=0x7f02000c;
        public static final int btn_grey_dark_gradient_selector=0x7f02000d;
        public static final int btn_grey_selector=0x7f02000e;
        public static final int btn_orange_selector=0x7f02000f;
        public static final int com_facebook_button_blue=0x7f020010;
        public static final int com_facebook_button_blue_focused=0x7f020011;
        public static final int com_facebook_button_blue_normal=0x7f020012;
        public static final int com_facebook_button_blue_pressed=0x7f020013;
        public static final int com_facebook_button_check=0x7f020014;
        public static final int com_facebook_button_check_off=0x7f020015;
        public static final int com_facebook_button_check_on=0x7f020016;
        public static final int com_facebook_button_grey_focused=0x7f020017;
        public static final int com_facebook_button_grey_normal=0x7f020018;
        public static final int com_facebook_button_grey_pressed=0x7f020019;
        public static final int com_facebook_close=0x7f02001a;
        public static final int com_facebook_inverse_icon=0x7f02001b;
        public static final int com_facebook_list_divider=0x7f02001c;
        public static final int com_facebook_list_section_header_background=0x7f02001d;
        public static final int com_facebook_loginbutton_silver=0x7f02001e;
        public static final int com_facebook_logo=0x7f02001f;
        public static final int com_facebook_picker_default_separator_color=0x7f020054;
        public static final int com_facebook_picker_item_background=0x7f020020;
        public static final int com_facebook_picker_list_focused=0x7f020021;
        public static final int com_facebook_picker_list_longpressed=0x7f020022;
        public static final int com_facebook_picker_list_pressed=0x7f020023;
        public static final int com_facebook_picker_list_selector=0x7f020024;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020025;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020026;
        public static final int com_facebook_picker_magnifier=0x7f020027;
        public static final int com_facebook_picker_top_button=0x7f020028;
        public static final int com_facebook_place_default_icon=0x7f020029;
        public static final int com_facebook_profile_default_icon=0x7f02002a;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02002b;
        public static final int com_facebook_profile_picture_blank_square=0x7f02002c;
        public static final int com_facebook_top_background=0x7f02002d;
        public static final int com_facebook_top_button=0x7f02002e;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02002f;
        public static final int diary_icon=0x7f020030;
        public static final int distance=0x7f020031;
        public static final int drawer_shadow=0x7f020032;
        public static final int edit_text=0x7f020033;
        public static final int facebook_icon=0x7f020034;
        public static final int goal_progress_percentage_green_bg=0x7f020035;
        public static final int goal_progress_percentage_red_bg=0x7f020036;
        public static final int gradient_bg=0x7f020037;
        public static final int ic_drawer=0x7f020038;
        public static final int ic_launcher=0x7f020039;
        public static final int ic_logo_grey=0x7f02003a;
        public static final int ic_warning_dark=0x7f02003b;
        public static final int ic_warning_light=0x7f02003c;
        public static final int kcal=0x7f02003d;
        public static final int pause=0x7f02003e;
        public static final int register_step_circle_bg=0x7f02003f;
        public static final int selector_green=0x7f020040;
        public static final int share=0x7f020041;
        public static final int splash_arrow=0x7f020042;
        public static final int splash_bg=0x7f020043;
        public static final int splash_logo=0x7f020044;
        public static final int splash_v_logo=0x7f020045;
        public static final int start=0x7f020046;
        public static final int steps=0x7f020047;
        public static final int stop=0x7f020048;
        public static final int textfield_default=0x7f020049;
        public static final int textfield_disabled=0x7f02004a;
        public static final int textfield_disabled_selected=0x7f02004b;
        public static final int textfield_pressed=0x7f02004c;
        public static final int textfield_selected=0x7f02004d;
        public static final int time=0x7f02004e;
        public static final int tracker_btn_default=0x7f02004f;
        public static final int tracker_btn_pressed=0x7f020050;
        public static final int tracker_btn_selector=0x7f020051;
        public static final int weight_lost=0x7f020052;
        public static final int weight_porgressbar=0x7f020053;
    };
    public static final class dimen {
        public static final int activityHistoryNameText=0x7f070000;
        public static final int activity_horizontal_margin=0x7f070001;
        public static final int activity_vertical_margin=0x7f070002;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f070003;
        public static final int com_facebook_loginview_padding_bottom=0x7f070004;
        public static final int com_facebook_loginview_padding_left=0x7f070005;
        public static final int com_facebook_loginview_padding_right=0x7f070006;
        public static final int com_facebook_loginview_padding_top=0x7f070007;
        public static final int com_facebook_loginview_text_size=0x7f070008;
        public static final int com_facebook_picker_divider_width=0x7f07001b;
        public static final int com_facebook_picker_place_image_size=0x7f070009;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f07000a;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f07000b;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f07000c;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f07000d;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f07000e;
        public static final int dailyGoalPercentageHeight=0x7f07000f;
        public static final int dailyGoalPercentageText=0x7f070010;
        public static final int dailyGoalValueText=0x7f070011;
        public static final int goalProgressViewWidth=0x7f070012;
        public static final int publishItemIconMaxHeight=0x7f070013;
        public static final int publishText=0x7f070014;
        public static final int summaryTypeText=0x7f070015;
        public static final int timeValueHeight=0x7f07001c;
        public static final int trackedValueHeight=0x7f070016;
        public static final int trackedValueNameHeight=0x7f070017;
        public static final int trackedValueUnitHeight=0x7f070018;
        public static final int trackedValueValue=0x7f070019;
        public static final int trackerButtonHeight=0x7f07001a;
    };
    public static final class color {
        public static final int aboutHeader=0x7f050000;
        public static final int activityData=0x7f050001;
        public static final int activityNameGreen=0x7f050002;
        public static final int btnOrange=0x7f050003;
        public static final int btnOrangePressed=0x7f050004;
        public static final int com_facebook_blue=0x7f050005;
        public static final int com_facebook_loginview_text_color=0x7f050006;
        public static final int com_facebook_picker_search_bar_background=0x7f050007;
        public static final int com_facebook_picker_search_bar_text=0x7f050008;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f050009;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f05000a;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f05000b;
        public static final int divider=0x7f05000c;
        public static final int dividerAbout=0x7f05000d;
        public static final int dividerProfile=0x7f05000e;
        public static final int dividerPublishItem=0x7f05000f;
        public static final int dividerSummaryType=0x7f050010;
        public static final int dividerSummaryValue=0x7f050011;
        public static final int goalProgressGreen=0x7f050012;
        public static final int goalProgressRed=0x7f050013;
        public static final int goalProgressText=0x7f050014;
        public static final int greenDark=0x7f050015;
        public static final int greenDarkSelected=0x7f050016;
        public static final int greenLight=0x7f050017;
        public static final int greyDarkBg=0x7f050018;
        public static final int greyLight=0x7f050019;
        public static final int greyLightPressed=0x7f05001a;
        public static final int greyText=0x7f05001b;
        public static final int splashVersionBg=0x7f05001c;
        public static final int trackerBtnDefaultEnd=0x7f05001d;
        public static final int trackerBtnDefaultStart=0x7f05001e;
        public static final int trackerBtnPressedEnd=0x7f05001f;
        public static final int trackerBtnPressedStart=0x7f050020;
        public static final int weightProgressBg=0x7f050021;
    };
    public static final class attr {
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>multi_select</td></tr>
         </table>
         @attr name multi_select
        */
        public static final int multi_select=0x7f010000;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>confirm_logout</td></tr>
         </table>
         @attr name confirm_logout
        */
        public static final int confirm_logout=0x7f010001;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>fetch_user_info</td></tr>
         </table>
         @attr name fetch_user_info
        */
        public static final int fetch_user_info=0x7f010002;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>login_text</td></tr>
         </table>
         @attr name login_text
        */
        public static final int login_text=0x7f010003;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>logout_text</td></tr>
         </table>
         @attr name logout_text
        */
        public static final int logout_text=0x7f010004;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>show_pictures</td></tr>
         </table>
         @attr name show_pictures
        */
        public static final int show_pictures=0x7f010005;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>extra_fields</td></tr>
         </table>
         @attr name extra_fields
        */
        public static final int extra_fields=0x7f010006;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>show_title_bar</td></tr>
         </table>
         @attr name show_title_bar
        */
        public static final int show_title_bar=0x7f010007;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>title_text</td></tr>
         </table>
         @attr name title_text
        */
        public static final int title_text=0x7f010008;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>done_button_text</td></tr>
         </table>
         @attr name done_button_text
        */
        public static final int done_button_text=0x7f010009;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>title_bar_background</td></tr>
         </table>
         @attr name title_bar_background
        */
        public static final int title_bar_background=0x7f01000a;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>done_button_background</td></tr>
         </table>
         @attr name done_button_background
        */
        public static final int done_button_background=0x7f01000b;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>radius_in_meters</td></tr>
         </table>
         @attr name radius_in_meters
        */
        public static final int radius_in_meters=0x7f01000c;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>results_limit</td></tr>
         </table>
         @attr name results_limit
        */
        public static final int results_limit=0x7f01000d;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>search_text</td></tr>
         </table>
         @attr name search_text
        */
        public static final int search_text=0x7f01000e;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>show_search_box</td></tr>
         </table>
         @attr name show_search_box
        */
        public static final int show_search_box=0x7f01000f;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>preset_size</td></tr>
         </table>
         @attr name preset_size
        */
        public static final int preset_size=0x7f010010;
        /** <p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>name</th><td>is_cropped</td></tr>
         </table>
         @attr name is_cropped
        */
        public static final int is_cropped=0x7f010011;
    };
    public static final class array {
        public static final int caloriesCount=0x7f040000;
        public static final int caloriesNames=0x7f040001;
        public static final int sensitivities=0x7f040002;
        public static final int sensitivitiesValues=0x7f040003;
        public static final int stepsCount=0x7f040004;
        public static final int stepsNames=0x7f040005;
    };
}
