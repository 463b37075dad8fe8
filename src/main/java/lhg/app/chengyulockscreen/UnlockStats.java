/*
 * Stores unlock counters as ints in the private preferences file LhgNumTotals, namely today's
 * count, the number of days seen and a running total, plus the last date as text. The two summary
 * methods and getTodayUnlockCount call refreshDate first; it compares the stored date with today's
 * yyyy-MM-dd string and, when they differ, zeroes today's count and adds one to the day count. The
 * figures they read therefore reflect the current date.
 */
package lhg.app.chengyulockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 共享属性中所保存的解锁统计数据的工具类，包括每日解锁总数\解锁了多少天\共计解锁多少总次数等
 * 
 */
public final class UnlockStats {

	/**
	 * 获取任一统计数字，包括每日解锁总数\解锁了多少天\共计解锁多少总次数等
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            统计数字对应的键
	 * @return 统计结果
	 */
	public static int getStat(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				"LhgNumTotals", Activity.MODE_PRIVATE);
		// A key that was never stored reads as 0.
		return preferences.getInt(key, 0);
	}

	/**
	 * 获取解锁统计的说明文字
	 * 
	 * @param context
	 *            上下文
	 * @return 统计文字
	 */
	public static String getUnlockSummary(Context context) {
		refreshDate(context);
		String result = "今日解锁" + getStat(context, "lcTodayNum") + "次"
				+ ",使用了" + getStat(context, "lcDays") + "天" + ",共解锁"
				+ getStat(context, "lcTotalNum") + "次" + "。";
		return result;
	}

	/**
	 * 存储统计数据
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            统计数字对应的键
	 * @param value
	 *            统计数字对应的数值
	 */
	public static void putStat(Context context, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(
				"LhgNumTotals", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		// commit writes synchronously before returning.
		editor.commit();
	}

	/**
	 * 获取成语解锁统计
	 * 
	 * @param context
	 *            上下文
	 * @return 统计文字
	 */
	public static String getChengyuSummary(Context context) {
		refreshDate(context);
		String result = "今日解锁成语" + getStat(context, "lcTodayNum")
				+ "个,已用" + getStat(context, "lcDays") + "天," + "共"
				+ getStat(context, "lcTotalNum") + "个" + "。";
		return result;
	}

	/**
	 * 获取今日解锁个数
	 * 
	 * @param context
	 * @return 解锁个数
	 */
	public static int getTodayUnlockCount(Context context) {
		UnlockStats.refreshDate(context);
		return getStat(context, "lcTodayNum");
	}

	/**
	 * 更新日期，日期变化时清零今日计数并累加使用天数
	 * 
	 * @param context
	 * @return 返回刷新之后所保存的日期
	 */
	public static String refreshDate(Context context) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String tempDate = sdf.format(new Date());
		String lastDate = UnlockStats.getLastDate(context);
		// The first call finds no stored date, so it counts as a new day and lcDays goes from 0 to
		// 1. lcDays counts distinct dates on which a refresh ran, not days since install:
		// refreshes on day 1 and day 5 only give 2.
		if (!tempDate.equals(lastDate)) {
			UnlockStats.putStat(context, "lcTodayNum", 0);
			int days = UnlockStats.getStat(context, "lcDays") + 1;
			UnlockStats.putStat(context, "lcDays", days);
			SharedPreferences preferences = context.getSharedPreferences(
					"LhgNumTotals", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// The new date is committed last, after the two counter writes, in its own commit.
			editor.putString("lcDateNow", tempDate);
			editor.commit();
		}
		// Reread so the returned value is the date now stored.
		lastDate = UnlockStats.getLastDate(context);
		return lastDate;
	}

	/**
	 * 获取最后保存的日期
	 * 
	 * @param context
	 *            上下文
	 * @return 最后保存的日期
	 */
	private static String getLastDate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"LhgNumTotals", Activity.MODE_PRIVATE);
		return preferences.getString("lcDateNow", "");
	}
}
