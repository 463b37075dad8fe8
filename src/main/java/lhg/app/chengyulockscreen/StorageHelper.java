/*
 * Wraps file access for two roots: the app's internal files directory, captured without a trailing
 * slash at construction, and the external storage root, which the static helpers report as an
 * empty string when the medium is not mounted. The static methods take paths relative to that
 * external root and join them with '/', and their existence and mkdirs checks run inside the
 * shared lock. copyRawResource is the instance method that streams data, copying a bundled raw
 * resource to a given absolute path and removing the partial file on failure.
 */
package lhg.app.chengyulockscreen;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 存储卡和手机存储目录读取和写入类
 *
 */
public final class StorageHelper{
	
//	***********************************************************************************************
//	*****************************私有成员变量或者常量***************************************************
	Context context;//上下文
	private String filesPath;//Filesdir路径
	
    static boolean debugEnabled=true;//是否调试?是否显示调试信息?
    /**
     * Class-wide monitor for the synchronized file checks below; it is public, so other classes
     * can synchronize on the same object.
     */
    public static final Object lock=new Object();//文件操作同步锁
//	***********************************************************************************************
//	*****************************构造方法***************************************************
    /**
     * 构造
     * @param context 父级调用上下文
     */
	public StorageHelper(Context context){
		this.context = context;		
		// One trailing slash is stripped so callers can append "/name" without doubling the
		// separator.
		filesPath=dirPathToWithoutSlash(this.context.getFilesDir().getPath());	
	}
	
//	***********************************************************************************************
//	*****************************公共方法***************************************************
	
	/**
	 * 获取外部存储器的路径
	 * @return 不包含任何路径
	 */
	public static String getExternalDir(){		
		String localSDCard="";
		// An unmounted medium leaves the result empty; the callers below test for that before
		// building a path.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//存在SD卡
			localSDCard= Environment.getExternalStorageDirectory().getPath();
			localSDCard=dirPathToWithoutSlash(localSDCard);			
		}
		return localSDCard;
	}
	/**
	 * 创建外部存储器中程序的目录
	 * @param path 包含根目录后的相对路径,例如"lhg"或"lhg/lhg"等
	 * @return 是否创建成功
	 */
	public static boolean createExternalDir(String path){
		boolean result=true;
		String localSDCard="";
		String pathTemp="";
		localSDCard=getExternalDir();
		// With no external storage nothing is created and false is returned; a directory that
		// already exists counts as success without calling mkdirs. For example "a/b" under /sdcard
		// becomes /sdcard/a/b, created with any missing parents.
		if (localSDCard.equals("")){//不存在SD卡
			result=false;
		}else{
			result=true;
			pathTemp=localSDCard+"/"+path;
			synchronized(StorageHelper.lock){
				File file = new File(pathTemp);
				if (!file.exists()) {
					result=file.mkdirs();
				}
			}
		}
		
		return result;
	}
	/**
	 * 判断文件是否存在
	 * @param path 文件的绝对路径
	 * @return 是否存在
	 */
	public static boolean fileExists(String path){
		boolean result=false;
		File file=null;
		// An empty path returns false without touching the file system.
		if(!path.equals("")){
			synchronized(StorageHelper.lock){
				file = new File(path);
				if (file.exists()) {
					result=true;
				}
			}
		}
		return result;
	}
	/**
	 * 判断外部sd卡文件是否存在
	 * @param path 包含根目录后的相对路径
	 * @return 是否存在
	 */
	public static boolean externalFileExists(String path){
		boolean result=false;
		String pathTemp="";
		pathTemp=getExternalDir();
		// The relative path is joined to the external root; false when the medium is not mounted.
		if (!pathTemp.equals("")){//存在SD卡
			pathTemp=pathTemp+"/"+path;			
			synchronized(StorageHelper.lock){
				File file = new File(pathTemp);
				if (file.exists()) {
					result=true;
				}
			}
		}
		return result;
	}
	/**
	 * 清空外部存储器中的某目录下所有文件，不包括子目录中内容
	 * @path 包含根目录后的需要清空的目录
	 */
	public static void clearDirectory(String path){
		// Builds the path without checking the mount state; a null listing, for a missing or
		// unreadable directory, returns early.
		String pathTemp=getExternalDir()+"/"+path;
		File[] files=(new File(pathTemp)).listFiles();
		if (files==null){//目录不存在或无法读取
			return;
		}
		log("path="+pathTemp+",files.length="+files.length);
		File fileTemp=null;
		for (int i=0;i<files.length;i++){
			fileTemp=files[i];
			// Only plain files are deleted; subdirectories and their contents stay, and a failed
			// delete is ignored.
			if (fileTemp.isFile()){
				fileTemp.delete();
			}
		}
	}	
	/**
	 * 获取Files目录的路径
	 * @return Files目录的路径，不包含任何子目录
	 */
	public final String getFilesPath(){
		return filesPath;
	}
	/**
	 * 将内置raw资源复制到指定路径
	 * @param newFilePath 包含根目录后的全路径
	 * @return 是否复制成功
	 */
	@SuppressWarnings("finally")
	public final boolean copyRawResource(String newFilePath){
		boolean result=true;		
		//文件输入输出流等变量
		InputStream input=null;
		FileOutputStream output = null;
		try{
			// Always reads the resource file0; the argument only names the destination file.
			input = context.getResources().openRawResource(
					R.raw.file0);
			output = new FileOutputStream(newFilePath);
			byte buffer[] = new byte[4096];
			int len;

			// Copies in 4096-byte chunks until read returns -1 at end of stream.
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}			

			output.flush();


			input.close();
			input = null;
			output.close();
			output = null;
			result=true;
		}catch (Exception e) {
			log("复制文件时出错");
			result=false;
			e.printStackTrace();
			// On any failure both streams are closed and the partly written destination is
			// deleted, so no truncated copy is left behind.
			try {
				if (input!=null){
					input.close();
				}
				if (output!=null){
					output.close();
				}
				synchronized(StorageHelper.lock){
					File fileTemp=new File(newFilePath);
					if (fileTemp.exists()){
						fileTemp.delete();
					}
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}finally{			
			// Returning inside finally means the method reports only through result and never
			// throws; result is true only when the copy and both closes succeeded.
			return result;
		}
	}
	

	
//	***********************************************************************************************
//	*****************************私有方法***************************************************
	/**
	 * 将目录路径末尾的"/"去除，例如，/storage/sdcard0/
	 * 转换成为/storage/sdcard0
	 * @return 去除了斜杠的路径
	 */
	private static String dirPathToWithoutSlash(String path){
		String result=path;
		if (path.endsWith("/")){
			// Removes only the last slash: "/storage/sdcard0//" becomes "/storage/sdcard0/", and
			// "/" becomes an empty string.
			result=path.substring(0,path.lastIndexOf('/'));
		}				
		return result;
	}
	private static void log(String info){
		if (debugEnabled){			
			Log.d("CallRecorderPastMaster", info);		
		}
	}

}
