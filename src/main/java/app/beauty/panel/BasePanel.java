/*
 * Gives every panel controller the Context it was created with.
 */
package app.beauty.panel;

import android.content.Context;

public abstract class BasePanel {

    public Context context;

    public BasePanel(Context context) {
        this.context = context;
    }
}
