/*
 * Implements VideoDao on the Room library for the Video table, which stores seen date, favorite,
 * liked and dangerous flags, and seek position, keyed by uid and looked up by video_id. The
 * constructor builds one insertion adapter, one deletion adapter and a reusable statement for each
 * fixed UPDATE or DELETE. Every write method runs its statement inside a database transaction and
 * releases any acquired statement in a finally block. The read methods run SELECT queries, map
 * each cursor row to a Video by column name, and always close the cursor and release the query.
 */
package com.quanoria.android.apps.funny.videos.tntl.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class VideoDao_Impl implements VideoDao {
  /**
   * The database that every adapter, statement and query in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Binds all nine columns of a Video in the order of its INSERT column list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVideo;

  /**
   * Deletes by uid only, so the other fields of the passed Video are ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVideo;

  /**
   * Each SharedSQLiteStatement field holds one compiled statement that is reused between calls.
   * Callers must acquire it and release it after use.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLike;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDangerous;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFavorite;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSeekTime;

  private final SharedSQLiteStatement __preparedStmtOfClearHistory;

  private final SharedSQLiteStatement __preparedStmtOfResetDates;

  private final SharedSQLiteStatement __preparedStmtOfResetDate;

  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Uses INSERT OR ABORT: a constraint conflict aborts the statement and throws instead of
    // replacing the row.
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Video`(`uid`,`seen_date`,`is_favorite`,`is_liked`,`is_dangerous`,`seek_time`,`video_id`,`video_name`,`category_name`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        // Null strings are bound as SQL NULL. Binding a null String directly is not allowed by the
        // statement API.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        stmt.bindLong(2, value.getSeenDate());
        final int _tmp;
        // Booleans are stored as 1 or 0, and the read methods turn any non-zero value back into
        // true.
        _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLiked() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isDangerous() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        // The seek time is widened to long, because bindLong is the only integer binder.
        stmt.bindLong(6, value.getSeekTime());
        if (value.getMainId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMainId());
        }
        if (value.getVideoName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVideoName());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCategoryName());
        }
      }
    };
    // Used by delete; bind fills the single uid placeholder.
    this.__deletionAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Video` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
    // All five single-column updates match on video_id, so every row with that id is changed. A
    // null id binds NULL, and video_id = NULL matches no row.
    this.__preparedStmtOfUpdateLike = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE video SET is_liked = ? WHERE video_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDangerous = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE video SET is_dangerous = ? WHERE video_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE video SET is_favorite = ? WHERE video_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE video SET seen_date = ? WHERE video_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSeekTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE video SET seek_time = ? WHERE video_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only rows whose three flags are all 0, so favorite, liked or dangerous videos
        // keep their history row.
        final String _query = "DELETE FROM video WHERE is_favorite LIKE 0 AND is_liked LIKE 0 AND is_dangerous LIKE 0";
        return _query;
      }
    };
    this.__preparedStmtOfResetDates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Setting seen_date to 0 on every row removes all of them from getAllSeen, which requires
        // seen_date greater than 0, but deletes nothing.
        final String _query = "UPDATE video SET seen_date = 0";
        return _query;
      }
    };
    this.__preparedStmtOfResetDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the seen date for one video_id, which hides that video from getAllSeen only.
        final String _query = "UPDATE video SET seen_date = 0 WHERE video_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void add(Video... videos) {
    // The whole varargs batch is one transaction.
    __db.beginTransaction();
    try {
      // If any insert throws, setTransactionSuccessful is never reached. endTransaction then rolls
      // back, so none of the batch is kept.
      __insertionAdapterOfVideo.insert(videos);
      __db.setTransactionSuccessful();
    } finally {
      // This must run even on failure, or the transaction stays open on this thread.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Video video) {
    __db.beginTransaction();
    try {
      // Runs the delete for this one Video inside the transaction.
      __deletionAdapterOfVideo.handle(video);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLike(String videoId, boolean liked) {
    // Acquired before the transaction and released in finally, so the shared statement is returned
    // even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLike.acquire();
    __db.beginTransaction();
    try {
      // Placeholder 1 is the new flag value and placeholder 2 is the video_id, matching the order
      // in the UPDATE text.
      int _argIndex = 1;
      final int _tmp;
      _tmp = liked ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (videoId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, videoId);
      }
      // The count of changed rows is discarded, so an unknown id changes nothing and raises no
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, so the next caller gets it back in a
      // reusable state.
      __preparedStmtOfUpdateLike.release(_stmt);
    }
  }

  @Override
  public void updateDangerous(String videoId, boolean dangerous) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDangerous.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = dangerous ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (videoId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, videoId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDangerous.release(_stmt);
    }
  }

  @Override
  public void updateFavorite(String videoId, boolean favorite) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavorite.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = favorite ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (videoId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, videoId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFavorite.release(_stmt);
    }
  }

  @Override
  public void updateDate(String videoId, long date) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The date is stored as given. A value of 0 or less makes the video drop out of getAllSeen.
      _stmt.bindLong(_argIndex, date);
      _argIndex = 2;
      if (videoId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, videoId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDate.release(_stmt);
    }
  }

  @Override
  public void updateSeekTime(String videoId, int seekTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSeekTime.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The int seek time is written to the same column that the read methods read back with
      // getInt.
      _stmt.bindLong(_argIndex, seekTime);
      _argIndex = 2;
      if (videoId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, videoId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSeekTime.release(_stmt);
    }
  }

  @Override
  public void clearHistory() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearHistory.acquire();
    __db.beginTransaction();
    try {
      // Takes no parameters, so nothing is bound before execution.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearHistory.release(_stmt);
    }
  }

  @Override
  public void resetDates() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetDates.acquire();
    __db.beginTransaction();
    try {
      // Changes every row in one statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetDates.release(_stmt);
    }
  }

  @Override
  public void resetDate(String videoId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetDate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // This statement has only one placeholder, the video_id.
      if (videoId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, videoId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetDate.release(_stmt);
    }
  }

  @Override
  public List<Video> getAllSeen() {
    // Returns only videos with a positive seen_date, largest first. For example, rows with seen
    // dates 0, 5 and 9 give 9 then 5.
    final String _sql = "SELECT * FROM video WHERE seen_date > 0 ORDER BY seen_date DESC";
    // No arguments are bound, so the query is acquired with a count of 0. It must be released in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so a missing column throws here before any row is read.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfSeenDate = _cursor.getColumnIndexOrThrow("seen_date");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("is_favorite");
      final int _cursorIndexOfIsLiked = _cursor.getColumnIndexOrThrow("is_liked");
      final int _cursorIndexOfIsDangerous = _cursor.getColumnIndexOrThrow("is_dangerous");
      final int _cursorIndexOfSeekTime = _cursor.getColumnIndexOrThrow("seek_time");
      final int _cursorIndexOfMainId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("video_name");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      // The list is sized to the row count. An empty result returns an empty list, never null.
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Video _item;
        final String _tmpMainId;
        _tmpMainId = _cursor.getString(_cursorIndexOfMainId);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        // The constructor takes video_id, name and category, and every other field is then set
        // through its setter.
        _item = new Video(_tmpMainId,_tmpVideoName,_tmpCategoryName);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final long _tmpSeenDate;
        _tmpSeenDate = _cursor.getLong(_cursorIndexOfSeenDate);
        _item.setSeenDate(_tmpSeenDate);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        // Any non-zero stored value reads as true.
        _tmpIsFavorite = _tmp != 0;
        _item.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsLiked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLiked);
        _tmpIsLiked = _tmp_1 != 0;
        _item.setLiked(_tmpIsLiked);
        final boolean _tmpIsDangerous;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDangerous);
        _tmpIsDangerous = _tmp_2 != 0;
        _item.setDangerous(_tmpIsDangerous);
        final int _tmpSeekTime;
        _tmpSeekTime = _cursor.getInt(_cursorIndexOfSeekTime);
        _item.setSeekTime(_tmpSeekTime);
        _result.add(_item);
      }
      // The cursor is closed and the query released in finally, even on return.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Video> getFavorite() {
    // LIKE 1 compares the stored flag as text '1', so only rows whose flag was stored as 1 match.
    final String _sql = "SELECT * FROM video WHERE is_favorite LIKE 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfSeenDate = _cursor.getColumnIndexOrThrow("seen_date");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("is_favorite");
      final int _cursorIndexOfIsLiked = _cursor.getColumnIndexOrThrow("is_liked");
      final int _cursorIndexOfIsDangerous = _cursor.getColumnIndexOrThrow("is_dangerous");
      final int _cursorIndexOfSeekTime = _cursor.getColumnIndexOrThrow("seek_time");
      final int _cursorIndexOfMainId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("video_name");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Video _item;
        final String _tmpMainId;
        _tmpMainId = _cursor.getString(_cursorIndexOfMainId);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item = new Video(_tmpMainId,_tmpVideoName,_tmpCategoryName);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final long _tmpSeenDate;
        _tmpSeenDate = _cursor.getLong(_cursorIndexOfSeenDate);
        _item.setSeenDate(_tmpSeenDate);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _item.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsLiked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLiked);
        _tmpIsLiked = _tmp_1 != 0;
        _item.setLiked(_tmpIsLiked);
        final boolean _tmpIsDangerous;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDangerous);
        _tmpIsDangerous = _tmp_2 != 0;
        _item.setDangerous(_tmpIsDangerous);
        final int _tmpSeekTime;
        _tmpSeekTime = _cursor.getInt(_cursorIndexOfSeekTime);
        _item.setSeekTime(_tmpSeekTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Video> getLiked() {
    // Same mapping as getFavorite, filtered on the liked flag instead.
    final String _sql = "SELECT * FROM video WHERE is_liked LIKE 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfSeenDate = _cursor.getColumnIndexOrThrow("seen_date");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("is_favorite");
      final int _cursorIndexOfIsLiked = _cursor.getColumnIndexOrThrow("is_liked");
      final int _cursorIndexOfIsDangerous = _cursor.getColumnIndexOrThrow("is_dangerous");
      final int _cursorIndexOfSeekTime = _cursor.getColumnIndexOrThrow("seek_time");
      final int _cursorIndexOfMainId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("video_name");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Video _item;
        final String _tmpMainId;
        _tmpMainId = _cursor.getString(_cursorIndexOfMainId);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item = new Video(_tmpMainId,_tmpVideoName,_tmpCategoryName);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final long _tmpSeenDate;
        _tmpSeenDate = _cursor.getLong(_cursorIndexOfSeenDate);
        _item.setSeenDate(_tmpSeenDate);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _item.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsLiked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLiked);
        _tmpIsLiked = _tmp_1 != 0;
        _item.setLiked(_tmpIsLiked);
        final boolean _tmpIsDangerous;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDangerous);
        _tmpIsDangerous = _tmp_2 != 0;
        _item.setDangerous(_tmpIsDangerous);
        final int _tmpSeekTime;
        _tmpSeekTime = _cursor.getInt(_cursorIndexOfSeekTime);
        _item.setSeekTime(_tmpSeekTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Video getVideo(String videoId) {
    // In SQLite, LIKE matches ASCII letters regardless of case and treats % and _ as wildcards.
    // LIMIT 1 keeps only the first matching row.
    final String _sql = "SELECT * FROM video WHERE video_id LIKE ? LIMIT 1";
    // One argument slot is reserved for the video_id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfSeenDate = _cursor.getColumnIndexOrThrow("seen_date");
      final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("is_favorite");
      final int _cursorIndexOfIsLiked = _cursor.getColumnIndexOrThrow("is_liked");
      final int _cursorIndexOfIsDangerous = _cursor.getColumnIndexOrThrow("is_dangerous");
      final int _cursorIndexOfSeekTime = _cursor.getColumnIndexOrThrow("seek_time");
      final int _cursorIndexOfMainId = _cursor.getColumnIndexOrThrow("video_id");
      final int _cursorIndexOfVideoName = _cursor.getColumnIndexOrThrow("video_name");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final Video _result;
      // Only the first row is read, and all fields are mapped the same way as in the list queries.
      if(_cursor.moveToFirst()) {
        final String _tmpMainId;
        _tmpMainId = _cursor.getString(_cursorIndexOfMainId);
        final String _tmpVideoName;
        _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _result = new Video(_tmpMainId,_tmpVideoName,_tmpCategoryName);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final long _tmpSeenDate;
        _tmpSeenDate = _cursor.getLong(_cursorIndexOfSeenDate);
        _result.setSeenDate(_tmpSeenDate);
        final boolean _tmpIsFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp != 0;
        _result.setFavorite(_tmpIsFavorite);
        final boolean _tmpIsLiked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLiked);
        _tmpIsLiked = _tmp_1 != 0;
        _result.setLiked(_tmpIsLiked);
        final boolean _tmpIsDangerous;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDangerous);
        _tmpIsDangerous = _tmp_2 != 0;
        _result.setDangerous(_tmpIsDangerous);
        final int _tmpSeekTime;
        _tmpSeekTime = _cursor.getInt(_cursorIndexOfSeekTime);
        _result.setSeekTime(_tmpSeekTime);
      } else {
        // Returns null when no row matches. A null videoId binds NULL, which LIKE never matches,
        // so it also returns null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
