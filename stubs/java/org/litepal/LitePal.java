// Stand-in for LitePal's LitePal entry point: real rows in Android's SQLite, tables made from the
// classes that assets/litepal.xml maps.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LitePal {
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = null;
    }

    /** The database named in litepal.xml, with a table for each mapped class. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            String dbName = "litepal";
            int version = 1;
            final List<String> mappings = new ArrayList<>();
            try (InputStream in = sContext.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) {
                        continue;
                    }
                    if ("dbname".equals(parser.getName())) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        mappings.add(parser.getAttributeValue(null, "class"));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("litepal.xml: " + e, e);
            }
            sHelper = new SQLiteOpenHelper(sContext, dbName + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }

                // Tables that are missing are created each time the database opens, but the empty
                // onUpgrade leaves existing tables unchanged when the version rises, unlike
                // LitePal, which adds and drops columns on an upgrade.
                @Override
                public void onOpen(SQLiteDatabase db) {
                    for (String mapping : mappings) {
                        db.execSQL(createTable(mapping));
                    }
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    private static String createTable(String className) {
        Class<?> modelClass;
        try {
            modelClass = Class.forName(className, true, sContext.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("litepal.xml maps a missing class: " + className, e);
        }
        StringBuilder sql = new StringBuilder("create table if not exists ")
                .append(DataSupport.tableName(modelClass))
                .append(" (id integer primary key autoincrement");
        for (Field field : DataSupport.columns(modelClass)) {
            Class<?> type = field.getType();
            // Any type other than String, float and double gets an integer column here, while
            // LitePal maps only the field types it supports.
            String column = type == String.class ? "text"
                    : type == float.class || type == double.class ? "real" : "integer";
            sql.append(", ").append(field.getName()).append(' ').append(column);
        }
        return sql.append(')').toString();
    }
}
