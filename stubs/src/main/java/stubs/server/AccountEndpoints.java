// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Users.str;

/**
 * The account area: SMS codes and captcha, login (code, password), registration, passwords,
 * user info and head image, interest labels, the personal centre, feedback, the update check and
 * the device report. Old "app/*" endpoints answer in the ApiResponse / ResponseEntity envelope,
 * the label endpoints in IResponse. Seed data: users.json (core) and account.json.
 */
final class AccountEndpoints implements Endpoints {
    /** Fields of a verified identity that app/user/getUserInfo passes on when the user has them. */
    private static final String[] AUTH_FIELDS = {"realName", "cardNum", "cardGender", "cardAuthType", "cardCountry",
            "cardNation", "cardAdderss", "companyName", "regStatus", "legalPersonName", "creditCode"};

    private Backend backend;
    private JsonObject seed;
    private final List<JsonObject> feedback = new ArrayList<>();

    @Override
    public void register(Backend b) {
        backend = b;
        seed = b.seed("account");
        b.route("app/sys/getSmsToken", this::smsToken);
        b.route("app/sys/getTimesByDeviceId", this::codeTimes);
        b.route("app/user/fetchCode", this::fetchCode);
        b.route("app/sys/appCaptchaImage", this::captchaImage);
        b.route("app/sys/verifyCaptchaText", this::verifyCaptcha);
        b.route("app/user/notRegisterLogin", this::codeLogin);
        b.route("app/user/login", this::passwordLogin);
        b.route("app/user/register", this::register);
        b.route("app/user/isExistMobile", this::isExistMobile);
        b.route("app/user/updatePassword", this::updatePassword);
        b.route("app/user/newUpdateUserPass", this::newUpdateUserPass);
        b.route("app/user/getUserInfo", this::userInfo);
        b.route("app/user/updateUserInfo", this::updateUserInfo);
        b.route("app/user/uploadHeadImg", this::uploadHeadImg);
        b.route("app/suggest/addUserSuggest", this::addFeedback);
        b.route("stubs/feedback", r -> feedback);
        b.route("app/sys/updateOS", this::updateOs);
        b.route("app/client/updateUserAppVersion", this::updateAppVersion);
        b.route("app/sys/center", this::center);
        b.route("app/label/list", this::labelList);
        b.route("app/user/label/detail", this::userLabel);
        b.route("app/user/label/add", this::addUserLabel);
    }

    // ---- SMS codes and captcha

    /** {value: token}: the token the app sends back, with its reverse, when asking for a code. */
    private Object smsToken(Request r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("value", backend.sms().issueSmsToken(r.param("deviceId")));
        return Reply.ok(m);
    }

    /** {status, msg, deviceTimes}: codes sent for this device today. */
    private Object codeTimes(Request r) {
        Map<String, Object> m = Reply.status("200", "");
        m.put("deviceTimes", backend.sms().timesToday(r.param("deviceId")));
        return Reply.ok(m);
    }

    /** {status, msg, result, times, timesMsg}; past the daily count a captcha must be passed first. */
    private Object fetchCode(Request r) {
        SmsCodes sms = backend.sms();
        String mobile = r.param("mobile", "").trim();
        String device = r.param("deviceId");
        if (!isMobile(mobile)) {
            return Reply.ok(Reply.status("400", "请输入正确的手机号码"));
        }
        if (!sms.maySend(device)) {
            return Reply.ok(Reply.status("400", "请先输入图形验证码"));
        }
        String issued = sms.smsToken(device);
        if (issued != null && !encodedToken(issued).equals(r.param("token", "").trim())) {
            System.out.println("[backend] fetchCode token does not answer the SMS token of device " + device);
        }
        sms.send(mobile, device);
        int times = sms.timesToday(device);
        Map<String, Object> m = Reply.status("200", "验证码已发送");
        m.put("result", "验证码已发送");
        m.put("times", String.valueOf(times));
        m.put("timesMsg", times > SmsCodes.CAPTCHA_AFTER ? "验证码已发送，再次获取需输入图形验证码" : "验证码已发送，今日第" + times + "次");
        return Reply.ok(m);
    }

    /** A PNG with a new captcha for the device. */
    private Object captchaImage(Request r) throws Exception {
        return Reply.raw(Pictures.captcha(backend.sms().newCaptcha(r.param("deviceId"))), "image/png");
    }

    /** {status, msg}: "200" when the text matches the device's captcha. */
    private Object verifyCaptcha(Request r) {
        if (backend.sms().verifyCaptcha(r.param("deviceId"), r.param("captchaText"))) {
            return Reply.ok(Reply.status("200", "验证成功"));
        }
        return Reply.ok(Reply.status("400", "图形验证码错误"));
    }

