package com.privovio;

public final class R {
    private R() {}

    public static final class attr {
        public static int cmoneyCaptchaCaptchaViewStyle = 2130773280;

        public static int cmoneyCaptchaLength = 2130773281;

        public static int cmoneyCaptchaMaxTextSize = 2130773282;

        public static int cmoneyCaptchaMinTextSize = 2130773283;

        public static int cmoneyCaptchaMode = 2130773284;

        public static int cmoneyCaptchaSizeStepGranularity = 2130773285;

        public static int cmoneyCaptchaTextColor = 2130773286;

        private attr() {}
    }

    public static final class color {
        public static int captcha_default_textColor = 2131034160;

        private color() {}
    }

    public static final class id {
        public static int alphaNumericCharters = 2131296334;

        public static int latinAlphabet = 2131296546;

        public static int number = 2131296644;

        private id() {}
    }

    public static final class string {
        public static int tools_share_applicationId_key = 2131886548;

        public static int tools_share_contentProvider_authorities = 2131886549;

        public static int tools_share_images_folder_name = 2131886550;

        private string() {}
    }

    public static final class style {
        public static int Widget_CMoney_Captcha_CaptchaView = 2131952460;

        private style() {}
    }

    public static final class styleable {
        public static int[] CMoneyCaptchaView = { 2130773281, 2130773282, 2130773283, 2130773284, 2130773285, 2130773286 };

        public static int CMoneyCaptchaView_cmoneyCaptchaLength = 0;

        public static int CMoneyCaptchaView_cmoneyCaptchaMaxTextSize = 1;

        public static int CMoneyCaptchaView_cmoneyCaptchaMinTextSize = 2;

        public static int CMoneyCaptchaView_cmoneyCaptchaMode = 3;

        public static int CMoneyCaptchaView_cmoneyCaptchaSizeStepGranularity = 4;

        public static int CMoneyCaptchaView_cmoneyCaptchaTextColor = 5;

        public static int[] Theme = { 2130773280 };

        public static int Theme_cmoneyCaptchaCaptchaViewStyle = 0;

        private styleable() {}
    }

    public static final class xml {
        public static int tools_filepaths = 2132082695;

        private xml() {}
    }
}
