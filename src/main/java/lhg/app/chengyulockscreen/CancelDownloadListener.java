/*
 * Handles the Cancel button of the download progress dialog: it raises the owner's breakDownload
 * flag, which the download loop checks after each read, then cancels the dialog.
 */
package lhg.app.chengyulockscreen;

import android.content.DialogInterface;

/**
 * 取消按钮的点击事件
 * 
 */
final class CancelDownloadListener implements DialogInterface.OnClickListener {
	final DownloadHandler handler;

	CancelDownloadListener(DownloadHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (handler.owner.downloadDialog != null) {
			handler.owner.breakDownload = true;// 中断标志
		}
		handler.owner.downloadDialog.cancel();
	}

}
