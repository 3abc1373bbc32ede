/*
 * Holds app-wide constants: update and platform flags, an app folder on external storage, relative
 * page paths, and small nested classes of codes for H5/native routing, web targets, an SMS
 * interval, avatar size and post-login forwarding.
 */
package com.valmetor;

import android.os.Environment;

import java.io.File;

/**
 * @desc 常量类
 */
public class Constance {

    /**
     * 是否强制更新
     */
    public static final  int FORCEUPDATE = 1;
    /**
     * Pairs with FORCEUPDATE as an int flag: 1 means a forced update, 0 an optional one.
     */
    public static final  int NON_FORCEUPDATE = 0;
    public static final  String PLATFORM = "1";

    /**
     * A fixed count of 3; nothing in this class says how it is applied.
     */
    public static final int UPDATE_PROMPT_NUMBER = 3;

    public static final String PHONE_ISEXIST = "0";
    public static final String DEVICETYPE = "1";

    /**
     * app存储根目录
     */
    public static final String APP_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "valmetor" + File.separator;

    /**
     * 用户头像存储目录
     */
    public static final String USER_HEADER_PIC_PATH = APP_ROOT_PATH + File.separator;

    /**
     * Relative paths; the ones in this block start with '/', unlike COMMON_PROBLEM and
     * AFTER_SALE_SERVICE, so whatever joins them to a base must allow for both forms.
     */
    public static final String MY_ORDER = "/user/wdyd";
    public static final String DECORATION_LOG = "/user/myDecorateLog";
    public static final String PROJECT_TEAM = "/projectTeam/toProjectTeamList";
    public static final String MY_RESERVATION_CODE = "/user/myRevervationCode";
    public static final String MY_F_CODE = "/user/myFCode";
    public static final String MY_INFORMATION = "/user/wdzl";
    public static final String MY_HOUSE = "/user/wdfw";
    public static final String CHANGE_PASSWORD = "/user/changePwd";
    public static final String COMMON_PROBLEM = "faq?";
    //即时聊天
    public static  final  String ON_LINE = "http://chat32.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&jid=YOUR_JID&enterur";

    public static final String AFTER_SALE_SERVICE = "app/afterService/afterService ";


    /**
     * String flags, compared as text: "1" routes to H5 and "0" to a native screen.
     */
    public static class ISTOH5 {
        //是否H5
        public static final String TO_H5 = "1";
        //不是H5，按原生处理
        public static final String TO_NATIVE = "0";
    }

    public static class ISTOWEB {
        public static final int TO_MAIN = 0;
        public static final int TO_WEB = 1;
    }

    public static class SMSCHECKTIME {
        public static final int SMS_CHECK_TIME = 60;
    }

    /**
     * 用户头像规格
     */
    public static class UserHeadImageSize {
        //用户头像的尺寸
        public static int WIDTH = 880;
        /**
         * Unlike the rest of this class these two are not final, so any code can reassign them;
         * both start at 880, a square size.
         */
        public static int HEIGHT = 880;
    }


    /**
     * KEY is the intent-extra name for a forward code. NO_FORWARD (-1) means none, and 1 to 13 are
     * distinct targets.
     */
    public static class LoginForword {
        public static final String KEY = "forward";
        public static final int NO_FORWARD = -1;
        public static final int MY_ORDER = 1;
        public static final int DECORATION_LOG = 2;
        public static final int PROJECT_TEAM = 3;
        public static final int MY_RESERVATION_CODE = 4;
        public static final int MY_F_CODE = 5;
        public static final int MY_INFORMATION = 6;
        public static final int MY_HOUSE = 7;
        public static final int CHANGE_PASSWORD = 8;
        public static final int MY_DRAWING = 9;
        public static final int MY_MATERIAL = 10;
        public static final int IM_CHAT = 11;
        public static final int AFTER_SALE_SERVICE = 12;
        public static final int TO_HOME = 13;

    }

}
