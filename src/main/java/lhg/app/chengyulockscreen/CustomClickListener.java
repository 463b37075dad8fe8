package lhg.app.chengyulockscreen;

import android.view.View;

/**
 * Chooses the desktop wallpaper for the lock screen.
 */
final class CustomClickListener implements View.OnClickListener {
	final LcSetBgActivityLhg activity;

	CustomClickListener(LcSetBgActivityLhg activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Mode 0 is the desktop wallpaper, as loadBackground reads it.
		activity.setBackgroundMode(0);
	}
}
