/*
 * Fetches version info on a worker thread, bracketing the work with notifyVersionState(true) and
 * notifyVersionState(false) so the waiting dialog opens and then closes. The page passes through
 * httpPost, extractInfo and parseVersionInfo; only when a version code and address were parsed are
 * they committed to LhgUpdateNew. The closing notice then compares the installed version against
 * that stored code, and a failed fetch leaves any earlier values in place.
 */
package lhg.app.chengyulockscreen;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

/** 下载版本信息的线程 */
final class VersionFetchThread extends Thread {
	final UpdateChecker owner;
	private final String url;// 获取版本信息的网址

	VersionFetchThread(UpdateChecker owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public final void run() {
		owner.notifyVersionState(true);
		String page = owner.httpPost(url);// 获取版本信息页面
		owner.log("stringPost str=" + page);
		String info = owner.extractInfo(page);
		List<Map<String, Object>> mapList = UpdateChecker
				.parseVersionInfo(info);
		if (mapList.size() != 0) {
			Integer versionCode = (Integer) mapList.get(0).get("vc");
			String web = (String) mapList.get(0).get("web");
			SharedPreferences preferences = owner.context.getSharedPreferences(
					"LhgUpdateNew", Activity.MODE_PRIVATE);// 更新的升级包版本号
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("web", web); // 更新的版本对应的软件下载地址
			editor.putInt("vc", versionCode);
			// commit finishes writing before the false notice below is sent, so the handler reads
			// the new code.
			editor.commit();
		}
		mapList.clear();
		owner.notifyVersionState(false);
	}
}
