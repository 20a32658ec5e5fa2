/*
 * Binds the LibraryConfigRepoModel class to Realm storage, so that instances of this subclass read
 * and write five nullable columns of a table row: one integer, three booleans and one string.
 * realm$injectObjectContext must run first to attach the owning Realm, the backing row and the
 * resolved column indices, and after that each realmGet$/realmSet$ accessor goes straight to that
 * row. Static helpers bring data in from a JSON object or stream, from copies of other instances,
 * and from bulk inserts that write native cells by column index and record each object's row in a
 * cache the caller supplies. createDetachedCopy copies values back out into a plain instance.
 * equals and hashCode identify a proxy by Realm path, table name and row index.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the proxy class that enables this RealmModel class to work with Realm.
 * This proxy class is used by Realm internally and is not intended to be used by users.
 */
public class LibraryConfigRepoModelRealmProxy
        extends LibraryConfigRepoModel
        implements RealmObjectProxy,
        LibraryConfigRepoModelRealmProxyInterface {

    /**
     * Schema this class expects for its table, built once when the class loads;
     * getExpectedObjectSchemaInfo hands out this same instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Names of the five persisted fields, in the same order the schema declares them, wrapped
     * unmodifiable so callers of getFieldNames cannot change the shared list.
     */
    private static final List<String> FIELD_NAMES;

    static {
        // Initial capacity 5 matches the number of names added below.
        ArrayList<String> field_names = new ArrayList<String>(5);
        field_names.add("sortField");
        field_names.add("isSortAscending");
        field_names.add("isListView");
        field_names.add("filters");
        field_names.add("isFilteredByDownload");
        FIELD_NAMES = Collections.unmodifiableList(field_names);
    }

    /**
     * Column indices resolved from the Realm's schema; null until realm$injectObjectContext runs,
     * and every accessor reads its index from here.
     */
    private LibraryConfigRepoModelColumnInfo columnInfo;
    /**
     * Holds the owning Realm, the backing row, the construction flag and default-value settings;
     * shared by all accessors, equals, hashCode and the static copy helpers.
     */
    private ProxyState<LibraryConfigRepoModel> proxyState;

    /**
     * Relies on proxyState having been assigned through realm$injectObjectContext before this body
     * runs, since calling it on null would throw NullPointerException; marking construction
     * finished moves every setter from its default-value branch to its normal write branch.
     */
    LibraryConfigRepoModelRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column info, default-value flag and excluded fields from the
     * thread-local object context into a new ProxyState; the null check makes any later call a
     * no-op, so the state set first is never replaced.
     */
    @Override
    public void realm$injectObjectContext() {
        if (proxyState != null) {
            return;
        }

        // The context is thread-local, so it must have been filled on this same thread just before
        // the object was built.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        columnInfo = (LibraryConfigRepoModelColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<LibraryConfigRepoModel>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Returns null for a null cell, otherwise narrows the stored long to int; a stored 7 comes
     * back as Integer 7, while a stored value outside the int range would lose its high bits in
     * the cast.
     */
    @SuppressWarnings("cast")
    @Override
    public Integer realmGet$sortField() {
        // checkIfValid fails when the Realm is closed or used from another thread, before any cell
        // is read.
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.sortFieldIndex)) {
            return null;
        }
        return (int) proxyState.getRow$realm().getLong(columnInfo.sortFieldIndex);
    }

    /**
     * Two write paths: while the proxy is still under construction the value is written only if
     * the context accepts default values, through the table with a trailing true that flags it as
     * a default write; otherwise the Realm is validated and the row cell is set directly, with
     * null clearing the column.
     */
    @Override
    public void realmSet$sortField(Integer value) {
        // Assignments made while the object is still being built arrive here, before
        // setConstructionFinished has run.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                // Returning drops the value, so the row keeps whatever the table already holds for
                // this column.
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.sortFieldIndex, row.getIndex(), true);
            } else {
                row.getTable().setLong(columnInfo.sortFieldIndex, row.getIndex(), value, true);
            }
            return;
        }

        // Outside construction, writes go straight to the row and fail first if the Realm is no
        // longer valid.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.sortFieldIndex);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.sortFieldIndex, value);
        }
    }

    /**
     * A null cell yields null rather than false, so callers see three states: true, false and
     * unset.
     */
    @Override
    public Boolean realmGet$isSortAscending() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isSortAscendingIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.isSortAscendingIndex);
    }

    /**
     * Same two-path scheme as realmSet$sortField, storing a boolean cell instead of a long.
     */
    @Override
    public void realmSet$isSortAscending(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isSortAscendingIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.isSortAscendingIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isSortAscendingIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.isSortAscendingIndex, value);
        }
    }

    /**
     * Same null-aware read as realmGet$isSortAscending, on the isListView column.
     */
    @Override
    public Boolean realmGet$isListView() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isListViewIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.isListViewIndex);
    }

    /**
     * Same two-path scheme as the other setters; a null value clears the cell in either path.
     */
    @Override
    public void realmSet$isListView(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isListViewIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.isListViewIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isListViewIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.isListViewIndex, value);
        }
    }

    /**
     * Unlike the boxed getters, no isNull check is made here; the string read from the row is
     * returned directly.
     */
    @Override
    public String realmGet$filters() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.filtersIndex);
    }

    /**
     * Same two-path scheme as the other setters, storing a string cell; null clears the column.
     */
    @Override
    public void realmSet$filters(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.filtersIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.filtersIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.filtersIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.filtersIndex, value);
        }
    }

    /**
     * Same null-aware boolean read as the other flag getters.
     */
    @Override
    public Boolean realmGet$isFilteredByDownload() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.isFilteredByDownloadIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.isFilteredByDownloadIndex);
    }

    /**
     * Same two-path scheme as the other setters, on the isFilteredByDownload column.
     */
    @Override
    public void realmSet$isFilteredByDownload(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.isFilteredByDownloadIndex, row.getIndex(), true);
            } else {
                row.getTable().setBoolean(columnInfo.isFilteredByDownloadIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.isFilteredByDownloadIndex);
        } else {
            proxyState.getRow$realm().setBoolean(columnInfo.isFilteredByDownloadIndex, value);
        }
    }

    /**
     * Declares the table with five persisted and zero computed properties; the three false flags
     * mark every column as not a primary key, not indexed and not required, which is why each
     * getter can return null. The order of the calls matches FIELD_NAMES.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("LibraryConfigRepoModel", 5, 0);
        builder.addPersistedProperty("sortField", RealmFieldType.INTEGER, false, false, false);
        builder.addPersistedProperty("isSortAscending", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("isListView", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("filters", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("isFilteredByDownload", RealmFieldType.BOOLEAN, false, false, false);
        return builder.build();
    }

    /**
     * Returns the instance built at class load rather than building a new schema.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column indices against the given schema, which must contain a
     * "LibraryConfigRepoModel" object.
     */
    public static LibraryConfigRepoModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new LibraryConfigRepoModelColumnInfo(schemaInfo);
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a managed row first, then applies only the keys present in the JSON: a missing key
     * leaves that column as created and an explicit JSON null stores null. For example
     * {"sortField":3,"filters":null} stores 3 and clears filters, leaving the three flags
     * untouched. getInt and getBoolean throw JSONException when a value cannot be converted, after
     * the row already exists.
     */
    @SuppressWarnings("cast")
    public static LibraryConfigRepoModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // The empty list means no field is excluded from the new object.
        final LibraryConfigRepoModel obj = realm.createObjectInternal(LibraryConfigRepoModel.class, true, Collections.<String>emptyList());
        final LibraryConfigRepoModelRealmProxyInterface objProxy = (LibraryConfigRepoModelRealmProxyInterface) obj;
        if (json.has("sortField")) {
            if (json.isNull("sortField")) {
                objProxy.realmSet$sortField(null);
            } else {
                objProxy.realmSet$sortField((int) json.getInt("sortField"));
            }
        }
        if (json.has("isSortAscending")) {
            if (json.isNull("isSortAscending")) {
                objProxy.realmSet$isSortAscending(null);
            } else {
                objProxy.realmSet$isSortAscending((boolean) json.getBoolean("isSortAscending"));
            }
        }
        if (json.has("isListView")) {
            if (json.isNull("isListView")) {
                objProxy.realmSet$isListView(null);
            } else {
                objProxy.realmSet$isListView((boolean) json.getBoolean("isListView"));
            }
        }
        if (json.has("filters")) {
            if (json.isNull("filters")) {
                objProxy.realmSet$filters(null);
            } else {
                objProxy.realmSet$filters((String) json.getString("filters"));
            }
        }
        if (json.has("isFilteredByDownload")) {
            if (json.isNull("isFilteredByDownload")) {
                objProxy.realmSet$isFilteredByDownload(null);
            } else {
                objProxy.realmSet$isFilteredByDownload((boolean) json.getBoolean("isFilteredByDownload"));
            }
        }
        return obj;
    }

    /**
     * Parses the stream into a plain instance and only then copies it into the Realm, so a parse
     * failure that throws before the last line leaves no new row behind.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static LibraryConfigRepoModel createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        final LibraryConfigRepoModel obj = new LibraryConfigRepoModel();
        final LibraryConfigRepoModelRealmProxyInterface objProxy = (LibraryConfigRepoModelRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("sortField")) {
                // A JSON null must still be consumed with skipValue so the reader moves on to the
                // next name before null is stored.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$sortField(null);
                } else {
                    objProxy.realmSet$sortField((int) reader.nextInt());
                }
            } else if (name.equals("isSortAscending")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$isSortAscending(null);
                } else {
                    objProxy.realmSet$isSortAscending((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isListView")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$isListView(null);
                } else {
                    objProxy.realmSet$isListView((boolean) reader.nextBoolean());
                }
            } else if (name.equals("filters")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$filters(null);
                } else {
                    objProxy.realmSet$filters((String) reader.nextString());
                }
            } else if (name.equals("isFilteredByDownload")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$isFilteredByDownload(null);
                } else {
                    objProxy.realmSet$isFilteredByDownload((boolean) reader.nextBoolean());
                }
            } else {
                // Unrecognised keys are skipped whole, including any nested object or array they
                // carry.
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm creates the managed row, and its result is returned in place of the plain
        // obj.
        return realm.copyToRealm(obj);
    }

    /**
     * An object already bound to a Realm on another thread is rejected with
     * IllegalArgumentException, and one bound to a Realm with the same path is returned unchanged
     * without copying. Anything else, including objects from a different Realm file on this
     * thread, first checks the cache so that one source object is copied once per operation, then
     * falls through to copy.
     */
    public static LibraryConfigRepoModel copyOrUpdate(Realm realm, LibraryConfigRepoModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (LibraryConfigRepoModel) cachedRealmObject;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new managed object, copies the five values through the accessors and returns it; a
     * null in the source stays null in the copy.
     */
    public static LibraryConfigRepoModel copy(Realm realm, LibraryConfigRepoModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (LibraryConfigRepoModel) cachedRealmObject;
        } else {
            LibraryConfigRepoModel realmObject = realm.createObjectInternal(LibraryConfigRepoModel.class, false, Collections.<String>emptyList());
            // The cache entry is made before the fields are copied, so any later lookup of the
            // same source object during this operation gets this copy instead of a second row.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            LibraryConfigRepoModelRealmProxyInterface realmObjectSource = (LibraryConfigRepoModelRealmProxyInterface) newObject;
            LibraryConfigRepoModelRealmProxyInterface realmObjectCopy = (LibraryConfigRepoModelRealmProxyInterface) realmObject;

            realmObjectCopy.realmSet$sortField(realmObjectSource.realmGet$sortField());
            realmObjectCopy.realmSet$isSortAscending(realmObjectSource.realmGet$isSortAscending());
            realmObjectCopy.realmSet$isListView(realmObjectSource.realmGet$isListView());
            realmObjectCopy.realmSet$filters(realmObjectSource.realmGet$filters());
            realmObjectCopy.realmSet$isFilteredByDownload(realmObjectSource.realmGet$isFilteredByDownload());
            return realmObject;
        }
    }

    /**
     * Writes one object straight to native table cells by column index. An object already managed
     * by a Realm with the same path just returns its existing row index and writes nothing.
     * Otherwise a new row is created and recorded in the cache, and a null value is skipped, so
     * that cell keeps whatever the new row was created with. Returns the row index.
     */
    public static long insert(Realm realm, LibraryConfigRepoModel object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(LibraryConfigRepoModel.class);
        long tableNativePtr = table.getNativePtr();
        LibraryConfigRepoModelColumnInfo columnInfo = (LibraryConfigRepoModelColumnInfo) realm.getSchema().getColumnInfo(LibraryConfigRepoModel.class);
        long rowIndex = OsObject.createRow(table);
        // Recorded before the field writes so the cache holds the row even while the values are
        // being filled in.
        cache.put(object, rowIndex);
        LibraryConfigRepoModelRealmProxyInterface objectRealmModel = (LibraryConfigRepoModelRealmProxyInterface) object;

        Integer realmGet$sortField = objectRealmModel.realmGet$sortField();
        if (realmGet$sortField != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.sortFieldIndex, rowIndex, realmGet$sortField, false);
        }
        Boolean realmGet$isSortAscending = objectRealmModel.realmGet$isSortAscending();
        if (realmGet$isSortAscending != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSortAscendingIndex, rowIndex, realmGet$isSortAscending, false);
        }
        Boolean realmGet$isListView = objectRealmModel.realmGet$isListView();
        if (realmGet$isListView != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isListViewIndex, rowIndex, realmGet$isListView, false);
        }
        String realmGet$filters = objectRealmModel.realmGet$filters();
        if (realmGet$filters != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filtersIndex, rowIndex, realmGet$filters, false);
        }
        Boolean realmGet$isFilteredByDownload = objectRealmModel.realmGet$isFilteredByDownload();
        if (realmGet$isFilteredByDownload != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isFilteredByDownloadIndex, rowIndex, realmGet$isFilteredByDownload, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert that looks up the table pointer and column info once for all objects. An
     * object already in the cache is skipped, so a duplicate in the iterator produces only one
     * row, and an object already managed by this Realm's path is recorded with its existing row
     * index. Each element is cast to LibraryConfigRepoModel, which throws ClassCastException for
     * any other model type.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(LibraryConfigRepoModel.class);
        long tableNativePtr = table.getNativePtr();
        LibraryConfigRepoModelColumnInfo columnInfo = (LibraryConfigRepoModelColumnInfo) realm.getSchema().getColumnInfo(LibraryConfigRepoModel.class);
        LibraryConfigRepoModel object = null;
        while (objects.hasNext()) {
            object = (LibraryConfigRepoModel) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            LibraryConfigRepoModelRealmProxyInterface objectRealmModel = (LibraryConfigRepoModelRealmProxyInterface) object;

            Integer realmGet$sortField = objectRealmModel.realmGet$sortField();
            if (realmGet$sortField != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.sortFieldIndex, rowIndex, realmGet$sortField, false);
            }
            Boolean realmGet$isSortAscending = objectRealmModel.realmGet$isSortAscending();
            if (realmGet$isSortAscending != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSortAscendingIndex, rowIndex, realmGet$isSortAscending, false);
            }
            Boolean realmGet$isListView = objectRealmModel.realmGet$isListView();
            if (realmGet$isListView != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isListViewIndex, rowIndex, realmGet$isListView, false);
            }
            String realmGet$filters = objectRealmModel.realmGet$filters();
            if (realmGet$filters != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.filtersIndex, rowIndex, realmGet$filters, false);
            }
            Boolean realmGet$isFilteredByDownload = objectRealmModel.realmGet$isFilteredByDownload();
            if (realmGet$isFilteredByDownload != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isFilteredByDownloadIndex, rowIndex, realmGet$isFilteredByDownload, false);
            }
        }
    }

    /**
     * Same flow as the single-object insert, except that a null value is written explicitly as a
     * null cell instead of being skipped. Each object that is not already managed here always gets
     * a new row from createRow; no existing row is looked up.
     */
    public static long insertOrUpdate(Realm realm, LibraryConfigRepoModel object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(LibraryConfigRepoModel.class);
        long tableNativePtr = table.getNativePtr();
        LibraryConfigRepoModelColumnInfo columnInfo = (LibraryConfigRepoModelColumnInfo) realm.getSchema().getColumnInfo(LibraryConfigRepoModel.class);
        long rowIndex = OsObject.createRow(table);
        cache.put(object, rowIndex);
        LibraryConfigRepoModelRealmProxyInterface objectRealmModel = (LibraryConfigRepoModelRealmProxyInterface) object;

        Integer realmGet$sortField = objectRealmModel.realmGet$sortField();
        if (realmGet$sortField != null) {
            Table.nativeSetLong(tableNativePtr, columnInfo.sortFieldIndex, rowIndex, realmGet$sortField, false);
        } else {
            // The explicit null makes the cell end up null whatever value the new row was created
            // with.
            Table.nativeSetNull(tableNativePtr, columnInfo.sortFieldIndex, rowIndex, false);
        }
        Boolean realmGet$isSortAscending = objectRealmModel.realmGet$isSortAscending();
        if (realmGet$isSortAscending != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isSortAscendingIndex, rowIndex, realmGet$isSortAscending, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isSortAscendingIndex, rowIndex, false);
        }
        Boolean realmGet$isListView = objectRealmModel.realmGet$isListView();
        if (realmGet$isListView != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isListViewIndex, rowIndex, realmGet$isListView, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isListViewIndex, rowIndex, false);
        }
        String realmGet$filters = objectRealmModel.realmGet$filters();
        if (realmGet$filters != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.filtersIndex, rowIndex, realmGet$filters, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.filtersIndex, rowIndex, false);
        }
        Boolean realmGet$isFilteredByDownload = objectRealmModel.realmGet$isFilteredByDownload();
        if (realmGet$isFilteredByDownload != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.isFilteredByDownloadIndex, rowIndex, realmGet$isFilteredByDownload, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.isFilteredByDownloadIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the same skip rules as the bulk insert: objects already
     * cached are passed over and objects already managed by this Realm's path record their
     * existing row.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(LibraryConfigRepoModel.class);
        long tableNativePtr = table.getNativePtr();
        LibraryConfigRepoModelColumnInfo columnInfo = (LibraryConfigRepoModelColumnInfo) realm.getSchema().getColumnInfo(LibraryConfigRepoModel.class);
        LibraryConfigRepoModel object = null;
        while (objects.hasNext()) {
            object = (LibraryConfigRepoModel) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = OsObject.createRow(table);
            cache.put(object, rowIndex);
            LibraryConfigRepoModelRealmProxyInterface objectRealmModel = (LibraryConfigRepoModelRealmProxyInterface) object;

            Integer realmGet$sortField = objectRealmModel.realmGet$sortField();
            if (realmGet$sortField != null) {
                Table.nativeSetLong(tableNativePtr, columnInfo.sortFieldIndex, rowIndex, realmGet$sortField, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.sortFieldIndex, rowIndex, false);
            }
            Boolean realmGet$isSortAscending = objectRealmModel.realmGet$isSortAscending();
            if (realmGet$isSortAscending != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isSortAscendingIndex, rowIndex, realmGet$isSortAscending, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.isSortAscendingIndex, rowIndex, false);
            }
            Boolean realmGet$isListView = objectRealmModel.realmGet$isListView();
            if (realmGet$isListView != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isListViewIndex, rowIndex, realmGet$isListView, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.isListViewIndex, rowIndex, false);
            }
            String realmGet$filters = objectRealmModel.realmGet$filters();
            if (realmGet$filters != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.filtersIndex, rowIndex, realmGet$filters, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.filtersIndex, rowIndex, false);
            }
            Boolean realmGet$isFilteredByDownload = objectRealmModel.realmGet$isFilteredByDownload();
            if (realmGet$isFilteredByDownload != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isFilteredByDownloadIndex, rowIndex, realmGet$isFilteredByDownload, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.isFilteredByDownloadIndex, rowIndex, false);
            }
        }
    }

    /**
     * Builds a plain, unmanaged instance holding the current values of a managed one, using the
     * cache to reuse copies across one detaching pass and currentDepth against maxDepth to limit
     * how deep the pass goes.
     */
    public static LibraryConfigRepoModel createDetachedCopy(LibraryConfigRepoModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Depth beyond the limit or a null input yields null; with maxDepth 0, a call at depth 0
        // copies and a call at depth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        LibraryConfigRepoModel unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new LibraryConfigRepoModel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // The earlier copy was made at the same or a shallower depth, so it is returned as
                // is.
                return (LibraryConfigRepoModel) cachedObject.object;
            }
            // Seen before only at a deeper level: the same instance is reused, its minDepth is
            // lowered and the fields are copied again. For example an object cached at depth 2 and
            // reached again at depth 1 gets minDepth 1 and rewritten values.
            unmanagedObject = (LibraryConfigRepoModel) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        LibraryConfigRepoModelRealmProxyInterface unmanagedCopy = (LibraryConfigRepoModelRealmProxyInterface) unmanagedObject;
        LibraryConfigRepoModelRealmProxyInterface realmSource = (LibraryConfigRepoModelRealmProxyInterface) realmObject;

        unmanagedCopy.realmSet$sortField(realmSource.realmGet$sortField());
        unmanagedCopy.realmSet$isSortAscending(realmSource.realmGet$isSortAscending());
        unmanagedCopy.realmSet$isListView(realmSource.realmGet$isListView());
        unmanagedCopy.realmSet$filters(realmSource.realmGet$filters());
        unmanagedCopy.realmSet$isFilteredByDownload(realmSource.realmGet$isFilteredByDownload());

        return unmanagedObject;
    }

    /**
     * A valid object renders like "LibraryConfigRepoModel =
     * proxy[{sortField:2},{isSortAscending:true},{isListView:null},{filters:null},{isFilteredByDownload:false}]",
     * with "null" for each unset column.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A removed object, or one whose Realm is closed, gets fixed text instead of a read from
        // its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("LibraryConfigRepoModel = proxy[");
        stringBuilder.append("{sortField:");
        stringBuilder.append(realmGet$sortField() != null ? realmGet$sortField() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isSortAscending:");
        stringBuilder.append(realmGet$isSortAscending() != null ? realmGet$isSortAscending() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isListView:");
        stringBuilder.append(realmGet$isListView() != null ? realmGet$isListView() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{filters:");
        stringBuilder.append(realmGet$filters() != null ? realmGet$filters() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isFilteredByDownload:");
        stringBuilder.append(realmGet$isFilteredByDownload() != null ? realmGet$isFilteredByDownload() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Lets the static helpers find the owning Realm and row of any proxy through the
     * RealmObjectProxy interface.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hash from the same three values that equals compares (Realm path, table name and row index),
     * so equal proxies hash alike. The row index is folded to 32 bits: 3 contributes 3, while
     * 4294967297 becomes 4294967297 ^ 1 = 4294967296, whose int cast is 0.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they share the exact proxy class, the Realm path, the table
     * name and the row index; field values are never compared, so two rows holding identical
     * values are still unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LibraryConfigRepoModelRealmProxy aLibraryConfigRepoModel = (LibraryConfigRepoModelRealmProxy) o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aLibraryConfigRepoModel.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as equal, and a null against a non-null
        // path does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aLibraryConfigRepoModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null)
            return false;

        return proxyState.getRow$realm().getIndex() == aLibraryConfigRepoModel.proxyState.getRow$realm().getIndex();
    }

    /**
     * Same name as the table declared in createExpectedObjectSchemaInfo and looked up by the
     * column info.
     */
    public static String getSimpleClassName() {
        return "LibraryConfigRepoModel";
    }

    /**
     * Holds the column index of each field, looked up by name in the schema when built rather than
     * fixed as constants; the accessors and native writers in the outer class read these fields.
     */
    static final class LibraryConfigRepoModelColumnInfo extends ColumnInfo {
        long sortFieldIndex;
        long isSortAscendingIndex;
        long isListViewIndex;
        long filtersIndex;
        long isFilteredByDownloadIndex;

        LibraryConfigRepoModelColumnInfo(OsSchemaInfo schemaInfo) {
            // The base class is sized for the five columns added below.
            super(5);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("LibraryConfigRepoModel");
            // addColumnDetails finds the named property in objectSchemaInfo and returns its column
            // index.
            this.sortFieldIndex = addColumnDetails("sortField", objectSchemaInfo);
            this.isSortAscendingIndex = addColumnDetails("isSortAscending", objectSchemaInfo);
            this.isListViewIndex = addColumnDetails("isListView", objectSchemaInfo);
            this.filtersIndex = addColumnDetails("filters", objectSchemaInfo);
            this.isFilteredByDownloadIndex = addColumnDetails("isFilteredByDownload", objectSchemaInfo);
        }

        /**
         * Copy constructor: the base class takes the mutable flag, then copy moves every index
         * across from src.
         */
        LibraryConfigRepoModelColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new instance carrying the same indices, with the requested mutability.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new LibraryConfigRepoModelColumnInfo(this, mutable);
        }

        /**
         * Copies each index field; both arguments must be LibraryConfigRepoModelColumnInfo
         * instances or the casts throw ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final LibraryConfigRepoModelColumnInfo src = (LibraryConfigRepoModelColumnInfo) rawSrc;
            final LibraryConfigRepoModelColumnInfo dst = (LibraryConfigRepoModelColumnInfo) rawDst;
            dst.sortFieldIndex = src.sortFieldIndex;
            dst.isSortAscendingIndex = src.isSortAscendingIndex;
            dst.isListViewIndex = src.isListViewIndex;
            dst.filtersIndex = src.filtersIndex;
            dst.isFilteredByDownloadIndex = src.isFilteredByDownloadIndex;
        }
    }
}
