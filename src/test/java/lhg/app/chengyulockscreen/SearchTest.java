/*
 * Drives the main activity's search page through its search view and buttons, checked against the
 * bundled dictionary. A query with one match fills the detail views. Several matches show a
 * suggestion list instead. No match blanks the fields to a single space. History keeps the 20
 * newest distinct names, newest first, and is still there in a new activity.
 */
package lhg.app.chengyulockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Tab 0 shows the search page, and its fragment is looked up by its layout id.
	 */
	static SearchOpFragmentLHG openSearchPage() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.imgbtn0).performClick();
		return (SearchOpFragmentLHG) activity.getSupportFragmentManager()
				.findFragmentById(R.id.search_fragment);
	}

	static String title(SearchOpFragmentLHG page) {
		return page.mTitleView.getText().toString();
	}

	@Test
	public void submittedQueryShowsOneMatchListsSeveralAndBlanksNone() {
		SearchOpFragmentLHG page = openSearchPage();

		// The comma and exclamation mark in the query do not stop the match: the one result
		// expected is 一举两得.
		page.mSearchView.setQuery("一，举!", true);
		assertEquals("一举两得", title(page));
		assertEquals("yī jǔ liǎng dé", page.mPartView.getText().toString());
		assertEquals("做一件事得到两方面的好处。", page.mContentView.getText().toString());
		assertTrue(page.mDerivationView.getText().toString().startsWith("《晋书·束皙传》"));
		assertTrue(page.mSamplesView.getText().toString().contains("一举两得"));
		assertEquals(View.VISIBLE, page.mScrollView.getVisibility());

		page.mSearchView.setQuery("一", true);
		assertEquals(View.VISIBLE, page.mSuggestListLayout.getVisibility());
		assertEquals(View.GONE, page.mScrollView.getVisibility());
		// Six rows of the bundled dictionary contain 一.
		assertEquals(6, page.suggestAdapter.getCount());

		page.mSearchView.setQuery("天马行空", true);
		// No match writes a single space rather than an empty string into the fields.
		assertEquals(" ", title(page));
		assertEquals(" ", page.mContentView.getText().toString());
	}

	@Test
	public void tappingSuggestionShowsThatIdiom() {
		SearchOpFragmentLHG page = openSearchPage();
		page.mSearchView.setQuery("马", true);
		assertEquals(2, page.suggestAdapter.getCount());

		// Position 1 is the second suggestion, 指鹿为马 in dictionary order.
		page.resultListView.performItemClick(null, 1, 0);
		assertEquals("指鹿为马", title(page));
		assertEquals(View.VISIBLE, page.mScrollView.getVisibility());
	}

	@Test
	public void historyKeepsTwentyNewestWithoutRepeatsAcrossRestarts() {
		SearchOpFragmentLHG page = openSearchPage();
		// 22 id lookups plus one search make 23 entries, more than the 20 kept, so the oldest drop
		// out.
		for (int id = 1; id <= 22; id++)
			page.searchById(id);
		page.mSearchView.setQuery("守株待兔", true);

		page.mHistoryButton.performClick();
		assertEquals(View.VISIBLE, page.mSamplesLayout.getVisibility());
		assertEquals(20, page.sampleAdapter.getCount());
		assertEquals("守株待兔", page.sampleItems.get(0).get("name"));
		// The last id looked up, 22, comes right after the final search.
		assertEquals("四面楚歌", page.sampleItems.get(1).get("name"));

		SearchOpFragmentLHG restarted = openSearchPage();
		assertEquals(20, restarted.sampleItems.size());
		assertEquals("守株待兔", restarted.sampleItems.get(0).get("name"));
		// Tapping an older entry moves it to the front instead of adding a duplicate, so the
		// previous first entry moves to second.
		restarted.sampleGrid.performItemClick(null, 1, 0);
		assertEquals("四面楚歌", title(restarted));
		assertEquals("四面楚歌", restarted.sampleItems.get(0).get("name"));
		assertEquals("守株待兔", restarted.sampleItems.get(1).get("name"));
	}

	@Test
	public void randomButtonShowsAnIdiomFromTheDictionary() {
		SearchOpFragmentLHG page = openSearchPage();
		page.mRandomButton.performClick();

		String name = title(page);
		// Names in this dictionary have four characters, and exactly one search hit confirms the
		// title is a real entry.
		assertEquals(4, name.length());
		assertEquals(1, new DictionaryDb(page.getActivity()).search(name).size());
		assertEquals(View.VISIBLE, page.mScrollView.getVisibility());
	}
}
