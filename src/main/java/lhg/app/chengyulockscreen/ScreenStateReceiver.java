package lhg.app.chengyulockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The switch's broadcasts make the service recheck its state; the screen going off or on shows
 * the lock screen when it is enabled.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
	final ChengYuLockScreenServiceLhg service;

	ScreenStateReceiver(ChengYuLockScreenServiceLhg service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		ChengYuLockScreenServiceLhg.logDebug("ScreenStateReceiver:" + action);
		// The on and off actions only recheck the foreground state; screen events ask for the lock
		// screen, and any other action is ignored.
		if (ChengYuLockScreenServiceLhg.turnOnAction.equals(action)
				|| ChengYuLockScreenServiceLhg.turnOffAction.equals(action))
			service.updateForegroundState();
		else if (Intent.ACTION_SCREEN_OFF.equals(action)
				|| Intent.ACTION_SCREEN_ON.equals(action))
			service.startWakeUpActivity();
	}
}
