/*
 * Runs one SQLite ALTER TABLE statement built by plain concatenation. For example, table "t",
 * column "c" and definition "INTEGER" give "ALTER TABLE t ADD COLUMN c INTEGER". execSQL throws
 * SQLException if the statement fails, such as when the column already exists.
 */
package pl.valtelor.tracker.database;

import android.database.sqlite.SQLiteDatabase;

public final class AddColumn {
	
	private final SQLiteDatabase db;
	private final String table;
	private final String column;
	private final String definition;

	public AddColumn(SQLiteDatabase database, String tableName, String columnName, String definition) {
		this.db = database;
		this.table = tableName;
		this.column = columnName;
		this.definition = definition;
	}
	
	public final void execute() {
		this.db.execSQL("ALTER TABLE " + this.table + " ADD COLUMN " + this.column + " " + this.definition);
	}
	
}
