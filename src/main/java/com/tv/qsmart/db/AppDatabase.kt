/*
 * Defines the Room database at schema version 9 over eleven entity tables and exposes a single DAO
 * for data access. The companion object holds eight migrations, one per version step from 1 to 9,
 * each built with the migration helper from raw SQL. Steps that change keys or column constraints
 * rebuild a table: they create a copy with the new schema, copy the rows across, drop the old
 * table and rename the copy. Later steps tie stored rows to a playlist, by numeric playlistId for
 * the stream and last-played tables and by playlistUrl for the live and category tables.
 */
package com.tv.qsmart.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.Favorite
import com.tv.qsmart.model.HiddenCategory
import com.tv.qsmart.model.LiveCategory
import com.tv.qsmart.model.LiveStream
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.PlaylistConfig
import com.tv.qsmart.model.SeriesCategory
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.model.StreamLastPlayed

/**
 * After migrating, Room compares the opened tables with these entities, so each entity's columns,
 * keys and indices must match what the migrations below produce, and the version must equal the
 * highest end version.
 */
@Database(
    entities = [
        SeriesStream::class,
        MovieStream::class,
        StreamLastPlayed::class,
        HiddenCategory::class,
        PlaylistConfig::class,
        LiveStream::class,
        LiveCategory::class,
        MovieCategory::class,
        SeriesCategory::class,
        Favorite::class,
        PlayList::class
    ],
    version = 9
)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates the implementation of this accessor.
     */
    abstract fun tvDao(): TvDao

    companion object {
        /**
         * The table is keyed by id alone, so one row exists per id; the unique index additionally
         * covers the id and type pair.
         */
        val MIGRATION_1_2 = migration(1, 2) { database: SupportSQLiteDatabase ->
            database.execSQL("CREATE TABLE IF NOT EXISTS `streamLastPlayed` (`id` INTEGER NOT NULL, `type` TEXT NOT NULL, `length` REAL NOT NULL, PRIMARY KEY(`id`))")
            database.execSQL("CREATE UNIQUE INDEX index_streamLastPlayed_id_type ON streamLastPlayed (`id`,`type`)")
        }

        /**
         * SQLite cannot change existing column constraints with ALTER, so seriesStream is rebuilt;
         * if an old row holds NULL in rating, episode_run_time or category_id, the copy fails on
         * the NOT NULL constraint and the migration throws.
         */
        val MIGRATION_2_3 = migration(2, 3) { database: SupportSQLiteDatabase ->
            database.execSQL("CREATE TABLE IF NOT EXISTS `seriesStream_new` (`series_id` INTEGER NOT NULL, `name` TEXT, `cover` TEXT, `plot` TEXT, `cast` TEXT, `director` TEXT, `genre` TEXT, `added` TEXT, `last_modified` TEXT, `releaseDate` TEXT, `rating` TEXT NOT NULL, `episode_run_time` TEXT NOT NULL, `category_id` TEXT NOT NULL, PRIMARY KEY(`series_id`))")
            database.execSQL("INSERT INTO `seriesStream_new` (`series_id`, `name`, `cover`, `plot`, `cast`, `director`, `genre`, `added`, `last_modified`, `releaseDate`, `rating`, `episode_run_time`, `category_id`) SELECT `series_id`, `name`, `cover`, `plot`, `cast`, `director`, `genre`, `added`, `last_modified`, `releaseDate`, `rating`, `episode_run_time`, `category_id` FROM `seriesStream`")
            // The drop must follow the copy, or the rows would be lost before reaching
            // seriesStream_new.
            database.execSQL("DROP TABLE `seriesStream`")
            database.execSQL("ALTER TABLE `seriesStream_new` RENAME TO `seriesStream`")
            // Dropping the old table removed its indices, so the unique index on series_id is
            // created again on the renamed table.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_seriesStream_series_id` ON `seriesStream` (`series_id`)")
            // SQLite requires a default when adding a NOT NULL column, so every existing movie row
            // receives added = '0'.
            database.execSQL("ALTER TABLE movieStream ADD COLUMN added TEXT NOT NULL DEFAULT '0'")
        }
        /**
         * Adds playlistId to three tables and widens their primary keys to include it; every
         * existing row is assigned playlistId 0, so series 42 becomes the key (42, 0).
         */
        val MIGRATION_3_4 = migration(3, 4) { database: SupportSQLiteDatabase ->
            // 1. Create hidden categories table
            database.execSQL("CREATE TABLE IF NOT EXISTS `hiddenCategories` (`categoryId` TEXT NOT NULL, `type` TEXT NOT NULL, `playlistId` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `type`, `playlistId`))")

            // 2. Update seriesStream
            database.execSQL("CREATE TABLE IF NOT EXISTS `seriesStream_v4` (`series_id` INTEGER NOT NULL, `playlistId` INTEGER NOT NULL DEFAULT 0, `name` TEXT, `cover` TEXT, `plot` TEXT, `cast` TEXT, `director` TEXT, `genre` TEXT, `added` TEXT, `last_modified` TEXT, `releaseDate` TEXT, `rating` TEXT NOT NULL, `episode_run_time` TEXT NOT NULL, `category_id` TEXT NOT NULL, PRIMARY KEY(`series_id`, `playlistId`))")
            // The column lists match by position, so the literal 0 at the end of the SELECT fills
            // playlistId, which is also last in the INSERT list.
            database.execSQL("INSERT INTO `seriesStream_v4` (`series_id`, `name`, `cover`, `plot`, `cast`, `director`, `genre`, `added`, `last_modified`, `releaseDate`, `rating`, `episode_run_time`, `category_id`, `playlistId`) SELECT `series_id`, `name`, `cover`, `plot`, `cast`, `director`, `genre`, `added`, `last_modified`, `releaseDate`, `rating`, `episode_run_time`, `category_id`, 0 FROM `seriesStream`")
            // Dropping seriesStream also removes index_seriesStream_series_id from the previous
            // step.
            database.execSQL("DROP TABLE `seriesStream`")
            database.execSQL("ALTER TABLE `seriesStream_v4` RENAME TO `seriesStream`")

            // 3. Update movieStream
            database.execSQL("CREATE TABLE IF NOT EXISTS `movieStream_v4` (`stream_id` INTEGER NOT NULL, `playlistId` INTEGER NOT NULL DEFAULT 0, `name` TEXT, `stream_type` TEXT, `stream_icon` TEXT, `rating_5based` TEXT, `category_id` TEXT, `added` TEXT NOT NULL DEFAULT '0', PRIMARY KEY(`stream_id`, `playlistId`))")
            // The added column copied here is NOT NULL in both schemas, which the 2 to 3 default
            // of '0' guarantees for older rows.
            database.execSQL("INSERT INTO `movieStream_v4` (`stream_id`, `name`, `stream_type`, `stream_icon`, `rating_5based`, `category_id`, `added`, `playlistId`) SELECT `stream_id`, `name`, `stream_type`, `stream_icon`, `rating_5based`, `category_id`, `added`, 0 FROM `movieStream`")
            database.execSQL("DROP TABLE `movieStream`")
            database.execSQL("ALTER TABLE `movieStream_v4` RENAME TO `movieStream`")

            // 4. Update streamLastPlayed
            database.execSQL("CREATE TABLE IF NOT EXISTS `streamLastPlayed_v4` (`id` INTEGER NOT NULL, `type` TEXT NOT NULL, `length` REAL NOT NULL, `playlistId` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`, `type`, `playlistId`))")
            // The old unique index on id and type disappears with the dropped table; the new key
            // means the same id and type can now be stored once per playlist.
            database.execSQL("INSERT INTO `streamLastPlayed_v4` (`id`, `type`, `length`, `playlistId`) SELECT `id`, `type`, `length`, 0 FROM `streamLastPlayed`")
            database.execSQL("DROP TABLE `streamLastPlayed`")
            database.execSQL("ALTER TABLE `streamLastPlayed_v4` RENAME TO `streamLastPlayed`")
        }
        /**
         * Adds an empty table holding one portalPath per playlistId, with no data to copy.
         */
        val MIGRATION_4_5 = migration(4, 5) { database: SupportSQLiteDatabase ->
            database.execSQL("CREATE TABLE IF NOT EXISTS `playlistConfig` (`playlistId` INTEGER NOT NULL, `portalPath` TEXT NOT NULL, PRIMARY KEY(`playlistId`))")
        }
        /**
         * Live rows are scoped by playlistUrl text rather than a numeric id; with the key
         * (stream_id, playlistUrl), stream "7" from two different URLs is stored as two separate
         * rows.
         */
        val MIGRATION_5_6 = migration(5, 6) { database: SupportSQLiteDatabase ->
            database.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `live_streams` (
                    `num` TEXT NOT NULL, 
                    `name` TEXT NOT NULL, 
                    `stream_id` TEXT NOT NULL, 
                    `stream_icon` TEXT NOT NULL, 
                    `epg_channel_id` TEXT, 
                    `added` TEXT NOT NULL, 
                    `direct_source` TEXT NOT NULL, 
                    `cmd` TEXT, 
                    `category_id` TEXT, 
                    `tv_archive` INTEGER, 
                    `playlistUrl` TEXT NOT NULL, 
                    PRIMARY KEY(`stream_id`, `playlistUrl`)
                )
            """
            )
            // The primary key index starts with stream_id, so it cannot serve lookups by
            // playlistUrl alone; this separate index covers them.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_live_streams_playlistUrl` ON `live_streams` (`playlistUrl`)")

            database.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `live_categories` (
                    `category_id` TEXT NOT NULL, 
                    `category_name` TEXT NOT NULL, 
                    `playlistUrl` TEXT NOT NULL, 
                    PRIMARY KEY(`category_id`, `playlistUrl`)
                )
            """
            )
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_live_categories_playlistUrl` ON `live_categories` (`playlistUrl`)")
        }
        /**
         * Gives movie and series categories the same shape as live_categories: keyed by category
         * and playlistUrl, with a playlistUrl index.
         */
        val MIGRATION_6_7 = migration(6, 7) { database: SupportSQLiteDatabase ->
            database.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `movie_categories` (
                    `category_id` TEXT NOT NULL, 
                    `category_name` TEXT NOT NULL, 
                    `playlistUrl` TEXT NOT NULL, 
                    PRIMARY KEY(`category_id`, `playlistUrl`)
                )
            """
            )
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_movie_categories_playlistUrl` ON `movie_categories` (`playlistUrl`)")

            database.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `series_categories` (
                    `category_id` TEXT NOT NULL, 
                    `category_name` TEXT NOT NULL, 
                    `playlistUrl` TEXT NOT NULL, 
                    PRIMARY KEY(`category_id`, `playlistUrl`)
                )
            """
            )
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_series_categories_playlistUrl` ON `series_categories` (`playlistUrl`)")
        }
        /**
         * Playlists are keyed by url here, so each URL can appear only once.
         */
        val MIGRATION_7_8 = migration(7, 8) { database: SupportSQLiteDatabase ->
            database.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `playlists` (
                    `url` TEXT NOT NULL, 
                    `userName` TEXT NOT NULL, 
                    `password` TEXT NOT NULL, 
                    `nick` TEXT NOT NULL, 
                    `type` TEXT, 
                    `status` TEXT, 
                    `exp_date` TEXT, 
                    `active_cons` TEXT, 
                    `max_connections` TEXT, 
                    PRIMARY KEY(`url`)
                )
            """
            )
        }
        /**
         * Replaces the url key with an AUTOINCREMENT id, after which url is no longer unique;
         * copied rows get ids starting at 1, but which row gets which id follows the SELECT's row
         * order, which has no ORDER BY.
         */
        val MIGRATION_8_9 = migration(8, 9) { database: SupportSQLiteDatabase ->
            // 1. Create the new table with the desired schema
            database.execSQL(
                """
                CREATE TABLE IF NOT EXISTS `playlists_new` (
                    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                    `url` TEXT NOT NULL, 
                    `userName` TEXT NOT NULL, 
                    `password` TEXT NOT NULL, 
                    `nick` TEXT NOT NULL, 
                    `type` TEXT, 
                    `status` TEXT, 
                    `exp_date` TEXT, 
                    `active_cons` TEXT, 
                    `max_connections` TEXT
                )
            """
            )

            // 2. Copy existing data, letting ID auto-generate
            database.execSQL(
                """
                INSERT INTO `playlists_new` (
                    `url`, `userName`, `password`, `nick`, `type`, `status`, `exp_date`, `active_cons`, `max_connections`
                ) 
                SELECT 
                    `url`, `userName`, `password`, `nick`, `type`, `status`, `exp_date`, `active_cons`, `max_connections` 
                FROM `playlists`
            """
            )

            // 3. Swap tables
            database.execSQL("DROP TABLE `playlists`")
            // The rename must follow the drop, because the name playlists is taken until the old
            // table is gone.
            database.execSQL("ALTER TABLE `playlists_new` RENAME TO `playlists`")
        }

        /**
         * Room chooses migrations by their start and end versions, not by array position; together
         * these cover every step from 1 to 9, so a database at any earlier version can reach 9.
         */
        val migrations = arrayOf(
            MIGRATION_1_2,
            MIGRATION_2_3,
            MIGRATION_3_4,
            MIGRATION_4_5,
            MIGRATION_5_6,
            MIGRATION_6_7,
            MIGRATION_7_8,
            MIGRATION_8_9
        )
    }
}
