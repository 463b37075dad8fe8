/*
 * Keeps a most-recent-first list of up to 20 names in the single-column table DBTABLE of a SQLite
 * database. addHistory loads the stored rows into a list, and prependEntry drops entries equal to
 * the new name once spaces are removed, puts the new name first, trims to 20 and passes the list
 * to saveHistory. saveHistory empties the table and inserts each name in list order. loadHistory
 * queries without any ordering, so the list it builds follows the order in which the query returns
 * rows.
 */
package lhg.app.chengyulockscreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库帮助类 数据库的增，删，改
 */
public final class HistoryDbHelper extends SQLiteOpenHelper {

	// **********************************************************************
	// *****************************公共成员变量或者常量**************************
	static boolean debugEnabled = true; // 是否调试?是否显示调试信息?

	// **********************************************************************
	// *****************************私有成员变量或者常量**************************
	private Context context = null;

	// **********************************************************************
	// *****************************构造方法**************************
	public HistoryDbHelper(Context context) {
		// Database name and schema version 1; onCreate builds the table on first open, and
		// onUpgrade does nothing, so raising the version leaves the table as it is.
		super(context, "LhgHistroyListDB", null, 1);
		this.context = context;
	}

	// **********************************************************************
	// *****************************公共方法**************************

	/**
	 * 增加一条本地历史记录。
	 * 
	 * @param context
	 *            上下文
	 * @param recordNameNewArg
	 *            要增加的历史记录
	 */
	public final void addHistory(Context context, String recordNameNewArg) {
		// The list only carries rows between the load and the rewrite; the table is the only state
		// kept between calls, and the list is cleared at the end.
		List<Map<String, Object>> listHistoryRecords = new ArrayList<Map<String, Object>>();
		this.loadHistory(listHistoryRecords);
		// The write goes through a second helper built on the context argument, while the read
		// above used this helper's own database.
		HistoryDbHelper dbHelper = new HistoryDbHelper(context);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", recordNameNewArg);
		dbHelper.prependEntry(listHistoryRecords, map);
		listHistoryRecords.clear();
	}

	/**
	 * 将本地历史记录加载进入列表，最多20条
	 * 
	 * @param listHistoryRecords
	 *            历史记录
	 */
	public final void loadHistory(List<Map<String, Object>> listHistoryRecords) {
		if (listHistoryRecords == null) {
			listHistoryRecords = new ArrayList<Map<String, Object>>();
		} else {
			listHistoryRecords.clear();
		}

		SQLiteDatabase db = this.getReadableDatabase();
		// Reads every column of every row; only the name column is kept.
		Cursor cursor = db.query("DBTABLE", null, null, null, null, null, null);
		String nameString = "";
		if (cursor.getCount() != 0) {
			int i = 0;
			while (cursor.moveToNext()) {
				i++;								
				int maxNum=20;
				// i counts rows read, so the 21st row hits the break and at most 20 names are
				// loaded.
				if (maxNum>=i){
					nameString = cursor.getString(cursor.getColumnIndex("name"));
					Map<String, Object> items = new HashMap<String, Object>();
					items.put("name", nameString);					
					listHistoryRecords.add(items);
				} else {
					break;
				}
			}
		}

		cursor.close();
		db.close();
	}

	/**
	 * 向队首插入一条历史记录,相同的去除
	 * 
	 * @param listHistoryRecords
	 *            已经存在的历史记录
	 * @param mapItem
	 *            要插入的项目
	 */
	public final void prependEntry(List<Map<String, Object>> listHistoryRecords,
			Map<String, Object> mapItem) {
		// Duplicates are matched with spaces ignored, so "a b" and "ab" match, and every match is
		// removed. The loop runs backwards so removing index i does not shift entries still to be
		// visited.
		if (listHistoryRecords != null && listHistoryRecords.size() > 0) {
			String str_arg = (String) mapItem.get("name");
			str_arg = str_arg.replace(" ", "");
			int i = listHistoryRecords.size() - 1;
			for (; i >= 0; i--) {
				String str_this = (String) (listHistoryRecords.get(i)
						.get("name"));
				str_this = str_this.replace(" ", "");
				if (str_arg.equals(str_this)) {
					listHistoryRecords.remove(i);
				}
			}
		}

		// Builds a new list with the new name at index 0 followed by the surviving old entries,
		// then copies at most 20 back into the caller's list; with 20 stored names and a new
		// distinct one, the old entry at index 19 is dropped.
		List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
		Map<String, Object> item = new HashMap<String, Object>();
		// The new name is kept as given here; spaces are stripped only when saveHistory writes it.
		item.put("name", mapItem.get("name"));
		mapList.add(item);
		for (int i = 0; i < listHistoryRecords.size(); i++) {
			item = new HashMap<String, Object>();
			item.put("name", listHistoryRecords.get(i).get("name"));
			mapList.add(item);
		}
		listHistoryRecords.clear();
		int maxNum = 20;
		for (int i = 0; i < mapList.size(); i++) {
			if (i >= maxNum) {
				break;
			}
			item = new HashMap<String, Object>();
			item.put("name", mapList.get(i).get("name"));
			listHistoryRecords.add(item);
		}

		this.saveHistory(listHistoryRecords);
	}

	// **********************************************************************
	// *********************************重写父类方法**************************
	@Override
	public final void onCreate(SQLiteDatabase db) {
		try {
			// Single text column; a failure creating it is only printed.
			db.execSQL("CREATE TABLE DBTABLE ( name varchar  ) ");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// **********************************************************************
	// ***********************************私有方法********************************
	/**
	 * 保存历史记录
	 * 
	 * @param listHistoryRecordsArg
	 *            历史记录
	 */
	private void saveHistory(List<Map<String, Object>> listHistoryRecordsArg) {
		// Deletes every row before inserting, so the table mirrors the list passed in, in list
		// order, with each name written without spaces.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("DBTABLE", null, null);
		db.close();
		for (int i = 0; i < listHistoryRecordsArg.size(); i++) {
			String nameString = (String) listHistoryRecordsArg.get(i).get(
					"name");
			nameString = nameString.replace(" ", "");
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", nameString);
			db.insert("DBTABLE", null, values);
			db.close();
		}
	}
}
