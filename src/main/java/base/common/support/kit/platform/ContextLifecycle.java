/*
 * A contract for components that follow a Context through attach, resume, pause and destroy, with
 * a separate release call.
 */
package base.common.support.kit.platform;

import android.content.Context;

public interface ContextLifecycle {

    void onAttach(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onDestroy(Context context);

    void release();
}
