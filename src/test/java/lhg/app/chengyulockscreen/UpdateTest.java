/*
 * Exercises the app's update check and upgrade download under Robolectric against a Python script
 * that serves a version code and a package file over HTTP on port 8765. Each test starts the
 * server with serve, opens MainActivity and taps the check button through check, then answers the
 * upgrade dialog with answerUpgrade. finishBackground waits for the version and download threads
 * and then runs what they posted, so the assertions see the settled dialogs, preferences and
 * started activities. The server process and activity are per-test fields, and the after-hook
 * kills the server.
 */
package lhg.app.chengyulockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	Process server;
	MainActivity main;

	@After
	public void stopServer() throws Exception {
		// The field stays null in tests that never call serve, such as the one with no server.
		if (server != null) {
			server.destroy();
			// Waiting for the process to exit keeps a dying server from still holding port 8765
			// when the next test starts one.
			server.waitFor();
		}
	}

	/** Starts the update server stand-in on the update address's port. */
	void serve(int versionCode, String packageFile) throws Exception {
		server = new ProcessBuilder("python3", "stubs/update_server.py", "8765", "" + versionCode,
				packageFile).inheritIO().start();
		// Polls up to 100 times at 100 ms, about ten seconds, and returns as soon as a connection
		// opens; if none opens, it returns anyway and the test fails later.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("localhost", 8765)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
	}

	/** A download address whose answer stops short of its Content-Length, as a dropped connection does. */
	static String droppedDownload() throws Exception {
		// Port 0 lets the system pick a free port; the thread accepts just one connection.
		ServerSocket listener = new ServerSocket(0);
		new Thread(() -> {
			try (ServerSocket l = listener; Socket s = l.accept()) {
				// The request is read once before answering so the client has finished sending it.
				s.getInputStream().read(new byte[4096]);
				// The header promises 1000 bytes but only 10 follow before the socket closes, so
				// the body ends early.
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
		return "http://localhost:" + listener.getLocalPort() + "/update.apk";
	}

	/** Lets the version and download threads end, then runs what they posted to the UI thread. */
	static void finishBackground() throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof VersionFetchThread || t instanceof DownloadThread)
				t.join(20000);
		LockScreenServiceTest.idle();
	}

	/** Taps the check button on the lock screen page. */
	void check() throws Exception {
		// Downloads go to external storage, so it is mounted here; one test unmounts it after the
		// check.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = Robolectric.setupActivity(MainActivity.class);
		LockScreenServiceTest.idle();
		main.findViewById(R.id.check_update_btn).performClick();
		finishBackground();
	}

	File tempFolder() {
		return new File(Environment.getExternalStorageDirectory(), "ChengyuLockScreenLhg/temp");
	}

	/** The shown dialog with this title, or null. */
	static Dialog shown(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (title.equals(shadowOf(d).getTitle()))
				return d;
		return null;
	}

	/** Taps a button of the upgrade dialog and lets what it starts end. */
	static AlertDialog answerUpgrade(int which) throws Exception {
		// The cast and isShowing call fail with an exception when no upgrade dialog was shown.
		AlertDialog upgrade = (AlertDialog) shown("发现新版本");
		assertTrue(upgrade.isShowing());
		upgrade.getButton(which).performClick();
		LockScreenServiceTest.idle();
		finishBackground();
		return upgrade;
	}

	@Test
	public void newerVersionIsSavedAndOffered() throws Exception {
		serve(2, "target/resources.ap_");
		check();
		// Version 2 counts as newer, while serve(1) offers nothing, so the code and download
		// address are saved and the dialog appears.
		assertEquals(2, UpdateChecker.getSavedVersionCode(main));
		assertEquals("http://localhost:8765/update.apk",
				main.getSharedPreferences("LhgUpdateNew", 0).getString("web", ""));
		assertTrue(!answerUpgrade(DialogInterface.BUTTON_NEGATIVE).isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void acceptedUpgradeDownloadsAndOpensInstaller() throws Exception {
		serve(2, "target/resources.ap_");
		check();
		answerUpgrade(DialogInterface.BUTTON_POSITIVE);

		File apk = new File(tempFolder(), "ChengyuLockScreen-2.apk");
		// The saved file must match the served file byte for byte in length, and the progress
		// dialog's maximum must equal that length.
		assertEquals(new File("target/resources.ap_").length(), apk.length());
		assertEquals(apk.length(), ((ProgressDialog) shown("正在下载升级包")).getMax());
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void downloadThatIsNotThisAppFailsAndEmptiesTemp() throws Exception {
		// pom.xml is not this app's package, so the downloaded file is rejected instead of
		// installed.
		serve(2, "pom.xml");
		check();
		answerUpgrade(DialogInterface.BUTTON_POSITIVE);

		assertTrue(shown("升级失败").isShowing());
		assertEquals(0, tempFolder().list().length);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void sameVersionOffersNoUpgrade() throws Exception {
		serve(1, "target/resources.ap_");
		check();
		assertEquals(1, UpdateChecker.getSavedVersionCode(main));
		assertNull(shown("发现新版本"));
	}

	@Test
	public void unreachableServerKeepsSavedVersion() throws Exception {
		main = Robolectric.setupActivity(MainActivity.class);
		// Seeds saved version 1 while no server runs, so the failed check must leave it unchanged.
		main.getSharedPreferences("LhgUpdateNew", 0).edit().putInt("vc", 1).commit();
		check();
		assertEquals(1, UpdateChecker.getSavedVersionCode(main));
		assertNull(shown("发现新版本"));
	}

	@Test
	public void droppedDownloadShowsErrorAndEmptiesTemp() throws Exception {
		serve(2, "target/resources.ap_");
		check();
		// Replacing the saved address after the offer sends the download to the truncating socket
		// instead.
		main.getSharedPreferences("LhgUpdateNew", 0).edit().putString("web", droppedDownload()).commit();
		answerUpgrade(DialogInterface.BUTTON_POSITIVE);

		assertTrue(shown("下载错误").isShowing());
		assertTrue(!shown("正在下载升级包").isShowing());
		assertEquals(0, tempFolder().list().length);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void serverGoneBeforeDownloadShowsError() throws Exception {
		serve(2, "target/resources.ap_");
		check();
		// With the server gone the download fails before a progress dialog is ever shown.
		stopServer();
		answerUpgrade(DialogInterface.BUTTON_POSITIVE);

		assertTrue(shown("下载错误").isShowing());
		assertNull(shown("正在下载升级包"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void downloadWithoutStorageShowsError() throws Exception {
		serve(2, "target/resources.ap_");
		check();
		// Unmounting after the offer makes the download fail on storage, not on the network.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		answerUpgrade(DialogInterface.BUTTON_POSITIVE);

		assertTrue(shown("下载错误").isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
