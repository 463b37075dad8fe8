package lhg.app.chengyulockscreen;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's pager, declared in activity_main.
 */
public class LhgViewPager extends ViewPager {

	/**
	 * The two-argument constructor is the one layout inflation calls.
	 */
	public LhgViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
