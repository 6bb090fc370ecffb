/*
 * Upgrades vtracker_activities from V1 to V2 by adding the bmr and finished columns, and reports
 * success once both ALTER statements have run.
 */
package pl.valtelor.tracker.database;

import android.database.sqlite.SQLiteDatabase;

public final class AddActivityColumns implements Migration {

	@Override
	public final boolean migrate(SQLiteDatabase db) {
		
		AddColumn newColBMR 	= new AddColumn(db, "vtracker_activities", "bmr", "INTEGER NOT NULL DEFAULT 0");
		// A default of 1 marks rows that existed before the upgrade as finished.
		AddColumn newColFinish 	= new AddColumn(db, "vtracker_activities", "finished", "INTEGER NOT NULL DEFAULT 1");
		
		newColBMR.execute();
		newColFinish.execute();
		
		return true;
	}

}
