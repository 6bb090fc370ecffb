/*
 * Describes one drawer row: its title, its background, an optional action and an optional activity
 * class to open.
 */
package pl.valtelor.tracker;

public final class DrawerMenuItem {
	private final String mName;
	private final Runnable action;
	private final int backgroundRes;
	private final Class<? extends BaseActivity> activityClass;
	private boolean selected;
	
	/**
	 * Depending on the row, action may be a no-op and activityClass may be null. Items start
	 * unselected.
	 */
	public DrawerMenuItem(String name, Runnable action, int backgroundRes, Class<? extends BaseActivity> activityClass) {
		this.mName = name;
		this.action = action;
		this.backgroundRes = backgroundRes;
		this.activityClass = activityClass; 
        this.selected = false;
	}
	
	/**
	 * A navigation row with a grey background and an action that does nothing.
	 */
	public DrawerMenuItem(String name, Class<? extends BaseActivity> activityClass) {
		this(name, new Runnable() {
			public final void run() {
			}
		}, R.drawable.btn_grey_selector, activityClass);
	}

	/**
	 * Same as the two-argument constructor, but the row gets the green background.
	 */
	public DrawerMenuItem(String name, int type, Class<? extends BaseActivity> activityClass) {
		this(name, new Runnable() {
			public final void run() {
			}
		}, R.drawable.btn_green_selector, activityClass);
	}

	public final String getName() {
		return mName;
	}
	
	public final Runnable getAction() {
		return action;
	}
	
	public final int getBackgroundRes() {
		return backgroundRes;
	}
	
	public final void setSelected(boolean selected) {
		this.selected = true;
	}
	
	public final boolean isSelected() {
		return selected;
	}
	
	public final Class<? extends BaseActivity> getActivityClass() {
		return activityClass;
	}
}
