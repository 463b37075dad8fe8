/*
 * Robolectric tests of the lock screen service. They check that the main page's switch turns the
 * foreground notification and keyguard handling on and off, that screen off launches the lock
 * activity, and that boot starts the service and its companion, which start each other. The static
 * helpers idle, turnOnFromPage, nextActivity and notificationText are reused by the other test
 * classes.
 */
package lhg.app.chengyulockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LockScreenServiceTest {
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs work posted to the main looper, such as broadcast delivery and fragment setup, so later
	 * assertions see its effects.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Applies the notification's RemoteViews to a throwaway parent so the text view's content can
	 * be read.
	 */
	static String notificationText(Notification n) {
		return ((TextView) n.contentView.apply(RuntimeEnvironment.getApplication(),
				new FrameLayout(RuntimeEnvironment.getApplication()))
				.findViewById(R.id.lc_notifi_txt)).getText().toString();
	}

	/** Opens the app, with the service running, and taps the lock screen switch. */
	static ChengYuLockScreenServiceLhg turnOnFromPage() {
		// The service is created before the switch is clicked, so it exists to receive the
		// switch's broadcast.
		ChengYuLockScreenServiceLhg service = Robolectric
				.buildService(ChengYuLockScreenServiceLhg.class).create().get();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		idle();
		// The stored flag defaults to false, so on a fresh install one click turns the lock screen
		// on.
		activity.findViewById(R.id.lock_switch).performClick();
		idle();
		return service;
	}

	static Intent nextActivity(Application app, Class<?> cls) {
		Intent i;
		// Drains the queue of started activities until a match is found. Entries before the match
		// are discarded, and null means none is left.
		while ((i = shadowOf(app).getNextStartedActivity()) != null)
			if (cls.getName().equals(i.getComponent().getClassName()))
				return i;
		return null;
	}

	@Test
	public void switchTurnsLockScreenOnAndOff() {
		ChengYuLockScreenServiceLhg service = turnOnFromPage();
		assertTrue(LockScreenFragment.isEnabled(app));
		// keyguardLock is private, so it is read by reflection. A disabled lock means the service
		// has switched off the system keyguard.
		KeyguardManager.KeyguardLock lock = ReflectionHelpers.getField(service, "keyguardLock");
		assertFalse(shadowOf(lock).isEnabled());
		Notification n = shadowOf(service).getLastForegroundNotification();
		// The notification text is the unlock summary with two leading spaces.
		assertEquals("  " + UnlockStats.getUnlockSummary(app), notificationText(n));

		// A new main activity reads the stored true state, so this click turns the lock screen
		// off.
		Robolectric.setupActivity(MainActivity.class).findViewById(R.id.lock_switch).performClick();
		idle();
		assertFalse(LockScreenFragment.isEnabled(app));
		assertTrue(shadowOf(service).isForegroundStopped());
		// Empties the started-activity queue so the check below sees only activities launched
		// after screen off.
		nextActivity(app, LcWakeUpActivityLhg.class);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertNull(nextActivity(app, LcWakeUpActivityLhg.class));
	}

	@Test
	public void screenOffShowsLockScreenWhenOn() {
		turnOnFromPage();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertTrue(nextActivity(app, LcWakeUpActivityLhg.class) != null);
	}

	@Test
	public void bootStartsServiceWhichStartsItsCompanion() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Intent started = shadowOf(app).getNextStartedService();
		// The boot broadcast results in a start of the main service.
		assertEquals(ChengYuLockScreenServiceLhg.class.getName(), started.getComponent().getClassName());

		// The captured intent is replayed to create and start the service, which in turn starts
		// the companion.
		Robolectric.buildService(ChengYuLockScreenServiceLhg.class, started).create().startCommand(0, 1);
		assertEquals(ChengYuLockScreenServiceSubLhg.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void companionServiceStartsLockScreenService() {
		Robolectric.buildService(ChengYuLockScreenServiceSubLhg.class).create().startCommand(0, 1);
		assertEquals(ChengYuLockScreenServiceLhg.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
