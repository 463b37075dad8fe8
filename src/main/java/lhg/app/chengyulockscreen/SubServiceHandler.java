package lhg.app.chengyulockscreen;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its content, starts the lock screen service again.
 */
final class SubServiceHandler extends Handler {
	final ChengYuLockScreenServiceSubLhg service;

	SubServiceHandler(ChengYuLockScreenServiceSubLhg service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message message) {
		// Starting an already running service only delivers another start command to it.
		service.startService(new Intent(service, ChengYuLockScreenServiceLhg.class));
		super.handleMessage(message);
	}
}
