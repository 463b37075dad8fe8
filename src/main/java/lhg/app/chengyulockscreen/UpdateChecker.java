/*
 * Drives the update flow around fields that its threads, handlers and listeners read and write
 * directly. VersionFetchThread fetches a page with httpPost, extracts and parses it, and stores
 * the version code and download address under LhgUpdateNew; VersionDialogHandler then offers an
 * upgrade when that code exceeds the installed one. checkUpdate installs an apk already named
 * after the saved code in the external temp folder, or sets savePath and starts DownloadThread,
 * whose downloadUpdate reports to DownloadHandler with message codes 0 to 3. installUpdate hands
 * the archive to the system installer only if its package name matches this app.
 */
package lhg.app.chengyulockscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 检查更新，下载更新包，安装软件以及版本信息提示
 * 
 */
public final class UpdateChecker {

	// **********************************************************************
	// *****************************私有成员变量或者常量**************************
	// ------------查询版本信息相关------------------------
	private final String versionPrefix = "up-";
	Context context;
	ProgressDialog versionDialog = null; // 版本检查提示对话框

	// ------------下载更新相关------------------------
	/** 升级对话框 */
	AlertDialog upgradeDialog = null;
	/** 已下载的更新包大小 */
	int downloadedLength = 0;
	/** 更新包保存路径 */
	private String savePath = "";
	/** 更新包下载总长度 */
	int totalLength;
	/** 提示正在下载的对话框 */
	ProgressDialog downloadDialog = null;
	/** 是否中断下载 */
	boolean breakDownload = false;
	private InputStream inputStream;
	private OutputStream outputStream;
	private URLConnection connection;
	/** 下载更新线程的消息处理 */
	private Handler downloadHandler = new DownloadHandler(this);
	Handler versionHandler = new VersionDialogHandler(this);

	boolean debugEnabled = true;// 是否调试?是否显示调试信息?
	String logTag = "ChengyuLockScreen";

	// **********************************************************************
	// *****************************构造方法**************************
	UpdateChecker(Context context) {
		this.context = context;
	}

