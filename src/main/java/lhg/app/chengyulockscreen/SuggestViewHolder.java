package lhg.app.chengyulockscreen;

import android.widget.TextView;

/**
 * Caches the text view of one suggestion row.
 */
final class SuggestViewHolder {
	public TextView textView;
	final SuggestAdapter owner;

	/**
	 * owner ties this holder to the adapter whose rows it caches.
	 */
	SuggestViewHolder(SuggestAdapter owner) {
		this.owner = owner;
	}
}
