// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: written from its callers.
// It keeps objects in Android's SQLite, one table per class and one column per field; a field that
// is not a number, boolean or string is kept as JSON text.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {
    private static final Gson GSON = new Gson();
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private LiteOrm(Context context, String name) {
        db = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static LiteOrm newSingleInstance(Context context, String name) {
        return new LiteOrm(context, name);
    }

    /** Inserts the object, or replaces the row with its key; an AUTO_INCREMENT key is set on it. */
    public synchronized long save(Object entity) {
        table(entity.getClass());
        Field key = key(entity.getClass());
        ContentValues values = values(entity);
        if (auto(key) && ((Number) get(key, entity)).longValue() == 0) {
            values.remove(key.getName());
        }
        long row = db.insertWithOnConflict(name(entity.getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (auto(key) && row > 0) {
            set(key, entity, row);
        }
        return row;
    }

    public synchronized int update(Object entity, ConflictAlgorithm algorithm) {
        table(entity.getClass());
        Field key = key(entity.getClass());
        return db.updateWithOnConflict(name(entity.getClass()), values(entity), key.getName() + "=?",
                new String[]{String.valueOf(get(key, entity))}, algorithm.getAlgorithm());
    }

    public synchronized int delete(Object entity) {
        table(entity.getClass());
        Field key = key(entity.getClass());
        return db.delete(name(entity.getClass()), key.getName() + "=?", new String[]{String.valueOf(get(key, entity))});
    }

    public <T> ArrayList<T> query(Class<T> type) {
        return query(QueryBuilder.create(type));
    }

    public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> type = builder.getQueryClass();
        table(type);
        ArrayList<T> out = new ArrayList<>();
        Cursor c = db.query(name(type), null, builder.getWhere(), builder.getWhereArgs(), null, null, null);
        try {
            while (c.moveToNext()) {
                Constructor<T> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                T item = ctor.newInstance();
                for (Field f : fields(type)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        set(f, item, read(c, i, f));
                    }
                }
                out.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return out;
    }

    private void table(Class<?> type) {
        if (!tables.add(type)) {
            return;
        }
        Field key = key(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name(type)).append(" (");
        for (Field f : fields(type)) {
            sql.append(f.getName()).append(' ').append(sqlType(f.getType()));
            if (f.equals(key)) {
                sql.append(auto(key) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            sql.append(',');
        }
        sql.setCharAt(sql.length() - 1, ')');
        db.execSQL(sql.toString());
    }

    private static String name(Class<?> type) {
        return type.getName().replace('.', '_').replace('$', '_');
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    private static Field key(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        throw new IllegalArgumentException(type + " has no @PrimaryKey field");
    }

    private static boolean auto(Field key) {
        return key.getAnnotation(PrimaryKey.class).value() == AssignType.AUTO_INCREMENT;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Boolean.class) {
            return "INTEGER";
        }
        return t == float.class || t == double.class || t == Float.class || t == Double.class ? "REAL" : "TEXT";
    }

    private static ContentValues values(Object entity) {
        ContentValues v = new ContentValues();
        for (Field f : fields(entity.getClass())) {
            Object o = get(f, entity);
            String col = f.getName();
            if (o == null) {
                v.putNull(col);
            } else if (o instanceof Boolean) {
                v.put(col, (Boolean) o ? 1 : 0);
            } else if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) {
                v.put(col, ((Number) o).longValue());
            } else if (o instanceof Float || o instanceof Double) {
                v.put(col, ((Number) o).doubleValue());
            } else if (o instanceof String) {
                v.put(col, (String) o);
            } else {
                v.put(col, GSON.toJson(o, f.getGenericType()));
            }
        }
        return v;
    }

    private static Object read(Cursor c, int i, Field f) {
        Class<?> t = f.getType();
        if (t == boolean.class || t == Boolean.class) return c.getLong(i) != 0;
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class) return c.getShort(i);
        if (t == byte.class) return (byte) c.getInt(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == String.class) return c.getString(i);
        return GSON.fromJson(c.getString(i), f.getGenericType());
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            if (f.getType() == int.class && value instanceof Long) {
                value = ((Long) value).intValue();
            }
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
