/*
 * Shows a bare progress spinner as the entire dialog content, with no layout resource behind it.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Spinner shown while WhatsApp is installed and started; WhatsappLauncher dismisses it.
 */
public class WaStartLoadingDialog extends BaseDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A default ProgressBar is indeterminate, so no progress value ever needs updating.
        return new ProgressBar(inflater.getContext());
    }
}
