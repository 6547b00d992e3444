package app.sqltypes;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import json.AdapterFactory;
import json.JsonMapper;
import json.MalformedValueException;
import json.ValueAdapter;

import reflect.TypeKey;

import stream.MalformedDataException;
import stream.TokenReader;
import stream.TokenType;

/**
 * Reads a JSON string such as a month abbreviation, day and four-digit year into a java.sql.Date;
 * JSON null gives null.
 */
public final class SqlDateAdapter extends ValueAdapter {
    public static final SqlDateFactory FACTORY = new SqlDateFactory();
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    public static final class SqlDateFactory implements AdapterFactory {
        @Override // json.AdapterFactory
        public final <T> ValueAdapter<T> create(JsonMapper mapper, TypeKey<T> typeKey) {
            // Returns null for any other type so the mapper keeps looking for an adapter.
            if (typeKey.rawType != Date.class) {
                return null;
            }
            return new SqlDateAdapter();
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
            java.util.Date parsed;
            // SimpleDateFormat keeps parse state in the instance, so calls on this shared format
            // are serialized.
            synchronized (this) {
                parsed = this.format.parse(text);
            }
            return new Date(parsed.getTime());
        } catch (ParseException e) {
            // The error names the bad text and the reader path to locate it in the input.
            StringBuilder message = androidx.media3.extractor.mp4.b_2.c("Failed parsing '", text, "' as SQL Date; at path ");
            message.append(reader.getPath());
            throw new MalformedValueException(message.toString(), e);
        }
    }
}
