/*
 * Runs parsed asset scripts against a given SQLite database. Selects return a cursor-backed
 * QueryResult, while updates and inserts go through a compiled statement.
 */
package com.cyvotia.app408320.scripts;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptRunner extends AssetScriptLoader {

	private SQLiteDatabase database;
	
	public SqliteScriptRunner(SQLiteDatabase database, String assetPath) {
		super(assetPath);		
		this.database = database;
	}
	
	@Override
	public final QueryResult query(String sql) {
		Cursor cursor = this.database.rawQuery(sql, null);
		// The cursor stays open inside the result; the caller closes it through QueryResult.close.
		return new CursorQueryResult(cursor);
	} // query
	
	@Override
	public final void executeUpdate(String sql) {
		SQLiteStatement sqliteStmt = this.database.compileStatement(sql);
		try {
			sqliteStmt.execute();
		} finally {
			// Closing in finally frees the compiled statement even when execution throws.
			sqliteStmt.close();
		}
	} // executeUpdate
	
	@Override
	public final void executeInsert(String sql) {
		SQLiteStatement sqliteStmt = this.database.compileStatement(sql);
		try {
			sqliteStmt.execute();
		} finally {
			sqliteStmt.close();
		}
	} // executeInsert
	
} // SqliteScriptRunner
