/*
 * Shows a toast as a Runnable. It reuses the one static toast held in FaceUtils, creating it on
 * the first run, and each run sets its duration and text before showing it.
 */
package app.media.util;

import android.widget.Toast;

import app.face.geom.FaceUtils;

import me.drakeet.support.toast.ToastCompat;

public class ToastTask implements Runnable {

	public final int duration;
	public final CharSequence text;

	public ToastTask(final int duration, final CharSequence text) {
		this.duration = duration;
		this.text = text;
	}

	@Override
	public void run() {
		// Every failure here, creation included, is caught and printed, so running the task never
		// throws to its caller.
		try {
			if (FaceUtils.toast == null) {
				FaceUtils.toast = ToastCompat.makeText(FaceUtils.appContext, "", Toast.LENGTH_SHORT);
			}
			FaceUtils.toast.setDuration(duration);
			FaceUtils.toast.setText(text);
			FaceUtils.toast.show();
		} catch (final Throwable throwable) {
			throwable.printStackTrace();
		}
	}
}
