/*
 * Fields of an ANR report: stack text, app version and SDK version.
 */
package com.dc.angry.api.bean.log;

public class AnrLogInfo {
    public String stack_msg;
    public String crash_app_version_name;
    public int crash_app_version_code;
    public String crash_sdk_version;
}