	// **********************************************************************
	// *****************************公共方法**************************
	/**
	 * 获取已经保存的版本号
	 * 
	 * @param context
	 *            上下文
	 * @return 已保存的版本号
	 */
	public static int getSavedVersionCode(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"LhgUpdateNew", Activity.MODE_PRIVATE);
		// Returns 0 when no fetch has stored a code yet.
		return preferences.getInt("vc", 0);
	}

	/**
	 * 获取当前软件版本号
	 * 
	 * @param context
	 *            上下文
	 * @return 当前版本号
	 */
	static int getAppVersionCode(Context context) {
		// Stays 0 when the package lookup fails.
		int result = 0;
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			result = pinfo.versionCode;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析版本检查服务器返回的版本信息
	 * 
	 * @param info
	 *            版本信息，例如up-4__up-download.example
	 * @return 包含版本号和下载地址信息的列表
	 */
	public static List<Map<String, Object>> parseVersionInfo(String info) {
		List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
		if (!TextUtils.isEmpty(info)) {
			// Example: "up-4__up-abc" splits into "up-4" and "up-abc", giving vc 4 and web "abc".
			// Parts after the second are ignored; a missing prefix, an empty remainder or a
			// non-numeric version yields an empty list, so at most one item is returned.
			String[] infos = info.split("__");// 以生僻符号分割
			if (infos.length >= 2) {
				Map<String, Object> item;
				String versionText = stripPrefix(infos[0]);
				if (!TextUtils.isEmpty(versionText)) {
					Integer versionCode = 0;// 单个版本号
					try {
						versionCode = Integer.valueOf(versionText);
					} catch (Exception e) {
						e.printStackTrace();
						return listData;// 返回空列表
					}
					String web = stripPrefix(infos[1]);
					if (!TextUtils.isEmpty(web)) {// 单个网址
						item = new HashMap<String, Object>();
						item.put("vc", versionCode);// 版本号
						item.put("web", web);// 下载地址
						listData.add(item);
					}
				}
			}
		}
		return listData;
	}

	/**
	 * 打开服务器，并返回指定网址下的文本内容
	 * 
	 * @param url
	 *            获取网址
	 * @return 返回的文本内容
	 */
	public final String httpPost(String url) {
		String info = "";
		InputStream content = null;
		HttpResponse response;
		try {

			// Sends a POST with no body and reads the whole response as UTF-8 text, appending a
			// newline after each line. Any failure returns an empty string, even one partway
			// through reading, because info is assigned only after the loop.
			HttpPost httpPost = new HttpPost(url);
			HttpClient httpClient = new DefaultHttpClient();
			response = httpClient.execute(httpPost);
			content = response.getEntity().getContent();

		} catch (Exception e) {
			log("Fail to establish http connection!" + e.toString());
			e.printStackTrace();
			return info;
		}
		try {
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(content, "utf-8"));
			StringBuilder stringBuilder = new StringBuilder();
			String nextLine = "";
			while ((nextLine = bufferedReader.readLine()) != null) {
				stringBuilder.append(nextLine + "\n");// 每行后面都加换行
			}
			content.close();// 关闭输入流
			info = stringBuilder.toString();
		} catch (Exception e) {
			log("Fail to convert net stream!");
			e.printStackTrace();
			try {
				content.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * 下载新版本
	 */
	final void downloadUpdate() {

		String targetDownLoadURL = "";// 下载地址
		// The instance is discarded; the StorageHelper calls that follow are static.
		new StorageHelper(context);
		// Empties the temp folder first, so any earlier or partial apk, including one with the
		// name about to be written, is gone before downloading starts.
		StorageHelper
				.clearDirectory("ChengyuLockScreenLhg/temp");
		log("downUpdateFile downloadFilesSavePath=" + savePath);
		// Without a save path no message is sent, so no dialog appears.
		if (savePath.equals("")) {// 未设置保存路径
			return;
		} else {
			log("开始连接");

			// 创建网址常量
			SharedPreferences preferences = context.getSharedPreferences(
					"LhgUpdateNew", Activity.MODE_PRIVATE);
			// Address stored by VersionFetchThread after the last successful version fetch.
			targetDownLoadURL = preferences.getString("web", "");
			URL targetURL = null;
			try {
				targetURL = new URL(targetDownLoadURL);
				connection = targetURL.openConnection();
				if (connection.getReadTimeout() == 5) {
					log("connection.getReadTimeout()==5！！！");
				}
				inputStream = connection.getInputStream();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				downloadHandler.sendEmptyMessage(3);
				return;
			} catch (IOException e) {
				e.printStackTrace();
				downloadHandler.sendEmptyMessage(3);
				return;
			}

			// 创建文件
			String path = savePath;
			log("downloadFilesSavePath=" + path);
			File file = new File(path);
			// A failed createNewFile is only logged; the FileOutputStream below then fails with
			// FileNotFoundException, which sends message 3.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					log("file.createNewFile fail!!!");
					e.printStackTrace();
				}
			}

			// 下载数据
			log("开始下载");
			int len = 0;
			downloadedLength = 0;
			Message msg = new Message();
			try {
				outputStream = new FileOutputStream(file);
				byte buffer[] = new byte[4096];
				// getContentLength is -1 when the server sends no length; the loop then does not
				// run and message 2 follows with an empty file.
				totalLength = connection.getContentLength();
				// Message 0 is sent only after totalLength is set, because the handler sizes the
				// dialog from it.
				msg.what = 0;
				downloadHandler.sendMessage(msg);

				// Runs until the byte count reaches the advertised length; for example 10,000
				// bytes arrive in reads of up to 4096, such as 4096, 4096 and 1808, with message 1
				// after each.
				while (downloadedLength < totalLength) {
					len = inputStream.read(buffer);
					// Cancellation is checked after the read returns; the streams are closed, the
					// temp folder is emptied and no message is sent, so the cancelled dialog is
					// the last UI.
					if (breakDownload) {
						log("breakDownLoads=" + breakDownload);
						breakDownload = false;
						inputStream.close();
						outputStream.close();
						StorageHelper
								.clearDirectory("ChengyuLockScreenLhg/temp");
						return;
					}
					// End of stream before the advertised length becomes an IOException, so the
					// catch below reports it with message 3 and clears the partial file.
					if (len == -1) {// 连接在下载完之前中断
						throw new EOFException("downloadedLength=" + downloadedLength);
					}
					downloadedLength += len;
					outputStream.write(buffer, 0, len);
					log("downedFileLength=" + downloadedLength);
					// A fresh Message for every chunk, since a Message that has been sent cannot
					// be sent again.
					msg = new Message();
					msg.what = 1;
					downloadHandler.sendMessage(msg);
				}

				outputStream.flush();

				// Message 2 makes DownloadHandler close the dialog and call installUpdate.
				msg = new Message();
				msg.what = 2;
				downloadHandler.sendMessage(msg);

				inputStream.close();
				outputStream.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				downloadHandler.sendEmptyMessage(3);
			} catch (IOException e) {
				e.printStackTrace();
				try {
					inputStream.close();
					outputStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				// 非用户主动取消的下载失败消息
				downloadHandler.sendEmptyMessage(3);
				StorageHelper
						.clearDirectory("ChengyuLockScreenLhg/temp");
			}

		}
	}

	/**
	 * 将更新版本的状态提示
	 * 
	 * @param isShow
	 *            是否显示
	 */
	final void notifyVersionState(Boolean isShow) {
		// Posts to versionHandler instead of touching the dialog, so VersionFetchThread can call
		// it; true shows the waiting dialog, and false hides it and may offer the upgrade.
		Message msg = new Message();
		if (isShow) {// 发送消息使"正在获取版本信息"显示
			msg.what = 0;
		} else {// 否则隐藏
			msg.what = 1;
		}
		versionHandler.sendMessage(msg);
	}

	/**
	 * 从字符串中提取常量，例如abc_lhginfo_def_lhginfo_ghi，则此处提取def
	 * 
	 * @param inputStr
	 *            传入字符串
	 * @return 提取的常量
	 */
	public final String extractInfo(String inputStr) {
		String info = "";
		if (!TextUtils.isEmpty(inputStr)) {
			// Needs exactly two separators: "x_lhginfo_up-4__up-abc_lhginfo_y" gives
			// "up-4__up-abc". split drops trailing empty parts, so "a_lhginfo_b_lhginfo_" has only
			// two parts and gives an empty result.
			String[] infos = inputStr.split("_lhginfo_");// 以生僻符号分割
			if (infos.length == 3) {
				info = infos[1];
				log("info:" + info);
			}
		}
		return info;
	}

	/**
	 * 安装更新
	 */
	public final void installUpdate() {
		log("开始升级");
		new StorageHelper(context);
		// The name depends on the saved code, so code 12 gives
		// ChengyuLockScreenLhg/temp/ChengyuLockScreen-12.apk, the same name checkUpdate downloads
		// to.
		String newFileName = "ChengyuLockScreen" + "-" + getSavedVersionCode(context)
				+ ".apk";
		String newFileNameDir = "ChengyuLockScreenLhg/temp";
		String filePath = newFileNameDir + '/' + newFileName;
		String filePathFullyQualified = StorageHelper.getExternalDir() + '/'
				+ filePath;
		log("apk_path=" + filePath);
		// A missing file does nothing and shows no message.
		if (StorageHelper.externalFileExists(filePath)) {
			// 获取包信息：
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(filePathFullyQualified,
					PackageManager.GET_ACTIVITIES);
			// The archive is accepted only when it parses and carries this app's package name;
			// otherwise the temp folder is emptied and an upgrade-failed alert shown, so the next
			// checkUpdate downloads again.
			if (info != null
					&& context.getPackageName().equals(info.packageName)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(
						Uri.fromFile(new File(filePathFullyQualified)),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
			} else {
				// 文件损坏等错误处理：
				// 删除本地升级包
				StorageHelper
						.clearDirectory("ChengyuLockScreenLhg/temp");
				// 提示用户重新下载:

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("升级失败")
						.setNegativeButton("确定",
								new CloseDialogListener(this)).create().show();

			}

		}
	}

	/**
	 * 检查软件更新：升级包不存在时开启下载线程，已存在时直接安装
	 * 
	 * @param context
	 *            上下文
	 */
	final void checkUpdate(final Context context) {
		new StorageHelper(context);
		// Makes sure the temp folder exists; the result is not checked.
		StorageHelper.createExternalDir("ChengyuLockScreenLhg/temp");
		String newFileName = "ChengyuLockScreen" + "-" + getSavedVersionCode(context)
				+ ".apk";
		String newFileNameDir = "ChengyuLockScreenLhg/temp";
		String filePath = newFileNameDir + '/' + newFileName;
		// An apk for the saved code already on external storage is installed without downloading.
		// Otherwise downloadedLength is reset and savePath set before the thread starts, since
		// downloadUpdate returns at once while savePath is empty.
		if (!StorageHelper.externalFileExists(filePath)) {// 若未下载
			downloadedLength = 0;
			savePath = StorageHelper.getExternalDir() + '/' + filePath;
			DownloadThread downloadThread = new DownloadThread(this); // 用来下载更新包的线程
			downloadThread.start();// 开启下载线程
		} else {
			installUpdate();
		}
	}

	// **********************************************************************
	// ***********************************私有方法********************************
	/**
	 * 输出调试日志
	 * 
	 * @param infoArg
	 *            调试信息
	 */
	final void log(String infoArg) {
		if (debugEnabled) {
			Log.d(logTag, infoArg);
		}
	}

	/**
	 * 从"up-12345"中取12345
	 * 
	 * @return 去掉前缀后的内容
	 */
	private static String stripPrefix(String str) {
		String result = "";
		// The length test makes sure something follows the prefix: "up-" and "up" give an empty
		// string, and "up-12345" gives "12345".
		if (str.length() > 3 && str.startsWith("up-")) {
			result = str.substring(3, str.length());
		} else {
			result = "";
		}
		return result;
	}
}
