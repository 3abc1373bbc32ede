/*
 * Holds app-wide fixed values: update flags, relative page paths with no host, the
 * external-storage folder, and nested classes of codes for decoration stages, contract images,
 * post-login destinations, H5 or native switching and web comment actions. Every member is static,
 * and STAGES_IMG is ordered to match the DecorationStage codes.
 */
package com.valmetor.base;

import android.os.Environment;

import com.valmetor.R;

import java.io.File;

/**
 * Description: 常量类
 */

public class Constance {

    /**
     * Int and String literals here are compile-time constants, so readers compile the value in and
     * must be rebuilt if it changes.
     */
    public static final int FORCEUPDATE = 1;// 强制升级

    public static final int NON_FORCEUPDATE = 0;// 非强制升级

    public static final int UPDATE_PROMPT_NUMBER = 3;// app更新提示次数

    public static final String DEVICETYPE = "1";

    public static final String PLATFORM = "1";//平台

    public static final String ON_LINE = "http://chat32.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&jid=YOUR_JID&enterur";
    /* 常见问题 */
    public static final String COMMON_PROBLEM = "faq?";

    /* 修改密码 */
    public static final String CHANGE_PASSWORD = "/user/changePwd";

    /* 验证手机号是否存在 */
    public static final String PHONE_ISEXIST = "0";

    /* 装修日志 */
    public static final String DECORATION_LOG = "/user/myDecorateLog";
    /* 我的邀请码 */
    public static final String MY_F_CODE = "/user/myFCode";

    /* 我的预约码 */
    public static final String MY_RESERVATION_CODE = "/user/myRevervationCode";

    /* 我的个人信息 */
    public static final String MY_INFORMATION = "/user/wdzl";

    /* 我的房子 */
    public static final String MY_HOUSE = "/user/wdfw";

    /* 我的订单 */
    public static final String MY_ORDER = "/user/wdyd";

    /*项目团队*/
    public static final String PROJECT_TEAM = "/projectTeam/toProjectTeamList";

    /*售后服务*/
    public static final String AFTER_SALE_SERVICE = "app/afterService/afterService ";

    //app存储根目录
    public static final String APP_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "valmetor" + File.separator;
    /**
     * Computed at class initialization from APP_ROOT_PATH, which must stay declared above it; both
     * paths call Environment when the class loads.
     */
    public static final String USER_HEADER_PIC_PATH = APP_ROOT_PATH + File.separator;

    /**
     * Codes run 1 to 8 with no gaps, so code n lines up with STAGES_IMG index n - 1, e.g. PAINT
     * (5) with index 4.
     */
    public static class DecorationStage {
        public static final int PREPARE = 1;//1 准备阶段
        public static final int CHAIGAI = 2;//2 拆改阶段
        public static final int HYDROPOWER = 3;//3	水电阶段
        public static final int MUD_WOOD = 4;//4 泥木阶段
        public static final int PAINT = 5;//5	油漆阶段
        public static final int COMPLETED = 6;//6	完工阶段
        public static final int SOFT_OUTFIT = 7;//7 软装阶段
        public static final int CHECK_IN = 8;//8 入住阶段
    }

    /**
     * Eight ids in stage order; an index outside 0 to 7 throws ArrayIndexOutOfBoundsException, and
     * the final reference does not stop elements being replaced.
     */
    public static final int[] STAGES_IMG = new int[]{
            R.drawable.ic_catalog_prepare,
            R.drawable.ic_catalog_reform,
            R.drawable.ic_catalog_hydropower,
            R.drawable.ic_catalog_mud_wood,
            R.drawable.ic_catalog_paint,
            R.drawable.ic_catalog_complete,
            R.drawable.ic_catalog_soft_outfit,
            R.drawable.ic_catalog_check_in
    };

    //Sign 合同相关
    public static class ContractInformation {
        /**
         * Distinct codes 111 to 115, clear of every other code range in this file.
         */
        public static final int POSITIVE = 111;//正面
        public static final int NEGATIVE = 112;//反面
        public static final int PROPERTY = 113;//房产证
        public static final int PROPERTY_AREA = 114;//房产证面积
        public static final int PROPERTY_PERSON = 115;//房产人
    }

    /**
     * KEY is a string name; the codes run 1 to 21 with 12 unused, and NO_FORWARD (-1) sits outside
     * that range.
     */
    public static class LoginForword {
        public static final String KEY = "forward";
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
        public static final int TO_HOME = 13;
        public static final int COMPLAIN = 14;
        public static final int IM_MY_GROUPS = 15;
        public static final int NEW_NOTES = 16;
        public static final int TO_ASK = 17;
        public static final int TO_ANSWER = 18;
        public static final int CONSTRUCTION_PROGRESS = 19;
        public static final int CHOOSE_ORDER = 20;
        public static final int MY_CONTRACT = 21;

        public static final int NO_FORWARD = -1;
    }

    public static class SMSCHECKTIME {

        public static final int SMS_CHECK_TIME = 60;
    }

    /*判断是用h5的逻辑还是用原生的逻辑*/
    public static class ISTOH5 {

        /**
         * String flags, so compare them with equals; ISTOWEB below carries the same 0 and 1 as
         * ints.
         */
        public static final String TO_H5 = "1";
        public static final String TO_NATIVE = "0";
    }
    /*判断是用h5的逻辑还是用原生的逻辑*/
    public static class ISTOWEB {

        public static final int TO_MAIN = 0;
        public static final int TO_WEB = 1;
    }

        // 用户头像大小
        public static class UserHeadImageSize {
            /**
             * Not final: any code can reassign these at runtime and later readers see the new
             * value; both start at 880.
             */
            public static int WIDTH = 880;
            public static int HEIGHT = 880;
        }



    //WebView和WebViewActivity的通讯

    public static class WebCommentForword {

        /**
         * FORWORD_TYPE is a string name; the action codes 60 to 63 do not overlap LoginForword's
         * codes.
         */
        public static final String FORWORD_TYPE = "webcommenttype";

        public static final int PRAISE = 60;
        public static final int COLLECTION = 61;
        public static final int COMMENT = 62;
        public static final int NATIVE_PRAISE = 63;//原生点赞

    }
}
