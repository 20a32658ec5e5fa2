package com.cynovio.holmes.commons.util.collection

import android.util.SparseArray
import com.cynovio.holmes.commons.util.CloningException
import com.cynovio.holmes.commons.util.function.Consumer
import com.google.common.collect.Sets
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Collections

object CollectionUtil {
    var TAG: String? = "CollectionUtil"

    @Throws(CloningException::class)
    fun <T : Serializable> cloneCollection(cloneableCollection: Collection<T>): Collection<T> {
        try {
            val baos = ByteArrayOutputStream()
            val oos = ObjectOutputStream(baos)
            oos.writeObject(cloneableCollection)
            val b = baos.toByteArray()
            val bais = ByteArrayInputStream(b)
            val ois = ObjectInputStream(bais)
            return ois.readObject() as Collection<T>
        } catch (io: IOException) {
            throw CloningException("Cloning Failed", io)
        } catch (cnf: ClassNotFoundException) {
            throw CloningException("Cloning Failed", cnf)
        }
    }

    fun <T> find(collection: Collection<T>?, filter: Filter<T>?): List<T>? {
        if (collection != null && filter != null) {
            var result: MutableList<T> = ArrayList()
            for (obj in collection) {
                if (filter.shouldAdd(obj)) {
                    result = addToList(result, obj)
                }
            }
            return result
        }
        return null
    }

    fun <T> findOne(collection: Collection<T>?, filter: Filter<T>?, comparator: Comparator<T>?, isFirst: Boolean): T? {
        val result = find(collection, filter)
        return if (result == null || result.isEmpty()) {
            null
        } else {
            if (result.size == 1 || comparator == null) {
                getFirst(result)
            } else {
                Collections.sort(result, comparator)
                if (isFirst) getFirst(result) else result[result.size - 1]
            }
        }
    }

    fun <T> findOne(collection: Collection<T>?, filter: Filter<T>?, comparator: Comparator<T>?): T? {
        return findOne(collection, filter, comparator, true)
    }

    fun <T> findOne(collection: Collection<T>?, filter: Filter<T>): T? {
        return findOne(collection, filter, null)
    }

    fun <T> findOne(collection: List<T>, comparator: Comparator<T>): T? {
        Collections.sort(collection, comparator)
        return getFirst(collection)
    }

    fun <T> getFirst(collection: List<T>?): T? {
        return if (collection == null || collection.isEmpty()) null else collection[0]
    }

    /**
     * Transforms the provided collection to a collection of another type which has a hashCode and equals method.
     *
     * @param collection a collection to transform.
     * @param transformer the Transformer implementation that will return the new object type created using the provided object.
     * @param <T> The type of the collection being returned.
     * @return A Set of objects.
     */
    fun <T, V> transformToSet(collection: Collection<V>, transformer: Transformer<T, V>): Set<T> {
        val transformedSet = Sets.newHashSet<T>()
        for (obj in collection) {
            val newObject = transformer.transform(obj)
            if (newObject != null) {
                transformedSet.add(newObject)
            }
        }
        return transformedSet
    }

    /**
     * Transforms the provided Collection to a list of another type.
     *
     * @param collection A collection to transform.
     * @param transformer the Transformer implementation that will return the new object type created using the provided object.
     * @param <T> The type of the collection being returned.
     * @return A List of objects.
     */
    fun <T, V> transform(collection: Collection<V>, transformer: Transformer<T, V>): List<T> {
        val transformed = ArrayList<T>(collection.size)
        for (obj in collection) {
            val newObject = transformer.transform(obj)
            if (newObject != null) {
                transformed.add(newObject)
            }
        }
        return transformed
    }

    /**
     * Transforms the provided Collection to a Map.
     *
     * @param collection A collection to transform.
     * @param keyTransformer Returns the type of the key to be used for the map.
     * @param <T> The type of the key.
     * @param <V> The type of the value.
     * @return A map containing the key and value.
     */
    fun <T, V> toMap(collection: Collection<V>, keyTransformer: Transformer<T, V>): Map<T, V> {
        val map = HashMap<T, V>(collection.size)
        for (obj in collection) {
            val key = keyTransformer.transform(obj)
            if (key != null) {
                map[key] = obj
            }
        }
        return map
    }

    /**
     * Groups the objects of a collection into lists stored in a map by key.
     *
     * @param collection A collection to transform.
     * @param keyTransformer Returns the type of the key to be used for the map.
     * @param <T> The type of the key.
     * @param <V> The type of the list.
     * @return A map containing the key, and a list of values.
     */
    fun <T, V> toListMap(collection: Collection<V>, keyTransformer: Transformer<T, V>): Map<T, MutableList<V>> {
        val listMap = HashMap<T, MutableList<V>>()
        for (value in collection) {
            val key = keyTransformer.transform(value)
            if (key != null) {
                var values = listMap[key]
                if (values == null) {
                    values = ArrayList()
                    listMap[key] = values
                }
                values.add(value)
            }
        }
        return listMap
    }

    /**
     * Loops through all objects in the sparse array executing the iterator.
     *
     * @param arr A sparse array.
     * @param onIterate The consumer that will run on every object contained in the sparse array.
     * @param <T> The type of the sparse array.
     */
    fun <T> forEach(arr: SparseArray<T>, onIterate: Consumer<T>) {
        for (i in 0 until arr.size()) {
            onIterate.accept(arr[arr.keyAt(i)])
        }
    }

    fun <T> addToList(existingList: MutableList<T>?, obj: T): MutableList<T> {
        val list = existingList ?: ArrayList()
        list.add(obj)
        return list
    }

    fun isNotEmpty(existingList: List<*>?): Boolean {
        return !isEmpty(existingList)
    }

    fun isEmpty(existingList: List<*>?): Boolean {
        return existingList == null || existingList.isEmpty()
    }

    fun clearIfNotEmpty(collections: MutableCollection<*>?) {
        collections?.clear()
    }
}