    // ---- login, registration, passwords

    /** Logs in with an SMS code; a number not yet known becomes a new user. */
    private Object codeLogin(Request r) {
        String mobile = r.param("userName", "").trim();
        if (!isMobile(mobile)) {
            return Reply.ok(Reply.status("400", "请输入正确的手机号码"));
        }
        if (!backend.sms().check(mobile, r.param("fetchCode"))) {
            return Reply.ok(Reply.status("400", "验证码错误或已失效"));
        }
        JsonObject u = backend.users().byMobile(mobile);
        if (u == null) {
            u = backend.users().create(mobile, r.param("areaCode", "101"));
        }
        return Reply.ok(loginReply(r, u));
    }

    /** Logs in with mobile (userName) and password (userPass). */
    private Object passwordLogin(Request r) {
        JsonObject u = backend.users().byMobile(r.param("userName", "").trim());
        if (u == null) {
            return Reply.ok(Reply.status("400", "该手机号尚未注册"));
        }
        String password = str(u, "password");
        if (password.isEmpty() || !password.equals(r.param("userPass"))) {
            return Reply.ok(Reply.status("400", "账号或密码错误"));
        }
        return Reply.ok(loginReply(r, u));
    }

    /** {status, msg}: a new user with a password and a chat account, after its SMS code. */
    private Object register(Request r) {
        String mobile = r.param("userName", "").trim();
        String password = r.param("userPass", "");
        if (!isMobile(mobile)) {
            return Reply.ok(Reply.status("400", "请输入正确的手机号码"));
        }
        if (backend.users().byMobile(mobile) != null) {
            return Reply.ok(Reply.status("400", "该手机号已注册"));
        }
        if (password.isEmpty()) {
            return Reply.ok(Reply.status("400", "请输入密码"));
        }
        if (!backend.sms().check(mobile, r.param("fetchCode"))) {
            return Reply.ok(Reply.status("400", "验证码错误或已失效"));
        }
        JsonObject u = backend.users().create(mobile, r.param("areaCode", "101"));
        u.addProperty("password", password);
        // a registered user gets a chat account, as the seeded users have
        u.addProperty("imUserName", "u" + str(u, "id"));
        u.addProperty("imPassword", backend.users().issueToken(u).substring(0, 8));
        return Reply.ok(Reply.status("200", "注册成功"));
    }

    /** {isExist}: "0" when the mobile belongs to a user, "1" when not. */
    private Object isExistMobile(Request r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isExist", backend.users().byMobile(r.param("mobile", "").trim()) != null ? "0" : "1");
        return Reply.ok(m);
    }

    /** Forgotten password: {success: "0" done / "1" not, desc}. */
    private Object updatePassword(Request r) {
        String failure = changePassword(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", failure == null ? "0" : "1");
        m.put("desc", failure == null ? "密码修改成功" : failure);
        return Reply.ok(m);
    }

    /** {status, msg}: the same change of password. */
    private Object newUpdateUserPass(Request r) {
        String failure = changePassword(r);
        return Reply.ok(failure == null ? Reply.status("200", "密码修改成功") : Reply.status("400", failure));
    }

    /** Sets newPassword for mobile after its SMS code; null when done, else why not. */
    private String changePassword(Request r) {
        String mobile = r.param("mobile", "").trim();
        JsonObject u = backend.users().byMobile(mobile);
        if (u == null) {
            return "该手机号尚未注册";
        }
        String password = r.param("newPassword", "");
        if (password.isEmpty()) {
            return "请输入新密码";
        }
        if (!backend.sms().check(mobile, r.param("fetchCode"))) {
            return "验证码错误或已失效";
        }
        u.addProperty("password", password);
        return null;
    }

    /**
     * {status, msg, userName, token, result{id, createTime, mobile, areaCode}, houseCount} for the
     * Retrofit LoginResponse, plus imUserName, imPassword, imUser for the old login screen.
     */
    private Map<String, Object> loginReply(Request r, JsonObject u) {
        JsonObject login = new JsonObject();
        for (String key : new String[]{"deviceType", "location", "applicationMarket", "appointmentFlag"}) {
            login.addProperty(key, r.param(key, ""));
        }
        login.addProperty("time", System.currentTimeMillis());
        u.add("lastLogin", login);

        Map<String, Object> m = Reply.status("200", "登录成功");
        m.put("userName", str(u, "userName"));
        m.put("token", backend.users().issueToken(u));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", u.get("id"));
        result.put("createTime", u.get("createTime"));
        result.put("mobile", str(u, "mobile"));
        result.put("areaCode", str(u, "areaCode"));
        m.put("result", result);
        m.put("houseCount", orders(u).size());
        m.put("imUserName", str(u, "imUserName"));
        m.put("imPassword", str(u, "imPassword"));
        Map<String, Object> imUser = new LinkedHashMap<>();
        imUser.put("id", u.get("id"));
        imUser.put("userName", str(u, "imUserName"));
        imUser.put("nickName", str(u, "nickName"));
        imUser.put("headerImg", str(u, "headImg"));
        imUser.put("createTime", u.get("createTime"));
        m.put("imUser", imUser);
        return m;
    }

    // ---- user info

    /** {userInfo{id, name, headImg, gender, birthdayStr, ...}, authState, and identity fields}. */
    private Object userInfo(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userInfo", userInfo(u));
        m.put("authState", u.has("authState") ? u.get("authState") : 0);
        for (String key : AUTH_FIELDS) {
            if (u.has(key)) {
                m.put(key, u.get(key));
            }
        }
        return Reply.ok(m);
    }

    /** Changes the name (userName), gender and birthDay sent; description "修改成功". */
    private Object updateUserInfo(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.fail("请先登录");
        }
        String name = r.param("userName", "");
        String gender = r.param("gender", "");
        String birthday = r.param("birthDay", "");
        if (!name.isEmpty()) {
            u.addProperty("nickName", name);
        }
        if (!gender.isEmpty()) {
            u.addProperty("gender", gender);
        }
        if (!birthday.isEmpty()) {
            u.addProperty("birthday", birthday);
        }
        return Reply.ok(new LinkedHashMap<String, Object>(), "修改成功");
    }

