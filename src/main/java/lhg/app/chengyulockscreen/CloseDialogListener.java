/*
 * Closes the upgrade-failed alert shown by installUpdate when its OK button is pressed, by
 * cancelling the dialog that was clicked.
 */
package lhg.app.chengyulockscreen;

import android.content.DialogInterface;

/** 升级失败提示框的确定按钮的点击事件 */
final class CloseDialogListener implements DialogInterface.OnClickListener {
	final UpdateChecker	owner;

	CloseDialogListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
