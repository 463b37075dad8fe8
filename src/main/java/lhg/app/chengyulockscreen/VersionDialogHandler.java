package lhg.app.chengyulockscreen;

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
			break;
		}
		}
		super.handleMessage(msg);
	}
}
