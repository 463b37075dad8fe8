/*
 * End-to-end tests of the lock activity and the unlock counters. showAndUnlock sends screen off
 * and builds the activity from the intent the service started. It checks the shown fields against
 * the dictionary row for that name and the default background, then presses unlock. The tests
 * expect storage to start empty for each test, so after two unlocks today's and total counts are 2
 * and days used is 1.
 */
package lhg.app.chengyulockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	final Application app = RuntimeEnvironment.getApplication();

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The screen goes off; the lock screen opens, shows its idiom and is unlocked. */
	String showAndUnlock() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		LockScreenServiceTest.idle();
		LcWakeUpActivityLhg lock = Robolectric.buildActivity(LcWakeUpActivityLhg.class,
				LockScreenServiceTest.nextActivity(app, LcWakeUpActivityLhg.class)).setup().get();
		String name = text(lock, R.id.lc_wake_up_name);
		// The activity does not expose the id, so the row is found by name and the first match by
		// id is taken.
		Map<String, Object> idiom = new DictionaryDb(app).search(name).get(0);
		assertEquals(idiom.get("spell"), text(lock, R.id.lc_wake_up_spell));
		assertEquals(idiom.get("content"), text(lock, R.id.lc_wake_up_content));
		assertEquals(UnlockStats.getChengyuSummary(app), text(lock, R.id.lc_wake_up_summary));
		// No background has been chosen in this test, so the bundled default drawable is expected.
		assertEquals(R.drawable.lc_default_bg,
				shadowOf(lock.findViewById(R.id.lc_wake_up_root).getBackground()).getCreatedFromResId());

		lock.findViewById(R.id.lc_wake_up_unlock_btn).performClick();
		assertTrue(lock.isFinishing());
		// Idling lets the unlock broadcast reach the service before the next screen off.
		LockScreenServiceTest.idle();
		return name;
	}

	@Test
	public void unlockingCountsAndKeepsIdiomsInHistory() {
		ChengYuLockScreenServiceLhg service = LockScreenServiceTest.turnOnFromPage();
		String first = showAndUnlock();
		String second = showAndUnlock();

		// Two unlocks on the same day: today 2, days used 1, total 2.
		String summary = "今日解锁2次,使用了1天,共解锁2次。";
		assertEquals(summary, text(Robolectric.setupActivity(MainActivity.class), R.id.unlock_summary));
		assertEquals("  " + summary, LockScreenServiceTest.notificationText(
				shadowOf(service).getLastForegroundNotification()));

		List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
		new HistoryDbHelper(app).loadHistory(history);
		// The newest entry comes first. The earlier name may sit anywhere, or be the same entry
		// when the same idiom came up twice. Equality with a one-key map shows that each entry
		// holds only name.
		assertEquals(second, history.get(0).get("name"));
		Map<String, Object> firstEntry = new HashMap<String, Object>();
		firstEntry.put("name", first);
		assertTrue(history.contains(firstEntry));
	}

	@Test
	public void newDayResetsTodaysCountAndAddsADay() {
		UnlockStats.putStat(app, "lcTodayNum", 5);
		UnlockStats.putStat(app, "lcDays", 3);
		// A stored date long past makes the next read count as a new day.
		app.getSharedPreferences("LhgNumTotals", Context.MODE_PRIVATE).edit()
				.putString("lcDateNow", "2000-01-01").commit();

		// That read resets today's count to 0 and raises the day count from 3 to 4.
		assertEquals(0, UnlockStats.getTodayUnlockCount(app));
		assertEquals(4, UnlockStats.getStat(app, "lcDays"));
		UnlockStats.putStat(app, "lcTodayNum", 1);
		// A second read on the same day neither resets the count nor adds another day.
		assertEquals("the same day keeps its count", 1, UnlockStats.getTodayUnlockCount(app));
		assertEquals(4, UnlockStats.getStat(app, "lcDays"));
	}
}
