/*
 * Pairs a root View with the AdjustSeekBar it contains. The root is typed only as View, getRoot
 * returns it exactly as given, and the seek bar is reached through its own field.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.prilaren.whatsappbeautycam.widget.AdjustSeekBar;

public final class SeekBarPanelBinding2 implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final AdjustSeekBar seekBar;

    public SeekBarPanelBinding2(@NonNull View rootView, @NonNull AdjustSeekBar seekBar) {
        this.rootView = rootView;
        this.seekBar = seekBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}