    /** {imgUrl}: the uploaded head image, now the user's; "" when no image came. */
    private Object uploadHeadImg(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.fail("请先登录");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("imgUrl", "");
        if (!r.files().isEmpty()) {
            String url = r.files().get(0).url;
            u.addProperty("headImg", url);
            m.put("imgUrl", url);
        }
        return Reply.ok(m);
    }

    private static Map<String, Object> userInfo(JsonObject u) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", u.get("id"));
        info.put("name", str(u, "nickName"));
        info.put("nickName", str(u, "nickName"));
        info.put("userName", str(u, "userName"));
        info.put("mobile", str(u, "mobile"));
        info.put("headImg", str(u, "headImg"));
        info.put("gender", str(u, "gender"));
        info.put("birthdayStr", str(u, "birthday"));
        info.put("createTime", u.get("createTime"));
        return info;
    }

    // ---- feedback

    /** Keeps the feedback and its images; {status, msg}. Read back at GET stubs/feedback. */
    private Object addFeedback(Request r) {
        String content = r.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.ok(Reply.status("400", "请输入反馈内容"));
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", feedback.size() + 1);
        f.addProperty("userId", r.param("userId", ""));
        f.addProperty("userName", r.param("userName", ""));
        f.addProperty("userTel", r.param("userTel", ""));
        f.addProperty("content", content);
        JsonArray images = new JsonArray();
        for (Uploads.Upload file : r.files()) {
            images.add(file.url);
        }
        f.add("images", images);
        f.addProperty("createTime", System.currentTimeMillis());
        feedback.add(f);
        return Reply.ok(Reply.status("200", "感谢您的反馈，我们会尽快处理"));
    }

    // ---- update check and device report

    /**
     * {appVersionInfo{versionCode, versionName, forceUpdate, changeLog, url}} for the newest seeded
     * version above versionCode for this deviceType; {} when there is none.
     */
    private Object updateOs(Request r) {
        int current = r.intParam("versionCode", 0);
        String deviceType = r.param("deviceType", "1");
        JsonObject newest = null;
        for (JsonElement e : seed.getAsJsonArray("appVersions")) {
            JsonObject v = e.getAsJsonObject();
            int code = v.get("versionCode").getAsInt();
            if (deviceType.equals(str(v, "deviceType")) && code > current
                    && (newest == null || code > newest.get("versionCode").getAsInt())) {
                newest = v;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (newest != null) {
            m.put("appVersionInfo", newest);
        }
        return Reply.ok(m);
    }

    /** Keeps the device the user runs the app on; {status, msg}. */
    private Object updateAppVersion(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.ok(Reply.status("400", "用户不存在"));
        }
        JsonObject device = new JsonObject();
        for (String key : new String[]{"applicationVersion", "deviceType", "deviceModel", "systemVersion", "networkMode"}) {
            device.addProperty(key, r.param(key, ""));
        }
        u.add("device", device);
        return Reply.ok(Reply.status("200", ""));
    }

    // ---- personal centre

    /**
     * {userInfo, loginUser, menuData, now, postFix, signData{result, sign}, showSelectMaterialUrl,
     * orderCount, odersNo}; without a user only the parts that need none.
     */
    private Object center(Request r) {
        JsonObject u = r.user();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("menuData", seed.get("menuData"));
        m.put("now", greeting(LocalTime.now().getHour()));
        JsonObject postFix = seed.getAsJsonObject("areaPostFix");
        String area = r.param("areaCode", "101");
        m.put("postFix", postFix.has(area) ? str(postFix, area) : "bj");
        m.put("showSelectMaterialUrl", str(seed, "showSelectMaterialUrl"));
        Map<String, Object> sign = new LinkedHashMap<>();
        sign.put("result", u == null ? "0" : "1");
        sign.put("sign", u == null ? "" : labelNames(u));
        m.put("signData", sign);
        JsonArray orders = orders(u);
        m.put("orderCount", orders.size());
        m.put("odersNo", orders.size() == 0 ? "" : str(orders.get(0).getAsJsonObject(), "orderNo"));
        if (u != null) {
            m.put("userInfo", userInfo(u));
            Map<String, Object> login = new LinkedHashMap<>();
            login.put("id", u.get("id"));
            login.put("userName", str(u, "userName"));
            login.put("mobile", str(u, "mobile"));
            m.put("loginUser", login);
        }
        return Reply.ok(m);
    }

    private static String greeting(int hour) {
        if (hour >= 5 && hour < 11) {
            return "上午好";
        }
        if (hour >= 11 && hour < 13) {
            return "中午好";
        }
        if (hour >= 13 && hour < 18) {
            return "下午好";
        }
        return "晚上好";
    }

    /** The names of the user's chosen labels, "" when none. */
    private String labelNames(JsonObject u) {
        JsonObject labels = u.getAsJsonObject("labels");
        if (labels == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String id : str(labels, "selectedLable").split(",")) {
            JsonObject label = label(id.trim());
            if (label != null) {
                sb.append(sb.length() == 0 ? "" : " ").append(str(label, "name"));
            }
        }
        return sb.toString();
    }

    // ---- labels (IResponse)

    /** Body {type}: data = [{id, name}] of that type (0 interests, 1 the exclusive one). */
    private Object labelList(Request r) {
        String type = r.param("type", "");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("labels")) {
            JsonObject label = e.getAsJsonObject();
            if (type.isEmpty() || type.equals(str(label, "type"))) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", label.get("id"));
                item.put("name", str(label, "name"));
                list.add(item);
            }
        }
        return Reply.data(list);
    }

    /** data = {selectedLable, exclusiveLabel, decorateYear, decorateMonth}, or null when unset. */
    private Object userLabel(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.relogin();
        }
        return Reply.data(u.get("labels"));
    }

    /** Body {selectedLable, decorateYear, decorateMonth, exclusiveLabel, userId}: the user's labels. */
    private Object addUserLabel(Request r) {
        JsonObject u = r.user();
        if (u == null) {
            return Reply.relogin();
        }
        String selected = r.param("selectedLable", "");
        for (String id : selected.split(",")) {
            if (label(id.trim()) == null) {
                return Reply.error("请选择偏好标签");
            }
        }
        int exclusive = r.intParam("exclusiveLabel", -1);
        int year = r.intParam("decorateYear", 0);
        int month = r.intParam("decorateMonth", 0);
        if (label(String.valueOf(exclusive)) == null) {
            return Reply.error("请选择专属标签");
        }
        if (year <= 0 || month < 1 || month > 12) {
            return Reply.error("请选择装修时间");
        }
        JsonObject labels = new JsonObject();
        labels.addProperty("selectedLable", selected);
        labels.addProperty("exclusiveLabel", exclusive);
        labels.addProperty("decorateYear", year);
        labels.addProperty("decorateMonth", month);
        u.add("labels", labels);
        return Reply.data(labels);
    }

    private JsonObject label(String id) {
        for (JsonElement e : seed.getAsJsonArray("labels")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- helpers

    private static JsonArray orders(JsonObject u) {
        JsonArray orders = u == null ? null : u.getAsJsonArray("orders");
        return orders == null ? new JsonArray() : orders;
    }

    private static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** What the login screen sends for an SMS token t: Base64 of t followed by t reversed. */
    private static String encodedToken(String token) {
        String both = token + new StringBuilder(token).reverse();
        return Base64.getEncoder().encodeToString(both.getBytes(StandardCharsets.UTF_8));
    }
}
