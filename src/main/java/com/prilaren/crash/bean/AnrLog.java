package com.prilaren.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * An ANR record: the activity in front and the main thread's stack at that moment.
 */
public class AnrLog {
    public String activity;
    public String stackTrace;

    @JsonIgnore
    public String getStackTraceContent() {
        return stackTrace == null ? "" : stackTrace;
    }
}
