/*
 * Receiver tied to one service instance. For any broadcast it gets, it logs the action and posts
 * an empty message with what 0 to that service's handler, which does the work.
 */
package lhg.app.chengyulockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * After each unlock, has the service's handler refresh the notification's counts.
 */
final class UpdateReceiver extends BroadcastReceiver {
	final ChengYuLockScreenServiceLhg service;

	UpdateReceiver(ChengYuLockScreenServiceLhg service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		ChengYuLockScreenServiceLhg.logDebug("UpdateReceiver:" + intent.getAction());
		service.handler.sendEmptyMessage(0);
	}
}
