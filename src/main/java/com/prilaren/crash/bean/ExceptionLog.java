/*
 * Holds one exception's class name, message and stack frames, with a field-by-field comparison and
 * a printable trace. Both helpers are marked to be ignored by Jackson serialization.
 */
package com.prilaren.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ExceptionLog {
    public String exceptionClass;
    public String message;
    public StackTraceElement[] stackTracks;

    public ExceptionLog() {
    }

    public ExceptionLog(String exceptionClass, String message, StackTraceElement[] stackTracks) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.stackTracks = stackTracks;
    }

    @JsonIgnore
    public boolean equalsObj(ExceptionLog that) {
        if (this.exceptionClass == null && that.exceptionClass != null) {
            return false;
        }
        if (this.exceptionClass != null && !this.exceptionClass.equals(that.exceptionClass)) {
            return false;
        }
        if (this.message == null && that.message != null) {
            return false;
        }
        if (this.message != null && !this.message.equals(that.message)) {
            return false;
        }

        // null stack traces only match each other
        if (this.stackTracks == null || that.stackTracks == null) {
            return this.stackTracks == that.stackTracks;
        }
        if (this.stackTracks.length != that.stackTracks.length) {
            return false;
        }
        for (int i = 0; i < this.stackTracks.length; i++) {
            if (!this.stackTracks[i].equals(that.stackTracks[i])) {
                return false;
            }
        }

        return true;
    }

    @JsonIgnore
    public String getStackTraceContent() {
        if (this.stackTracks == null) {
            return "";
        }

        String result = this.message + "\n\n";
        for (StackTraceElement element : this.stackTracks) {
            result = result + "\tat " + element + "\n";
        }
        return result;
    }
}
