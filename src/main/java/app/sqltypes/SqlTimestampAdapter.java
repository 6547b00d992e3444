/*
 * Gson adapter for java.sql.Timestamp that delegates both directions to whatever adapter the Gson
 * instance has for java.util.Date, converting through epoch milliseconds. Its factory builds one
 * only for Timestamp and fetches the Date adapter from the same Gson.
 */
package app.sqltypes;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class SqlTimestampAdapter extends TypeAdapter {
    public static final SqlTimestampFactory FACTORY = new SqlTimestampFactory();
    public final TypeAdapter<Date> dateAdapter;

    public static final class SqlTimestampFactory implements TypeAdapterFactory {
        @Override
        public final <T> TypeAdapter<T> create(Gson mapper, TypeToken<T> typeKey) {
            if (typeKey.getRawType() != Timestamp.class) {
                return null;
            }
            return new SqlTimestampAdapter(mapper.getAdapter(TypeToken.get(Date.class)));
        }
    }

    public SqlTimestampAdapter(TypeAdapter valueAdapter) {
        this.dateAdapter = valueAdapter;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        // A null from the Date adapter stays null; otherwise the millisecond value is copied into
        // a new Timestamp.
        Date date = this.dateAdapter.read(reader);
        if (date != null) {
            return new Timestamp(date.getTime());
        }
        return null;
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        // Timestamp is a Date subclass, so the cast succeeds for Timestamp values and the output
        // uses the Date adapter's format.
        this.dateAdapter.write(out, (Date) value);
    }
}
