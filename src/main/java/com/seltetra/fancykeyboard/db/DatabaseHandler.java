/*
 * Keeps the keyboard's saved messages and its language choices in a two-table SQLite database
 * through Android's SQLiteOpenHelper. The first call to getReadableDatabase or getWritableDatabase
 * creates the file and runs onCreate once, which builds and seeds both tables. Message rows are
 * added, renamed, deleted and read newest first. Language rows are read whole or filtered to those
 * whose selected flag is 1, and that flag is changed one row at a time. Each query method hands
 * back an open Cursor that the caller must close.
 */
package com.seltetra.fancykeyboard.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {
    public static final String CATEGORY_ID = "cat_id";
    public static final String CATEGORY_NAME = "cat_name";
    public static final String CATEGORY_TABLE = "category";
    public static final String DATABASE_NAME = "SQLiteExample6.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which wipes and
     * reseeds both tables.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String LANGUAGE_ID = "lang_id";
    public static final String LANGUAGE_NAME = "lang_name";
    public static final String LANGUAGE_SELECTED = "lang_selected";
    public static final String LANGUAGE_TABLE = "language";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not yet exist. It seeds eight preset messages with ids
     * 1 to 8 and forty languages with ids 1 to 40. Only the first three languages, the English
     * layouts, start with lang_selected set to 1.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category(cat_id INTEGER PRIMARY KEY, cat_name TEXT)");
        db.execSQL("CREATE TABLE language(lang_id INTEGER PRIMARY KEY, lang_name TEXT, lang_selected INTEGER)");
        db.execSQL("INSERT INTO category VALUES(1,'I Miss You')");
        db.execSQL("INSERT INTO category VALUES(2,'I Love You')");
        db.execSQL("INSERT INTO category VALUES(3,'Call you later')");
        db.execSQL("INSERT INTO category VALUES(4,'I am busy')");
        db.execSQL("INSERT INTO category VALUES(5,'How r you dear?')");
        db.execSQL("INSERT INTO category VALUES(6,'whats up bro')");
        db.execSQL("INSERT INTO category VALUES(7,'Good Morning')");
        db.execSQL("INSERT INTO category VALUES(8,'Good Night,Have a sweat dream.')");
        db.execSQL("INSERT INTO language VALUES(1,'English',1)");
        db.execSQL("INSERT INTO language VALUES(2,'English(AZERTY)',1)");
        db.execSQL("INSERT INTO language VALUES(3,'English(QWERTZ)',1)");
        db.execSQL("INSERT INTO language VALUES(4,'Arabic',0)");
        db.execSQL("INSERT INTO language VALUES(5,'Bulgarian',0)");
        db.execSQL("INSERT INTO language VALUES(6,'Catalan',0)");
        db.execSQL("INSERT INTO language VALUES(7,'Croatian',0)");
        db.execSQL("INSERT INTO language VALUES(8,'Czech',0)");
        db.execSQL("INSERT INTO language VALUES(9,'Danish',0)");
        db.execSQL("INSERT INTO language VALUES(10,'Dutch',0)");
        db.execSQL("INSERT INTO language VALUES(11,'French',0)");
        db.execSQL("INSERT INTO language VALUES(12,'Finnish',0)");
        db.execSQL("INSERT INTO language VALUES(13,'Gujarati',0)");
        db.execSQL("INSERT INTO language VALUES(14,'Georgian',0)");
        db.execSQL("INSERT INTO language VALUES(15,'German',0)");
        db.execSQL("INSERT INTO language VALUES(16,'Greek',0)");
        db.execSQL("INSERT INTO language VALUES(17,'Hindi',0)");
        db.execSQL("INSERT INTO language VALUES(18,'Hebrew',0)");
        db.execSQL("INSERT INTO language VALUES(19,'Hungarian',0)");
        db.execSQL("INSERT INTO language VALUES(20,'Indonesian',0)");
        db.execSQL("INSERT INTO language VALUES(21,'Italian',0)");
        db.execSQL("INSERT INTO language VALUES(22,'Japanese',0)");
        db.execSQL("INSERT INTO language VALUES(23,'Korean',0)");
        db.execSQL("INSERT INTO language VALUES(24,'Lithuanian',0)");
        db.execSQL("INSERT INTO language VALUES(25,'Malay',0)");
        db.execSQL("INSERT INTO language VALUES(26,'Norwegian',0)");
        db.execSQL("INSERT INTO language VALUES(27,'Parsian',0)");
        db.execSQL("INSERT INTO language VALUES(28,'Portuguese',0)");
        db.execSQL("INSERT INTO language VALUES(29,'Romenian',0)");
        db.execSQL("INSERT INTO language VALUES(30,'Russian',0)");
        db.execSQL("INSERT INTO language VALUES(31,'Serbian',0)");
        db.execSQL("INSERT INTO language VALUES(32,'Spanish',0)");
        db.execSQL("INSERT INTO language VALUES(33,'Slovak',0)");
        db.execSQL("INSERT INTO language VALUES(34,'Swedish',0)");
        db.execSQL("INSERT INTO language VALUES(35,'Tagalog',0)");
        db.execSQL("INSERT INTO language VALUES(36,'Thai',0)");
        db.execSQL("INSERT INTO language VALUES(37,'Turkish',0)");
        db.execSQL("INSERT INTO language VALUES(38,'Urdu',0)");
        db.execSQL("INSERT INTO language VALUES(39,'Ukrainian',0)");
        db.execSQL("INSERT INTO language VALUES(40,'Vietnam',0)");
    }

    /**
     * cat_id is left out, so SQLite fills the INTEGER PRIMARY KEY with a new rowid, normally one
     * above the largest, for example 9 after the seeds. The id that insert returns is not read,
     * and the method returns true.
     */
    public boolean insertCategory(String name) {
        ContentValues values = new ContentValues();
        values.put("cat_name", name);
        getWritableDatabase().insert("category", null, values);
        return true;
    }

    /**
     * Drops both tables and rebuilds them through onCreate, so any added messages and language
     * choices are replaced by the seed rows.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS category");
        db.execSQL("DROP TABLE IF EXISTS language");
        onCreate(db);
    }

    /**
     * Newest first: ids come from the rowid, so a message added later sorts above the seeded ones.
     */
    public Cursor getdata() {
        return getReadableDatabase().rawQuery("select * from category order by cat_id desc", null);
    }

    public Cursor getLanguagedata() {
        return getReadableDatabase().rawQuery("select * from language", null);
    }

    /**
     * Returns only the lang_name column; on a fresh database this gives the three English rows.
     */
    public Cursor getSelectedLangaugae() {
        return getReadableDatabase().rawQuery("select lang_name from language where lang_selected=1", null);
    }

    /**
     * The new text is bound as a parameter while the id is joined into the SQL. The method returns
     * true whether or not a row had that id.
     */
    public boolean update_category(int id, String status) {
        getWritableDatabase().execSQL("UPDATE category SET cat_name=? WHERE cat_id=" + id, new Object[]{status});
        return true;
    }

    /**
     * The status is written in quotes, but the column's INTEGER affinity stores '1' as the integer
     * 1, so the lang_selected=1 filter still matches it.
     */
    public boolean update_langauge_selected(int id, int status) {
        getWritableDatabase().execSQL("UPDATE language SET lang_selected='" + status + "' WHERE lang_id=" + id);
        return true;
    }

    /**
     * delete returns the number of rows removed, so an id with no row gives false and the adapter
     * leaves its lists as they are.
     */
    public boolean delete_category(int id) {
        if (getWritableDatabase().delete(CATEGORY_TABLE, "cat_id=" + id, null) > 0) {
            return true;
        }
        return false;
    }
}
