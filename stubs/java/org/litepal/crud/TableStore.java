// Stand-in for LitePal's storage engine (part of the LitePal stand-in): one SQLite table per model class, one column per field.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TableStore {
    private static TableStore instance;
    private final SQLiteOpenHelper helper;
    private final Set<String> readyTables = new HashSet<>();

    private TableStore(Context context) {
        String dbName = "litepal";
        int version = 1;
        List<String> mappings = new ArrayList<>();
        // assets/litepal.xml: <litepal><dbname value=".."/><version value=".."/><list><mapping class=".."/></list></litepal>
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) continue;
                switch (parser.getName()) {
                    case "dbname": dbName = parser.getAttributeValue(null, "value"); break;
                    case "version": version = Integer.parseInt(parser.getAttributeValue(null, "value")); break;
                    case "mapping": mappings.add(parser.getAttributeValue(null, "class")); break;
                    default: break;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("litepal.xml in assets could not be read", e);
        }
        if (!dbName.endsWith(".db")) dbName += ".db";
        helper = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String name : mappings) ensureTable(db, modelClass(name));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // An upgrade here only creates missing tables and adds columns, while LitePal also
                // drops the tables of classes left out of litepal.xml and the columns of removed
                // fields.
                readyTables.clear();
                for (String name : mappings) ensureTable(db, modelClass(name));
            }
        };
    }

    public static synchronized TableStore get() {
        if (instance == null) {
            Context context = LitePalApplication.getContext();
            if (context == null) throw new IllegalStateException("LitePal.initialize(context) has not been called");
            instance = new TableStore(context);
        }
        return instance;
    }

    private static Class<?> modelClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("litepal.xml maps a class that does not exist: " + name, e);
        }
    }

    private SQLiteDatabase db(Class<?> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, type);
        return db;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * Fields of any other type, such as Date, byte[] or another model, get no column here, while
     * LitePal also stores Date and byte[] fields and associations between models.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == byte.class || t == Byte.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    private synchronized void ensureTable(SQLiteDatabase db, Class<?> type) {
        String table = type.getSimpleName();
        if (readyTables.contains(table)) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        List<Field> fields = columns(type);
        for (Field f : fields) sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
        db.execSQL(sql.append(')').toString());
        // A table made by an older version of the class gets the columns of fields added since.
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
        }
        for (Field f : fields) {
            if (!existing.contains(f.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
            }
        }
        readyTables.add(table);
    }

    private static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                String name = f.getName();
                if (v == null) values.putNull(name);
                else if (v instanceof String) values.put(name, (String) v);
                else if (v instanceof Boolean) values.put(name, ((Boolean) v) ? 1 : 0);
                else if (v instanceof Float || v instanceof Double) values.put(name, ((Number) v).doubleValue());
                else values.put(name, ((Number) v).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    boolean save(LitePalSupport model) {
        SQLiteDatabase db = db(model.getClass());
        String table = model.getClass().getSimpleName();
        if (model.baseObjId > 0) {
            return db.update(table, values(model), "id = ?", new String[]{String.valueOf(model.baseObjId)}) > 0;
        }
        long id = db.insert(table, null, values(model));
        if (id > 0) model.baseObjId = id;
        return id > 0;
    }

    boolean saveOrUpdate(LitePalSupport model, String[] conditions) {
        if (conditions == null || conditions.length == 0) return save(model);
        SQLiteDatabase db = db(model.getClass());
        int rows = db.update(model.getClass().getSimpleName(), values(model), conditions[0], args(conditions));
        return rows > 0 || save(model);
    }

    public <T extends LitePalSupport> List<T> find(Class<T> type, String[] conditions, String limit) {
        SQLiteDatabase db = db(type);
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        List<T> result = new ArrayList<>();
        List<Field> fields = columns(type);
        try (Cursor c = db.query(type.getSimpleName(), null, where, args(conditions), null, null, "id", limit)) {
            while (c.moveToNext()) {
                T model = newInstance(type);
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0) f.set(model, read(c, i, f.getType()));
                }
                model.baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName() + " from its row", e);
        }
        return result;
    }

    public int delete(Class<?> type, String[] conditions) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        return db(type).delete(type.getSimpleName(), where, args(conditions));
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) return null;
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (c.isNull(i)) return t.isPrimitive() ? read0(t) : null;
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }

    private static Object read0(Class<?> t) {
        if (t == boolean.class) return false;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == long.class) return 0L;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        return 0;
    }

    /** Models may have no no-argument constructor (Kotlin data classes): the one with fewest parameters gets placeholder values, then the fields are set from the row. */
    private static <T> T newInstance(Class<T> type) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> k : type.getDeclaredConstructors()) {
            if (k.isSynthetic()) continue;
            if (best == null || k.getParameterCount() < best.getParameterCount()) best = k;
        }
        if (best == null) throw new InstantiationException("no constructor in " + type.getName());
        Class<?>[] params = best.getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            args[i] = params[i] == String.class ? "" : params[i].isPrimitive() ? read0(params[i]) : null;
        }
        best.setAccessible(true);
        return type.cast(best.newInstance(args));
    }
}
