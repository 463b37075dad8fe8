/*
 * Wraps a read-only SQLite idiom dictionary stored as file0 in the app's files directory. The
 * constructor fixes that path and calls refresh. refresh calls copyRawResource when the file is
 * absent, then caches the row count in a static field shared by every instance. randomId reads
 * that count, so some instance must have been built first. search and findById both go through
 * query, which opens the database, reads five columns ordered by id into one map per row, and
 * closes it again.
 */
package lhg.app.chengyulockscreen;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 成语词典：内置于raw资源file0的SQLite数据库，使用前复制到程序的files目录
 */
public final class DictionaryDb {
	private static final String table = "chengyu";
	/** 词典中的成语个数，供randomId使用 */
	private static int count = 0;
	private static final Random random = new Random();

	static boolean debugEnabled = true;
	private StorageHelper helper;
	private String path;

	public DictionaryDb(Context context) {
		helper = new StorageHelper(context);
		path = helper.getFilesPath() + "/file0";
		refresh();
	}

	/**
	 * 重新载入词典：不存在时从raw资源复制，并重新统计成语个数
	 */
	public final void refresh() {
		if (!StorageHelper.fileExists(path))
			helper.copyRawResource(path);
		SQLiteDatabase db = open();
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
		// The count is written only when the cursor has a row; otherwise it keeps its previous
		// value.
		if (c.moveToFirst())
			count = c.getInt(0);
		c.close();
		db.close();
		log("dictionary count=" + count);
	}

	/**
	 * 查询名称中包含s的所有成语
	 */
	public final List<Map<String, Object>> search(String s) {
		// instr with a bound argument matches s literally, so characters such as % or _ are not
		// wildcards.
		return query("instr(name, ?) > 0", s);
	}

	/**
	 * 按编号查询成语
	 */
	public final List<Map<String, Object>> findById(String id) {
		return query("id = ?", id);
	}

	/**
	 * 词典中随机一个成语的编号，编号从1开始连续
	 */
	public static int randomId() {
		// Ids are assumed to run from 1 to count with no gaps: with count 10, nextInt gives 0..9
		// and the result is 1..10. count must be positive, because Random.nextInt rejects a zero
		// bound.
		return random.nextInt(count) + 1;
	}

	private SQLiteDatabase open() {
		return SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READONLY
						| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}

	private List<Map<String, Object>> query(String where, String arg) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		SQLiteDatabase db = open();
		Cursor c = db.query(table, new String[] { "name", "spell", "content",
				"derivation", "samples" }, where, new String[] { arg }, null,
				null, "id");
		while (c.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			// Map keys are the selected column names and every value is read as a String.
			for (int i = 0; i < c.getColumnCount(); i++)
				map.put(c.getColumnName(i), c.getString(i));
			list.add(map);
		}
		c.close();
		db.close();
		return list;
	}

	private static void log(String info) {
		if (debugEnabled)
			Log.d("ChengyuLockScreen", info);
	}
}
