/*
 * A GridView subclass with just the two-argument constructor that XML inflation needs.
 */
package lhg.app.chengyulockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The history grid, declared in layout_search_fragment.
 */
public class LhgGridView extends GridView {

	public LhgGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
