/*
 * Checks the main activity's first start: it opens on page 1 with matching tab icons, shows the
 * unlock summary, broadcasts one launcher shortcut and starts the lock screen service. It then
 * checks that tab clicks and direct page changes keep both icons in step, and that a second start
 * sends no further shortcut.
 */
package lhg.app.chengyulockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Returns the resource id that the button's current drawable was created from.
	 */
	static int tabIcon(MainActivity activity, int id) {
		return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable())
				.getCreatedFromResId();
	}

	static int shortcutBroadcasts(Application app) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
				n++;
		return n;
	}

	@Test
	public void appStartsOnLockScreenPageAndKeepsTabsInStep() {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, activity.viewPager.getCurrentItem());
		assertEquals(R.drawable.tab00, tabIcon(activity, R.id.imgbtn1));
		assertEquals(R.drawable.tab11, tabIcon(activity, R.id.imgbtn0));
		assertEquals(UnlockStats.getUnlockSummary(activity),
				((TextView) activity.findViewById(R.id.unlock_summary)).getText().toString());
		assertEquals(1, shortcutBroadcasts(app));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ChengYuLockScreenServiceLhg.class.getName(), started.getComponent().getClassName());

		// Tab 0 moves to page 0 and swaps both icons.
		activity.findViewById(R.id.imgbtn0).performClick();
		assertEquals(0, activity.viewPager.getCurrentItem());
		assertEquals(R.drawable.tab10, tabIcon(activity, R.id.imgbtn0));
		assertEquals(R.drawable.tab01, tabIcon(activity, R.id.imgbtn1));

		// Changing the page directly rather than through a tab still swaps the icons back, so the
		// icons follow the pager's page changes.
		activity.viewPager.setCurrentItem(1);
		assertEquals(R.drawable.tab00, tabIcon(activity, R.id.imgbtn1));
		assertEquals(R.drawable.tab11, tabIcon(activity, R.id.imgbtn0));

		// A second start in the same app: the shortcut broadcast count must stay at 1.
		Robolectric.setupActivity(MainActivity.class);
		assertEquals("the shortcut is broadcast on the first start only", 1, shortcutBroadcasts(app));
		assertTrue(activity.findViewById(R.id.searchView) != null);
	}
}
