/*
 * Starts the upgrade from the new-version prompt: checkUpdate either installs an apk already
 * downloaded or starts the download thread, and then the prompt is cancelled.
 */
package lhg.app.chengyulockscreen;

import android.content.DialogInterface;

/** 重新下载按钮的点击事件 */
final class RetryDownloadListener implements DialogInterface.OnClickListener {
	final UpdateChecker	owner;

	RetryDownloadListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 再试一次
		owner.checkUpdate(owner.context);
		owner.upgradeDialog.cancel();
	}
}
