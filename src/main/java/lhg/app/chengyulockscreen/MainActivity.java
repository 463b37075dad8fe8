/*
 * Hosts the app's two-page screen: a pager holding a first page and a lock-screen page, with two
 * image tab buttons kept in step with it. Tab taps and page swipes both end in selectTab, which
 * hides the keyboard when the tab changes and swaps the tab icons. On first start it records the
 * flag and tries to add a launcher shortcut. Every start broadcasts to the receiver that starts
 * the lock-screen service, and every resume refreshes the dictionary, ensures the background
 * folder exists and shows the unlock summary.
 */
package lhg.app.chengyulockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.wandoujia.ads.sdk.Ads;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity {
	final private int pageCount = 2;

	/**
	 * Display size in pixels, shared statically; 300 holds only until onCreate measures the
	 * display.
	 */
	public static int screenWidth = 300;
	public static int screenHeight = 300;
	/**
	 * The larger of width and height, so a 1080x1920 display gives 1920 in either orientation.
	 */
	public static int maxScreenSize = 300;
	private boolean logEnabled = true;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	LhgViewPager viewPager = null;
	private TextView unlockSummaryView = null;
	private ImageView iconView = null;
	DictionaryDb dictionary = null;

	private ImageButton tabButton0 = null;
	private ImageButton tabButton1 = null;
	/**
	 * Starts at -1 so the first selectTab call always counts as a tab change.
	 */
	private int currentTab = -1;

	/**
	 * Both icons are reset to unselected first, then only the one for i is highlighted, so an
	 * index other than 0 or 1 leaves both unselected; the keyboard is hidden only when i differs
	 * from the current tab.
	 */
	void selectTab(int i) {
		if (currentTab != i) {
			currentTab = i;
			hideKeyboard(this);
		}

		updateTabIcon(tabButton0, false);
		updateTabIcon(tabButton1, false);

		switch (i) {
		case 0:
			updateTabIcon(tabButton0, true);
			break;
		case 1:
			updateTabIcon(tabButton1, true);
			break;

		}
	}

	/**
	 * Hides the keyboard from whichever view has focus; with no focused view there is no window
	 * token to use, so nothing is done.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (inputMethodManager != null) {

			View currentView = activity.getCurrentFocus();
			if (currentView != null)
				inputMethodManager.hideSoftInputFromWindow(currentView
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Creates the lock screen's background folder on external storage.
	 */
	public static void prepareBackground(Context context) {
		// The helper is built with the context before the static createExternalDir call; the
		// instance itself is not kept.
		new StorageHelper(context);
		StorageHelper.createExternalDir("ChengyuLockScreenLhg/background");
	}

	/**
	 * Picks the drawable by button id and selection state; a button with any other id keeps its
	 * image.
	 */
	private void updateTabIcon(ImageButton b, boolean selected) {
		if (null == b)
			log("error b=null");

		if (selected) {
			if (b.getId() == R.id.imgbtn0)
				b.setImageResource(R.drawable.tab10);
			else if (b.getId() == R.id.imgbtn1)
				b.setImageResource(R.drawable.tab00);
		} else {
			if (b.getId() == R.id.imgbtn0)
				b.setImageResource(R.drawable.tab11);
			else if (b.getId() == R.id.imgbtn1)
				b.setImageResource(R.drawable.tab01);
		}
	}

	private void log(String str) {
		if (logEnabled)
			Log.d("ChengyuLockScreen", str);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing preference reads as true, so the very first launch counts as first start; it
		// is written false right away so later launches skip the shortcut step.
		boolean firstStart = getSharedPreferences("lhgfirststart",
				Context.MODE_PRIVATE).getBoolean("lhgfirst", true);
		if (firstStart) {
			SharedPreferences.Editor sEditor = getSharedPreferences(
					"lhgfirststart", Context.MODE_PRIVATE).edit();
			sEditor.putBoolean("lhgfirst", false).commit();
		}
		// On first start, install a launcher shortcut unless one already exists
		if (firstStart) {
			boolean shortCutExists = false;
			// Launcher settings provider authority: the launcher2 one from API 8 on, the older one
			// below that.
			String CONTENT_URI_BASE = "content://"
					+ (Build.VERSION.SDK_INT >= 8 ? "com.android.launcher2.settings"
							: "com.android.launcher.settings");
			Cursor c = getContentResolver()
					.query(Uri.parse(CONTENT_URI_BASE
							+ "/favorites?notify=true"),
							new String[] { "title", "iconResource" },
							"title=?",
							new String[] { getString(R.string.app_name) }, null);
			// Any row titled with the app name means a shortcut already exists; a null cursor, as
			// when the provider is absent, counts as none.
			if (c != null && c.getCount() > 0)
				shortCutExists = true;
			if (c != null)
				c.close();

			if (!shortCutExists) {
				Intent shortcutIntent = new Intent(
						"com.android.launcher.action.INSTALL_SHORTCUT");
				String title = getResources().getString(R.string.app_name);
				Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(
						getApplicationContext(), R.drawable.sdkey_app_logo);
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
				// Asks the launcher not to add a second copy of the shortcut.
				shortcutIntent.putExtra("duplicate", false);
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
						Intent.ShortcutIconResource.fromContext(
								MainActivity.this, R.drawable.sdkey_app_logo));
				// The intent the shortcut fires: this activity as the main launcher entry.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setClass(MainActivity.this, MainActivity.class);
				shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

				sendBroadcast(shortcutIntent);

			}
		}

		dictionary = new DictionaryDb(this);

		log("ChengyuLockScreen create.");

		// Must come before setContentView, since the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		WindowManager m = getWindowManager();
		screenWidth = m.getDefaultDisplay().getWidth();
		screenHeight = m.getDefaultDisplay().getHeight();
		if (screenWidth > screenHeight)
			maxScreenSize = screenWidth;
		else
			maxScreenSize = screenHeight;
		LinearLayout titleBar = (LinearLayout) findViewById(R.id.topbar);
		ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
		// Top bar takes one thirteenth of the screen height, e.g. 1920 / 13 gives 147 px with
		// integer division.
		lp.height = screenHeight / 13;
		titleBar.setLayoutParams(lp);

		viewPager = (LhgViewPager) findViewById(R.id.viewpager);

		// Adding order fixes page indices: 0 is the first page, 1 the lock-screen page, matching
		// tab buttons 0 and 1.
		FirstPageFragment fragment1 = new FirstPageFragment();
		fragments.add(fragment1);

		LockScreenFragment fragment2 = new LockScreenFragment();
		fragments.add(fragment2);

		TabPagerAdapter pagerAdapter = new TabPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		tabButton0 = ((ImageButton) findViewById(R.id.imgbtn0));
		tabButton1 = ((ImageButton) findViewById(R.id.imgbtn1));

		// The start tab is selected by hand because the page change listener is only attached
		// below, so setCurrentItem(1) cannot reach selectTab yet.
		selectTab(1);
		viewPager.setCurrentItem(1);

		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		tabButton0.setOnClickListener(new TabZeroClickListener(this));
		tabButton1.setOnClickListener(new TabOneClickListener(this));

		unlockSummaryView = (TextView) findViewById(R.id.unlock_summary);

		iconView = (ImageView) findViewById(R.id.icon);
		if (null != iconView) {
			LinearInterpolator lin = new LinearInterpolator();
			// One full turn about the view's centre every 12 seconds, repeated without end at
			// constant speed.
			RotateAnimation ra = new RotateAnimation(0f, 360f,
					Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
					.5f);

			ra.setDuration(12 * 1000);
			ra.setRepeatCount(Animation.INFINITE);
			ra.setInterpolator(lin);

			iconView.setAnimation(ra);
			ra.startNow();
		}
		// Ad setup errors are only printed, so they cannot stop the activity from starting.
		try {
			Ads.init(this, "YOUR_APP_ID",
					"YOUR_SECRET_KEY");

		} catch (Exception e) {
			e.printStackTrace();
		}
		ShareSDK.initSDK(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with initSDK in onCreate and runs before the activity's own teardown.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only at creation, together with the folder check and the
		// summary text below.
		dictionary.refresh();

		prepareBackground(this);

		StatService.onResume(this);
		unlockSummaryView.setText(UnlockStats.getUnlockSummary(this));

	}

	@Override
	protected void onStart() {
		// Sent on every start, so the receiver starts the lock-screen service each time the
		// activity becomes visible.
		Intent bootService = new Intent(this,
				StartServiceBCReceiverLhg.class);
		bootService.putExtra("start", true);
		this.sendBroadcast(bootService);

		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
