package com.prilaren.crash.bean;

/**
 * One entry of the crash store: type 0 is an exception (exception set), any other type an ANR
 * (anr set). Repeats of the same exception raise crashCount and lastCrashTime.
 */
public class CrashLog {
    public int type;
    public ExceptionLog exception;
    public AnrLog anr;
    public long lastCrashTime;
    public int crashCount;
    public boolean resolved;
}
