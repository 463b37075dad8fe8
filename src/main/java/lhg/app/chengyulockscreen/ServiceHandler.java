/*
 * Refreshes the lock-screen service's foreground state for every message, whatever its contents,
 * before the default handling runs.
 */
package lhg.app.chengyulockscreen;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {
	final ChengYuLockScreenServiceLhg service;

	ServiceHandler(ChengYuLockScreenServiceLhg service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message message) {
		this.service.updateForegroundState();
		super.handleMessage(message);
	}
}
