/*
 * Holds a Handler bound to the main looper so work can be posted to the UI thread.
 */
package base.common.support.kit.executor;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    public final Handler handler = new Handler(Looper.getMainLooper());

}
