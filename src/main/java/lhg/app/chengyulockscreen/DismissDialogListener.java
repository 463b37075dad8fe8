/*
 * Backs the postpone button of the new-version prompt: it cancels the owner's upgradeDialog, not
 * the dialog passed in, and starts no download.
 */
package lhg.app.chengyulockscreen;

import android.content.DialogInterface;

/** 关闭升级对话框的按钮点击事件 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	final UpdateChecker owner;

	DismissDialogListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.upgradeDialog.cancel();
	}
}
