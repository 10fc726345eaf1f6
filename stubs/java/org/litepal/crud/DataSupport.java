// Stand-in for LitePal's DataSupport: a row of the table named after the subclass; every field
// but id is a column.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {

    /** Inserts this object as a new row and gives it the row's id. */
    public boolean save() {
        // Each call inserts a new row, even for an object that was saved before, unlike LitePal,
        // whose save updates a row that is already saved.
        try {
            ContentValues values = new ContentValues();
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    value = (Boolean) value ? 1 : 0;
                }
                values.put(field.getName(), value == null ? null : value.toString());
            }
            long id = LitePal.getDatabase().insert(tableName(getClass()), null, values);
            if (id == -1) {
                return false;
            }
            // The model class must declare its own id field or this throws, unlike LitePal, where
            // a model needs no id field of its own.
            Field idField = getClass().getDeclaredField("id");
            idField.setAccessible(true);
            if (idField.getType() == long.class) {
                idField.setLong(this, id);
            } else {
                idField.setInt(this, (int) id);
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ClusterQuery select(String... columns) {
        return new ClusterQuery(columns);
    }

    /** Every row, or only those with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        String where = null;
        String[] args = null;
        if (ids.length > 0) {
            StringBuilder in = new StringBuilder("id in (");
            args = new String[ids.length];
            for (int i = 0; i < ids.length; i++) {
                in.append(i == 0 ? "?" : ", ?");
                args[i] = String.valueOf(ids[i]);
            }
            where = in.append(')').toString();
        }
        return query(modelClass, null, where, args, null);
    }

    public static int delete(Class<?> modelClass, long id) {
        return LitePal.getDatabase().delete(tableName(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    /** conditions[0] is the where clause with ? marks, the rest its values; none deletes all. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = null;
        if (conditions.length > 1) {
            args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
        }
        return LitePal.getDatabase().delete(tableName(modelClass), where, args);
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.getName().equals("id")) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static <T> List<T> query(Class<T> modelClass, String[] columns, String where, String[] args, String orderBy) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(tableName(modelClass), columns, where, args, null, null, orderBy)) {
            List<Field> fields = columns(modelClass);
            fields.add(modelClass.getDeclaredField("id"));
            while (cursor.moveToNext()) {
                T row = modelClass.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index == -1 || cursor.isNull(index)) {
                        continue;
                    }
                    field.setAccessible(true);
                    // Fields of any other type, such as Date, stay at their defaults here, while
                    // LitePal also reads the other types it supports.
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(row, cursor.getString(index));
                    } else if (type == int.class) {
                        field.setInt(row, cursor.getInt(index));
                    } else if (type == long.class) {
                        field.setLong(row, cursor.getLong(index));
                    } else if (type == boolean.class) {
                        field.setBoolean(row, cursor.getInt(index) != 0);
                    } else if (type == float.class) {
                        field.setFloat(row, cursor.getFloat(index));
                    } else if (type == double.class) {
                        field.setDouble(row, cursor.getDouble(index));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
