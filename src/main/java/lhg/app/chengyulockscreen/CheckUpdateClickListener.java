package lhg.app.chengyulockscreen;

import android.view.View;

/**
 * Fetches the version information from the update address in a background thread.
 */
final class CheckUpdateClickListener implements View.OnClickListener {
	final LockScreenFragment fragment;

	CheckUpdateClickListener(LockScreenFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Each click starts a new fetch thread, so the click returns at once and the request stays off
	 * the main thread.
	 */
	@Override
	public final void onClick(View view) {
		String url = fragment.getString(R.string.update_url);
		fragment.log("check update:" + url);
		UpdateChecker checker = new UpdateChecker(fragment.getActivity());
		new VersionFetchThread(checker, url).start();
	}
}
