/*
 * Writes events to a SQLite table through a DatabaseHelper and deletes them again. The constructor
 * leaves helper and tableName unset, so callers assign both before insert or delete. insert stores
 * one event string in a single column, and delete removes the rows whose ids match a list of
 * Records in one statement.
 */
package billing;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import billing.EventManager;
import billing.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class EventStore {

    public String tableName;
    public DatabaseHelper helper;

    public EventStore() {
        StringDecoder.decode(new byte[] { }, new byte[] { });
    }

    public long insert(String event) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        byte[] column = { };
        values.put(unmask(column, new byte[] { -111, 105 }, column.length), event);
        // db.insert returns the new row id, or -1 when the insert fails rather than throwing.
        return db.insert(tableName, null, values);
    }

    public int delete(List<EventManager.Record> list) {
        // No record, nothing to delete.
        if (list.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = list.size();
        String selection = unmask(new byte[] { }, new byte[] { -36, 55 }, 8);
        // The builder is sized at count*2-1 characters, which is 5 for three records, and it grows
        // if the pieces are longer.
        StringBuilder repeated = new StringBuilder(count * 2 - 1);
        // The first piece is appended once, and the loop adds one more piece for each further
        // record, so there is exactly one piece per record.
        repeated.append(unmask(new byte[] { -86 }, new byte[] { -107, -77 }, 1));
        for (int i=1; i<count; i++) {
            repeated.append(unmask(new byte[] { 0, 116 }, new byte[] { 44, 75 }, 2));
        }
        selection = selection + repeated.toString() +
                unmask(new byte[] { 81 }, new byte[] { 120, 114 }, 1);
        // Ids are bound as string arguments in list order, matching the pieces one to one.
        // db.delete returns the number of rows removed.
        String[] selectionArgs = new String[count];
        for (int i=0; i<count; i++) {
            selectionArgs[i] = String.valueOf(list.get(i).id);
        }
        return db.delete(tableName, selection, selectionArgs);
    }

    // XORs the first count bytes of data in place with the repeating key and reads them as UTF-8
    private static String unmask(byte[] data, byte[] key, int count) {
        for (int i = 0, k = 0; i < count && i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
