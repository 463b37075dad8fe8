/*
 * Runs as a started service that, while the lock-screen setting is on, turns off the system
 * keyguard, keeps a foreground notification showing an unlock summary, and listens for screen
 * on/off and two custom on/off broadcasts. onCreate disables the keyguard if the setting is on,
 * registers both receivers and starts the companion sub service. onStartCommand rebuilds the
 * keyguard and notification state on every start. keyguardLock is created on first use and then
 * reused, so later disable and reenable calls act on that same lock object.
 */
package lhg.app.chengyulockscreen;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

public class ChengYuLockScreenServiceLhg extends Service
{
	/**
	 * Custom actions registered on the screen receiver in onCreate, next to the system screen
	 * on/off actions.
	 */
	public static String turnOnAction = "lhg.app.ACTION_TURN_ON_LHG";
	public static String turnOffAction = "lhg.app.ACTION_TURN_OFF_LHG";
	
	static boolean logEnabled = true;
	/**
	 * Writes to the shared "ChengyuLockScreen" log tag only while logEnabled is true.
	 */
	static void logDebug(String s)
	{
		if (logEnabled)
			Log.d("ChengyuLockScreen", s);
	}
	
	private final int notificationId = 6854;	
	private KeyguardManager.KeyguardLock keyguardLock = null;
	private KeyguardManager keyguardManager = null;
	
	/**
	 * A value of 1 disables the keyguard and any other value reenables it; the first call in
	 * either branch creates the lock from the system KeyguardManager, with tag "lhg keyguard" when
	 * disabling and an empty tag when reenabling.
	 */
	private void applyKeyguardState(int what)
	{
		logDebug("service what =" + what);
		boolean forceDis = what == 1;
		
		if(forceDis)
		{
			if(keyguardLock != null)
				{
					keyguardLock.disableKeyguard();
				}
				else
				{
					logDebug("屏蔽锁屏相关的初始化 begin dis");
					keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);  
					keyguardLock = keyguardManager.newKeyguardLock("lhg keyguard");
					keyguardLock.disableKeyguard();
				}
		}
		else
		{
			if(keyguardLock != null)
				{
					keyguardLock.reenableKeyguard();
				}
				else
				{
					logDebug("屏蔽锁屏相关的初始化 begin reenable");
					keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);  
					keyguardLock = keyguardManager.newKeyguardLock("");
					keyguardLock.reenableKeyguard();
				}
		}
	}

	
	/**
	 * Maps true to 1 and false to 0 for applyKeyguardState.
	 */
	private void setKeyguardDisabled(boolean disabled)
	{
		if(disabled)
		{
			applyKeyguardState(1);
		}
		else
		{
			applyKeyguardState(0);
		}
	}

	// Shows the wake-up activity when the lock screen is enabled
	void startWakeUpActivity()
	{
		boolean enabled = LockScreenFragment.isEnabled(this);
		logDebug("enabled:"+enabled);
		if(enabled)
		{
			Intent wakeUpIntent = new Intent(this, LcWakeUpActivityLhg.class);
			wakeUpIntent.addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP	);
			startActivity(wakeUpIntent);
		}
	}

	/**
	 * When enabled, reenabling and then disabling leaves the keyguard disabled whatever its prior
	 * state, then a non-clearable foreground notification opening MainActivity is posted; when
	 * disabled, only the foreground notification is removed.
	 */
	final void updateForegroundState()
	{
		boolean enabled = LockScreenFragment.isEnabled(this);
		if(enabled)
		{
			setKeyguardDisabled(false);
			setKeyguardDisabled(true);
			
			Intent notificationIntent = new Intent(this, MainActivity.class);  
			notificationIntent.setFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_SINGLE_TOP	);
			
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			
			notification = new Notification();
			notification.icon= R.drawable.icon;
			
			RemoteViews myView = new RemoteViews(getPackageName(), R.layout.notifcation_2);
			notification.contentView = myView;
		
			if(notification != null)
			{
				if(notification.contentView != null)
				{
					// The notification text is two spaces followed by the summary built from the
					// application context.
					String s = "  "+UnlockStats.getUnlockSummary(this.getApplicationContext());
					logDebug("update now s="+s);
					notification.contentView.setTextViewText(R.id.lc_notifi_txt, s);
				}
				else
				{
					logDebug("contentView ==null");
				}
			}
			else
			{
				logDebug("myNotify ==null");
			}
			notification.contentIntent = contentIntent;
			// Assignment replaces any other flags, so FLAG_NO_CLEAR is the only one set.
			notification.flags = Notification.FLAG_NO_CLEAR;
			startForeground(notificationId, notification);
			
		}
		else
		{
			stopForeground(true);
		}
	}
	
	
	
    
	/**
	 * Holds the most recently built notification; each enabled update replaces it.
	 */
	Notification notification = null;
	
	
    
    private final BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
    
	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	UpdateReceiver updateReceiver = null;
	
	
	
	@Override
	public void onCreate()
	{
		logDebug("ChengYuLockScreenServiceLhg"+"onCreate");
		super.onCreate();
		
		boolean enabled = LockScreenFragment.isEnabled(this);
		logDebug("enabled:"+enabled);		
		if(enabled)
		setKeyguardDisabled(true);
				
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(ChengYuLockScreenServiceLhg.turnOnAction);
		screenFilter.addAction(ChengYuLockScreenServiceLhg.turnOffAction);
		registerReceiver(screenReceiver, screenFilter);
		
		updateReceiver = new UpdateReceiver(this);
		IntentFilter updateFilter = new IntentFilter("UPDATE_TOTALNUM_LHG_ACTION");
		registerReceiver(updateReceiver, updateFilter);

		// The sub service starts this service again from its onStart, so each start of one also
		// starts the other.
		startService(new Intent(this, ChengYuLockScreenServiceSubLhg.class));
	}

	@Override
	public void onDestroy()
	{
		logDebug("ChengYuLockScreenServiceLhg"+"onDestroy");
		// Both receivers are unregistered before the keyguard is reenabled and the notification
		// removed.
		unregisterReceiver(screenReceiver);
		unregisterReceiver(updateReceiver);	
		setKeyguardDisabled(false);
		stopForeground(true);
		
		super.onDestroy();
	}


	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
	}

	Handler handler = new ServiceHandler(this);


	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		logDebug("onStartCommand");
		updateForegroundState();
		// Every start, including those from the sub service, rebuilds the keyguard and
		// notification state before the base call forwards to onStart.
		return super.onStartCommand(intent, START_STICKY, startId);
	}


}
