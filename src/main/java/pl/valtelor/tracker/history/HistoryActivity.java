/*
 * Shows the logged-in user's activity history as a list. The list is built once from whatever
 * HistoryAdapter can already read, and again after an ActivitiesUpdater fetch reports new items. A
 * ViewAnimator switches between the list (child 0) and an empty view (child 1), and the refresh
 * indicator follows the loader's callbacks.
 */
package pl.valtelor.tracker.history;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;
import android.widget.ViewAnimator;

import pl.valtelor.tracker.ActivitiesUpdater;
import pl.valtelor.tracker.ActivitiesUpdater.ActivitiesUpdateListener;
import pl.valtelor.tracker.BaseActivity;
import pl.valtelor.tracker.R;
import pl.valtelor.tracker.bmr.BmrActivitiesUpdater;
import pl.valtelor.tracker.login.LoginRequired;

@LoginRequired
public class HistoryActivity extends BaseActivity {
	private ActivitiesUpdater historyLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the loader exists, so entries the adapter can already read appear before any
		// fetch completes.
		loadHistory();
		
		historyLoader = new ActivitiesUpdater(this, new ActivitiesUpdateListener() {			
			@Override
			public void onLoadingStarted() {
				setRefreshing(true);
			}
			@Override
			public void onLoadingFinished(boolean hasItems) {
				// A fetch that brings no items leaves the current list and page as they are.
				if(hasItems) {
					loadHistory();
				}
				setRefreshing(false);
			}
			@Override
			public void onLoadingFailed() {
				setRefreshing(false);
			}
		});
		historyLoader.update();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		// Mirrors the loader's current state each time the menu is built, so the indicator matches
		// a fetch that started earlier.
		if(historyLoader.isLoading()) {
			setRefreshing(true);
		} else {
			setRefreshing(false);
		}
		return result;
	}

	private void loadHistory() {
		// Runs before the adapter is built. The adapter is created fresh on each call, and its
		// count alone decides which page is shown.
		new BmrActivitiesUpdater(this).update();

		HistoryAdapter adapter = new HistoryAdapter(this);
		if(adapter.getCount() > 0) {
			ListView list = (ListView) findViewById(R.id.historyList);
			list.setAdapter(adapter);	
			
			setListPage(0);
		} else {
			setListPage(1);
		}
	}
	
	private void setListPage(int index) {
		ViewAnimator listAnim = (ViewAnimator) findViewById(R.id.historyListVA);
		listAnim.setDisplayedChild(index);
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_history;
	}
	
}
