package com.cysara.xdivert;

public final class R {

    public static final class color {
        public static final int black = 0x7f010000;

        public static final int primary = 0x7f010001;

        public static final int primaryDark = 0x7f010002;

        public static final int primaryTextColor = 0x7f010003;
    }

    public static final class drawable {
        public static final int stat_sys_phone_call_forward_xdivert = 0x7f020000;
    }

    public static final class id {

        public static final int button = 0x7f030000;

        public static final int pinc = 0x7f030001;

        public static final int sub1_number = 0x7f030002;

        public static final int sub2_number = 0x7f030003;
    }

    public static final class layout {

        public static final int xdivert_phone_numbers = 0x7f040000;
    }

    public static final class string {
        public static final int close_dialog = 0x7f050000;

        public static final int error_updating_title = 0x7f050001;

        public static final int exception_error = 0x7f050002;

        public static final int fdn_check_failure = 0x7f050003;

        public static final int phone_numbers = 0x7f050004;

        public static final int proceed = 0x7f050005;

        public static final int radio_off_error = 0x7f050006;

        public static final int reading_settings = 0x7f050007;

        public static final int response_error = 0x7f050008;

        public static final int reverting_settings = 0x7f050009;

        public static final int set_subscription_error_atleast_one = 0x7f05000a;

        public static final int sim1LineNumber = 0x7f05000b;

        public static final int sim2LineNumber = 0x7f05000c;

        public static final int sub1LineNumber = 0x7f05000d;

        public static final int sub2LineNumber = 0x7f05000e;

        public static final int sub_1 = 0x7f05000f;

        public static final int sub_2 = 0x7f050010;

        public static final int sub_3 = 0x7f050011;

        public static final int sum_xdivert_disabled = 0x7f050012;

        public static final int sum_xdivert_enabled = 0x7f050013;

        public static final int updating_settings = 0x7f050014;

        public static final int updating_title = 0x7f050015;

        public static final int xdivert_active = 0x7f050016;

        public static final int xdivert_button = 0x7f050017;

        public static final int xdivert_enternumber_error = 0x7f050018;

        public static final int xdivert_imsi_not_read = 0x7f050019;

        public static final int xdivert_not_active = 0x7f05001a;

        public static final int xdivert_not_supported = 0x7f05001b;

        public static final int xdivert_partial_set = 0x7f05001c;

        public static final int xdivert_setting = 0x7f05001d;

        public static final int xdivert_setting_primary_user_only = 0x7f05001e;

        public static final int xdivert_status = 0x7f05001f;

        public static final int xdivert_status_active = 0x7f050020;

        public static final int xdivert_status_not_active = 0x7f050021;

        public static final int xdivert_sub_absent = 0x7f050022;

        public static final int xdivert_summary = 0x7f050023;

        public static final int xdivert_title = 0x7f050024;
    }

    public static final class style {

        public static final int ImsSettingsDialogTheme = 0x7f060000;

        public static final int ImsSettingsTheme = 0x7f060001;

        public static final int MyActionBar = 0x7f060002;
    }

    public static final class xml {

        public static final int xdivert = 0x7f070000;
    }
}
