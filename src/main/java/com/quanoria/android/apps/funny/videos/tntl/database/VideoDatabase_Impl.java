/*
 * Supplies Room with the open helper, the invalidation tracker and the DAO for the single Video
 * table. createOpenHelper wraps a RoomOpenHelper delegate for schema version 1. On a new file the
 * delegate creates Video and the master table holding the identity hash. On every open it records
 * the database and starts change tracking. After a migration it checks that the Video table still
 * has the expected shape. The DAO is built on first use and then shared by every caller of this
 * database object.
 */
package com.quanoria.android.apps.funny.videos.tntl.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room database implementation for VideoDatabase, found by name by Room.databaseBuilder. Version 1
 * holds the one table Video, with the columns of Video.kt and uid as its primary key.
 */
@SuppressWarnings("unchecked")
public class VideoDatabase_Impl extends VideoDatabase {
  /**
   * volatile lets the double-checked creation in videoDao hand a fully built DAO to other threads.
   */
  private volatile VideoDao _videoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version given to RoomOpenHelper. The hash passed after the delegate must
    // equal the one written in createAllTables, because the helper compares the stored value with
    // it when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Video` (`uid` TEXT NOT NULL, `seen_date` INTEGER NOT NULL, `is_favorite` INTEGER NOT NULL, `is_liked` INTEGER NOT NULL, `is_dangerous` INTEGER NOT NULL, `seek_time` INTEGER NOT NULL, `video_id` TEXT NOT NULL, `video_name` TEXT NOT NULL, `category_name` TEXT NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row, so running this again overwrites the hash
        // instead of failing on the key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5f1d7e2c0a9b4c3e8d6f1a2b3c4d5e6f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only Video is dropped; the master table stays, and createAllTables overwrites its row
        // afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `Video`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks registered on the builder run once the tables exist; when none were added the
        // list is null and the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The base class gets the open database before tracking starts, and user callbacks run
        // only after both are in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and only uid is in the primary key.
        final HashMap<String, TableInfo.Column> _columnsVideo = new HashMap<String, TableInfo.Column>(9);
        // The last argument is the column's position in the primary key: 1 for uid and 0 for every
        // column outside it.
        _columnsVideo.put("uid", new TableInfo.Column("uid", "TEXT", true, 1));
        _columnsVideo.put("seen_date", new TableInfo.Column("seen_date", "INTEGER", true, 0));
        _columnsVideo.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0));
        _columnsVideo.put("is_liked", new TableInfo.Column("is_liked", "INTEGER", true, 0));
        _columnsVideo.put("is_dangerous", new TableInfo.Column("is_dangerous", "INTEGER", true, 0));
        _columnsVideo.put("seek_time", new TableInfo.Column("seek_time", "INTEGER", true, 0));
        _columnsVideo.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 0));
        _columnsVideo.put("video_name", new TableInfo.Column("video_name", "TEXT", true, 0));
        _columnsVideo.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0));
        final TableInfo _infoVideo = new TableInfo("Video", _columnsVideo, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // TableInfo.read returns the table as it exists in the file. equals compares its columns,
        // foreign keys and indices, so for example seek_time stored as TEXT fails the check.
        final TableInfo _existingVideo = TableInfo.read(_db, "Video");
        if (! _infoVideo.equals(_existingVideo)) {
          // Opening stops here instead of running on a mismatched table, and the message prints
          // both shapes side by side.
          throw new IllegalStateException("Migration didn't properly handle Video(com.quanoria.android.apps.funny.videos.tntl.database.Video).\n"
                  + " Expected:\n" + _infoVideo + "\n"
                  + " Found:\n" + _existingVideo);
        }
      }
    }, "5f1d7e2c0a9b4c3e8d6f1a2b3c4d5e6f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only Video is tracked, so observers hear about changes to that table and no other.
    return new InvalidationTracker(this, "Video");
  }

  @Override
  public void clearAllTables() {
    // The work below blocks on disk I/O, so a call from the main thread is refused.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // endTransaction in the finally block rolls the DELETE back unless setTransactionSuccessful
      // was reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Video`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL is checkpointed so VACUUM can shrink the file. VACUUM runs only when no outer
      // transaction is open, because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected VideoDao videoDao() {
    // The fast path takes no lock; the second null check inside the lock stops two threads from
    // each building a DAO.
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }
}
