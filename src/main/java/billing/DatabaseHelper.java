package billing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import codec.KeyedDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final int VERSION;

    static {
        VERSION = 0;
    }

    public DatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(KeyedDecoder.decode(new byte[] { }, new byte[] { }) + ColumnSchema.getTableName() + KeyedDecoder.decode(new byte[] { }, new byte[] { }) + KeyedDecoder.decode(new byte[] { }, new byte[] { }) + KeyedDecoder.decode(new byte[] { }, new byte[] { }) + KeyedDecoder.decode(new byte[] { }, new byte[] { }) + KeyedDecoder.decode(new byte[] { }, new byte[] { }));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
