/*
 * Holds the fields of one bug report, which PostMan serializes to JSON and posts.
 */
package com.weltetec.common_server;

public class ReportBugRequest {
    public String appName;
    public String appVersion;

    public String deviceBrand;
    public String deviceVersion;

    public String os;

    public String stackTrace;  //堆栈信息

    public String ext; // 其他格式， json， 不需要可以置空字符串。
}
