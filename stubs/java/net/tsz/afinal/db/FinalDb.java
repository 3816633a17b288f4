// Stand-in for afinal's net.tsz.afinal.db.FinalDb, the small ORM that keeps the app's beans in
// SQLite: only the calls that the app makes, on Android's SQLiteDatabase.
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One database file; each bean class is a table of its own, named after the class (dots as
 * underscores), with a column for every field of a plain type (String, numbers, boolean) in the
 * class and its superclasses; static and transient fields are left out. A field named id (or _id)
 * of a whole-number type is the table's key, numbered by the database on save and written back to
 * the bean; a text id is an ordinary column. Tables are made on first use.
 * Where clauses are SQL conditions as the callers write them ("city_name='x'"); values may be given
 * as ? with arguments. A null where means every row.
 */
public class FinalDb {

    private static final String TAG = "FinalDb";

    private static final Map<String, FinalDb> daoMap = new HashMap<>();

    private final Context context;
    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<Class<?>> checkedTables = new HashSet<>();

    private FinalDb(Context context, String dbName, boolean isDebug) {
        this.context = context;
        this.db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        this.debug = isDebug;
    }

    /**
     * The database of this name, opened once for the application and shared.
     *
     * @param isDebug logs each statement
     */
    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        FinalDb dao = daoMap.get(dbName);
        if (dao == null || dao.context != app || !dao.db.isOpen()) {
            dao = new FinalDb(app, dbName, isDebug);
            daoMap.put(dbName, dao);
        }
        return dao;
    }

    /** Inserts the bean as a new row; null fields stay empty. */
    public synchronized void save(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        ContentValues values = new ContentValues();
        Field autoId = null;
        for (Field field : columns(clazz)) {
            if (isAutoId(field)) {
                autoId = field;
                Object value = get(field, entity);
                if (value == null || ((Number) value).longValue() == 0) {
                    continue;
                }
            }
            put(values, field.getName(), get(field, entity));
        }
        debugSql("INSERT INTO " + tableName(clazz) + " " + values);
        long rowId = db.insert(tableName(clazz), null, values);
        // Writes the new row id back into the bean, while afinal's save leaves the bean as it is
        // and does that only in saveBindId.
        if (autoId != null && rowId != -1) {
            set(autoId, entity, rowId);
        }
    }

    /** Sets the bean's non-null fields (not a numbered id) on every row that strWhere matches. */
    public synchronized void update(Object entity, String strWhere, Object... whereArgs) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        ContentValues values = new ContentValues();
        for (Field field : columns(clazz)) {
            if (isAutoId(field)) {
                continue;
            }
            Object value = get(field, entity);
            if (value != null) {
                put(values, field.getName(), value);
            }
        }
        if (values.size() == 0) {
            return;
        }
        debugSql("UPDATE " + tableName(clazz) + " SET " + values + " WHERE " + strWhere);
        db.update(tableName(clazz), values, emptyToNull(strWhere), toArgs(whereArgs));
    }

    /** Every row of the bean's table, in the order they were saved. */
    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    /** The rows that strWhere matches, in the order they were saved. */
    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, Object... whereArgs) {
        checkTable(clazz);
        String sql = "SELECT * FROM " + tableName(clazz);
        if (emptyToNull(strWhere) != null) {
            sql += " WHERE " + strWhere;
        }
        debugSql(sql);
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, toArgs(whereArgs));
        try {
            List<Field> fields = columns(clazz);
            while (cursor.moveToNext()) {
                T bean = newInstance(clazz);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        set(field, bean, read(cursor, index, field.getType()));
                    }
                }
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Deletes the rows that strWhere matches (all of them when it is null). */
    public synchronized void deleteByWhere(Class<?> clazz, String strWhere, Object... whereArgs) {
        checkTable(clazz);
        debugSql("DELETE FROM " + tableName(clazz) + " WHERE " + strWhere);
        db.delete(tableName(clazz), emptyToNull(strWhere), toArgs(whereArgs));
    }

    /** Deletes the row whose id (or _id) field is this value. */
    public synchronized void deleteById(Class<?> clazz, Object idValue) {
        checkTable(clazz);
        for (Field field : columns(clazz)) {
            if ("id".equals(field.getName()) || "_id".equals(field.getName())) {
                debugSql("DELETE FROM " + tableName(clazz) + " WHERE " + field.getName() + "=" + idValue);
                db.delete(tableName(clazz), "\"" + field.getName() + "\"=?", new String[]{String.valueOf(idValue)});
                return;
            }
        }
    }

    private void checkTable(Class<?> clazz) {
        if (checkedTables.contains(clazz)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
        boolean hasAutoId = false;
        List<String> defs = new ArrayList<>();
        for (Field field : columns(clazz)) {
            if (isAutoId(field)) {
                defs.add(0, "\"" + field.getName() + "\" INTEGER PRIMARY KEY AUTOINCREMENT");
                hasAutoId = true;
            } else {
                defs.add("\"" + field.getName() + "\" " + sqlType(field.getType()));
            }
        }
        if (defs.isEmpty()) {
            // a bean without plain fields still gets a table
            defs.add("_rowid INTEGER PRIMARY KEY AUTOINCREMENT");
        }
        for (int i = 0; i < defs.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(defs.get(i));
        }
        sql.append(")");
        debugSql(sql.toString());
        db.execSQL(sql.toString());
        checkedTables.add(clazz);
    }

    private static String tableName(Class<?> clazz) {
        // The name always comes from the class, while afinal takes it from a @Table annotation
        // when the class carries one.
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    /** The fields that are columns: plain types, not static or transient, superclass fields first. */
    private static List<Field> columns(Class<?> clazz) {
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        Map<String, Field> byName = new java.util.LinkedHashMap<>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Only the Java transient modifier leaves a field out here, while afinal also
                // leaves out fields marked with its own @Transient annotation.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                byName.put(field.getName(), field);
            }
        }
        return new ArrayList<>(byName.values());
    }

    private static boolean isAutoId(Field field) {
        String name = field.getName();
        Class<?> type = field.getType();
        // Only these two names are a key here, while afinal also takes a field marked with its @Id
        // annotation, whatever its name.
        return ("id".equals(name) || "_id".equals(name))
                && (type == int.class || type == Integer.class || type == long.class || type == Long.class);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        // Any other type, Date among them, makes no column here, while afinal also stores
        // java.util.Date and java.sql.Date fields.
        return null;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else {
            values.put(key, String.valueOf(value));
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s == null || s.isEmpty() ? null : s.charAt(0);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    private static Object get(Field field, Object bean) {
        try {
            return field.get(bean);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field field, Object bean, Object value) {
        try {
            Class<?> type = field.getType();
            if (value instanceof Long && (type == int.class || type == Integer.class)) {
                value = ((Long) value).intValue();
            }
            field.set(bean, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("FinalDb: " + clazz.getName() + " needs a constructor without arguments", e);
        }
    }

    private static String emptyToNull(String where) {
        return where == null || where.trim().isEmpty() ? null : where;
    }

    private static String[] toArgs(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] == null ? null : String.valueOf(args[i]);
        }
        return strings;
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }
}
