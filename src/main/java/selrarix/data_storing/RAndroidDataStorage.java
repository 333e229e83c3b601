/*
 * Keeps one serialized game string in an SQLite database named by the storage config, in a
 * one-column Info table. save replaces whatever rows exist with a single new row, and load returns
 * the first row's value or an empty string. save and load log database errors through the logger
 * instead of throwing them.
 */
package selrarix.data_storing;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import regent3000.data_storing.RDataStorage;
import regent3000.data_storing.RDataStorageConfig;
import regent3000.logging.RLogger;

import selrarix.RAndroidApplication;

public class RAndroidDataStorage extends SQLiteOpenHelper implements RDataStorage {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which drops
     * and recreates Info and so discards any saved game.
     */
    private static final int DB_VERSION = 3;
    private final RLogger logger;

    public RAndroidDataStorage(RAndroidApplication application, RLogger logger, RDataStorageConfig config) {

        super(application.activity, config.storageName, null, DB_VERSION);

        this.logger = logger;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS Info (value TEXT)");
        }
        catch (Exception e) {
            logger.log(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any older schema is discarded rather than migrated.
        if (oldVersion < DB_VERSION) {
            try {
                db.execSQL("DROP TABLE IF EXISTS Info");
                db.execSQL("CREATE TABLE IF NOT EXISTS Info (value TEXT)");
            }
            catch (Exception e) {
                logger.log(e);
            }
        }
    }

    @Override
    public void save(String serializedGame) {

        try {
            SQLiteDatabase db = super.getWritableDatabase();

            // Clearing first keeps at most one row, so the first row load reads is the latest
            // save.
            db.execSQL("DELETE FROM Info");

            SQLiteStatement sql = db.compileStatement("INSERT INTO Info (`value`) VALUES (?)");
            try {
                sql.bindString(1, serializedGame);
                sql.executeInsert();
            }
            finally {
                sql.close();
            }
        }
        catch (Exception e) {
            logger.log(e);
        }
    }

    @Override
    public String load() {

        // Stays empty when there is no row or the query throws.
        String value = "";

        try {
            Cursor cursor = super.getWritableDatabase().query("Info", new String[] { "value" }, null, null, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst())
                    value = cursor.getString(cursor.getColumnIndex("value"));

                cursor.close();
            }
        }
        catch (Exception e) {
            logger.log(e);
        }

        return value;
    }
}
