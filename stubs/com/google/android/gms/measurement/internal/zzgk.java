// Stand-in for an obfuscated measurement SDK class (no served artifact has it): zzay() gives a logger
// whose zzd()/zzj()/zzk() write debug/info/warning lines to Logcat.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzgk {
    private final Logger logger = new Logger();

    public Logger zzay() {
        return logger;
    }

    public static class Logger {
        public Level zzd() {
            return new Level(Log.DEBUG);
        }

        public Level zzj() {
            return new Level(Log.INFO);
        }

        public Level zzk() {
            return new Level(Log.WARN);
        }
    }

    public static class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void zza(String message) {
            Log.println(priority, "Measurement", message);
        }
    }
}
