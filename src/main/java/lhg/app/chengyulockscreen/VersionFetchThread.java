package lhg.app.chengyulockscreen;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

/** 下载版本信息的线程 */
final class VersionFetchThread extends Thread {
	final UpdateChecker owner;
	private final String url;// 获取版本信息的网址

	VersionFetchThread(UpdateChecker checkUpdate, String webUrl) {
		this.owner = checkUpdate;
		url = webUrl;
	}

	@Override
	public final void run() {
		owner.notifyVersionState(true);
		String tmp_str = owner.httpPost(url);// 获取版本信息页面
		owner.log("stringPost str=" + tmp_str);
		String tmp_info_temp = owner.extractInfo(tmp_str);
		List<Map<String, Object>> mapList = UpdateChecker
				.parseVersionInfo(tmp_info_temp);
		if (mapList.size() != 0) {
			Integer integerTemp = (Integer) mapList.get(0).get("vc");
			String webTemp = (String) mapList.get(0).get("web");
			SharedPreferences preferences = owner.context.getSharedPreferences(
					"LhgUpdateNew", Activity.MODE_PRIVATE);// 更新的升级包版本号
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("web", webTemp); // 更新的版本对应的软件下载地址
			editor.putInt("vc", integerTemp);
			editor.commit();
		}
		mapList.clear();
		owner.notifyVersionState(false);
	}
}
