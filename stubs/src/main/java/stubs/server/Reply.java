// Part of the backend stand-in (replaces the app's own server, which can't be had).
package stubs.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The envelopes the app reads.
 * <ul>
 * <li>Old "app/*" endpoints: Retrofit ApiResponse and Volley ResponseEntity, both
 * {code, businessCode, description, desc, modelData}: {@link #ok} and {@link #fail}.</li>
 * <li>Newer endpoints: IResponse {code, msg, data}, code 1 = OK, -1/-2 = error (msg toasted),
 * -111 = log in again: {@link #data}, {@link #error}, {@link #relogin}.</li>
 * <li>Models built on BaseResponse carry status ("200" = OK) and msg: {@link #status}.</li>
 * </ul>
 */
public final class Reply {
    private Reply() {
    }

    /** code 200, businessCode 0: the Volley listener and the Retrofit callers get modelData. */
    public static Map<String, Object> ok(Object modelData) {
        return ok(modelData, "");
    }

    /** As {@link #ok(Object)}, with a description (some screens toast it on success). */
    public static Map<String, Object> ok(Object modelData, String description) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("businessCode", 0);
        m.put("description", description);
        m.put("desc", description);
        m.put("modelData", modelData == null ? new LinkedHashMap<String, Object>() : modelData);
        return m;
    }

    /** code 200 with businessCode 1: Volley toasts the description. */
    public static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("businessCode", 1);
        m.put("description", msg);
        m.put("desc", msg);
        return m;
    }

    /** IResponse with code 1. */
    public static Map<String, Object> data(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", "");
        m.put("data", data);
        return m;
    }

    /** IResponse with code -1; the app toasts msg. */
    public static Map<String, Object> error(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", -1);
        m.put("msg", msg);
        return m;
    }

    /** IResponse with code -111: the caller is not (or no longer) logged in. */
    public static Map<String, Object> relogin() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", -111);
        m.put("msg", "请重新登录");
        return m;
    }

    /** A BaseResponse-style model {status, msg}; callers add their own fields to it. */
    public static Map<String, Object> status(String status, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        return m;
    }

    public static Raw raw(byte[] bytes, String contentType) {
        return new Raw(200, bytes, contentType);
    }

    /** A reply written as it is (images, files). */
    public static final class Raw {
        public final int status;
        public final byte[] bytes;
        public final String contentType;

        public Raw(int status, byte[] bytes, String contentType) {
            this.status = status;
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }
}
