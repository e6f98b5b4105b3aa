package app.dialogs;

import androidx.fragment.app.DialogFragment;

/**
 * Common superclass of the app's dialogs.
 */
public class BaseDialogFragment extends DialogFragment {
}
