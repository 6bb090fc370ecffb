/*
 * Maps pairs of from and to DbVersion values to Migration objects, with V1 to V2 as its only
 * entry. migrate scans the entries in insertion order, compares both integer codes and runs the
 * first match.
 */
package pl.valtelor.tracker.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import pl.valtelor.tracker.database.TrackerDao.DbVersion;

public final class MigrationRegistry {
	
	private final LinkedHashMap<VersionPair, Migration> migrations;
	
	public MigrationRegistry() {
		migrations = new LinkedHashMap<VersionPair, Migration>();
		migrations.put(new VersionPair(DbVersion.V1, DbVersion.V2), new AddActivityColumns());
	}

	public final boolean migrate(SQLiteDatabase database, int fromVersion, int toVersion) {
		
		//TODO: can we optimize this lookup?
		Iterator<Map.Entry<VersionPair, Migration>> it = migrations.entrySet().iterator();
		Migration migration = null;
		
		while (it.hasNext()) {
			
			Map.Entry<VersionPair, Migration> entry = it.next();
			 VersionPair pair = entry.getKey();
			 // Only an exact pair matches, and steps are not chained, so a request from V1 to V3
			 // would find nothing.
			 if (pair.getFrom().getCode() == fromVersion && pair.getTo().getCode() == toVersion) {
				 migration = entry.getValue();
				 break;
			 }
			
		}
		
		// With no matching pair it returns false without touching the database.
		return (migration == null ? false : migration.migrate(database));
	}
	
	private final class VersionPair {
		private DbVersion from;
		private DbVersion to;
		public VersionPair(DbVersion from, DbVersion to) {
			super();
			this.from = from;
			this.to = to;
		}
		public final DbVersion getFrom() {
			return from;
		}
		public final DbVersion getTo() {
			return to;
		}
		
	}
	
}
