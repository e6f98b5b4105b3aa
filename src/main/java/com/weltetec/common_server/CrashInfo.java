package com.weltetec.common_server;

/**
 * 崩溃日志信息
 */
public class CrashInfo {

    /**
     * Filled with the message and stack joined together.
     */
    public String stackTrace; //崩溃堆栈

    /**
     * Set to a JSON object string by sendException2Server.
     */
    public String extInfo; //额外信息

}
