package app.dialogs;

import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * Hides the navigation bar again whenever the system shows it while the dialog is up.
 */
public class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {
    public final DialogFragment dialog;
    public final Window window;

    public ImmersiveModeListener(DialogFragment dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (dialog.getDialog() != null && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
