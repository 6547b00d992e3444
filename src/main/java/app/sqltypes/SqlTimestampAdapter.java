package app.sqltypes;

import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

import json.AdapterFactory;
import json.JsonMapper;
import json.ValueAdapter;

import reflect.TypeKey;

import stream.MalformedDataException;
import stream.TokenReader;

/**
 * Builds a Timestamp from whatever the mapper's java.util.Date adapter reads, so the accepted text
 * format is that adapter's.
 */
public final class SqlTimestampAdapter extends ValueAdapter {
    public static final SqlTimestampFactory FACTORY = new SqlTimestampFactory();
    public final ValueAdapter<Date> dateAdapter;

    public static final class SqlTimestampFactory implements AdapterFactory {
        @Override // json.AdapterFactory
        public final <T> ValueAdapter<T> create(JsonMapper mapper, TypeKey<T> typeKey) {
            if (typeKey.rawType != Timestamp.class) {
                return null;
            }
            // The delegate is looked up once per created adapter.
            return new SqlTimestampAdapter(mapper.getAdapter(new TypeKey<>(Date.class)));
        }
    }

    public SqlTimestampAdapter(ValueAdapter valueAdapter) {
        this.dateAdapter = valueAdapter;
    }

    @Override // json.ValueAdapter
    public final Object read(TokenReader reader) throws MalformedURLException, UnknownHostException, MalformedDataException {
        Date date = this.dateAdapter.read(reader);
        // A null from the delegate, such as JSON null, stays null instead of becoming a Timestamp.
        if (date != null) {
            return new Timestamp(date.getTime());
        }
        return null;
    }
}
