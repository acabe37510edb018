package com.veldeza.secureexam;

public final class R {
    private R() {}
    public static final class color {
        public static int background = 2131034141;
        public static int danger = 2131034160;
        public static int primary = 2131034865;
        public static int primary_dark = 2131034866;
        public static int primary_light = 2131034869;
        public static int secondary = 2131034878;
        public static int success = 2131034883;
        public static int surface = 2131034884;
        public static int text_primary = 2131034891;
        public static int text_secondary = 2131034892;
        public static int warning = 2131034895;
        private color() {}
    }
    public static final class drawable {
        public static int ic_check_circle = 2131165325;
        public static int ic_close_white = 2131165328;
        public static int ic_exam_logo = 2131165329;
        public static int ic_settings_gear = 2131165339;
        private drawable() {}
    }
    public static final class id {
        public static int alarmOverlay = 2131230791;
        public static int bottomBar = 2131230815;
        public static int btnAcknowledgeAlarm = 2131230820;
        public static int btnExit = 2131230821;
        public static int btnLogoutStudent = 2131230822;
        public static int btnScanBarcode = 2131230823;
        public static int btnSettings = 2131230824;
        public static int btnStartExam = 2131230825;
        public static int btnStudentLogin = 2131230826;
        public static int btnVerifyExitPin = 2131230827;
        public static int cardLogin = 2131230832;
        public static int etExitPin = 2131230911;
        public static int etNisn = 2131230912;
        public static int etPassword = 2131230913;
        public static int etToken = 2131230914;
        public static int headerLayout = 2131230943;
        public static int progressBar = 2131231090;
        public static int progressBarExit = 2131231091;
        public static int step1Layout = 2131231161;
        public static int step2Layout = 2131231162;
        public static int topBar = 2131231204;
        public static int tvAlarmReason = 2131231218;
        public static int tvError = 2131231219;
        public static int tvExamTitle = 2131231220;
        public static int tvFinishReason = 2131231221;
        public static int tvPinError = 2131231222;
        public static int tvServerUrl = 2131231223;
        public static int tvStudentGreeting = 2131231224;
        public static int tvStudentInfo = 2131231225;
        public static int tvStudentRoomInfo = 2131231226;
        public static int tvTimer = 2131231227;
        public static int tvWatermark = 2131231228;
        public static int webView = 2131231243;
        private id() {}
    }
    public static final class layout {
        public static int activity_exam = 2131427356;
        public static int activity_finish = 2131427357;
        public static int activity_login = 2131427358;
        private layout() {}
    }
    public static final class string {
        public static int alarm_cheating_desc = 2131689499;
        public static int alarm_cheating_detected = 2131689500;
        public static int app_name = 2131689502;
        public static int btn_acknowledge_alarm = 2131689511;
        public static int btn_start_exam = 2131689512;
        public static int login_subtitle = 2131689542;
        public static int login_title = 2131689543;
        public static int proctor_exit_desc = 2131689649;
        public static int proctor_exit_title = 2131689650;
        public static int server_settings = 2131689655;
        public static int token_hint = 2131689659;
        private string() {}
    }
    public static final class style {
        public static int Theme_SecureExam = 2131755636;
        private style() {}
    }
}
