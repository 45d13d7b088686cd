/*
 * A crash report: the fields of AnrLogInfo plus a crash type.
 */
package com.dc.angry.api.bean.log;

public class CrashLogInfo extends AnrLogInfo {
    public CrashType crash_type;

    public enum CrashType {
        java, so
    }
}
