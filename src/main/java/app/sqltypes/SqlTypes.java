/*
 * Detects at class load whether java.sql.Date can be loaded and, if so, exposes the date, time and
 * timestamp adapter factories. Otherwise all three are null, so callers must check SQL_AVAILABLE
 * or test for null before registering them.
 */
package app.sqltypes;

public final class SqlTypes {
    public static final boolean SQL_AVAILABLE;
    public static SqlDateAdapter.SqlDateFactory DATE_FACTORY;
    public static SqlTimeAdapter.SqlTimeFactory TIME_FACTORY;
    public static final SqlTimestampAdapter.SqlTimestampFactory TIMESTAMP_FACTORY;

    static {
        boolean available;
        try {
            // Only the class's presence matters; a ClassNotFoundException marks the SQL types as
            // unavailable.
            Class.forName("java.sql.Date");
            available = true;
        } catch (ClassNotFoundException unused) {
            available = false;
        }
        SQL_AVAILABLE = available;
        SqlTimestampAdapter.SqlTimestampFactory sqlTimestampFactory = null;
        if (available) {
            DATE_FACTORY = SqlDateAdapter.FACTORY;
            TIME_FACTORY = SqlTimeAdapter.FACTORY;
            sqlTimestampFactory = SqlTimestampAdapter.FACTORY;
        } else {
            DATE_FACTORY = null;
            TIME_FACTORY = null;
        }
        TIMESTAMP_FACTORY = sqlTimestampFactory;
    }
}
