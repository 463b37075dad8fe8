/*
 * Caches the text view of one history grid cell so a recycled cell need not look it up again.
 */
package lhg.app.chengyulockscreen;

import android.widget.TextView;

final class GridViewHolder {
	public TextView textView;
	final SampleGridAdapter owner;

	GridViewHolder(SampleGridAdapter owner) {
		this.owner = owner;
	}
}
