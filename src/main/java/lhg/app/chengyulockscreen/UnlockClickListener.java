/*
 * Forwards a click on the lock screen's button to the activity's unlock method, which does all the
 * work.
 */
package lhg.app.chengyulockscreen;

import android.view.View;

/**
 * The lock screen's unlock button.
 */
final class UnlockClickListener implements View.OnClickListener {
	final LcWakeUpActivityLhg activity;

	UnlockClickListener(LcWakeUpActivityLhg activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.unlock();
	}
}
