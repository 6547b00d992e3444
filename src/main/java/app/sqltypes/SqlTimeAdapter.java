package app.sqltypes;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import json.AdapterFactory;
import json.JsonMapper;
import json.MalformedValueException;
import json.ValueAdapter;

import reflect.TypeKey;

import stream.MalformedDataException;
import stream.TokenReader;
import stream.TokenType;

/**
 * Reads a 12-hour clock string with an AM/PM marker into a java.sql.Time; JSON null gives null.
 */
public final class SqlTimeAdapter extends ValueAdapter {
    public static final SqlTimeFactory FACTORY = new SqlTimeFactory();
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    public static final class SqlTimeFactory implements AdapterFactory {
        @Override // json.AdapterFactory
        public final <T> ValueAdapter<T> create(JsonMapper mapper, TypeKey<T> typeKey) {
            // Returns null for any other type so the mapper keeps looking for an adapter.
            if (typeKey.rawType != Time.class) {
                return null;
            }
            return new SqlTimeAdapter();
        }
    }

    @Override // json.ValueAdapter
    public final Object read(TokenReader reader) throws MalformedDataException {
        if (reader.peek() == TokenType.NULL) {
            reader.nextNull();
            return null;
        }
        String text = reader.nextString();
        try {
            Time time;
            // SimpleDateFormat keeps parse state in the instance, so parsing is serialized; with
            // no date fields the parsed value falls on the epoch day.
            synchronized (this) {
                Date parse = this.format.parse(text);
                time = new Time(parse.getTime());
            }
            return time;
        } catch (ParseException e) {
            // The error names the bad text and the reader path to locate it in the input.
            StringBuilder message = androidx.media3.extractor.mp4.b_2.c("Failed parsing '", text, "' as SQL Time; at path ");
            message.append(reader.getPath());
            throw new MalformedValueException(message.toString(), e);
        }
    }
}
