package pl.valtelor.tracker.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step between two database versions. The registry returns its result unchanged.
 */
public interface Migration {

	/**
	 * Migrate from one version of Database to another
	 * @return TRUE if data succesfully migrated; otherwise, FALSE
	 */
	public boolean migrate(SQLiteDatabase db);
	
}
