/*
 * Keeps a JSON list of crash records in one file, shared by the uncaught-exception path and by
 * readers of the list. install must run first: it sets the store file and puts a handler in front
 * of the current default one. After that, each uncaught exception is merged into the list and then
 * passed on. Each change loads the whole list, edits it and writes the whole file back, under the
 * class lock.
 */
package com.prilaren.crash;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.crash.bean.CrashLog;
import com.prilaren.crash.bean.ExceptionLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.face.geom.JsonUtil;

/**
 * Uncaught-exception handler set at start: records each crash in files/crash/crash_log.json (the
 * store CrashBrowseActivity lists), then hands the crash on to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Null until install runs; while it is null, load returns an empty list and save writes
     * nothing.
     */
    public static File storeFile;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static void install(Context context) {
        storeFile = new File(new File(context.getFilesDir(), "crash"), "crash_log.json");
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Installing twice still leaves one handler, so a crash is neither recorded twice nor
        // chained to itself.
        if (!(current instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(current));
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // A failed write is only logged, so the previous handler still gets the crash.
            record(e);
        } catch (Throwable error) {
            Log.e("CrashHandler", "record failed", error);
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }

    /**
     * A crash equal to a stored one (class, message and frames) counts again and is unresolved
     * again; any other is added.
     */
    public static synchronized void record(Throwable e) {
        // Frames keep class, method, file and line: the parts the store reads back the same.
        StackTraceElement[] frames = e.getStackTrace();
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new StackTraceElement(frames[i].getClassName(), frames[i].getMethodName(),
                    frames[i].getFileName(), frames[i].getLineNumber());
        }
        ExceptionLog exception = new ExceptionLog(e.getClass().getName(), e.getMessage(), frames);
        List<CrashLog> logs = load();
        CrashLog log = null;
        // Only exception records (type 0) are compared. If several match, the last one in the list
        // is updated.
        for (CrashLog item : logs) {
            if (item.type == 0 && item.exception != null && item.exception.equalsObj(exception)) {
                log = item;
            }
        }
        if (log == null) {
            log = new CrashLog();
            log.exception = exception;
            logs.add(log);
        }
        // A new record starts at 0, so its first crash gives 1. A stored record at 2 becomes 3 and
        // is marked unresolved again.
        log.crashCount++;
        log.lastCrashTime = System.currentTimeMillis();
        log.resolved = false;
        save(logs);
    }

    public static synchronized List<CrashLog> load() {
        try {
            if (storeFile != null && storeFile.exists()) {
                // A missing file, an exception while reading or parsing, or a null parse all give
                // a new empty list. A later save then replaces the file with only what was added
                // since.
                String json = new String(Files.readAllBytes(storeFile.toPath()), StandardCharsets.UTF_8);
                List<CrashLog> logs = JsonUtil.fromJsonType(json, new TypeReference<List<CrashLog>>() {
                });
                if (logs != null) {
                    return logs;
                }
            }
        } catch (Exception e) {
            Log.e("CrashHandler", "load failed", e);
        }
        return new ArrayList<>();
    }

    /**
     * Stores the resolved flag of a listed log, found by type, time and count.
     */
    public static synchronized void setResolved(CrashLog log) {
        List<CrashLog> logs = load();
        for (CrashLog item : logs) {
            // Every stored record equal on all three fields takes the flag. If the record crashed
            // again after the list was read, its time and count differ and nothing changes.
            if (item.type == log.type && item.lastCrashTime == log.lastCrashTime && item.crashCount == log.crashCount) {
                item.resolved = log.resolved;
            }
        }
        save(logs);
    }

    private static void save(List<CrashLog> logs) {
        if (storeFile == null) {
            return;
        }
        // The crash folder is created on first save. The file is then truncated and written in
        // full.
        storeFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(storeFile)) {
            out.write(JsonUtil.toJson(logs).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e("CrashHandler", "save failed", e);
        }
    }
}
