package lhg.app.chengyulockscreen;

import android.widget.CompoundButton;

/**
 * Turns the lock screen on or off as the switch changes.
 */
final class LockSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
	final LockScreenFragment fragment;

	LockSwitchChangeListener(LockScreenFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Fires on every change, including a setChecked made after this listener is attached.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		fragment.setLockEnabled(isChecked);
	}
}
