/*
 * Closes the download-error alert when its OK button is pressed by cancelling the clicked dialog;
 * the stored owner is never read.
 */
package lhg.app.chengyulockscreen;

import android.content.DialogInterface;

/** 下载错误提示框的确定按钮点击的消息处理 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	final UpdateChecker owner;

	CancelDialogListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
