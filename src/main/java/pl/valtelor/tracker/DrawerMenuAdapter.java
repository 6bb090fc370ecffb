/*
 * Supplies the rows of the navigation drawer. buildMenu puts a login or logout row first, chosen
 * from LoginStore, then fixed rows that each name an activity class to open. getView draws each
 * row's title, font and background, and shows the arrow only for selected rows. The logout row
 * carries a Runnable that asks for confirmation and then wipes the stored user data, while the
 * other rows keep a no-op action.
 */
package pl.valtelor.tracker;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;

import pl.valtelor.tracker.about.AboutActivity;
import pl.valtelor.tracker.bmr.BmrProgressPrefs;
import pl.valtelor.tracker.bmr.BmrUpdatePrefs;
import pl.valtelor.tracker.charts.ChartActivity;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.history.HistoryActivity;
import pl.valtelor.tracker.login.LoginActivity;
import pl.valtelor.tracker.user.ProfileAndGoalActivity;
import pl.valtelor.tracker.user.ProfileStore;
import pl.valtelor.tracker.user.SettingsActivity;
import pl.valtelor.tracker.util.AppUtils;
import pl.valtelor.tracker.util.DialogHelper;
import pl.valtelor.tracker.weight.AddWeightMeasurementActivity;

public final class DrawerMenuAdapter extends BaseAdapter {
	/**
	 * Package-visible so the inner callbacks can reach it. It also serves as the context for
	 * resources, the stores and the DAO.
	 */
	final BaseActivity activity;
	private final LayoutInflater inflater;
	private LinkedList<DrawerMenuItem> menuItems;
	private final Typeface typeface;
	
	public DrawerMenuAdapter(BaseActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.typeface = AppUtils.getRobotoLight(activity);
		buildMenu();
	}
	
	/**
	 * Replaces the whole list on each call and then notifies the list view, so it can be run again
	 * after the login state changes.
	 */
	public final void buildMenu() {
		menuItems = new LinkedList<DrawerMenuItem>();
		final LoginStore loginStore = new LoginStore(activity);
		
		if (loginStore.isLoggedIn()) {
			// A final local copy, so the anonymous Runnable and callback below can capture it.
			final BaseActivity activity = this.activity;
			String email = new ProfileStore(activity).getDisplayName();
			String name = activity.getString(R.string.menuLogout) + " " + email;
			Runnable nextAction = new Runnable() {
				@Override
				public final void run() {
					DialogHelper.DialogCallback doLogoutCallback = new DialogHelper.DialogCallback() {
						@Override
						public final void onConfirm() {
							// Clears the login first, then the local database, the update dates,
							// and the profile, goal and BMR preferences, so none of the logged-out
							// user's data remains.
							loginStore.logout();
							TrackerDao dao = TrackerDao.getInstance(activity);
							dao.openReadableDatabase();
							dao.clearAll();
							dao.close();
							ActivitiesUpdateStore activitiesUpdateStore = new ActivitiesUpdateStore(activity);
							WeightsUpdateStore weightsUpdateStore = new WeightsUpdateStore(activity);
							activitiesUpdateStore.clearLastUpdateDate();
							weightsUpdateStore.clearLastUpdateDate();
							new ProfileStore(activity).clear();
							new DailyGoalStore(activity).clear();
							new BmrProgressPrefs(activity).clear();
							new BmrUpdatePrefs(activity).clear();
							// Rebuilds the rows so that the first one becomes the login row again.
							buildMenu();
							Intent intent = new Intent(activity, TrackerActivity.class);
							// NEW_TASK together with CLEAR_TASK drops the current back stack, so
							// the user cannot go back to screens from the old session.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							activity.startActivity(intent);
						}
					};

					DialogHelper.DialogCallback doNothingCallback = new DialogHelper.DialogCallback() {
						@Override
						public final void onConfirm() {
		
						}
					};
					
					new DialogHelper(activity, new Handler()).showInfoDialog(activity.getString(R.string.caution), activity.getString(R.string.logoutConfirmationQuery), activity.getString(R.string.yes), doLogoutCallback, activity.getString(R.string.no), doNothingCallback);
				}
			};
			// This row has no activity class and acts only through nextAction.
			DrawerMenuItem item = new DrawerMenuItem(name, nextAction, R.drawable.btn_green_selector, null);
			item.setSelected(true);
			menuItems.add(item);
		} else {
			String name = activity.getString(R.string.menuLogin);
			// Opens LoginActivity. The int argument is passed unchanged to DrawerMenuItem.
			DrawerMenuItem item = new DrawerMenuItem(name, R.drawable.btn_green_selector, LoginActivity.class);
			item.setSelected(true);
			menuItems.add(item);
		}
		// The rows below keep their grey background and are never marked selected, so they show no
		// arrow.
		menuItems.add(new DrawerMenuItem(activity.getString(R.string.menuActivityCounter), TrackerActivity.class));
		menuItems.add(new DrawerMenuItem(activity.getString(R.string.menuAddWeightMeasurement), AddWeightMeasurementActivity.class));
		menuItems.add(new DrawerMenuItem(activity.getString(R.string.menuActivityHistory), HistoryActivity.class));
		menuItems.add(new DrawerMenuItem(activity.getString(R.string.menuResultsSummary), SummaryActivity.class));
		menuItems.add(new DrawerMenuItem(activity.getString(R.string.menuCharts), ChartActivity.class));
		menuItems.add(new DrawerMenuItem(activity.getString(R.string.menuSettings), SettingsActivity.class));
		menuItems.add(new DrawerMenuItem(activity.getString(R.string.menuProfileAndGoal), ProfileAndGoalActivity.class));
		menuItems.add(new DrawerMenuItem(activity.getString(R.string.menuAbout), AboutActivity.class));
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return menuItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return menuItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions serve as ids because the list has no stable keys.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		MenuItemViewHolder holder;

		// A recycled row and its holder are reused when one is given. Only new rows are inflated
		// and have their child views looked up.
		if (view == null) {
			view = inflater.inflate(R.layout.drawer_list_item, null);
			holder = new MenuItemViewHolder();
			holder.titleView = (TextView) view.findViewById(android.R.id.text1);
			holder.arrowView = (ImageView) view.findViewById(R.id.menuItemArrow);
			view.setTag(holder);
		} else {
			holder = (MenuItemViewHolder) view.getTag();
		}

		DrawerMenuItem menuItem = menuItems.get(position);
		holder.titleView.setText(menuItem.getName());
		holder.titleView.setTypeface(this.typeface);
		holder.titleView.setBackgroundResource(menuItem.getBackgroundRes());
		
		// Visibility is set in both branches because a recycled view may still carry the state of
		// a different row.
		if (menuItem.isSelected()) {
			holder.arrowView.setVisibility(View.VISIBLE);
		} else {
			holder.arrowView.setVisibility(View.GONE);
		}
		return view;
	}
	
	/**
	 * Caches the row's child views in the view tag so they are not looked up again on each bind.
	 */
	static final class MenuItemViewHolder {
		TextView titleView;
		ImageView arrowView;
	}
}
