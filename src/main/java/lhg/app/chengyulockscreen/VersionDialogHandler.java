/*
 * Handles the two codes from notifyVersionState on the owner's thread. Code 0 shows an
 * indeterminate, non-cancellable "fetching version" dialog. Code 1 dismisses it and, when the
 * saved version code is higher than the installed one, builds and shows the upgrade prompt,
 * storing it in owner.upgradeDialog so its button listeners can cancel it.
 */
package lhg.app.chengyulockscreen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

/** 更新版本检查的消息处理类 */
final class VersionDialogHandler extends Handler{
	final UpdateChecker owner;

	VersionDialogHandler(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 显示"正在获取版本信息"Dialog对话框
		{
			owner.versionDialog = ProgressDialog.show(owner.context, "",
					"正在获取版本信息...", true, false);
			owner.versionDialog.show();
			break;
		}
		case 1:// 隐藏"正在获取版本信息"Dialog对话框
		{
			if (owner.versionDialog!=null){
				owner.versionDialog.dismiss();
			}
			// 已保存的版本比当前版本新时提示升级
			if (UpdateChecker.getSavedVersionCode(owner.context) > UpdateChecker
					.getAppVersionCode(owner.context)) {
				owner.upgradeDialog = new AlertDialog.Builder(owner.context)
						.setTitle("发现新版本")
						.setPositiveButton("立即升级", new RetryDownloadListener(owner))
						.setNegativeButton("以后再说", new DismissDialogListener(owner))
						.create();
				owner.upgradeDialog.show();
			}
			break;
		}
		}
		super.handleMessage(msg);
	}
}
