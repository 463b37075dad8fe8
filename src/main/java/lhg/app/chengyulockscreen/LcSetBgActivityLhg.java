/*
 * Lets the user choose the lock screen background: built-in, desktop wallpaper, or a gallery image
 * cropped to screen size. The choice is stored in shared preferences "lhglockbgmode" under
 * "lhglockbackground" (0 wallpaper, 1 built-in, 2 custom, per the toasts). A custom pick flows
 * from pickImageFromGallery to onActivityResult, which creates bg.jpg and launches a crop that
 * writes into it; a successful crop sets mode 2. onCreate measures the display into the static
 * size fields used as crop dimensions.
 */
package lhg.app.chengyulockscreen;

import android.app.ActionBar;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class LcSetBgActivityLhg extends FragmentActivity
{
	/**
	 * Static sizes start at 300 and are overwritten in onCreate; the crop request uses screenWidth
	 * and screenHeight.
	 */
	public static int screenWidth = 300;
	public static int screenHeight = 300;
	public static int longerSide = 300;
	public static int shorterSide = 300;
	static boolean logEnabled = true;
	private static void logDebug(String s)
	{
		if (logEnabled)
			Log.d("ChengyuLockScreen", s);
	}

	/**
	 * Request codes that tell the pick result from the crop result in onActivityResult.
	 */
	private final int pickImageRequest = 2;
	private final int cropImageRequest = 3;
	private Button optionButton = null;
	private RelativeLayout customLayout = null;
	ImageView previewImage = null;
	private RelativeLayout defaultLayout = null;

	/**
	 * Scales the current wallpaper without filtering; the cast throws ClassCastException if the
	 * wallpaper drawable is not a BitmapDrawable.
	 */
	public static Bitmap loadScaledWallpaper(Context ctx, int width, int height)
	{
		return Bitmap.createScaledBitmap(
			((BitmapDrawable)WallpaperManager.getInstance(ctx)
			.getDrawable()).getBitmap(),
			width, height, false);
	}


	/**
	 * One fixed file under the external storage root, overwritten by each successful crop.
	 */
	public static String getBackgroundPath()
	{
		return Environment.getExternalStorageDirectory() + "/ChengyuLockScreenLhg/background/bg.jpg";
	}

	/**
	 * createNewFile returning false for an existing file is ignored, so an existing bg.jpg is
	 * reused; null is returned only on IOException.
	 */
	private File createBackgroundFile()
	{
		MainActivity.prepareBackground(this);
		File backgroundFile = new File(getBackgroundPath());
		try
		{
			backgroundFile.createNewFile();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			backgroundFile = null;
		}
		return backgroundFile;
	}



	/**
	 * Any exception, such as no activity handling ACTION_PICK, is printed and swallowed.
	 */
	final void pickImageFromGallery()
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
			startActivityForResult(intent, pickImageRequest);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public static int getBackgroundMode(final Context ctx)
	{
		SharedPreferences pre = ctx.getSharedPreferences("lhglockbgmode", MODE_PRIVATE);
		// Returns 1 (built-in) when no mode has been saved.
		return pre.getInt("lhglockbackground", 1);
	}

	public final void setBackgroundMode(int mode)
	{
		SharedPreferences pre = getSharedPreferences("lhglockbgmode", MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("lhglockbackground", mode);
		// commit writes synchronously before the toast; values outside 0 to 2 are stored with no
		// toast.
		editor.commit();
		switch(mode)
		{
			case 0:
				Toast.makeText(this, "使用桌面壁纸生效", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(this, "使用自带壁纸生效", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(this, "使用自定义壁纸生效", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		logDebug("mainActivity onActivityResult, resultCode=" + resultCode);
		if(requestCode == pickImageRequest)
		{
			if(resultCode == RESULT_OK)
			{
				if(data != null)
				{
					Uri uri = data.getData();
					// The cursor is used only to log the picked row's columns; the crop uses the
					// uri directly.
					Cursor c = getContentResolver().query(uri, null, null, null, null);
					if(c != null)
					{
						c.moveToFirst();
						for(int i =0; i < c.getColumnCount(); i++)
						{
							logDebug(i + "-" + c.getColumnName(i) + "-" + c.getString(i));
						}
						c.close();
					}
					File backgroundFile = createBackgroundFile();
					if(backgroundFile == null)
					{
						Toast.makeText(this, "无法保存背景图片，请检查存储卡", Toast.LENGTH_LONG).show();
						return;
					}
					// return-data false makes the cropper deliver its result through the
					// EXTRA_OUTPUT file rather than intent extras.
					Intent cropIntent = new Intent("com.android.camera.action.CROP");
					cropIntent.setDataAndType(uri, "image/*");
					cropIntent.putExtra("crop", "true");
					// Aspect and output equal the screen size, e.g. 1080 by 1920 asks for a
					// 1080x1920 portrait crop.
					cropIntent.putExtra("aspectX", screenWidth);
					cropIntent.putExtra("aspectY", screenHeight);
					cropIntent.putExtra("scale", true);
					cropIntent.putExtra("outputX", screenWidth);
					cropIntent.putExtra("outputY", screenHeight);
					cropIntent.putExtra("return-data", false);
					cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(backgroundFile));

					startActivityForResult(cropIntent, cropImageRequest);
				}
			}
		}
		else if(requestCode == cropImageRequest)
		{
			if(resultCode == RESULT_OK)
			{
				// Mode changes only after a successful crop; a cancelled crop keeps the previous
				// mode though bg.jpg was already created.
				setBackgroundMode(2);
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setDisplayShowHomeEnabled(true);
		bar.setHomeButtonEnabled(true);

		WindowManager wm = getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		// E.g. a 1080x1920 display gives longerSide 1920 and shorterSide 1080.
		if(screenWidth > screenHeight)
		{
			longerSide = screenWidth;
			shorterSide = screenHeight;
		}
		else
		{
			longerSide = screenHeight;
			shorterSide = screenWidth;
		}
		setContentView(R.layout.activity_set_bg);

		optionButton = (Button)findViewById(R.id.lc_set_bg_setting_btn);
		optionButton.setOnClickListener(pickImageClickListener);

		customLayout = (RelativeLayout)findViewById(R.id.lc_set_bg_line2_custom_btn);
		customLayout.setOnClickListener(customClickListener);

		previewImage = (ImageView)findViewById(R.id.lc_set_bg_custom_bg_preview);
		// The preview shows the desktop wallpaper scaled to 300x300, not the custom bg.jpg.
		Bitmap b = loadScaledWallpaper(this, 300, 300);
		BitmapDrawable bd = new BitmapDrawable(b);
		previewImage.setBackgroundDrawable(bd);

		defaultLayout = (RelativeLayout)findViewById(R.id.lc_set_bg_line1_default_btn);
		defaultLayout.setOnClickListener(defaultClickListener);
	}

	/**
	 * Field initializers run before onCreate, so these listeners exist when onCreate attaches
	 * them.
	 */
	View.OnClickListener pickImageClickListener = new PickImageClickListener(this);
	View.OnClickListener defaultClickListener = new DefaultClickListener(this);
	View.OnClickListener customClickListener = new CustomClickListener(this);

	@Override
	protected void onDestroy()
	{
		logDebug("onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		// The action bar home button closes this screen.
		if(itemId == android.R.id.home)
		{
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		logDebug("onStop");
		super.onStop();
	}

}
