/*
 * Passes the SearchView's focus changes on to the query-text focus listener stored on that
 * SearchView, if one is set, and reports the SearchView itself as the view, not the inner view
 * that actually gained or lost focus.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.SearchView;

public final class SearchFocusListener implements View.OnFocusChangeListener {
	public final SearchView searchView;

	public SearchFocusListener(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		SearchView search = this.searchView;
		// The listener is read fresh on each focus change, so a listener assigned after this
		// object was built is still used.
		View.OnFocusChangeListener mOnQueryTextFocusChangeListener = search.mOnQueryTextFocusChangeListener;
		if (mOnQueryTextFocusChangeListener != null) {
			mOnQueryTextFocusChangeListener.onFocusChange(search, hasFocus);
		}
	}
}
