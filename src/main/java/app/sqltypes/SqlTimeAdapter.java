/*
 * Gson adapter that maps java.sql.Time to and from 12-hour strings in the pattern "hh:mm:ss a",
 * for example "03:15:00 PM", passing JSON null through both ways. Its factory supplies a new
 * adapter only for java.sql.Time, and each adapter serializes access to its SimpleDateFormat by
 * locking on itself.
 */
package app.sqltypes;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class SqlTimeAdapter extends TypeAdapter {
    public static final SqlTimeFactory FACTORY = new SqlTimeFactory();
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    public static final class SqlTimeFactory implements TypeAdapterFactory {
        @Override
        public final <T> TypeAdapter<T> create(Gson mapper, TypeToken<T> typeKey) {
            if (typeKey.getRawType() != Time.class) {
                // Returning null defers every other type to later factories.
                return null;
            }
            return new SqlTimeAdapter();
        }
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String text = reader.nextString();
        try {
            Time time;
            synchronized (this) {
                // Only time fields are parsed, so the date part is the epoch day in the default
                // time zone; the Time is also built inside the lock.
                Date parse = this.format.parse(text);
                time = new Time(parse.getTime());
            }
            return time;
        } catch (ParseException e) {
            // Parse failures become a JsonSyntaxException naming the text and the JSON path, with
            // the cause attached.
            StringBuilder message = new StringBuilder("Failed parsing '").append(text).append("' as SQL Time; at path ");
            message.append(reader.getPath());
            throw new JsonSyntaxException(message.toString(), e);
        }
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        String text;
        synchronized (this) {
            // Formatting shares the same lock as parsing because the format object is not safe for
            // concurrent use.
            text = this.format.format(value);
        }
        out.value(text);
    }
}
