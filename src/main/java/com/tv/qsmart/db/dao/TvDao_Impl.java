package com.tv.qsmart.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.tv.qsmart.model.Favorite;
import com.tv.qsmart.model.HiddenCategory;
import com.tv.qsmart.model.LiveCategory;
import com.tv.qsmart.model.LiveStream;
import com.tv.qsmart.model.MovieCategory;
import com.tv.qsmart.model.MovieStream;
import com.tv.qsmart.model.PlayList;
import com.tv.qsmart.model.PlaylistConfig;
import com.tv.qsmart.model.SeriesCategory;
import com.tv.qsmart.model.SeriesStream;
import com.tv.qsmart.model.StreamLastPlayed;
import com.tv.qsmart.model.StreamType;
import java.lang.Boolean;
import java.lang.Class;
import java.lang.Exception;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.StringBuilder;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import javax.annotation.processing.Generated;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class TvDao_Impl implements TvDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LiveStream> __insertionAdapterOfLiveStream;

  private final EntityInsertionAdapter<LiveCategory> __insertionAdapterOfLiveCategory;

  private final EntityInsertionAdapter<PlayList> __insertionAdapterOfPlayList;

  private final EntityInsertionAdapter<MovieStream> __insertionAdapterOfMovieStream;

  private final EntityInsertionAdapter<SeriesStream> __insertionAdapterOfSeriesStream;

  private final EntityInsertionAdapter<MovieCategory> __insertionAdapterOfMovieCategory;

  private final EntityInsertionAdapter<SeriesCategory> __insertionAdapterOfSeriesCategory;

  private final EntityInsertionAdapter<StreamLastPlayed> __insertionAdapterOfStreamLastPlayed;

  private final EntityInsertionAdapter<HiddenCategory> __insertionAdapterOfHiddenCategory;

  private final EntityInsertionAdapter<Favorite> __insertionAdapterOfFavorite;

  private final EntityInsertionAdapter<PlaylistConfig> __insertionAdapterOfPlaylistConfig;

  private final EntityDeletionOrUpdateAdapter<PlayList> __deletionAdapterOfPlayList;

  private final EntityDeletionOrUpdateAdapter<MovieStream> __deletionAdapterOfMovieStream;

  private final EntityDeletionOrUpdateAdapter<SeriesStream> __deletionAdapterOfSeriesStream;

  private final EntityDeletionOrUpdateAdapter<PlayList> __updateAdapterOfPlayList;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStreamsByPlaylist;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCategoriesByPlaylist;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPlaylists;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMovieStream;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSeriesStream;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMovieCategoriesByPlaylist;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSeriesCategoriesByPlaylist;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMoviesByCategory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSeriesByCategory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMoviesByPlaylist;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSeriesByPlaylist;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHiddenCategory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFavorites;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFavorite;

  public TvDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiveStream = new EntityInsertionAdapter<LiveStream>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `live_streams` (`num`,`name`,`stream_id`,`stream_icon`,`epg_channel_id`,`added`,`direct_source`,`cmd`,`category_id`,`tv_archive`,`playlistUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveStream value) {
        if (value.getNum() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNum());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getStream_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStream_id());
        }
        if (value.getStream_icon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStream_icon());
        }
        if (value.getEpg_channel_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEpg_channel_id());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAdded());
        }
        if (value.getDirect_source() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDirect_source());
        }
        if (value.getCmd() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCmd());
        }
        if (value.getCategory_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCategory_id());
        }
        if (value.getTv_archive() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getTv_archive());
        }
        if (value.getPlaylistUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPlaylistUrl());
        }
      }
    };
    this.__insertionAdapterOfLiveCategory = new EntityInsertionAdapter<LiveCategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `live_categories` (`category_id`,`category_name`,`playlistUrl`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveCategory value) {
        if (value.getCategory_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCategory_id());
        }
        if (value.getCategory_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategory_name());
        }
        if (value.getPlaylistUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlaylistUrl());
        }
      }
    };
    this.__insertionAdapterOfPlayList = new EntityInsertionAdapter<PlayList>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `playlists` (`id`,`url`,`userName`,`password`,`nick`,`type`,`status`,`exp_date`,`active_cons`,`max_connections`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayList value) {
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserName());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPassword());
        }
        if (value.getNick() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNick());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getExp_date() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExp_date());
        }
        if (value.getActive_cons() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getActive_cons());
        }
        if (value.getMax_connections() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMax_connections());
        }
      }
    };
    this.__insertionAdapterOfMovieStream = new EntityInsertionAdapter<MovieStream>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `movieStream` (`stream_id`,`playlistId`,`name`,`stream_type`,`stream_icon`,`rating_5based`,`category_id`,`added`,`tmdb_id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MovieStream value) {
        stmt.bindLong(1, value.getStream_id());
        stmt.bindLong(2, value.getPlaylistId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getStream_type() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStream_type());
        }
        if (value.getStream_icon() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStream_icon());
        }
        if (value.getRating_5based() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRating_5based());
        }
        if (value.getCategory_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCategory_id());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdded());
        }
        if (value.getTmdb_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTmdb_id());
        }
      }
    };
    this.__insertionAdapterOfSeriesStream = new EntityInsertionAdapter<SeriesStream>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `seriesStream` (`series_id`,`playlistId`,`name`,`cover`,`plot`,`cast`,`director`,`genre`,`added`,`last_modified`,`releaseDate`,`rating`,`episode_run_time`,`category_id`,`tmdb_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeriesStream value) {
        stmt.bindLong(1, value.getSeries_id());
        stmt.bindLong(2, value.getPlaylistId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getCover() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCover());
        }
        if (value.getPlot() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPlot());
        }
        if (value.getCast() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCast());
        }
        if (value.getDirector() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDirector());
        }
        if (value.getGenre() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGenre());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAdded());
        }
        if (value.getLast_modified() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLast_modified());
        }
        if (value.getReleaseDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getReleaseDate());
        }
        if (value.getRating() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRating());
        }
        if (value.getEpisode_run_time() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getEpisode_run_time());
        }
        if (value.getCategory_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCategory_id());
        }
        if (value.getTmdb_id() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTmdb_id());
        }
      }
    };
    this.__insertionAdapterOfMovieCategory = new EntityInsertionAdapter<MovieCategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `movie_categories` (`category_id`,`category_name`,`playlistUrl`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MovieCategory value) {
        if (value.getCategory_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCategory_id());
        }
        if (value.getCategory_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategory_name());
        }
        if (value.getPlaylistUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlaylistUrl());
        }
      }
    };
    this.__insertionAdapterOfSeriesCategory = new EntityInsertionAdapter<SeriesCategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `series_categories` (`category_id`,`category_name`,`playlistUrl`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeriesCategory value) {
        if (value.getCategory_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCategory_id());
        }
        if (value.getCategory_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategory_name());
        }
        if (value.getPlaylistUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPlaylistUrl());
        }
      }
    };
    this.__insertionAdapterOfStreamLastPlayed = new EntityInsertionAdapter<StreamLastPlayed>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `streamLastPlayed` (`id`,`type`,`length`,`playlistId`,`timestamp`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StreamLastPlayed value) {
        stmt.bindLong(1, value.getId());
        if (value.getStreamType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, __StreamType_enumToString(value.getStreamType()));
        }
        stmt.bindDouble(3, value.getLength());
        stmt.bindLong(4, value.getPlaylistId());
        stmt.bindLong(5, value.getTimestamp());
      }
    };
    this.__insertionAdapterOfHiddenCategory = new EntityInsertionAdapter<HiddenCategory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `hiddenCategories` (`categoryId`,`type`,`playlistId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HiddenCategory value) {
        if (value.getCategoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCategoryId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        stmt.bindLong(3, value.getPlaylistId());
      }
    };
    this.__insertionAdapterOfFavorite = new EntityInsertionAdapter<Favorite>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `favorites` (`stream_id`,`playlistId`,`type`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorite value) {
        stmt.bindLong(1, value.getStream_id());
        stmt.bindLong(2, value.getPlaylistId());
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
      }
    };
    this.__insertionAdapterOfPlaylistConfig = new EntityInsertionAdapter<PlaylistConfig>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `playlistConfig` (`playlistId`,`portalPath`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistConfig value) {
        stmt.bindLong(1, value.getPlaylistId());
        if (value.getPortalPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPortalPath());
        }
      }
    };
    this.__deletionAdapterOfPlayList = new EntityDeletionOrUpdateAdapter<PlayList>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `playlists` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayList value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfMovieStream = new EntityDeletionOrUpdateAdapter<MovieStream>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `movieStream` WHERE `stream_id` = ? AND `playlistId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MovieStream value) {
        stmt.bindLong(1, value.getStream_id());
        stmt.bindLong(2, value.getPlaylistId());
      }
    };
    this.__deletionAdapterOfSeriesStream = new EntityDeletionOrUpdateAdapter<SeriesStream>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `seriesStream` WHERE `series_id` = ? AND `playlistId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeriesStream value) {
        stmt.bindLong(1, value.getSeries_id());
        stmt.bindLong(2, value.getPlaylistId());
      }
    };
    this.__updateAdapterOfPlayList = new EntityDeletionOrUpdateAdapter<PlayList>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `playlists` SET `id` = ?,`url` = ?,`userName` = ?,`password` = ?,`nick` = ?,`type` = ?,`status` = ?,`exp_date` = ?,`active_cons` = ?,`max_connections` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayList value) {
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserName());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPassword());
        }
        if (value.getNick() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNick());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        if (value.getExp_date() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExp_date());
        }
        if (value.getActive_cons() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getActive_cons());
        }
        if (value.getMax_connections() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMax_connections());
        }
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfDeleteStreamsByPlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM live_streams WHERE playlistUrl = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCategoriesByPlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM live_categories WHERE playlistUrl = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPlaylists = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM playlists";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMovieStream = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM movieStream";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSeriesStream = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM seriesStream";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMovieCategoriesByPlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM movie_categories WHERE playlistUrl = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSeriesCategoriesByPlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM series_categories WHERE playlistUrl = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMoviesByCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM movieStream WHERE playlistId = ? AND category_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSeriesByCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM seriesStream WHERE playlistId = ? AND category_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMoviesByPlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM movieStream WHERE playlistId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSeriesByPlaylist = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM seriesStream WHERE playlistId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHiddenCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM hiddenCategories WHERE categoryId = ? AND type = ? AND playlistId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFavorites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorites WHERE playlistId = ? AND type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorites WHERE stream_id = ? AND playlistId = ? AND type = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAllStreams(final List<LiveStream> streams,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLiveStream.insert(streams);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertCategories(final List<LiveCategory> categories,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLiveCategory.insert(categories);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAllPlaylists(final List<PlayList> playlists,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPlayList.insert(playlists);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAllMovies(final List<MovieStream> movies,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMovieStream.insert(movies);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertMovie(final MovieStream movieStream,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMovieStream.insert(movieStream);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAllSeries(final List<SeriesStream> series,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSeriesStream.insert(series);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertSeries(final SeriesStream seriesStream,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSeriesStream.insert(seriesStream);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertMovieCategories(final List<MovieCategory> categories,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMovieCategory.insert(categories);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertSeriesCategories(final List<SeriesCategory> categories,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSeriesCategory.insert(categories);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertLastPlayedStream(final StreamLastPlayed[] lastPlayed,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStreamLastPlayed.insert(lastPlayed);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertHiddenCategory(final HiddenCategory hiddenCategory,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfHiddenCategory.insert(hiddenCategory);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void insertFavorites(final List<Favorite> favorites) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavorite.insert(favorites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertPlaylistConfig(final PlaylistConfig config,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPlaylistConfig.insert(config);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deletePlaylists(final List<PlayList> playlists,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPlayList.handleMultiple(playlists);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteMovie(final MovieStream movieStream,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfMovieStream.handle(movieStream);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSeries(final SeriesStream seriesStream,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfSeriesStream.handle(seriesStream);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updatePlaylist(final PlayList playlist,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfPlayList.handle(playlist);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clearAndInsertStreams(final String url, final List<LiveStream> streams,
      final Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> TvDao.super.clearAndInsertStreams(url, streams, __cont), continuation);
  }

  @Override
  public Object deleteStreamsByPlaylist(final String url,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStreamsByPlaylist.acquire();
        int _argIndex = 1;
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, url);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteStreamsByPlaylist.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteCategoriesByPlaylist(final String url,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCategoriesByPlaylist.acquire();
        int _argIndex = 1;
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, url);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteCategoriesByPlaylist.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAllPlaylists(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPlaylists.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllPlaylists.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteMovieStream(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMovieStream.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteMovieStream.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSeriesStream(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSeriesStream.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteSeriesStream.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteMovieCategoriesByPlaylist(final String url,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMovieCategoriesByPlaylist.acquire();
        int _argIndex = 1;
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, url);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteMovieCategoriesByPlaylist.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSeriesCategoriesByPlaylist(final String url,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSeriesCategoriesByPlaylist.acquire();
        int _argIndex = 1;
        if (url == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, url);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteSeriesCategoriesByPlaylist.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteMoviesByCategory(final int playlistId, final String categoryId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMoviesByCategory.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        if (categoryId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, categoryId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteMoviesByCategory.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSeriesByCategory(final int playlistId, final String categoryId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSeriesByCategory.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playlistId);
        _argIndex = 2;
        if (categoryId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, categoryId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteSeriesByCategory.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteMoviesByPlaylist(final int playlistId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMoviesByPlaylist.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playlistId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteMoviesByPlaylist.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSeriesByPlaylist(final int playlistId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSeriesByPlaylist.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, playlistId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteSeriesByPlaylist.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteHiddenCategory(final String categoryId, final String type,
      final int playlistId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHiddenCategory.acquire();
        int _argIndex = 1;
        if (categoryId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, categoryId);
        }
        _argIndex = 2;
        if (type == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, type);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, playlistId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteHiddenCategory.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public void deleteFavorites(final int playlistId, final String type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavorites.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFavorites.release(_stmt);
    }
  }

  @Override
  public Object deleteFavorite(final int streamId, final int playlistId, final String type,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavorite.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, streamId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, playlistId);
        _argIndex = 3;
        if (type == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, type);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteFavorite.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<LiveStream>> getStreamsFlow(final String url) {
    final String _sql = "SELECT * FROM live_streams WHERE playlistUrl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[]{"live_streams"}, new Callable<List<LiveStream>>() {
      @Override
      public List<LiveStream> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
          final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
          final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
          final int _cursorIndexOfDirectSource = CursorUtil.getColumnIndexOrThrow(_cursor, "direct_source");
          final int _cursorIndexOfCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "cmd");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfTvArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_archive");
          final int _cursorIndexOfPlaylistUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistUrl");
          final List<LiveStream> _result = new ArrayList<LiveStream>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LiveStream _item;
            final String _tmpNum;
            if (_cursor.isNull(_cursorIndexOfNum)) {
              _tmpNum = null;
            } else {
              _tmpNum = _cursor.getString(_cursorIndexOfNum);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpStream_id;
            if (_cursor.isNull(_cursorIndexOfStreamId)) {
              _tmpStream_id = null;
            } else {
              _tmpStream_id = _cursor.getString(_cursorIndexOfStreamId);
            }
            final String _tmpStream_icon;
            if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
              _tmpStream_icon = null;
            } else {
              _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
            }
            final String _tmpEpg_channel_id;
            if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
              _tmpEpg_channel_id = null;
            } else {
              _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
            }
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            final String _tmpDirect_source;
            if (_cursor.isNull(_cursorIndexOfDirectSource)) {
              _tmpDirect_source = null;
            } else {
              _tmpDirect_source = _cursor.getString(_cursorIndexOfDirectSource);
            }
            final String _tmpCmd;
            if (_cursor.isNull(_cursorIndexOfCmd)) {
              _tmpCmd = null;
            } else {
              _tmpCmd = _cursor.getString(_cursorIndexOfCmd);
            }
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final Integer _tmpTv_archive;
            if (_cursor.isNull(_cursorIndexOfTvArchive)) {
              _tmpTv_archive = null;
            } else {
              _tmpTv_archive = _cursor.getInt(_cursorIndexOfTvArchive);
            }
            final String _tmpPlaylistUrl;
            if (_cursor.isNull(_cursorIndexOfPlaylistUrl)) {
              _tmpPlaylistUrl = null;
            } else {
              _tmpPlaylistUrl = _cursor.getString(_cursorIndexOfPlaylistUrl);
            }
            _item = new LiveStream(_tmpNum,_tmpName,_tmpStream_id,_tmpStream_icon,_tmpEpg_channel_id,_tmpAdded,_tmpDirect_source,_tmpCmd,_tmpCategory_id,_tmpTv_archive,_tmpPlaylistUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getStreamsByPlaylist(final String url,
      final Continuation<? super List<LiveStream>> continuation) {
    final String _sql = "SELECT * FROM live_streams WHERE playlistUrl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LiveStream>>() {
      @Override
      public List<LiveStream> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
          final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
          final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
          final int _cursorIndexOfDirectSource = CursorUtil.getColumnIndexOrThrow(_cursor, "direct_source");
          final int _cursorIndexOfCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "cmd");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfTvArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_archive");
          final int _cursorIndexOfPlaylistUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistUrl");
          final List<LiveStream> _result = new ArrayList<LiveStream>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LiveStream _item;
            final String _tmpNum;
            if (_cursor.isNull(_cursorIndexOfNum)) {
              _tmpNum = null;
            } else {
              _tmpNum = _cursor.getString(_cursorIndexOfNum);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpStream_id;
            if (_cursor.isNull(_cursorIndexOfStreamId)) {
              _tmpStream_id = null;
            } else {
              _tmpStream_id = _cursor.getString(_cursorIndexOfStreamId);
            }
            final String _tmpStream_icon;
            if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
              _tmpStream_icon = null;
            } else {
              _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
            }
            final String _tmpEpg_channel_id;
            if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
              _tmpEpg_channel_id = null;
            } else {
              _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
            }
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            final String _tmpDirect_source;
            if (_cursor.isNull(_cursorIndexOfDirectSource)) {
              _tmpDirect_source = null;
            } else {
              _tmpDirect_source = _cursor.getString(_cursorIndexOfDirectSource);
            }
            final String _tmpCmd;
            if (_cursor.isNull(_cursorIndexOfCmd)) {
              _tmpCmd = null;
            } else {
              _tmpCmd = _cursor.getString(_cursorIndexOfCmd);
            }
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final Integer _tmpTv_archive;
            if (_cursor.isNull(_cursorIndexOfTvArchive)) {
              _tmpTv_archive = null;
            } else {
              _tmpTv_archive = _cursor.getInt(_cursorIndexOfTvArchive);
            }
            final String _tmpPlaylistUrl;
            if (_cursor.isNull(_cursorIndexOfPlaylistUrl)) {
              _tmpPlaylistUrl = null;
            } else {
              _tmpPlaylistUrl = _cursor.getString(_cursorIndexOfPlaylistUrl);
            }
            _item = new LiveStream(_tmpNum,_tmpName,_tmpStream_id,_tmpStream_icon,_tmpEpg_channel_id,_tmpAdded,_tmpDirect_source,_tmpCmd,_tmpCategory_id,_tmpTv_archive,_tmpPlaylistUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getCategoriesByPlaylist(final String url,
      final Continuation<? super List<LiveCategory>> continuation) {
    final String _sql = "SELECT * FROM live_categories WHERE playlistUrl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LiveCategory>>() {
      @Override
      public List<LiveCategory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfPlaylistUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistUrl");
          final List<LiveCategory> _result = new ArrayList<LiveCategory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LiveCategory _item;
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpCategory_name;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _tmpCategory_name = null;
            } else {
              _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
            }
            final String _tmpPlaylistUrl;
            if (_cursor.isNull(_cursorIndexOfPlaylistUrl)) {
              _tmpPlaylistUrl = null;
            } else {
              _tmpPlaylistUrl = _cursor.getString(_cursorIndexOfPlaylistUrl);
            }
            _item = new LiveCategory(_tmpCategory_id,_tmpCategory_name,_tmpPlaylistUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<LiveCategory>> getCategoriesFlow(final String url) {
    final String _sql = "SELECT * FROM live_categories WHERE playlistUrl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[]{"live_categories"}, new Callable<List<LiveCategory>>() {
      @Override
      public List<LiveCategory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfPlaylistUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistUrl");
          final List<LiveCategory> _result = new ArrayList<LiveCategory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LiveCategory _item;
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpCategory_name;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _tmpCategory_name = null;
            } else {
              _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
            }
            final String _tmpPlaylistUrl;
            if (_cursor.isNull(_cursorIndexOfPlaylistUrl)) {
              _tmpPlaylistUrl = null;
            } else {
              _tmpPlaylistUrl = _cursor.getString(_cursorIndexOfPlaylistUrl);
            }
            _item = new LiveCategory(_tmpCategory_id,_tmpCategory_name,_tmpPlaylistUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getAllPlaylists(final Continuation<? super List<PlayList>> continuation) {
    final String _sql = "SELECT * FROM playlists";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PlayList>>() {
      @Override
      public List<PlayList> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "nick");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfExpDate = CursorUtil.getColumnIndexOrThrow(_cursor, "exp_date");
          final int _cursorIndexOfActiveCons = CursorUtil.getColumnIndexOrThrow(_cursor, "active_cons");
          final int _cursorIndexOfMaxConnections = CursorUtil.getColumnIndexOrThrow(_cursor, "max_connections");
          final List<PlayList> _result = new ArrayList<PlayList>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PlayList _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            final String _tmpNick;
            if (_cursor.isNull(_cursorIndexOfNick)) {
              _tmpNick = null;
            } else {
              _tmpNick = _cursor.getString(_cursorIndexOfNick);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpExp_date;
            if (_cursor.isNull(_cursorIndexOfExpDate)) {
              _tmpExp_date = null;
            } else {
              _tmpExp_date = _cursor.getString(_cursorIndexOfExpDate);
            }
            final String _tmpActive_cons;
            if (_cursor.isNull(_cursorIndexOfActiveCons)) {
              _tmpActive_cons = null;
            } else {
              _tmpActive_cons = _cursor.getString(_cursorIndexOfActiveCons);
            }
            final String _tmpMax_connections;
            if (_cursor.isNull(_cursorIndexOfMaxConnections)) {
              _tmpMax_connections = null;
            } else {
              _tmpMax_connections = _cursor.getString(_cursorIndexOfMaxConnections);
            }
            _item = new PlayList(_tmpId,_tmpUrl,_tmpUserName,_tmpPassword,_tmpNick,_tmpType,_tmpStatus,_tmpExp_date,_tmpActive_cons,_tmpMax_connections);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllMovieStream(final int playlistId,
      final Continuation<? super List<MovieStream>> continuation) {
    final String _sql = "SELECT * FROM movieStream WHERE playlistId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MovieStream>>() {
      @Override
      public List<MovieStream> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
          final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
          final int _cursorIndexOfRating5based = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_5based");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
          final int _cursorIndexOfTmdbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmdb_id");
          final List<MovieStream> _result = new ArrayList<MovieStream>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MovieStream _item;
            final int _tmpStream_id;
            _tmpStream_id = _cursor.getInt(_cursorIndexOfStreamId);
            final int _tmpPlaylistId;
            _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpStream_type;
            if (_cursor.isNull(_cursorIndexOfStreamType)) {
              _tmpStream_type = null;
            } else {
              _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
            }
            final String _tmpStream_icon;
            if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
              _tmpStream_icon = null;
            } else {
              _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
            }
            final String _tmpRating_5based;
            if (_cursor.isNull(_cursorIndexOfRating5based)) {
              _tmpRating_5based = null;
            } else {
              _tmpRating_5based = _cursor.getString(_cursorIndexOfRating5based);
            }
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            final String _tmpTmdb_id;
            if (_cursor.isNull(_cursorIndexOfTmdbId)) {
              _tmpTmdb_id = null;
            } else {
              _tmpTmdb_id = _cursor.getString(_cursorIndexOfTmdbId);
            }
            _item = new MovieStream(_tmpStream_id,_tmpPlaylistId,_tmpName,_tmpStream_type,_tmpStream_icon,_tmpRating_5based,_tmpCategory_id,_tmpAdded,_tmpTmdb_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object isMovieStreamExist(final int streamId, final int playlistId,
      final Continuation<? super MovieStream> continuation) {
    final String _sql = "SELECT * FROM movieStream WHERE stream_id = ? AND playlistId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, streamId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, playlistId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MovieStream>() {
      @Override
      public MovieStream call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
          final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
          final int _cursorIndexOfRating5based = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_5based");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
          final int _cursorIndexOfTmdbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmdb_id");
          final MovieStream _result;
          if(_cursor.moveToFirst()) {
            final int _tmpStream_id;
            _tmpStream_id = _cursor.getInt(_cursorIndexOfStreamId);
            final int _tmpPlaylistId;
            _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpStream_type;
            if (_cursor.isNull(_cursorIndexOfStreamType)) {
              _tmpStream_type = null;
            } else {
              _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
            }
            final String _tmpStream_icon;
            if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
              _tmpStream_icon = null;
            } else {
              _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
            }
            final String _tmpRating_5based;
            if (_cursor.isNull(_cursorIndexOfRating5based)) {
              _tmpRating_5based = null;
            } else {
              _tmpRating_5based = _cursor.getString(_cursorIndexOfRating5based);
            }
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            final String _tmpTmdb_id;
            if (_cursor.isNull(_cursorIndexOfTmdbId)) {
              _tmpTmdb_id = null;
            } else {
              _tmpTmdb_id = _cursor.getString(_cursorIndexOfTmdbId);
            }
            _result = new MovieStream(_tmpStream_id,_tmpPlaylistId,_tmpName,_tmpStream_type,_tmpStream_icon,_tmpRating_5based,_tmpCategory_id,_tmpAdded,_tmpTmdb_id);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getMoviesByIds(final int playlistId, final List<Integer> ids,
      final Continuation<? super List<MovieStream>> continuation) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM movieStream WHERE playlistId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND stream_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MovieStream>>() {
      @Override
      public List<MovieStream> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
          final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
          final int _cursorIndexOfRating5based = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_5based");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
          final int _cursorIndexOfTmdbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmdb_id");
          final List<MovieStream> _result = new ArrayList<MovieStream>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MovieStream _item_1;
            final int _tmpStream_id;
            _tmpStream_id = _cursor.getInt(_cursorIndexOfStreamId);
            final int _tmpPlaylistId;
            _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpStream_type;
            if (_cursor.isNull(_cursorIndexOfStreamType)) {
              _tmpStream_type = null;
            } else {
              _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
            }
            final String _tmpStream_icon;
            if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
              _tmpStream_icon = null;
            } else {
              _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
            }
            final String _tmpRating_5based;
            if (_cursor.isNull(_cursorIndexOfRating5based)) {
              _tmpRating_5based = null;
            } else {
              _tmpRating_5based = _cursor.getString(_cursorIndexOfRating5based);
            }
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            final String _tmpTmdb_id;
            if (_cursor.isNull(_cursorIndexOfTmdbId)) {
              _tmpTmdb_id = null;
            } else {
              _tmpTmdb_id = _cursor.getString(_cursorIndexOfTmdbId);
            }
            _item_1 = new MovieStream(_tmpStream_id,_tmpPlaylistId,_tmpName,_tmpStream_type,_tmpStream_icon,_tmpRating_5based,_tmpCategory_id,_tmpAdded,_tmpTmdb_id);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllSeries(final int playlistId,
      final Continuation<? super List<SeriesStream>> continuation) {
    final String _sql = "SELECT * FROM seriesStream WHERE playlistId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SeriesStream>>() {
      @Override
      public List<SeriesStream> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfPlot = CursorUtil.getColumnIndexOrThrow(_cursor, "plot");
          final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
          final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfEpisodeRunTime = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_run_time");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfTmdbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmdb_id");
          final List<SeriesStream> _result = new ArrayList<SeriesStream>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SeriesStream _item;
            final int _tmpSeries_id;
            _tmpSeries_id = _cursor.getInt(_cursorIndexOfSeriesId);
            final int _tmpPlaylistId;
            _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            final String _tmpPlot;
            if (_cursor.isNull(_cursorIndexOfPlot)) {
              _tmpPlot = null;
            } else {
              _tmpPlot = _cursor.getString(_cursorIndexOfPlot);
            }
            final String _tmpCast;
            if (_cursor.isNull(_cursorIndexOfCast)) {
              _tmpCast = null;
            } else {
              _tmpCast = _cursor.getString(_cursorIndexOfCast);
            }
            final String _tmpDirector;
            if (_cursor.isNull(_cursorIndexOfDirector)) {
              _tmpDirector = null;
            } else {
              _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
            }
            final String _tmpGenre;
            if (_cursor.isNull(_cursorIndexOfGenre)) {
              _tmpGenre = null;
            } else {
              _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            }
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            final String _tmpLast_modified;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmpLast_modified = null;
            } else {
              _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            final String _tmpReleaseDate;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmpReleaseDate = null;
            } else {
              _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
            }
            final String _tmpRating;
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRating = null;
            } else {
              _tmpRating = _cursor.getString(_cursorIndexOfRating);
            }
            final String _tmpEpisode_run_time;
            if (_cursor.isNull(_cursorIndexOfEpisodeRunTime)) {
              _tmpEpisode_run_time = null;
            } else {
              _tmpEpisode_run_time = _cursor.getString(_cursorIndexOfEpisodeRunTime);
            }
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpTmdb_id;
            if (_cursor.isNull(_cursorIndexOfTmdbId)) {
              _tmpTmdb_id = null;
            } else {
              _tmpTmdb_id = _cursor.getString(_cursorIndexOfTmdbId);
            }
            _item = new SeriesStream(_tmpSeries_id,_tmpPlaylistId,_tmpName,_tmpCover,_tmpPlot,_tmpCast,_tmpDirector,_tmpGenre,_tmpAdded,_tmpLast_modified,_tmpReleaseDate,_tmpRating,_tmpEpisode_run_time,_tmpCategory_id,_tmpTmdb_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object isSeriesExist(final int seriesId, final int playlistId,
      final Continuation<? super SeriesStream> continuation) {
    final String _sql = "SELECT * FROM seriesStream WHERE series_id = ? AND playlistId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, seriesId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, playlistId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SeriesStream>() {
      @Override
      public SeriesStream call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfPlot = CursorUtil.getColumnIndexOrThrow(_cursor, "plot");
          final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
          final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfEpisodeRunTime = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_run_time");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfTmdbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmdb_id");
          final SeriesStream _result;
          if(_cursor.moveToFirst()) {
            final int _tmpSeries_id;
            _tmpSeries_id = _cursor.getInt(_cursorIndexOfSeriesId);
            final int _tmpPlaylistId;
            _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            final String _tmpPlot;
            if (_cursor.isNull(_cursorIndexOfPlot)) {
              _tmpPlot = null;
            } else {
              _tmpPlot = _cursor.getString(_cursorIndexOfPlot);
            }
            final String _tmpCast;
            if (_cursor.isNull(_cursorIndexOfCast)) {
              _tmpCast = null;
            } else {
              _tmpCast = _cursor.getString(_cursorIndexOfCast);
            }
            final String _tmpDirector;
            if (_cursor.isNull(_cursorIndexOfDirector)) {
              _tmpDirector = null;
            } else {
              _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
            }
            final String _tmpGenre;
            if (_cursor.isNull(_cursorIndexOfGenre)) {
              _tmpGenre = null;
            } else {
              _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            }
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            final String _tmpLast_modified;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmpLast_modified = null;
            } else {
              _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            final String _tmpReleaseDate;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmpReleaseDate = null;
            } else {
              _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
            }
            final String _tmpRating;
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRating = null;
            } else {
              _tmpRating = _cursor.getString(_cursorIndexOfRating);
            }
            final String _tmpEpisode_run_time;
            if (_cursor.isNull(_cursorIndexOfEpisodeRunTime)) {
              _tmpEpisode_run_time = null;
            } else {
              _tmpEpisode_run_time = _cursor.getString(_cursorIndexOfEpisodeRunTime);
            }
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpTmdb_id;
            if (_cursor.isNull(_cursorIndexOfTmdbId)) {
              _tmpTmdb_id = null;
            } else {
              _tmpTmdb_id = _cursor.getString(_cursorIndexOfTmdbId);
            }
            _result = new SeriesStream(_tmpSeries_id,_tmpPlaylistId,_tmpName,_tmpCover,_tmpPlot,_tmpCast,_tmpDirector,_tmpGenre,_tmpAdded,_tmpLast_modified,_tmpReleaseDate,_tmpRating,_tmpEpisode_run_time,_tmpCategory_id,_tmpTmdb_id);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getSeriesByIds(final int playlistId, final List<Integer> ids,
      final Continuation<? super List<SeriesStream>> continuation) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM seriesStream WHERE playlistId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND series_id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SeriesStream>>() {
      @Override
      public List<SeriesStream> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfPlot = CursorUtil.getColumnIndexOrThrow(_cursor, "plot");
          final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
          final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfEpisodeRunTime = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_run_time");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfTmdbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmdb_id");
          final List<SeriesStream> _result = new ArrayList<SeriesStream>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SeriesStream _item_1;
            final int _tmpSeries_id;
            _tmpSeries_id = _cursor.getInt(_cursorIndexOfSeriesId);
            final int _tmpPlaylistId;
            _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            final String _tmpPlot;
            if (_cursor.isNull(_cursorIndexOfPlot)) {
              _tmpPlot = null;
            } else {
              _tmpPlot = _cursor.getString(_cursorIndexOfPlot);
            }
            final String _tmpCast;
            if (_cursor.isNull(_cursorIndexOfCast)) {
              _tmpCast = null;
            } else {
              _tmpCast = _cursor.getString(_cursorIndexOfCast);
            }
            final String _tmpDirector;
            if (_cursor.isNull(_cursorIndexOfDirector)) {
              _tmpDirector = null;
            } else {
              _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
            }
            final String _tmpGenre;
            if (_cursor.isNull(_cursorIndexOfGenre)) {
              _tmpGenre = null;
            } else {
              _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            }
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            final String _tmpLast_modified;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmpLast_modified = null;
            } else {
              _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            final String _tmpReleaseDate;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmpReleaseDate = null;
            } else {
              _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
            }
            final String _tmpRating;
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRating = null;
            } else {
              _tmpRating = _cursor.getString(_cursorIndexOfRating);
            }
            final String _tmpEpisode_run_time;
            if (_cursor.isNull(_cursorIndexOfEpisodeRunTime)) {
              _tmpEpisode_run_time = null;
            } else {
              _tmpEpisode_run_time = _cursor.getString(_cursorIndexOfEpisodeRunTime);
            }
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpTmdb_id;
            if (_cursor.isNull(_cursorIndexOfTmdbId)) {
              _tmpTmdb_id = null;
            } else {
              _tmpTmdb_id = _cursor.getString(_cursorIndexOfTmdbId);
            }
            _item_1 = new SeriesStream(_tmpSeries_id,_tmpPlaylistId,_tmpName,_tmpCover,_tmpPlot,_tmpCast,_tmpDirector,_tmpGenre,_tmpAdded,_tmpLast_modified,_tmpReleaseDate,_tmpRating,_tmpEpisode_run_time,_tmpCategory_id,_tmpTmdb_id);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getMovieCategoriesByPlaylist(final String url,
      final Continuation<? super List<MovieCategory>> continuation) {
    final String _sql = "SELECT * FROM movie_categories WHERE playlistUrl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MovieCategory>>() {
      @Override
      public List<MovieCategory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfPlaylistUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistUrl");
          final List<MovieCategory> _result = new ArrayList<MovieCategory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MovieCategory _item;
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpCategory_name;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _tmpCategory_name = null;
            } else {
              _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
            }
            final String _tmpPlaylistUrl;
            if (_cursor.isNull(_cursorIndexOfPlaylistUrl)) {
              _tmpPlaylistUrl = null;
            } else {
              _tmpPlaylistUrl = _cursor.getString(_cursorIndexOfPlaylistUrl);
            }
            _item = new MovieCategory(_tmpCategory_id,_tmpCategory_name,_tmpPlaylistUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getSeriesCategoriesByPlaylist(final String url,
      final Continuation<? super List<SeriesCategory>> continuation) {
    final String _sql = "SELECT * FROM series_categories WHERE playlistUrl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SeriesCategory>>() {
      @Override
      public List<SeriesCategory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfPlaylistUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistUrl");
          final List<SeriesCategory> _result = new ArrayList<SeriesCategory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SeriesCategory _item;
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpCategory_name;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _tmpCategory_name = null;
            } else {
              _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
            }
            final String _tmpPlaylistUrl;
            if (_cursor.isNull(_cursorIndexOfPlaylistUrl)) {
              _tmpPlaylistUrl = null;
            } else {
              _tmpPlaylistUrl = _cursor.getString(_cursorIndexOfPlaylistUrl);
            }
            _item = new SeriesCategory(_tmpCategory_id,_tmpCategory_name,_tmpPlaylistUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getStreamsCount(final String url,
      final Continuation<? super Integer> continuation) {
    final String _sql = "SELECT COUNT(*) FROM live_streams WHERE playlistUrl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getMovieCount(final int playlistId,
      final Continuation<? super Integer> continuation) {
    final String _sql = "SELECT COUNT(*) FROM movieStream WHERE playlistId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getSeriesCount(final int playlistId,
      final Continuation<? super Integer> continuation) {
    final String _sql = "SELECT COUNT(*) FROM seriesStream WHERE playlistId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getMoviesByCategory(final int playlistId, final String categoryId,
      final Continuation<? super List<MovieStream>> continuation) {
    final String _sql = "SELECT * FROM movieStream WHERE playlistId = ? AND category_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MovieStream>>() {
      @Override
      public List<MovieStream> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
          final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
          final int _cursorIndexOfRating5based = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_5based");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
          final int _cursorIndexOfTmdbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmdb_id");
          final List<MovieStream> _result = new ArrayList<MovieStream>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MovieStream _item;
            final int _tmpStream_id;
            _tmpStream_id = _cursor.getInt(_cursorIndexOfStreamId);
            final int _tmpPlaylistId;
            _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpStream_type;
            if (_cursor.isNull(_cursorIndexOfStreamType)) {
              _tmpStream_type = null;
            } else {
              _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
            }
            final String _tmpStream_icon;
            if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
              _tmpStream_icon = null;
            } else {
              _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
            }
            final String _tmpRating_5based;
            if (_cursor.isNull(_cursorIndexOfRating5based)) {
              _tmpRating_5based = null;
            } else {
              _tmpRating_5based = _cursor.getString(_cursorIndexOfRating5based);
            }
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            final String _tmpTmdb_id;
            if (_cursor.isNull(_cursorIndexOfTmdbId)) {
              _tmpTmdb_id = null;
            } else {
              _tmpTmdb_id = _cursor.getString(_cursorIndexOfTmdbId);
            }
            _item = new MovieStream(_tmpStream_id,_tmpPlaylistId,_tmpName,_tmpStream_type,_tmpStream_icon,_tmpRating_5based,_tmpCategory_id,_tmpAdded,_tmpTmdb_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getSeriesByCategory(final int playlistId, final String categoryId,
      final Continuation<? super List<SeriesStream>> continuation) {
    final String _sql = "SELECT * FROM seriesStream WHERE playlistId = ? AND category_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SeriesStream>>() {
      @Override
      public List<SeriesStream> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
          final int _cursorIndexOfPlot = CursorUtil.getColumnIndexOrThrow(_cursor, "plot");
          final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
          final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
          final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
          final int _cursorIndexOfEpisodeRunTime = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_run_time");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfTmdbId = CursorUtil.getColumnIndexOrThrow(_cursor, "tmdb_id");
          final List<SeriesStream> _result = new ArrayList<SeriesStream>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SeriesStream _item;
            final int _tmpSeries_id;
            _tmpSeries_id = _cursor.getInt(_cursorIndexOfSeriesId);
            final int _tmpPlaylistId;
            _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpCover;
            if (_cursor.isNull(_cursorIndexOfCover)) {
              _tmpCover = null;
            } else {
              _tmpCover = _cursor.getString(_cursorIndexOfCover);
            }
            final String _tmpPlot;
            if (_cursor.isNull(_cursorIndexOfPlot)) {
              _tmpPlot = null;
            } else {
              _tmpPlot = _cursor.getString(_cursorIndexOfPlot);
            }
            final String _tmpCast;
            if (_cursor.isNull(_cursorIndexOfCast)) {
              _tmpCast = null;
            } else {
              _tmpCast = _cursor.getString(_cursorIndexOfCast);
            }
            final String _tmpDirector;
            if (_cursor.isNull(_cursorIndexOfDirector)) {
              _tmpDirector = null;
            } else {
              _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
            }
            final String _tmpGenre;
            if (_cursor.isNull(_cursorIndexOfGenre)) {
              _tmpGenre = null;
            } else {
              _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            }
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            final String _tmpLast_modified;
            if (_cursor.isNull(_cursorIndexOfLastModified)) {
              _tmpLast_modified = null;
            } else {
              _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
            }
            final String _tmpReleaseDate;
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _tmpReleaseDate = null;
            } else {
              _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
            }
            final String _tmpRating;
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRating = null;
            } else {
              _tmpRating = _cursor.getString(_cursorIndexOfRating);
            }
            final String _tmpEpisode_run_time;
            if (_cursor.isNull(_cursorIndexOfEpisodeRunTime)) {
              _tmpEpisode_run_time = null;
            } else {
              _tmpEpisode_run_time = _cursor.getString(_cursorIndexOfEpisodeRunTime);
            }
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final String _tmpTmdb_id;
            if (_cursor.isNull(_cursorIndexOfTmdbId)) {
              _tmpTmdb_id = null;
            } else {
              _tmpTmdb_id = _cursor.getString(_cursorIndexOfTmdbId);
            }
            _item = new SeriesStream(_tmpSeries_id,_tmpPlaylistId,_tmpName,_tmpCover,_tmpPlot,_tmpCast,_tmpDirector,_tmpGenre,_tmpAdded,_tmpLast_modified,_tmpReleaseDate,_tmpRating,_tmpEpisode_run_time,_tmpCategory_id,_tmpTmdb_id);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getLiveStreamsChunked(final String url, final int limit, final int offset,
      final Continuation<? super List<LiveStream>> continuation) {
    final String _sql = "SELECT * FROM live_streams WHERE playlistUrl = ? LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LiveStream>>() {
      @Override
      public List<LiveStream> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
          final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
          final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
          final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
          final int _cursorIndexOfDirectSource = CursorUtil.getColumnIndexOrThrow(_cursor, "direct_source");
          final int _cursorIndexOfCmd = CursorUtil.getColumnIndexOrThrow(_cursor, "cmd");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfTvArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_archive");
          final int _cursorIndexOfPlaylistUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistUrl");
          final List<LiveStream> _result = new ArrayList<LiveStream>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LiveStream _item;
            final String _tmpNum;
            if (_cursor.isNull(_cursorIndexOfNum)) {
              _tmpNum = null;
            } else {
              _tmpNum = _cursor.getString(_cursorIndexOfNum);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpStream_id;
            if (_cursor.isNull(_cursorIndexOfStreamId)) {
              _tmpStream_id = null;
            } else {
              _tmpStream_id = _cursor.getString(_cursorIndexOfStreamId);
            }
            final String _tmpStream_icon;
            if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
              _tmpStream_icon = null;
            } else {
              _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
            }
            final String _tmpEpg_channel_id;
            if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
              _tmpEpg_channel_id = null;
            } else {
              _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
            }
            final String _tmpAdded;
            if (_cursor.isNull(_cursorIndexOfAdded)) {
              _tmpAdded = null;
            } else {
              _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
            }
            final String _tmpDirect_source;
            if (_cursor.isNull(_cursorIndexOfDirectSource)) {
              _tmpDirect_source = null;
            } else {
              _tmpDirect_source = _cursor.getString(_cursorIndexOfDirectSource);
            }
            final String _tmpCmd;
            if (_cursor.isNull(_cursorIndexOfCmd)) {
              _tmpCmd = null;
            } else {
              _tmpCmd = _cursor.getString(_cursorIndexOfCmd);
            }
            final String _tmpCategory_id;
            if (_cursor.isNull(_cursorIndexOfCategoryId)) {
              _tmpCategory_id = null;
            } else {
              _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            }
            final Integer _tmpTv_archive;
            if (_cursor.isNull(_cursorIndexOfTvArchive)) {
              _tmpTv_archive = null;
            } else {
              _tmpTv_archive = _cursor.getInt(_cursorIndexOfTvArchive);
            }
            final String _tmpPlaylistUrl;
            if (_cursor.isNull(_cursorIndexOfPlaylistUrl)) {
              _tmpPlaylistUrl = null;
            } else {
              _tmpPlaylistUrl = _cursor.getString(_cursorIndexOfPlaylistUrl);
            }
            _item = new LiveStream(_tmpNum,_tmpName,_tmpStream_id,_tmpStream_icon,_tmpEpg_channel_id,_tmpAdded,_tmpDirect_source,_tmpCmd,_tmpCategory_id,_tmpTv_archive,_tmpPlaylistUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object selectTimeLastPlayedStream(final int id, final StreamType type,
      final int playlistId, final Continuation<? super StreamLastPlayed> continuation) {
    final String _sql = "SELECT * FROM streamLastPlayed WHERE id = ? AND type = ? AND playlistId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __StreamType_enumToString(type));
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, playlistId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<StreamLastPlayed>() {
      @Override
      public StreamLastPlayed call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final StreamLastPlayed _result;
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final StreamType _tmpStreamType;
            _tmpStreamType = __StreamType_stringToEnum(_cursor.getString(_cursorIndexOfStreamType));
            final float _tmpLength;
            _tmpLength = _cursor.getFloat(_cursorIndexOfLength);
            final int _tmpPlaylistId;
            _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result = new StreamLastPlayed(_tmpId,_tmpStreamType,_tmpLength,_tmpPlaylistId,_tmpTimestamp);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object selectAllTimeLastPlayedStream(final StreamType type, final int playlistId,
      final Continuation<? super List<StreamLastPlayed>> continuation) {
    final String _sql = "SELECT * FROM streamLastPlayed WHERE type = ? AND playlistId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __StreamType_enumToString(type));
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, playlistId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<StreamLastPlayed>>() {
      @Override
      public List<StreamLastPlayed> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<StreamLastPlayed> _result = new ArrayList<StreamLastPlayed>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StreamLastPlayed _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final StreamType _tmpStreamType;
            _tmpStreamType = __StreamType_stringToEnum(_cursor.getString(_cursorIndexOfStreamType));
            final float _tmpLength;
            _tmpLength = _cursor.getFloat(_cursorIndexOfLength);
            final int _tmpPlaylistId;
            _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new StreamLastPlayed(_tmpId,_tmpStreamType,_tmpLength,_tmpPlaylistId,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getHistoryStreams(final StreamType type, final int playlistId,
      final Continuation<? super List<StreamLastPlayed>> continuation) {
    final String _sql = "SELECT * FROM streamLastPlayed WHERE type = ? AND playlistId = ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, __StreamType_enumToString(type));
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, playlistId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<StreamLastPlayed>>() {
      @Override
      public List<StreamLastPlayed> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<StreamLastPlayed> _result = new ArrayList<StreamLastPlayed>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StreamLastPlayed _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final StreamType _tmpStreamType;
            _tmpStreamType = __StreamType_stringToEnum(_cursor.getString(_cursorIndexOfStreamType));
            final float _tmpLength;
            _tmpLength = _cursor.getFloat(_cursorIndexOfLength);
            final int _tmpPlaylistId;
            _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new StreamLastPlayed(_tmpId,_tmpStreamType,_tmpLength,_tmpPlaylistId,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getHiddenCategoryIds(final String type, final int playlistId,
      final Continuation<? super List<String>> continuation) {
    final String _sql = "SELECT categoryId FROM hiddenCategories WHERE type = ? AND playlistId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, playlistId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getFavoriteIds(final int playlistId, final String type,
      final Continuation<? super List<Integer>> continuation) {
    final String _sql = "SELECT stream_id FROM favorites WHERE playlistId = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Integer _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object isFavorite(final int streamId, final int playlistId, final String type,
      final Continuation<? super Boolean> continuation) {
    final String _sql = "SELECT EXISTS(SELECT * FROM favorites WHERE stream_id = ? AND playlistId = ? AND type = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, streamId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, playlistId);
    _argIndex = 3;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getPlaylistConfig(final int playlistId,
      final Continuation<? super PlaylistConfig> continuation) {
    final String _sql = "SELECT * FROM playlistConfig WHERE playlistId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PlaylistConfig>() {
      @Override
      public PlaylistConfig call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(_cursor, "playlistId");
          final int _cursorIndexOfPortalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "portalPath");
          final PlaylistConfig _result;
          if(_cursor.moveToFirst()) {
            final int _tmpPlaylistId;
            _tmpPlaylistId = _cursor.getInt(_cursorIndexOfPlaylistId);
            final String _tmpPortalPath;
            if (_cursor.isNull(_cursorIndexOfPortalPath)) {
              _tmpPortalPath = null;
            } else {
              _tmpPortalPath = _cursor.getString(_cursorIndexOfPortalPath);
            }
            _result = new PlaylistConfig(_tmpPlaylistId,_tmpPortalPath);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private String __StreamType_enumToString(final StreamType _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case MOVIE: return "MOVIE";
      case EPISODE: return "EPISODE";
      case SERIES: return "SERIES";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  private StreamType __StreamType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case "MOVIE": return StreamType.MOVIE;
      case "EPISODE": return StreamType.EPISODE;
      case "SERIES": return StreamType.SERIES;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
