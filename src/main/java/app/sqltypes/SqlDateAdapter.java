/*
 * Gson adapter that maps java.sql.Date to and from strings in the pattern "MMM d, yyyy", passing
 * JSON null through both ways. Month names follow the default locale because the format is built
 * without one. Its factory hands out a new adapter only for java.sql.Date, and each adapter guards
 * its SimpleDateFormat with its own monitor.
 */
package app.sqltypes;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class SqlDateAdapter extends TypeAdapter {
    public static final SqlDateFactory FACTORY = new SqlDateFactory();
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    public static final class SqlDateFactory implements TypeAdapterFactory {
        @Override
        public final <T> TypeAdapter<T> create(Gson mapper, TypeToken<T> typeKey) {
            if (typeKey.getRawType() != Date.class) {
                // Null tells Gson to try the next factory for any other type.
                return null;
            }
            return new SqlDateAdapter();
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
            java.util.Date parsed;
            // SimpleDateFormat keeps mutable state, so parse and format share this lock.
            synchronized (this) {
                parsed = this.format.parse(text);
            }
            // Keeps the parsed instant's milliseconds, which fall at midnight of that day in the
            // default time zone.
            return new Date(parsed.getTime());
        } catch (ParseException e) {
            // Bad text is reported with the offending string and the reader's JSON path, keeping
            // the ParseException as the cause.
            StringBuilder message = new StringBuilder("Failed parsing '").append(text).append("' as SQL Date; at path ");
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
            text = this.format.format(value);
        }
        out.value(text);
    }
}
