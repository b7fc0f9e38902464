/*
 * Builds and upgrades the feed database by running XML SQL scripts through SqliteScriptRunner,
 * reporting script errors instead of throwing them.
 */
package com.cyvotia.app408320.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app408320.exception.AppWrappedException;
import com.cyvotia.app408320.exception.ExceptionReporter;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.scripts.SqliteScriptRunner;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * Helper instantiates and configures feed ORM database.
 * 
 */
public final class FeedDbHelper extends OrmLiteSqliteOpenHelper {

  /**
   * Kept for loadAndRun, which receives it when loading each script.
   */
  private Context context;
  private String dbName;

  public FeedDbHelper(Context context, String databaseName, int databaseVersion) {
    super(context, databaseName, null, databaseVersion);
    this.context = context;
    this.dbName = databaseName;
  }

  @Override
  public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    DebugLoggerComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + dbName);
    SqliteScriptRunner sqliteScriptFileRunner = new SqliteScriptRunner(database, "db_create.xml");
    try {
      sqliteScriptFileRunner.loadAndRun(context);
    } catch (AppWrappedException e) {
      // The error is reported and swallowed, so creation continues to the onUpgrade call even if
      // the create script failed.
      ExceptionReporter.report(e);
    }
    // With oldVersion 1 and newVersion 0 the newVersion > oldVersion test fails, so this call only
    // logs and never runs the update script.
    onUpgrade(database, connectionSource, 1, 0);
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    DebugLoggerComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");

    // Equal or lower versions run nothing, so a downgrade leaves the schema as is.
    if (newVersion > oldVersion) {// A newer version than the old one means an upgrade.
      SqliteScriptRunner sqliteScriptFileRunner = new SqliteScriptRunner(database, "db_update.xml");
      try {
        sqliteScriptFileRunner.loadAndRun(context);
      } catch (AppWrappedException e) {
        ExceptionReporter.report(e);
      }
    }
  }
}
