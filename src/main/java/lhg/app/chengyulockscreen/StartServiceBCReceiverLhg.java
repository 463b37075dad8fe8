/*
 * Starts the lock-screen service for any broadcast it receives, ignoring the intent's action and
 * extras; the static flag only switches the debug log line on or off.
 */
package lhg.app.chengyulockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartServiceBCReceiverLhg extends BroadcastReceiver {
	static boolean enabled = true;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (enabled)
			Log.d("ChengyuLockScreen", "StartServiceBCReceiverLhg onReceive");
		Intent i = new Intent(context, ChengYuLockScreenServiceLhg.class);
		context.startService(i);
	}

}
