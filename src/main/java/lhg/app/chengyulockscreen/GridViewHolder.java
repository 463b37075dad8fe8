package lhg.app.chengyulockscreen;

import android.widget.TextView;

/**
 * Caches the text view of one grid cell.
 */
final class GridViewHolder {
	public TextView textView;
	final SampleGridAdapter owner;

	private GridViewHolder(SampleGridAdapter owner) {
		this.owner = owner;
	}
	GridViewHolder(SampleGridAdapter owner, byte marker) {
		this(owner);
	}
}
