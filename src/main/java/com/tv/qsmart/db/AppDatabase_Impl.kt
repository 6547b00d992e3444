/*
 * Builds, checks and clears the SQLite schema for eleven tables: playlists, their live, movie and
 * series streams and categories, favorites, hidden categories, per-playlist settings and
 * last-played positions. It also hands out one shared TvDao. createOpenHelper plugs a
 * RoomOpenHelper delegate into the configured open-helper factory. When the file is opened at
 * schema version 9, that delegate creates, drops or validates the tables, and its onOpen records
 * the database and starts invalidation tracking. The same eleven table names are listed in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so changing the schema means editing all five together. Some tables are keyed by an integer
 * playlistId and others by a text playlistUrl.
 */
package com.tv.qsmart.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.db.dao.TvDao_Impl
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet

/**
 * Concrete database behind AppDatabase: supplies the open helper, the invalidation tracker, table
 * clearing, the converter and migration lists Room asks for, and the DAO.
 */
@Suppress("DEPRECATION")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Created on the first tvDao() call and reused afterwards, bound to this database instance;
   * Kotlin's default lazy is synchronized, so threads racing on the first call still end up
   * sharing one TvDao_Impl.
   */
  private val _tvDao: Lazy<TvDao> = lazy { TvDao_Impl(this) }

  /**
   * Room calls this while initializing the database; it only builds the helper, and the delegate
   * below runs later, when a connection is actually opened.
   */
  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate declares schema version 9. The two strings after it are the identity hash and
    // the legacy hash, which RoomOpenHelper compares with the row in room_master_table when an
    // existing file is opened; the first must equal the value inserted in createAllTables, or
    // opening fails.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(9) {
      // Runs for a new file, and again after dropAllTables during a destructive migration; every
      // statement uses IF NOT EXISTS, so it does not fail on tables that already exist.
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // Series rows are unique per (series_id, playlistId): the same series id from two
        // playlists gives two rows. Every descriptive column may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `seriesStream` (`series_id` INTEGER NOT NULL, `playlistId` INTEGER NOT NULL, `name` TEXT, `cover` TEXT, `plot` TEXT, `cast` TEXT, `director` TEXT, `genre` TEXT, `added` TEXT, `last_modified` TEXT, `releaseDate` TEXT, `rating` TEXT, `episode_run_time` TEXT, `category_id` TEXT, `tmdb_id` TEXT, PRIMARY KEY(`series_id`, `playlistId`))")
        // Movies use the same composite key shape as series, (stream_id, playlistId), and all
        // other columns are nullable text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `movieStream` (`stream_id` INTEGER NOT NULL, `playlistId` INTEGER NOT NULL, `name` TEXT, `stream_type` TEXT, `stream_icon` TEXT, `rating_5based` TEXT, `category_id` TEXT, `added` TEXT, `tmdb_id` TEXT, PRIMARY KEY(`stream_id`, `playlistId`))")
        // One resume entry per (id, type, playlistId); length is REAL and timestamp is INTEGER,
        // and both are NOT NULL, so every insert must supply them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `streamLastPlayed` (`id` INTEGER NOT NULL, `type` TEXT NOT NULL, `length` REAL NOT NULL, `playlistId` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`, `type`, `playlistId`))")
        // A hidden category is identified by its text id plus type plus playlistId, so hiding the
        // same category id for two types stores two rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `hiddenCategories` (`categoryId` TEXT NOT NULL, `type` TEXT NOT NULL, `playlistId` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `type`, `playlistId`))")
        // At most one portalPath per playlistId, and it may not be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `playlistConfig` (`playlistId` INTEGER NOT NULL, `portalPath` TEXT NOT NULL, PRIMARY KEY(`playlistId`))")
        // Live streams are keyed by (stream_id, category_id, playlistUrl), so one stream listed
        // under two categories of the same playlist occupies two rows; stream_id is TEXT here,
        // unlike the INTEGER ids of movies and series.
        db.execSQL("CREATE TABLE IF NOT EXISTS `live_streams` (`num` TEXT NOT NULL, `name` TEXT NOT NULL, `stream_id` TEXT NOT NULL, `stream_icon` TEXT NOT NULL, `epg_channel_id` TEXT, `added` TEXT NOT NULL, `direct_source` TEXT NOT NULL, `cmd` TEXT, `category_id` TEXT NOT NULL, `tv_archive` INTEGER, `playlistUrl` TEXT NOT NULL, PRIMARY KEY(`stream_id`, `category_id`, `playlistUrl`))")
        // Keyed by category_id alone, so each category id can occupy one row whatever its
        // playlistUrl.
        db.execSQL("CREATE TABLE IF NOT EXISTS `live_categories` (`category_id` TEXT NOT NULL, `category_name` TEXT NOT NULL, `playlistUrl` TEXT NOT NULL, PRIMARY KEY(`category_id`))")
        // Movie categories are unique per (category_id, playlistUrl), so the same category id can
        // appear once for each playlist URL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `movie_categories` (`category_id` TEXT NOT NULL, `category_name` TEXT NOT NULL, `playlistUrl` TEXT NOT NULL, PRIMARY KEY(`category_id`, `playlistUrl`))")
        // A non-unique index on playlistUrl, the second key column, which the primary key's index
        // cannot serve on its own; its name, column and order must match the TableInfo.Index
        // declared in onValidateSchema.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_movie_categories_playlistUrl` ON `movie_categories` (`playlistUrl`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `series_categories` (`category_id` TEXT NOT NULL, `category_name` TEXT NOT NULL, `playlistUrl` TEXT NOT NULL, PRIMARY KEY(`category_id`, `playlistUrl`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_series_categories_playlistUrl` ON `series_categories` (`playlistUrl`)")
        // A favorite is unique per (stream_id, playlistId, type), so the same numeric id can be a
        // favorite once for each type.
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`stream_id` INTEGER NOT NULL, `playlistId` INTEGER NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`stream_id`, `playlistId`, `type`))")
        // AUTOINCREMENT makes SQLite issue ids above any it has issued before, tracked in
        // sqlite_sequence; deleting rows, clearAllTables included, does not reset that counter, so
        // a new playlist never reuses an old id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `userName` TEXT NOT NULL, `password` TEXT NOT NULL, `nick` TEXT NOT NULL, `type` TEXT, `status` TEXT, `exp_date` TEXT, `active_cons` TEXT, `max_connections` TEXT)")
        // room_master_table is created here but is missing from dropAllTables, clearAllTables and
        // the invalidation tracker, so its row outlives those operations.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row, overwriting an
        // earlier hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1663175c3ff3b2bd4d7db6550092585b')")
      }

      // Drops the eleven entity tables in creation order, which is free because no table declares
      // a foreign key. Dropping movie_categories and series_categories also removes their indexes.
      // Registered callbacks are then told of the destructive migration, and room_master_table
      // stays until the next createAllTables rewrites its row.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `seriesStream`")
        db.execSQL("DROP TABLE IF EXISTS `movieStream`")
        db.execSQL("DROP TABLE IF EXISTS `streamLastPlayed`")
        db.execSQL("DROP TABLE IF EXISTS `hiddenCategories`")
        db.execSQL("DROP TABLE IF EXISTS `playlistConfig`")
        db.execSQL("DROP TABLE IF EXISTS `live_streams`")
        db.execSQL("DROP TABLE IF EXISTS `live_categories`")
        db.execSQL("DROP TABLE IF EXISTS `movie_categories`")
        db.execSQL("DROP TABLE IF EXISTS `series_categories`")
        db.execSQL("DROP TABLE IF EXISTS `favorites`")
        db.execSQL("DROP TABLE IF EXISTS `playlists`")
        // mCallbacks is null when no callbacks were registered on the builder, which is why each
        // callback loop in this delegate is guarded.
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onDestructiveMigration(db)
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables on a new file, so the forwarded callbacks
      // see complete tables.
      override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onCreate(db)
          }
        }
      }

      // Called on every successful open, after creation, migration or identity check. User onOpen
      // callbacks run last, after the database reference is stored and invalidation tracking is
      // set up on it.
      override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onOpen(db)
          }
        }
      }

      // Runs before migration steps; DBUtil removes any triggers Room created for FTS content
      // syncing, so migrations start without them.
      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        DBUtil.dropFtsSyncTriggers(db)
      }

      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Compares each expected table layout with what the file holds and returns on the first
      // mismatch, so the report names only one table even if several differ. RoomOpenHelper fails
      // the open with the returned message; it reaches this after running migrations, and after
      // creating tables in a file that was not empty.
      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Each Column carries its name, declared type, NOT NULL flag, position in the primary key
        // (0 when not in it), default value and origin, and each must agree with the CREATE TABLE
        // text. For example, series_id at 1 and playlistId at 2 mirror PRIMARY KEY(series_id,
        // playlistId). The order of map entries does not matter.
        val _columnsSeriesStream: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(15)
        _columnsSeriesStream.put("series_id", TableInfo.Column("series_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStream.put("playlistId", TableInfo.Column("playlistId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStream.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStream.put("cover", TableInfo.Column("cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStream.put("plot", TableInfo.Column("plot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStream.put("cast", TableInfo.Column("cast", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStream.put("director", TableInfo.Column("director", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStream.put("genre", TableInfo.Column("genre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStream.put("added", TableInfo.Column("added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStream.put("last_modified", TableInfo.Column("last_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStream.put("releaseDate", TableInfo.Column("releaseDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStream.put("rating", TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStream.put("episode_run_time", TableInfo.Column("episode_run_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStream.put("category_id", TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesStream.put("tmdb_id", TableInfo.Column("tmdb_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Expected sets are empty: seriesStream declares no foreign keys and no indices.
        val _foreignKeysSeriesStream: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSeriesStream: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSeriesStream: TableInfo = TableInfo("seriesStream", _columnsSeriesStream, _foreignKeysSeriesStream, _indicesSeriesStream)
        // TableInfo.read queries the open file for this table's columns, foreign keys and indices;
        // a table that does not exist comes back with no columns and so fails the comparison.
        val _existingSeriesStream: TableInfo = TableInfo.read(db, "seriesStream")
        if (!_infoSeriesStream.equals(_existingSeriesStream)) {
          // The message names the table and the model class it maps to, then prints both layouts,
          // so the failure shows which column, key or index differs.
          return RoomOpenHelper.ValidationResult(false,
              "seriesStream(com.tv.qsmart.model.SeriesStream).\n"
                  + " Expected:\n" + _infoSeriesStream + "\n"
                  + " Found:\n" + _existingSeriesStream)
        }
        val _columnsMovieStream: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsMovieStream.put("stream_id", TableInfo.Column("stream_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMovieStream.put("playlistId", TableInfo.Column("playlistId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMovieStream.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMovieStream.put("stream_type", TableInfo.Column("stream_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMovieStream.put("stream_icon", TableInfo.Column("stream_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMovieStream.put("rating_5based", TableInfo.Column("rating_5based", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMovieStream.put("category_id", TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMovieStream.put("added", TableInfo.Column("added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMovieStream.put("tmdb_id", TableInfo.Column("tmdb_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMovieStream: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMovieStream: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMovieStream: TableInfo = TableInfo("movieStream", _columnsMovieStream, _foreignKeysMovieStream, _indicesMovieStream)
        val _existingMovieStream: TableInfo = TableInfo.read(db, "movieStream")
        if (!_infoMovieStream.equals(_existingMovieStream)) {
          return RoomOpenHelper.ValidationResult(false,
              "movieStream(com.tv.qsmart.model.MovieStream).\n"
                  + " Expected:\n" + _infoMovieStream + "\n"
                  + " Found:\n" + _existingMovieStream)
        }
        val _columnsStreamLastPlayed: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        // Key positions follow PRIMARY KEY(id, type, playlistId) as 1, 2 and 3, not column order:
        // playlistId is the fourth column but position 3, while length, between them, is 0.
        _columnsStreamLastPlayed.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreamLastPlayed.put("type", TableInfo.Column("type", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreamLastPlayed.put("length", TableInfo.Column("length", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreamLastPlayed.put("playlistId", TableInfo.Column("playlistId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStreamLastPlayed.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStreamLastPlayed: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesStreamLastPlayed: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoStreamLastPlayed: TableInfo = TableInfo("streamLastPlayed", _columnsStreamLastPlayed, _foreignKeysStreamLastPlayed, _indicesStreamLastPlayed)
        val _existingStreamLastPlayed: TableInfo = TableInfo.read(db, "streamLastPlayed")
        if (!_infoStreamLastPlayed.equals(_existingStreamLastPlayed)) {
          return RoomOpenHelper.ValidationResult(false,
              "streamLastPlayed(com.tv.qsmart.model.StreamLastPlayed).\n"
                  + " Expected:\n" + _infoStreamLastPlayed + "\n"
                  + " Found:\n" + _existingStreamLastPlayed)
        }
        val _columnsHiddenCategories: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsHiddenCategories.put("categoryId", TableInfo.Column("categoryId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHiddenCategories.put("type", TableInfo.Column("type", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHiddenCategories.put("playlistId", TableInfo.Column("playlistId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHiddenCategories: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesHiddenCategories: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoHiddenCategories: TableInfo = TableInfo("hiddenCategories", _columnsHiddenCategories, _foreignKeysHiddenCategories, _indicesHiddenCategories)
        val _existingHiddenCategories: TableInfo = TableInfo.read(db, "hiddenCategories")
        if (!_infoHiddenCategories.equals(_existingHiddenCategories)) {
          return RoomOpenHelper.ValidationResult(false,
              "hiddenCategories(com.tv.qsmart.model.HiddenCategory).\n"
                  + " Expected:\n" + _infoHiddenCategories + "\n"
                  + " Found:\n" + _existingHiddenCategories)
        }
        val _columnsPlaylistConfig: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsPlaylistConfig.put("playlistId", TableInfo.Column("playlistId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylistConfig.put("portalPath", TableInfo.Column("portalPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlaylistConfig: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPlaylistConfig: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPlaylistConfig: TableInfo = TableInfo("playlistConfig", _columnsPlaylistConfig, _foreignKeysPlaylistConfig, _indicesPlaylistConfig)
        val _existingPlaylistConfig: TableInfo = TableInfo.read(db, "playlistConfig")
        if (!_infoPlaylistConfig.equals(_existingPlaylistConfig)) {
          return RoomOpenHelper.ValidationResult(false,
              "playlistConfig(com.tv.qsmart.model.PlaylistConfig).\n"
                  + " Expected:\n" + _infoPlaylistConfig + "\n"
                  + " Found:\n" + _existingPlaylistConfig)
        }
        val _columnsLiveStreams: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(11)
        // notNull is true for every NOT NULL column; in this table only epg_channel_id, cmd and
        // tv_archive are nullable and carry false.
        _columnsLiveStreams.put("num", TableInfo.Column("num", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveStreams.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveStreams.put("stream_id", TableInfo.Column("stream_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveStreams.put("stream_icon", TableInfo.Column("stream_icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveStreams.put("epg_channel_id", TableInfo.Column("epg_channel_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveStreams.put("added", TableInfo.Column("added", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveStreams.put("direct_source", TableInfo.Column("direct_source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveStreams.put("cmd", TableInfo.Column("cmd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveStreams.put("category_id", TableInfo.Column("category_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveStreams.put("tv_archive", TableInfo.Column("tv_archive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // playlistUrl is the last of eleven columns but key position 3, matching PRIMARY
        // KEY(stream_id, category_id, playlistUrl).
        _columnsLiveStreams.put("playlistUrl", TableInfo.Column("playlistUrl", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLiveStreams: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesLiveStreams: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoLiveStreams: TableInfo = TableInfo("live_streams", _columnsLiveStreams, _foreignKeysLiveStreams, _indicesLiveStreams)
        val _existingLiveStreams: TableInfo = TableInfo.read(db, "live_streams")
        if (!_infoLiveStreams.equals(_existingLiveStreams)) {
          return RoomOpenHelper.ValidationResult(false,
              "live_streams(com.tv.qsmart.model.LiveStream).\n"
                  + " Expected:\n" + _infoLiveStreams + "\n"
                  + " Found:\n" + _existingLiveStreams)
        }
        val _columnsLiveCategories: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsLiveCategories.put("category_id", TableInfo.Column("category_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLiveCategories.put("category_name", TableInfo.Column("category_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Position 0 here because live_categories is keyed on category_id only, while the movie
        // and series category tables give playlistUrl position 2.
        _columnsLiveCategories.put("playlistUrl", TableInfo.Column("playlistUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLiveCategories: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesLiveCategories: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoLiveCategories: TableInfo = TableInfo("live_categories", _columnsLiveCategories, _foreignKeysLiveCategories, _indicesLiveCategories)
        val _existingLiveCategories: TableInfo = TableInfo.read(db, "live_categories")
        if (!_infoLiveCategories.equals(_existingLiveCategories)) {
          return RoomOpenHelper.ValidationResult(false,
              "live_categories(com.tv.qsmart.model.LiveCategory).\n"
                  + " Expected:\n" + _infoLiveCategories + "\n"
                  + " Found:\n" + _existingLiveCategories)
        }
        val _columnsMovieCategories: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsMovieCategories.put("category_id", TableInfo.Column("category_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMovieCategories.put("category_name", TableInfo.Column("category_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMovieCategories.put("playlistUrl", TableInfo.Column("playlistUrl", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMovieCategories: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        // Only movie_categories and series_categories expect an index, so only their sets have
        // capacity 1 and one entry.
        val _indicesMovieCategories: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        // Index takes the name, a false unique flag, the column list and a per-column sort order,
        // mirroring the CREATE INDEX statement; renaming either side alone fails validation.
        _indicesMovieCategories.add(TableInfo.Index("index_movie_categories_playlistUrl", false, Arrays.asList("playlistUrl"), Arrays.asList("ASC")))
        val _infoMovieCategories: TableInfo = TableInfo("movie_categories", _columnsMovieCategories, _foreignKeysMovieCategories, _indicesMovieCategories)
        val _existingMovieCategories: TableInfo = TableInfo.read(db, "movie_categories")
        if (!_infoMovieCategories.equals(_existingMovieCategories)) {
          return RoomOpenHelper.ValidationResult(false,
              "movie_categories(com.tv.qsmart.model.MovieCategory).\n"
                  + " Expected:\n" + _infoMovieCategories + "\n"
                  + " Found:\n" + _existingMovieCategories)
        }
        val _columnsSeriesCategories: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsSeriesCategories.put("category_id", TableInfo.Column("category_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesCategories.put("category_name", TableInfo.Column("category_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSeriesCategories.put("playlistUrl", TableInfo.Column("playlistUrl", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSeriesCategories: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSeriesCategories: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesSeriesCategories.add(TableInfo.Index("index_series_categories_playlistUrl", false, Arrays.asList("playlistUrl"), Arrays.asList("ASC")))
        val _infoSeriesCategories: TableInfo = TableInfo("series_categories", _columnsSeriesCategories, _foreignKeysSeriesCategories, _indicesSeriesCategories)
        val _existingSeriesCategories: TableInfo = TableInfo.read(db, "series_categories")
        if (!_infoSeriesCategories.equals(_existingSeriesCategories)) {
          return RoomOpenHelper.ValidationResult(false,
              "series_categories(com.tv.qsmart.model.SeriesCategory).\n"
                  + " Expected:\n" + _infoSeriesCategories + "\n"
                  + " Found:\n" + _existingSeriesCategories)
        }
        val _columnsFavorites: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsFavorites.put("stream_id", TableInfo.Column("stream_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorites.put("playlistId", TableInfo.Column("playlistId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFavorites.put("type", TableInfo.Column("type", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFavorites: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFavorites: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFavorites: TableInfo = TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites)
        val _existingFavorites: TableInfo = TableInfo.read(db, "favorites")
        if (!_infoFavorites.equals(_existingFavorites)) {
          return RoomOpenHelper.ValidationResult(false,
              "favorites(com.tv.qsmart.model.Favorite).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites)
        }
        val _columnsPlaylists: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(10)
        // id is the only key column, at position 1, and it is NOT NULL; the other nine columns
        // keep position 0.
        _columnsPlaylists.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("url", TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("userName", TableInfo.Column("userName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("password", TableInfo.Column("password", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("nick", TableInfo.Column("nick", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("type", TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("status", TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("exp_date", TableInfo.Column("exp_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("active_cons", TableInfo.Column("active_cons", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaylists.put("max_connections", TableInfo.Column("max_connections", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlaylists: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPlaylists: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPlaylists: TableInfo = TableInfo("playlists", _columnsPlaylists, _foreignKeysPlaylists, _indicesPlaylists)
        val _existingPlaylists: TableInfo = TableInfo.read(db, "playlists")
        if (!_infoPlaylists.equals(_existingPlaylists)) {
          return RoomOpenHelper.ValidationResult(false,
              "playlists(com.tv.qsmart.model.PlayList).\n"
                  + " Expected:\n" + _infoPlaylists + "\n"
                  + " Found:\n" + _existingPlaylists)
        }
        // Reached only when all eleven tables matched; a null message means nothing to report.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "1663175c3ff3b2bd4d7db6550092585b", "c78c629699ab6e43aaf0ddae745d4796")
    // config.name becomes the file name (a null name gives an in-memory database); the callback is
    // attached here and only fires when a connection is first requested.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory comes from the Room configuration, so the builder decides which SQLite
    // implementation opens the file.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Builds the tracker that reports changes to queries reading these eleven tables; the empty maps
   * mean no shadow-table or view-to-table mappings are needed.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "seriesStream", "movieStream", "streamLastPlayed", "hiddenCategories", "playlistConfig", "live_streams", "live_categories", "movie_categories", "series_categories", "favorites", "playlists")
  }

  /**
   * Deletes every row from the eleven entity tables in one transaction, then checkpoints and
   * compacts the file; room_master_table is untouched.
   */
  public override fun clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and VACUUM below can take long.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.getOpenHelper().getWritableDatabase()
    try {
      // All eleven deletes commit together or not at all: if one throws, setTransactionSuccessful
      // is skipped and endTransaction rolls every delete back. No foreign keys exist, so their
      // order does not matter.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `seriesStream`")
      _db.execSQL("DELETE FROM `movieStream`")
      _db.execSQL("DELETE FROM `streamLastPlayed`")
      _db.execSQL("DELETE FROM `hiddenCategories`")
      _db.execSQL("DELETE FROM `playlistConfig`")
      _db.execSQL("DELETE FROM `live_streams`")
      _db.execSQL("DELETE FROM `live_categories`")
      _db.execSQL("DELETE FROM `movie_categories`")
      _db.execSQL("DELETE FROM `series_categories`")
      _db.execSQL("DELETE FROM `favorites`")
      _db.execSQL("DELETE FROM `playlists`")
      super.setTransactionSuccessful()
    } finally {
      // Ending the transaction commits the deletes; the checkpoint and VACUUM after it run even
      // when the deletes were rolled back.
      super.endTransaction()
      // A FULL checkpoint copies write-ahead-log pages back into the main file, and has no effect
      // when the database is not in WAL mode; the cursor is closed at once because only the side
      // effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite rejects VACUUM inside a transaction. When clearAllTables is nested in an outer
      // transaction, the deletes take effect only when that transaction commits, and the file is
      // not compacted.
      if (!_db.inTransaction()) {
        // Rebuilds the database file so the pages freed by the deletes are given back instead of
        // staying as free pages.
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps the DAO interface to the converter classes TvDao_Impl needs; Room checks these against
   * the converters given to the builder and fails initialization if one is missing.
   */
  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(TvDao::class.java, TvDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * An empty set: the builder does not have to supply any auto-migration spec instances.
   */
  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * An empty list, so Room adds no auto migrations; moving from an older schema version depends on
   * migrations given to the builder or on destructive fallback.
   */
  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the DAO held by _tvDao, so callers may cache it or call again and get the
   * same instance.
   */
  public override fun tvDao(): TvDao = _tvDao.value
}
