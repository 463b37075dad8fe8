/*
 * Click listener owned by the lock screen page. It logs through the fragment, then starts the
 * background settings activity with the fragment's host activity as context.
 */
package lhg.app.chengyulockscreen;

import android.content.Intent;
import android.view.View;

/**
 * Opens the lock screen background screen.
 */
final class SetBgClickListener implements View.OnClickListener {
	final LockScreenFragment fragment;

	SetBgClickListener(LockScreenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.log("open LcSetBgActivityLhg");
		fragment.startActivity(new Intent(fragment.getActivity(),
				LcSetBgActivityLhg.class));
	}
}
