/*
 * Opens a SQLite database with the given name at schema version 1. On first creation it runs one
 * statement built from decoded fragments around ColumnSchema.getTableName(), and upgrades do
 * nothing.
 */
package billing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import billing.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final int VERSION;

    static {
        VERSION = 0;
    }

    public DatabaseHelper(Context context, String name) {
        // SQLiteOpenHelper calls onCreate only when the database file has no schema yet, on the
        // first getWritableDatabase or getReadableDatabase call.
        super(context, name, null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringDecoder.decode(new byte[] { }, new byte[] { }) + ColumnSchema.getTableName() + StringDecoder.decode(new byte[] { }, new byte[] { }) + StringDecoder.decode(new byte[] { }, new byte[] { }) + StringDecoder.decode(new byte[] { }, new byte[] { }) + StringDecoder.decode(new byte[] { }, new byte[] { }) + StringDecoder.decode(new byte[] { }, new byte[] { }));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
