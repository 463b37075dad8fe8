/*
 * Companion service that does no work of its own except starting the main lock screen service each
 * time it is started itself. Together with the main service starting it from onCreate, the two
 * keep starting each other.
 */
package lhg.app.chengyulockscreen;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class ChengYuLockScreenServiceSubLhg extends Service
{

	static boolean logEnabled = true;
	private static void logDebug(String s)
	{
		if (logEnabled)
			Log.d("ChengyuLockScreen", s);
	}

	private final int workerId = 100;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		logDebug("ChengYuLockScreenServiceSubLhg"+" onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		logDebug("ChengYuLockScreenServiceSubLhg"+" onDestroy");
		super.onDestroy();

	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		// The base onStartCommand forwards here, so every start of this service also starts the
		// main service.
		startService(new Intent(this, ChengYuLockScreenServiceLhg.class));
		super.onStart(intent, startId);
	}

	Handler handler = new SubServiceHandler(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return super.onStartCommand(intent, START_STICKY, startId);
	}

}
