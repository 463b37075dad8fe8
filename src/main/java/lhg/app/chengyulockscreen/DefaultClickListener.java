package lhg.app.chengyulockscreen;

import android.view.View;

/**
 * Chooses the app's own wallpaper for the lock screen.
 */
final class DefaultClickListener implements View.OnClickListener {
	final LcSetBgActivityLhg activity;

	DefaultClickListener(LcSetBgActivityLhg activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Mode 1 is the app's own wallpaper; loadBackground also uses it for any unknown mode.
		activity.setBackgroundMode(1);
	}
}
