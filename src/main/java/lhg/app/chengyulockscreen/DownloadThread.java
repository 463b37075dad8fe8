/*
 * Runs the owner's downloadUpdate on a worker thread, printing any exception that escapes it.
 */
package lhg.app.chengyulockscreen;

/** 下载新版安装包的线程 */
final class DownloadThread extends Thread {
	final UpdateChecker	owner;

	DownloadThread(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			owner.downloadUpdate();// 开始下载
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
