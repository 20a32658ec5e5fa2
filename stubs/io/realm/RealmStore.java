/*
 * Part of the Realm stand-in: one store per file, holding detached copies of the objects of each
 * class, written to its file as JSON. Objects with a @PrimaryKey field replace the stored object
 * with the same key.
 */
package io.realm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class RealmStore {

    private static final Map<String, RealmStore> OPEN_STORES = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final File file;
    private Map<String, List<RealmModel>> objects = new LinkedHashMap<>();

    private RealmStore(File file) {
        this.file = file;
        if (file.exists()) {
            try {
                restore(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    static synchronized RealmStore open(String path) {
        RealmStore store = OPEN_STORES.get(path);
        if (store == null) {
            store = new RealmStore(new File(path));
            OPEN_STORES.put(path, store);
        }
        return store;
    }

    String snapshot() {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, List<RealmModel>> entry : objects.entrySet()) {
            json.add(entry.getKey(), GSON.toJsonTree(entry.getValue()));
        }
        return GSON.toJson(json);
    }

    void restore(String snapshot) {
        Map<String, List<RealmModel>> restored = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(snapshot).getAsJsonObject().entrySet()) {
            Class<?> clazz;
            try {
                clazz = Class.forName(entry.getKey(), true, RealmStore.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Unknown class in " + file + ": " + entry.getKey(), e);
            }
            List<RealmModel> list = new ArrayList<>();
            for (JsonElement element : (JsonArray) entry.getValue()) {
                list.add((RealmModel) GSON.fromJson(element, clazz));
            }
            restored.put(entry.getKey(), list);
        }
        objects = restored;
    }

    void save() {
        try {
            File folder = file.getParentFile();
            if (folder != null) {
                folder.mkdirs();
            }
            Files.write(file.toPath(), snapshot().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    <E extends RealmModel> E put(E object) {
        E stored = copy(object);
        List<RealmModel> list = listOf(object.getClass());
        int index = indexOf(list, stored);
        if (index >= 0) {
            list.set(index, stored);
        } else {
            list.add(stored);
        }
        return copy(stored);
    }

    void remove(RealmModel object) {
        List<RealmModel> list = listOf(object.getClass());
        int index = indexOf(list, object);
        if (index >= 0) {
            list.remove(index);
        }
    }

    <E extends RealmModel> List<E> all(Class<E> clazz) {
        List<E> result = new ArrayList<>();
        for (RealmModel object : listOf(clazz)) {
            result.add(clazz.cast(copy(object)));
        }
        return result;
    }

    private List<RealmModel> listOf(Class<?> clazz) {
        List<RealmModel> list = objects.get(clazz.getName());
        if (list == null) {
            list = new ArrayList<>();
            objects.put(clazz.getName(), list);
        }
        return list;
    }

    /** The stored object with the same primary key, or without one the same content. */
    private int indexOf(List<RealmModel> list, RealmModel object) {
        Field key = primaryKey(object.getClass());
        String json = GSON.toJson(object);
        for (int i = 0; i < list.size(); i++) {
            RealmModel candidate = list.get(i);
            boolean same = key != null
                    ? Objects.equals(read(key, candidate), read(key, object))
                    : json.equals(GSON.toJson(candidate));
            if (same) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        // Every read and write passes through a Gson round trip. Gson skips transient fields, so
        // the copy loses its Realm link, and callers never hold the stored instance itself, unlike
        // Realm's live objects.
        return (E) GSON.fromJson(GSON.toJson(object), object.getClass());
    }

    static Object fieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return read(c.getDeclaredField(name), object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + object.getClass().getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
        }
        return null;
    }

    private static Object read(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
