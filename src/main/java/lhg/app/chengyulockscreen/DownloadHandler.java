/*
 * Turns the download thread's message codes into UI for the owner, running on the thread whose
 * looper the handler was built with. Code 0 builds and shows the progress dialog sized to
 * totalLength, 1 copies downloadedLength into it, 2 closes it and calls installUpdate, and 3
 * closes it and shows an error alert. It reads the owner's fields directly, so the download thread
 * must set totalLength before sending 0 and update downloadedLength before each 1.
 */
package lhg.app.chengyulockscreen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/*
 * 下载更新包的消息处理类，处理下载开始、进度更新、下载完成和下载失败的消息。
 */
final class DownloadHandler extends Handler {
	final UpdateChecker owner;

	DownloadHandler(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {// 当前线程是否被中断?
			switch (msg.what) {
				// downloadDialog对话框初始化显示等
				case 0:// 初始化对话框
				{
					owner.downloadDialog = new ProgressDialog(owner.context);
					owner.downloadDialog.setCancelable(false);
					owner.downloadDialog.setCanceledOnTouchOutside(false);
					owner.downloadDialog
							.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					owner.downloadDialog.setTitle("正在下载升级包");
					owner.downloadDialog.setMax(owner.totalLength);
					// Converts bytes to megabytes rounded to two decimals, replacing the default
					// counter text; for example 3,670,016 bytes gives 3.5 and the dialog shows
					// 共3.5MB.
					float lengthMB = (float) owner.totalLength / 1024
							/ 1024;
					lengthMB = (float) Math.round(lengthMB * 100) / 100;
					owner.downloadDialog.setProgressNumberFormat("共" + lengthMB
							+ "MB");
					owner.downloadDialog.setButton("取消",
							new CancelDownloadListener(this));
					owner.log("显示Dialog");
					owner.downloadDialog.show();// 打开对话框
					owner.log("progressBar set="
							+ owner.downloadDialog.getMax());
					break;
				}
				// downloadDialog对话框已经显示时
				case 1:// 更新对话框进度条
				{
					if (owner.downloadDialog != null) {
						owner.downloadDialog.setProgress(owner.downloadedLength);
					}
					break;
				}
				case 2:// 对话框关闭，安装更新
				{
					Toast.makeText(owner.context, "升级包下载成功！", Toast.LENGTH_LONG)
							.show();
					owner.log("升级包下载成功！");
					if (owner.downloadDialog != null) {
						owner.downloadDialog.cancel();
					}
					owner.installUpdate();
					break;
				}
				case 3:// 下载失败，关闭进度对话框并提示
				{
					if (owner.downloadDialog != null) {
						owner.downloadDialog.cancel();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
					builder.setTitle("下载错误")
							.setNegativeButton("确定", new CancelDialogListener(owner))
							.create().show();
				}
			}
		}
	}
}
