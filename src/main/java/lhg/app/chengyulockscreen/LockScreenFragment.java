package lhg.app.chengyulockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

/**
 * The page at index 1: turns the lock screen on and off, opens the background screen and checks
 * for a new version.
 */
public final class LockScreenFragment extends Fragment {
	private static final String prefsName = "lhglockscreen";
	/**
	 * isEnabled and setLockEnabled share this file and key; renaming either loses the stored
	 * choice.
	 */
	private static final String enabledKey = "lhglockenabled";

	boolean logEnabled = true;

	/**
	 * Whether the user has turned the lock screen on; it is off until then.
	 */
	public static boolean isEnabled(Context context) {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.getBoolean(enabledKey, false);
	}

	/**
	 * Saves the choice and tells the service to turn the lock screen on or off.
	 */
	final void setLockEnabled(boolean enabled) {
		log("lock screen enabled:" + enabled);
		SharedPreferences.Editor editor = getActivity().getSharedPreferences(
				prefsName, Context.MODE_PRIVATE).edit();
		// commit writes before returning, so the value is stored before the broadcast goes out.
		editor.putBoolean(enabledKey, enabled).commit();
		getActivity().sendBroadcast(new Intent(
				enabled ? ChengYuLockScreenServiceLhg.turnOnAction
						: ChengYuLockScreenServiceLhg.turnOffAction));
	}

	final void log(String s) {
		if (logEnabled)
			Log.d("ChengyuLockScreen", s);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_lock_screen, container,
				false);
		CheckBox lockSwitch = (CheckBox) v.findViewById(R.id.lock_switch);
		// The state is set before the listener is attached, so restoring it sends no broadcast.
		lockSwitch.setChecked(isEnabled(getActivity()));
		lockSwitch.setOnCheckedChangeListener(new LockSwitchChangeListener(this));
		v.findViewById(R.id.set_bg_btn).setOnClickListener(
				new SetBgClickListener(this));
		v.findViewById(R.id.check_update_btn).setOnClickListener(
				new CheckUpdateClickListener(this));
		return v;
	}
}
