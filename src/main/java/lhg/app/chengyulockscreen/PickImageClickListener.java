package lhg.app.chengyulockscreen;

import android.view.View;

/**
 * Picks a picture from the gallery for the lock screen; the crop's result sets the mode.
 */
final class PickImageClickListener implements View.OnClickListener {
	final LcSetBgActivityLhg activity;

	PickImageClickListener(LcSetBgActivityLhg activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Only starts the pick; the mode changes when the crop result returns, and a cancelled
		// pick keeps it.
		activity.pickImageFromGallery();
	}
}
