// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * SMS codes and what guards them. Sending a code prints it to stdout, standing in for the
 * phone. Each device has a count of codes sent today; past {@link #CAPTCHA_AFTER} it must pass an
 * image captcha before each further code. Also the per-device SMS request tokens.
 */
public final class SmsCodes {
    /** Codes a device may ask for in a day before each further one needs the image captcha. */
    public static final int CAPTCHA_AFTER = 5;
    /** The login screen asks for a 4-digit SMS code ("请输入4位短信验证码"). */
    static final int CODE_LENGTH = 4;
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> smsTokens = new HashMap<>();
    private final Map<String, String> countDays = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Set<String> captchaPassed = new HashSet<>();

    /** Makes a new code for the mobile (replacing any unused one) and "sends" it. */
    public String send(String mobile, String deviceId) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            code.append(RANDOM.nextInt(10));
        }
        codes.put(mobile, code.toString());
        lastCodes.put(mobile, code.toString());
        String device = key(deviceId);
        counts.put(device, timesToday(device) + 1);
        countDays.put(device, LocalDate.now().toString());
        captchaPassed.remove(device);
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return code.toString();
    }

    /** True when code is the one last sent to mobile; a matching code is used up. */
    public boolean check(String mobile, String code) {
        String sent = codes.get(mobile);
        if (sent == null || code == null || !sent.equals(code.trim())) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    /** The last code sent to mobile (used or not), for tests that stand in for the user. */
    public String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Codes sent for this device today. */
    public int timesToday(String deviceId) {
        String device = key(deviceId);
        if (!LocalDate.now().toString().equals(countDays.get(device))) {
            return 0;
        }
        Integer n = counts.get(device);
        return n == null ? 0 : n;
    }

    /** Whether the device may be sent another code now. */
    public boolean maySend(String deviceId) {
        String device = key(deviceId);
        return timesToday(device) <= CAPTCHA_AFTER || captchaPassed.contains(device);
    }

    /** A new SMS request token for the device. */
    public String issueSmsToken(String deviceId) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            sb.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
        }
        smsTokens.put(key(deviceId), sb.toString());
        return sb.toString();
    }

    public String smsToken(String deviceId) {
        return smsTokens.get(key(deviceId));
    }

    /** A new captcha text for the device, replacing the one before. */
    public String newCaptcha(String deviceId) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
        }
        captchas.put(key(deviceId), sb.toString());
        return sb.toString();
    }

    /** Checks the typed text (any case); a match lets the device have one more code. */
    public boolean verifyCaptcha(String deviceId, String text) {
        String device = key(deviceId);
        String expected = captchas.get(device);
        if (expected == null || text == null || !expected.equalsIgnoreCase(text.trim())) {
            return false;
        }
        captchas.remove(device);
        captchaPassed.add(device);
        return true;
    }

    private static String key(String deviceId) {
        return deviceId == null ? "" : deviceId;
    }
}
