/*
 * Adapts an Android Cursor to QueryResult, reading only the first column and tracking whether a
 * current row remains.
 */
package com.cyvotia.app408320.scripts;

import android.database.Cursor;

public final class CursorQueryResult extends QueryResult {

	private Cursor cursor;
	private boolean hasRow = false;
	
	public CursorQueryResult(Cursor cursor) {
		this.cursor = cursor;
		// Positions on the first row up front, so hasRow is false for an empty result.
		this.hasRow = cursor.moveToFirst();
	}
	
	@Override
	public final boolean hasRow() {
		return this.hasRow;
	}
		
	@Override
	public final boolean readBoolean() {
		// Reads the first column (index 0); only the value 1 counts as true.
		boolean ans = (cursor.getInt(0) == 1);
		// Each read consumes the row: the cursor moves on and hasRow reflects the next one.
		this.hasRow = this.cursor.moveToNext();
		return ans;
	}
	
	@Override
	public final long readLong() {
		long ans = cursor.getLong(0);
		this.hasRow = this.cursor.moveToNext();		
		return ans;
	}
	
	@Override
	public final boolean hasColumn(String columnName) {
		return this.cursor.getColumnIndex(columnName) >= 0;
	}
	
	@Override
	public final void close() {
		this.cursor.close();
	}
}
