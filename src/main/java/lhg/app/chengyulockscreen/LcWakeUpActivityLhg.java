/*
 * Lock screen activity that shows over the keyguard. onCreate paints the root view with a
 * background chosen by the stored mode. It then picks a random dictionary row and fills the name,
 * spell, content and summary views. The unlock button calls unlock, which bumps the stored
 * counters, records the shown name in history, sends a broadcast and finishes the activity.
 */
package lhg.app.chengyulockscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The lock screen: shows a random idiom over the chosen background, and counts each unlock.
 */
public class LcWakeUpActivityLhg extends Activity
{
	static boolean logEnabled = true;
	static void logDebug(String s)
	{
		if (logEnabled)
			Log.d("ChengyuLockScreen", s);
	}

	String idiomName = "";

	/**
	 * 0 the desktop wallpaper, 1 the app's own wallpaper, 2 the user's picture.
	 */
	private Drawable loadBackground()
	{
		// Any mode other than 0 or 2, including 1, falls through to the bundled drawable.
		switch(LcSetBgActivityLhg.getBackgroundMode(this))
		{
			case 0:
				// The desktop wallpaper is scaled to the display's width and height so it fills
				// the screen.
				Display display = getWindowManager().getDefaultDisplay();
				return new BitmapDrawable(getResources(),
					LcSetBgActivityLhg.loadScaledWallpaper(this,
						display.getWidth(), display.getHeight()));
			case 2:
				return Drawable.createFromPath(LcSetBgActivityLhg.getBackgroundPath());
			default:
				return getResources().getDrawable(R.drawable.lc_default_bg);
		}
	}

	/**
	 * Adds one to today's count and the total, puts the idiom into the history, has the service
	 * refresh its notification and closes the lock screen.
	 */
	final void unlock()
	{
		// Today's count is read through getTodayUnlockCount, which returns 0 once the stored date
		// is stale, so the first unlock of a new day stores 1.
		UnlockStats.putStat(this, "lcTodayNum", UnlockStats.getTodayUnlockCount(this) + 1);
		UnlockStats.putStat(this, "lcTotalNum", UnlockStats.getStat(this, "lcTotalNum") + 1);
		new HistoryDbHelper(this).addHistory(this, idiomName);
		sendBroadcast(new Intent("UPDATE_TOTALNUM_LHG_ACTION"));
		logDebug("unlock " + idiomName);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Lets this window appear on top of the system keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_wake_up);
		findViewById(R.id.lc_wake_up_root).setBackgroundDrawable(loadBackground());

		DictionaryDb dictionary = new DictionaryDb(this);
		// findById takes a string, so the id is concatenated. The get(0) below needs the random id
		// to match a row, which holds while ids run from 1 without gaps.
		List<Map<String, Object>> results = dictionary.findById("" + DictionaryDb.randomId());
		Map<String, Object> idiom = results.get(0);
		// Spaces are stripped here, and this stripped name is also what unlock stores in history.
		idiomName = ((String)idiom.get("name")).replace(" ", "");
		((TextView)findViewById(R.id.lc_wake_up_name)).setText(idiomName);
		((TextView)findViewById(R.id.lc_wake_up_spell)).setText((String)idiom.get("spell"));
		((TextView)findViewById(R.id.lc_wake_up_content)).setText((String)idiom.get("content"));
		((TextView)findViewById(R.id.lc_wake_up_summary)).setText(UnlockStats.getChengyuSummary(this));

		findViewById(R.id.lc_wake_up_unlock_btn).setOnClickListener(new UnlockClickListener(this));
	}
}
