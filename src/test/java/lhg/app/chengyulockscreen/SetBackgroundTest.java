/*
 * Tests the background settings screen opened from the lock screen page and what the lock activity
 * paints afterwards. DeviceWallpaper shadows WallpaperManager with a 40×60 bitmap so the desktop
 * option can be checked for scaling. Gallery is a content provider that answers any query with one
 * _data row, giving the pick-then-crop flow a file path. Each option stores mode 0, 1 or 2 and
 * shows a toast. lockScreenBackground builds a new lock activity to see the result.
 */
package lhg.app.chengyulockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SetBackgroundTest.DeviceWallpaper.class)
public class SetBackgroundTest {
	final Application app = RuntimeEnvironment.getApplication();

	/** The device's desktop wallpaper. */
	@Implements(WallpaperManager.class)
	public static class DeviceWallpaper {
		@Implementation
		protected Drawable getDrawable() {
			// A 40×60 bitmap differs from the display size, so a display-sized result proves the
			// wallpaper was scaled.
			return new BitmapDrawable(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888));
		}
	}

	/** The gallery app's content provider. */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// The same single _data row is returned whatever uri, projection or selection is asked
			// for.
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { "/sdcard/DCIM/1.jpg" });
			return c;
		}
		public String getType(Uri u) { return "image/jpeg"; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Goes through the page's button so the intent it starts is the one used to build the screen.
	 */
	LcSetBgActivityLhg openFromLockScreenPage() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		LockScreenServiceTest.idle();
		main.findViewById(R.id.set_bg_btn).performClick();
		return Robolectric.buildActivity(LcSetBgActivityLhg.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
	}

	Drawable lockScreenBackground() {
		return Robolectric.setupActivity(LcWakeUpActivityLhg.class)
				.findViewById(R.id.lc_wake_up_root).getBackground();
	}

	@Test
	public void upButtonClosesBackgroundScreen() {
		LcSetBgActivityLhg screen = openFromLockScreenPage();
		// The action bar's up arrow has id android.R.id.home.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void defaultRowChoosesAppWallpaper() {
		openFromLockScreenPage().findViewById(R.id.lc_set_bg_line1_default_btn).performClick();
		assertEquals("使用自带壁纸生效", ShadowToast.getTextOfLatestToast());
		assertEquals(1, LcSetBgActivityLhg.getBackgroundMode(app));
		assertEquals(R.drawable.lc_default_bg, shadowOf(lockScreenBackground()).getCreatedFromResId());
	}

	@Test
	public void customRowChoosesDesktopWallpaperScaledToScreen() {
		openFromLockScreenPage().findViewById(R.id.lc_set_bg_line2_custom_btn).performClick();
		assertEquals("使用桌面壁纸生效", ShadowToast.getTextOfLatestToast());
		assertEquals(0, LcSetBgActivityLhg.getBackgroundMode(app));
		Bitmap b = ((BitmapDrawable) lockScreenBackground()).getBitmap();
		// The 40×60 wallpaper comes back at the display's full width and height.
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, b.getWidth());
		assertEquals(app.getResources().getDisplayMetrics().heightPixels, b.getHeight());
	}

	@Test
	public void galleryPictureIsCroppedToBackgroundPath() throws Exception {
		// With storage mounted, the screen can use a background file on external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		LcSetBgActivityLhg screen = openFromLockScreenPage();
		screen.findViewById(R.id.lc_set_bg_setting_btn).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/images/1")));
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop is told to write straight to the background path that the lock activity loads
		// in mode 2.
		assertEquals(LcSetBgActivityLhg.getBackgroundPath(), output.getPath());
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			// Writes a 30×50 PNG where the crop's output goes, so mode 2 has a file to load.
			Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
		assertEquals("使用自定义壁纸生效", ShadowToast.getTextOfLatestToast());
		assertEquals(2, LcSetBgActivityLhg.getBackgroundMode(app));
		// A width of 30 shows the file is drawn at its own size, not scaled to the display.
		assertEquals(30, ((BitmapDrawable) lockScreenBackground()).getBitmap().getWidth());
	}

	@Test
	public void cancelledGalleryPickKeepsMode() {
		LcSetBgActivityLhg screen = openFromLockScreenPage();
		// Mode 0 is set first so the test can see that a cancelled pick leaves it unchanged.
		screen.setBackgroundMode(0);
		screen.findViewById(R.id.lc_set_bg_setting_btn).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertEquals("no crop is started", null, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
		assertEquals(0, LcSetBgActivityLhg.getBackgroundMode(app));
	}

	@Test
	public void galleryPictureWithoutStorageStartsNoCrop() {
		// With storage unmounted there is nowhere to put the crop output, so the screen shows a
		// toast instead of cropping.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		LcSetBgActivityLhg screen = openFromLockScreenPage();
		screen.findViewById(R.id.lc_set_bg_setting_btn).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
		assertEquals("无法保存背景图片，请检查存储卡", ShadowToast.getTextOfLatestToast());
		assertEquals("no crop is started", null, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
	}
}
