package com.dc.angry.base.ex;

import com.alibaba.fastjson.JSONObject;

/**
 * The SDK's error: a kind (the factory that made it), a code and a message.
 */
public class DcEx extends RuntimeException {
    public final String kind;
    public final int code;

    public DcEx(String kind, int code, String message, Throwable cause) {
        super(message, cause);
        this.kind = kind;
        this.code = code;
    }

    /**
     * The error as JSON text: kind, code and message. Any other Throwable gets its class name as
     * kind and code -1.
     */
    public static String dump(Throwable e) {
        JSONObject json = new JSONObject(true);
        json.put("kind", e instanceof DcEx ? ((DcEx) e).kind : e.getClass().getName());
        json.put("code", e instanceof DcEx ? ((DcEx) e).code : -1);
        json.put("message", e.getMessage());
        return json.toJSONString();
    }

    /**
     * Implemented by enums of error kinds: each constant makes errors of its own kind.
     */
    public interface Factory {
        String name();

        default DcEx create(Throwable cause, int code, String message) {
            return new DcEx(name(), code, message, cause);
        }
    }
}
