/*
 * Wraps a plain lambda in a Room Migration for the given version pair, running it when Room calls
 * migrate.
 */
@file:JvmName("AppDatabaseKt")

package com.tv.qsmart.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

fun migration(start: Int, end: Int, procedure: (SupportSQLiteDatabase) -> Unit): Migration {
    return object : Migration(start, end) {
        override fun migrate(db: SupportSQLiteDatabase) {
            procedure(db)
        }
    }
}
