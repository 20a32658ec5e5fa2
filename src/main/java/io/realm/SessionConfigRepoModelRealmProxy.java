/*
 * Maps one stored SessionConfigRepoModel row onto a Java object: a string primary key userKey and
 * three single-object links to other model types. Getters and setters read and write the row
 * through proxyState and the column indexes in columnInfo, and both are filled in by
 * realm$injectObjectContext from the thread's BaseRealm.objectContext. Every place here that
 * builds a proxy around an existing row sets that context, constructs the proxy and clears the
 * context in a finally block. The static methods create, copy, insert, update, detach and
 * JSON-load instances. They recurse into the matching methods of the three linked proxies and pass
 * one shared identity cache down, so an object reached twice maps to a single row.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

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
 * Managed form of SessionConfigRepoModel: field access is routed to the row held in proxyState
 * instead of Java fields, and identity (equals, hashCode) is the stored row rather than the field
 * values.
 */
public class SessionConfigRepoModelRealmProxy extends com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel
        implements RealmObjectProxy, SessionConfigRepoModelRealmProxyInterface {

    /**
     * Caches the column index of each of the four properties for one opened schema, so field
     * access does not look up columns by name on every call.
     */
    static final class SessionConfigRepoModelColumnInfo extends ColumnInfo {
        /**
         * Column index of userKey in the SessionConfigRepoModel table; the lookups below use it to
         * find rows by primary key.
         */
        long userKeyIndex;
        long libraryConfigIndex;
        long libraryOnBoardingConfigIndex;
        long bookOnBoardingConfigIndex;

        /**
         * Resolves all four indexes from the schema entry named "SessionConfigRepoModel"; each
         * name passed to addColumnDetails must match a property name declared in
         * createExpectedObjectSchemaInfo.
         */
        SessionConfigRepoModelColumnInfo(OsSchemaInfo schemaInfo) {
            // The 4 is the column count and matches the four addColumnDetails calls below; adding
            // a property means raising it.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("SessionConfigRepoModel");
            this.userKeyIndex = addColumnDetails("userKey", objectSchemaInfo);
            this.libraryConfigIndex = addColumnDetails("libraryConfig", objectSchemaInfo);
            this.libraryOnBoardingConfigIndex = addColumnDetails("libraryOnBoardingConfig", objectSchemaInfo);
            this.bookOnBoardingConfigIndex = addColumnDetails("bookOnBoardingConfig", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean); the mutable flag is passed through to ColumnInfo
         * unchanged.
         */
        SessionConfigRepoModelColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Copies the four index fields, which the superclass constructor knows nothing about,
            // so the new instance points at the same columns as src.
            copy(src, this);
        }

        /**
         * Returns a fresh instance that holds the same indexes, with the requested mutability.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new SessionConfigRepoModelColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this class, so only instances of
         * SessionConfigRepoModelColumnInfo may be passed; any other ColumnInfo throws
         * ClassCastException.
         */
        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final SessionConfigRepoModelColumnInfo src = (SessionConfigRepoModelColumnInfo) rawSrc;
            final SessionConfigRepoModelColumnInfo dst = (SessionConfigRepoModelColumnInfo) rawDst;
            dst.userKeyIndex = src.userKeyIndex;
            dst.libraryConfigIndex = src.libraryConfigIndex;
            dst.libraryOnBoardingConfigIndex = src.libraryOnBoardingConfigIndex;
            dst.bookOnBoardingConfigIndex = src.bookOnBoardingConfigIndex;
        }
    }

    /**
     * Built once when the class is loaded; getExpectedObjectSchemaInfo hands out this same
     * instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Set only in realm$injectObjectContext, from the context that was current when the proxy was
     * built.
     */
    private SessionConfigRepoModelColumnInfo columnInfo;
    /**
     * Holds the Realm, the row, and the construction-time flags (accept default values, excluded
     * fields) that the setters consult.
     */
    private ProxyState<com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel> proxyState;
    /**
     * Property names in schema order, wrapped unmodifiable so callers of getFieldNames cannot
     * change the list they share.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Capacity 4 matches the four names added below.
        List<String> fieldNames = new ArrayList<String>(4);
        fieldNames.add("userKey");
        fieldNames.add("libraryConfig");
        fieldNames.add("libraryOnBoardingConfig");
        fieldNames.add("bookOnBoardingConfig");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private: instances are made by the static methods here while BaseRealm.objectContext
     * holds the target row.
     */
    SessionConfigRepoModelRealmProxy() {
        // Dereferences proxyState, so realm$injectObjectContext must already have run with a
        // context set; until this call isUnderConstruction() makes the setters take their
        // construction branch.
        proxyState.setConstructionFinished();
    }

    /**
     * Reads the context only on the first call, and later calls return at once, so a proxy stays
     * bound to the row it was created for.
     */
    @SuppressWarnings("cast")
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // The context is per-thread, so the caller must have set it on the same thread right
        // before building this proxy.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast requires the context's column info to belong to this model; the update path
        // sets it from getColumnInfo of SessionConfigRepoModel.class.
        this.columnInfo = (SessionConfigRepoModelColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The two construction flags copied here decide whether link assignments made during
        // construction are written or dropped.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Checks the Realm is still valid before reading, then returns the userKey column of the bound
     * row, which may be null because the column is not required.
     */
    @SuppressWarnings("cast")
    public String realmGet$userKey() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.userKeyIndex);
    }

    /**
     * Assignments while the proxy is being built are ignored; after that, any call throws, because
     * the primary key identifies the row and the lookups here match on it.
     */
    public void realmSet$userKey(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // The validity check comes first, so a closed Realm reports that error instead of the
        // primary-key message.
        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'userKey' cannot be changed after object was created.");
    }

    /**
     * Returns null for an empty link; otherwise wraps the linked row in a new proxy of
     * LibraryConfigRepoModel with an empty exclude list, so two calls give two distinct objects
     * for the same row.
     */
    @SuppressWarnings("cast")
    public com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel realmGet$libraryConfig() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.libraryConfigIndex)) {
            return null;
        }
        return (com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel) proxyState.getRealm$realm().get(com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel.class, proxyState.getRow$realm().getLink(columnInfo.libraryConfigIndex), false, Collections.<String>emptyList());
    }

    /**
     * Two paths: during construction the value is written only when default values are accepted
     * and the field is not excluded, and unmanaged values are first copied into the Realm; after
     * construction the value must already be a managed object.
     */
    public void realmSet$libraryConfig(com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel value) {
        if (proxyState.isUnderConstruction()) {
            // Wrapping an existing row passes false for accept default values, so defaults set
            // during construction do not overwrite stored links.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Fields named in excludeFields will be set explicitly by the caller, such as from
            // JSON, so the default value is skipped.
            if (proxyState.getExcludeFields$realm().contains("libraryConfig")) {
                return;
            }
            // An unmanaged default object cannot be linked directly, because the link needs a row
            // index, so it is copied into this Realm first.
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.libraryConfigIndex);
            } else {
                proxyState.checkValidObject(value);
                // Sets the link through the table with the final true flag, marking the write as a
                // default-value assignment rather than an ordinary set.
                row.getTable().setLink(columnInfo.libraryConfigIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }
        // Outside construction the Realm must be valid, and the value is not copied, so passing an
        // unmanaged object fails the cast on the next line unless checkValidObject rejects it
        // first.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.libraryConfigIndex);
        } else {
            proxyState.checkValidObject(value);
            // Links by the row index of the value's own proxy, so both objects must live in the
            // same table set; checkValidObject runs before this line.
            proxyState.getRow$realm().setLink(columnInfo.libraryConfigIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Same pattern as realmGet$libraryConfig: null for an empty link, otherwise a new proxy of
     * LibraryOnBoardingConfigRepoModel around the linked row.
     */
    @SuppressWarnings("cast")
    public com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel realmGet$libraryOnBoardingConfig() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.libraryOnBoardingConfigIndex)) {
            return null;
        }
        return (com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel) proxyState.getRealm$realm().get(com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel.class, proxyState.getRow$realm().getLink(columnInfo.libraryOnBoardingConfigIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same rules as realmSet$libraryConfig, for the libraryOnBoardingConfig column and
     * excluded-field name.
     */
    public void realmSet$libraryOnBoardingConfig(com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("libraryOnBoardingConfig")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.libraryOnBoardingConfigIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.libraryOnBoardingConfigIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.libraryOnBoardingConfigIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.libraryOnBoardingConfigIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Same pattern as the other link getters, for the bookOnBoardingConfig column.
     */
    @SuppressWarnings("cast")
    public com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel realmGet$bookOnBoardingConfig() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.bookOnBoardingConfigIndex)) {
            return null;
        }
        return (com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel) proxyState.getRealm$realm().get(com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel.class, proxyState.getRow$realm().getLink(columnInfo.bookOnBoardingConfigIndex), false, Collections.<String>emptyList());
    }

    /**
     * Same rules as realmSet$libraryConfig, for the bookOnBoardingConfig column and excluded-field
     * name.
     */
    public void realmSet$bookOnBoardingConfig(com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("bookOnBoardingConfig")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.bookOnBoardingConfigIndex);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.bookOnBoardingConfigIndex, row.getIndex(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.bookOnBoardingConfigIndex);
        } else {
            proxyState.checkValidObject(value);
            proxyState.getRow$realm().setLink(columnInfo.bookOnBoardingConfigIndex, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Describes the schema this class expects; names, types and target class names must agree with
     * the ColumnInfo lookups and FIELD_NAMES.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Sized for four persisted properties and no computed ones, matching the four add calls
        // below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("SessionConfigRepoModel", 4, 0);
        // userKey: primary key, indexed, not required
        builder.addPersistedProperty("userKey", RealmFieldType.STRING, true, true, false);
        // Each link names its target schema class, which must exist in the same schema for the
        // link column to resolve.
        builder.addPersistedLinkProperty("libraryConfig", RealmFieldType.OBJECT, "LibraryConfigRepoModel");
        builder.addPersistedLinkProperty("libraryOnBoardingConfig", RealmFieldType.OBJECT, "LibraryOnBoardingConfigRepoModel");
        builder.addPersistedLinkProperty("bookOnBoardingConfig", RealmFieldType.OBJECT, "BookOnBoardingConfigRepoModel");
        return builder.build();
    }

    /**
     * Returns the shared instance built at class load, not a new one per call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Called once per opened schema; the result is what the getters and static methods later read
     * back through getSchema().getColumnInfo.
     */
    public static SessionConfigRepoModelColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SessionConfigRepoModelColumnInfo(schemaInfo);
    }

    /**
     * Same unmodifiable list on every call, in schema order: userKey, libraryConfig,
     * libraryOnBoardingConfig, bookOnBoardingConfig.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Creates a managed object from a JSONObject, or when update is true reuses the row whose
     * userKey matches. Nested link objects go through their own proxies with the same update flag;
     * a JSON null clears a link, and a missing key leaves it as it was or at its default.
     */
    @SuppressWarnings("cast")
    public static com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Collects link names present in the JSON so their default values are skipped on creation;
        // capacity 3 is one per link.
        final List<String> excludeFields = new ArrayList<String>(3);
        com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel obj = null;
        // In update mode the existing row is found by primary key before anything is created.
        if (update) {
            Table table = realm.getTable(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class);
            long pkColumnIndex = ((SessionConfigRepoModelColumnInfo) realm.getSchema().getColumnInfo(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class)).userKeyIndex;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is also true when the key is absent, so JSON without userKey
            // searches for a row whose key is null here.
            if (json.isNull("userKey")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("userKey"));
            }
            // On a match, the proxy wraps that row with accept-default set to false, so the link
            // setters ignore construction-time assignments and existing links stay until the JSON
            // overwrites them.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context must be set before the constructor runs, because
                    // realm$injectObjectContext reads it during construction.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class), false, Collections.<String> emptyList());
                    obj = new io.realm.SessionConfigRepoModelRealmProxy();
                } finally {
                    // Cleared in finally so a failed construction does not leave a stale row in
                    // the thread's context for the next proxy.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched; a new row is created with the JSON's
        // key.
        if (obj == null) {
            // Example: JSON {"userKey":"u1","libraryConfig":null} puts only "libraryConfig" in
            // excludeFields, so the other two links may receive defaults while libraryConfig is
            // set from the JSON below.
            if (json.has("libraryConfig")) {
                excludeFields.add("libraryConfig");
            }
            if (json.has("libraryOnBoardingConfig")) {
                excludeFields.add("libraryOnBoardingConfig");
            }
            if (json.has("bookOnBoardingConfig")) {
                excludeFields.add("bookOnBoardingConfig");
            }
            // The key is read only here; a JSON null creates the row with a null primary key.
            if (json.has("userKey")) {
                if (json.isNull("userKey")) {
                    obj = (io.realm.SessionConfigRepoModelRealmProxy) realm.createObjectInternal(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.SessionConfigRepoModelRealmProxy) realm.createObjectInternal(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class, json.getString("userKey"), true, excludeFields);
                }
            } else {
                // Without userKey no row can be created, so the whole call fails before any link
                // is touched.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'userKey'.");
            }
        }
        // The same interface calls work for a matched proxy and a newly created one.
        final SessionConfigRepoModelRealmProxyInterface objProxy = (SessionConfigRepoModelRealmProxyInterface) obj;
        // Links are applied after the row exists, since each setter needs the row; a null clears
        // the link, and a nested object is created or updated recursively and then linked.
        if (json.has("libraryConfig")) {
            if (json.isNull("libraryConfig")) {
                objProxy.realmSet$libraryConfig(null);
            } else {
                // Passes update through, so the nested object is matched by its own primary key
                // rules in update mode.
                com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel libraryConfigObj = LibraryConfigRepoModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("libraryConfig"), update);
                objProxy.realmSet$libraryConfig(libraryConfigObj);
            }
        }
        if (json.has("libraryOnBoardingConfig")) {
            if (json.isNull("libraryOnBoardingConfig")) {
                objProxy.realmSet$libraryOnBoardingConfig(null);
            } else {
                com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel libraryOnBoardingConfigObj = LibraryOnBoardingConfigRepoModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("libraryOnBoardingConfig"), update);
                objProxy.realmSet$libraryOnBoardingConfig(libraryOnBoardingConfigObj);
            }
        }
        if (json.has("bookOnBoardingConfig")) {
            if (json.isNull("bookOnBoardingConfig")) {
                objProxy.realmSet$bookOnBoardingConfig(null);
            } else {
                com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel bookOnBoardingConfigObj = BookOnBoardingConfigRepoModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("bookOnBoardingConfig"), update);
                objProxy.realmSet$bookOnBoardingConfig(bookOnBoardingConfigObj);
            }
        }
        // Returns the managed proxy; when an existing row matched, its userKey is unchanged
        // because the key was only used for the lookup.
        return obj;
    }

    /**
     * Streams JSON into an unmanaged SessionConfigRepoModel, then copies it into the Realm in one
     * step; unknown names are skipped and userKey must appear.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain model instance, so the setters here act on an unmanaged object and the
        // primary-key rule of the proxy setter does not apply.
        final com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel obj = new com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel();
        final SessionConfigRepoModelRealmProxyInterface objProxy = (SessionConfigRepoModelRealmProxyInterface) obj;
        // Tracks the key by presence, so {"userKey":null} counts as present and yields a null key.
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("userKey")) {
                // Peek first: nextString is only valid for a value, and a JSON null must be
                // consumed with skipValue before storing null.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userKey((String) reader.nextString());
                } else {
                    // Consumes the null token so the reader moves on to the next name.
                    reader.skipValue();
                    objProxy.realmSet$userKey(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("libraryConfig")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$libraryConfig(null);
                } else {
                    com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel libraryConfigObj = LibraryConfigRepoModelRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$libraryConfig(libraryConfigObj);
                }
            } else if (name.equals("libraryOnBoardingConfig")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$libraryOnBoardingConfig(null);
                } else {
                    com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel libraryOnBoardingConfigObj = LibraryOnBoardingConfigRepoModelRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$libraryOnBoardingConfig(libraryOnBoardingConfigObj);
                }
            } else if (name.equals("bookOnBoardingConfig")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$bookOnBoardingConfig(null);
                } else {
                    com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel bookOnBoardingConfigObj = BookOnBoardingConfigRepoModelRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$bookOnBoardingConfig(bookOnBoardingConfigObj);
                }
            } else {
                // Skips names the model does not know, including nested objects and arrays, so the
                // loop stays aligned on name/value pairs.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after the whole object is read, so the reader has already consumed it when this
        // throws.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'userKey'.");
        }
        // copyToRealm writes the unmanaged object and its links as managed rows and returns the
        // managed proxy.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed object for object. A proxy already in this Realm's file is returned as is.
     * Otherwise, with update true and a row holding the same userKey, that row is overwritten
     * through update; in every other case copy creates a new row.
     */
    public static com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel copyOrUpdate(Realm realm, com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Only managed proxies have a Realm; unmanaged instances skip the thread and path checks.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
            // Managed objects of another thread are rejected before any lookup or write.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Same file path means the object already belongs here, so nothing is copied and the
            // cache is not touched.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        // Fetched once and used only when an existing row has to be wrapped below.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed proxies for this whole operation, so
        // shared or cyclic links resolve to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel) cachedRealmObject;
        }

        com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel realmObject = null;
        // canUpdate starts as update and drops to false when no row has the key, choosing copy at
        // the end.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class);
            long pkColumnIndex = ((SessionConfigRepoModelColumnInfo) realm.getSchema().getColumnInfo(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class)).userKeyIndex;
            String value = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$userKey();
            long rowIndex = Table.NO_MATCH;
            // A null key is matched against rows whose key is null, so at most one null-keyed row
            // takes part in updates.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // No matching row: fall back to copy, which still receives the original update flag
            // for nested objects.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Wraps the found row with accept-default false so construction does not
                    // overwrite its links.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.SessionConfigRepoModelRealmProxy();
                    // Cached before update recurses into links, so a link cycle back to this
                    // object reuses this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update writes links into the existing row; copy creates a new row.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new row with newObject's userKey and then sets each link from newObject, recursing
     * through copyOrUpdate with the same update flag; a cached source returns its earlier result.
     */
    public static com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel copy(Realm realm, com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel) cachedRealmObject;
        }

        // Creates with accept-default false and no excluded fields, so only the link values set
        // below end up in the row; creation fails if the key already exists.
        com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel realmObject = realm.createObjectInternal(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class, ((SessionConfigRepoModelRealmProxyInterface) newObject).realmGet$userKey(), false, Collections.<String>emptyList());
        // Cached right after creation and before the links, so a cycle that leads back to
        // newObject finds this proxy instead of creating a second row.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Each link follows one rule: null clears it, a cached source reuses its proxy, anything
        // else is copied or updated through the linked type's own proxy.
        com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel libraryConfigObj = ((SessionConfigRepoModelRealmProxyInterface) newObject).realmGet$libraryConfig();
        if (libraryConfigObj == null) {
            ((SessionConfigRepoModelRealmProxyInterface) realmObject).realmSet$libraryConfig(null);
        } else {
            // The cache holds RealmObjectProxy values; the cast works because the proxy cached for
            // a LibraryConfigRepoModel source is itself a LibraryConfigRepoModel.
            com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel cachelibraryConfig = (com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel) cache.get(libraryConfigObj);
            if (cachelibraryConfig != null) {
                ((SessionConfigRepoModelRealmProxyInterface) realmObject).realmSet$libraryConfig(cachelibraryConfig);
            } else {
                ((SessionConfigRepoModelRealmProxyInterface) realmObject).realmSet$libraryConfig(LibraryConfigRepoModelRealmProxy.copyOrUpdate(realm, libraryConfigObj, update, cache));
            }
        }
        com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel libraryOnBoardingConfigObj = ((SessionConfigRepoModelRealmProxyInterface) newObject).realmGet$libraryOnBoardingConfig();
        if (libraryOnBoardingConfigObj == null) {
            ((SessionConfigRepoModelRealmProxyInterface) realmObject).realmSet$libraryOnBoardingConfig(null);
        } else {
            com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel cachelibraryOnBoardingConfig = (com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel) cache.get(libraryOnBoardingConfigObj);
            if (cachelibraryOnBoardingConfig != null) {
                ((SessionConfigRepoModelRealmProxyInterface) realmObject).realmSet$libraryOnBoardingConfig(cachelibraryOnBoardingConfig);
            } else {
                ((SessionConfigRepoModelRealmProxyInterface) realmObject).realmSet$libraryOnBoardingConfig(LibraryOnBoardingConfigRepoModelRealmProxy.copyOrUpdate(realm, libraryOnBoardingConfigObj, update, cache));
            }
        }
        com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel bookOnBoardingConfigObj = ((SessionConfigRepoModelRealmProxyInterface) newObject).realmGet$bookOnBoardingConfig();
        if (bookOnBoardingConfigObj == null) {
            ((SessionConfigRepoModelRealmProxyInterface) realmObject).realmSet$bookOnBoardingConfig(null);
        } else {
            com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel cachebookOnBoardingConfig = (com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel) cache.get(bookOnBoardingConfigObj);
            if (cachebookOnBoardingConfig != null) {
                ((SessionConfigRepoModelRealmProxyInterface) realmObject).realmSet$bookOnBoardingConfig(cachebookOnBoardingConfig);
            } else {
                ((SessionConfigRepoModelRealmProxyInterface) realmObject).realmSet$bookOnBoardingConfig(BookOnBoardingConfigRepoModelRealmProxy.copyOrUpdate(realm, bookOnBoardingConfigObj, update, cache));
            }
        }
        // The proxy for the new row, now holding the key and all three links.
        return realmObject;
    }

    /**
     * Writes object as a new row without building proxies and returns its row index; a row already
     * holding the same userKey makes this throw. Linked objects are inserted first when not yet
     * cached, then linked by index.
     */
    public static long insert(Realm realm, com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel object, Map<RealmModel,Long> cache) {
        // An object already in this Realm's file is not written again; its existing row index is
        // returned and not added to the cache.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class);
        long tableNativePtr = table.getNativePtr();
        SessionConfigRepoModelColumnInfo columnInfo = (SessionConfigRepoModelColumnInfo) realm.getSchema().getColumnInfo(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class);
        long pkColumnIndex = columnInfo.userKeyIndex;
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$userKey();
        // Looks up by key first so an existing key is reported as a duplicate rather than written
        // a second time.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Example: key "u1" not in the table gives NO_MATCH, so a new row with key "u1" is created
        // and its index used below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // Throws, so nothing after this line runs for a duplicate key.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the links so a cycle leading back to object reuses this row index instead
        // of inserting again.
        cache.put(object, rowIndex);

        // Only non-null links are written; a null link stays empty in the new row, which needs no
        // nullify.
        com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel libraryConfigObj = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$libraryConfig();
        if (libraryConfigObj != null) {
            Long cacheLibraryConfig = cache.get(libraryConfigObj);
            if (cacheLibraryConfig == null) {
                cacheLibraryConfig = LibraryConfigRepoModelRealmProxy.insert(realm, libraryConfigObj, cache);
            }
            // The false flag marks this as an ordinary set, not a default-value assignment.
            Table.nativeSetLink(tableNativePtr, columnInfo.libraryConfigIndex, rowIndex, cacheLibraryConfig, false);
        }
        com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel libraryOnBoardingConfigObj = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$libraryOnBoardingConfig();
        if (libraryOnBoardingConfigObj != null) {
            Long cacheLibraryOnBoardingConfig = cache.get(libraryOnBoardingConfigObj);
            if (cacheLibraryOnBoardingConfig == null) {
                cacheLibraryOnBoardingConfig = LibraryOnBoardingConfigRepoModelRealmProxy.insert(realm, libraryOnBoardingConfigObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.libraryOnBoardingConfigIndex, rowIndex, cacheLibraryOnBoardingConfig, false);
        }
        com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel bookOnBoardingConfigObj = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$bookOnBoardingConfig();
        if (bookOnBoardingConfigObj != null) {
            Long cacheBookOnBoardingConfig = cache.get(bookOnBoardingConfigObj);
            if (cacheBookOnBoardingConfig == null) {
                cacheBookOnBoardingConfig = BookOnBoardingConfigRepoModelRealmProxy.insert(realm, bookOnBoardingConfigObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.bookOnBoardingConfigIndex, rowIndex, cacheBookOnBoardingConfig, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert: table, pointer and column info are fetched once, objects already in
     * the cache are skipped, and a key already in the table throws and stops the batch.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class);
        long tableNativePtr = table.getNativePtr();
        SessionConfigRepoModelColumnInfo columnInfo = (SessionConfigRepoModelColumnInfo) realm.getSchema().getColumnInfo(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class);
        long pkColumnIndex = columnInfo.userKeyIndex;
        com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel object = null;
        while (objects.hasNext()) {
            object = (com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel) objects.next();
            // An object seen earlier in this batch, directly or as a link, is not written again.
            if(!cache.containsKey(object)) {
                // Objects already in this Realm are only recorded with their row index, so later
                // links to them reuse that row.
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$userKey();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // Same duplicate rule as the single insert: a new key creates a row, an existing
                // key throws.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                // Links are resolved as in the single insert; a linked object not yet cached is
                // inserted through its own proxy first.
                com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel libraryConfigObj = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$libraryConfig();
                if (libraryConfigObj != null) {
                    Long cacheLibraryConfig = cache.get(libraryConfigObj);
                    if (cacheLibraryConfig == null) {
                        cacheLibraryConfig = LibraryConfigRepoModelRealmProxy.insert(realm, libraryConfigObj, cache);
                    }
                    // Sets the link through the Table object rather than the native pointer, with
                    // false marking an ordinary set.
                    table.setLink(columnInfo.libraryConfigIndex, rowIndex, cacheLibraryConfig, false);
                }
                com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel libraryOnBoardingConfigObj = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$libraryOnBoardingConfig();
                if (libraryOnBoardingConfigObj != null) {
                    Long cacheLibraryOnBoardingConfig = cache.get(libraryOnBoardingConfigObj);
                    if (cacheLibraryOnBoardingConfig == null) {
                        cacheLibraryOnBoardingConfig = LibraryOnBoardingConfigRepoModelRealmProxy.insert(realm, libraryOnBoardingConfigObj, cache);
                    }
                    table.setLink(columnInfo.libraryOnBoardingConfigIndex, rowIndex, cacheLibraryOnBoardingConfig, false);
                }
                com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel bookOnBoardingConfigObj = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$bookOnBoardingConfig();
                if (bookOnBoardingConfigObj != null) {
                    Long cacheBookOnBoardingConfig = cache.get(bookOnBoardingConfigObj);
                    if (cacheBookOnBoardingConfig == null) {
                        cacheBookOnBoardingConfig = BookOnBoardingConfigRepoModelRealmProxy.insert(realm, bookOnBoardingConfigObj, cache);
                    }
                    table.setLink(columnInfo.bookOnBoardingConfigIndex, rowIndex, cacheBookOnBoardingConfig, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row with the same userKey is reused instead of rejected, and every link
     * column is rewritten, including clearing links that are null in object.
     */
    public static long insertOrUpdate(Realm realm, com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel object, Map<RealmModel,Long> cache) {
        // Same short-circuit as insert: an object already in this Realm returns its row index
        // untouched.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class);
        long tableNativePtr = table.getNativePtr();
        SessionConfigRepoModelColumnInfo columnInfo = (SessionConfigRepoModelColumnInfo) realm.getSchema().getColumnInfo(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class);
        long pkColumnIndex = columnInfo.userKeyIndex;
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$userKey();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a missing key creates a row; a matching key keeps its row and gets its links
        // overwritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // Cached before recursing so cyclic links resolve to this row index.
        cache.put(object, rowIndex);

        com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel libraryConfigObj = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$libraryConfig();
        if (libraryConfigObj != null) {
            Long cacheLibraryConfig = cache.get(libraryConfigObj);
            if (cacheLibraryConfig == null) {
                cacheLibraryConfig = LibraryConfigRepoModelRealmProxy.insertOrUpdate(realm, libraryConfigObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.libraryConfigIndex, rowIndex, cacheLibraryConfig, false);
        } else {
            // Clears the link explicitly because a reused row may still hold one from an earlier
            // write; the new-row path of insert has no such need.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.libraryConfigIndex, rowIndex);
        }
        com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel libraryOnBoardingConfigObj = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$libraryOnBoardingConfig();
        if (libraryOnBoardingConfigObj != null) {
            Long cacheLibraryOnBoardingConfig = cache.get(libraryOnBoardingConfigObj);
            if (cacheLibraryOnBoardingConfig == null) {
                cacheLibraryOnBoardingConfig = LibraryOnBoardingConfigRepoModelRealmProxy.insertOrUpdate(realm, libraryOnBoardingConfigObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.libraryOnBoardingConfigIndex, rowIndex, cacheLibraryOnBoardingConfig, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.libraryOnBoardingConfigIndex, rowIndex);
        }
        com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel bookOnBoardingConfigObj = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$bookOnBoardingConfig();
        if (bookOnBoardingConfigObj != null) {
            Long cacheBookOnBoardingConfig = cache.get(bookOnBoardingConfigObj);
            if (cacheBookOnBoardingConfig == null) {
                cacheBookOnBoardingConfig = BookOnBoardingConfigRepoModelRealmProxy.insertOrUpdate(realm, bookOnBoardingConfigObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.bookOnBoardingConfigIndex, rowIndex, cacheBookOnBoardingConfig, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.bookOnBoardingConfigIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same per-object rules, skipping objects already in the
     * cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class);
        long tableNativePtr = table.getNativePtr();
        SessionConfigRepoModelColumnInfo columnInfo = (SessionConfigRepoModelColumnInfo) realm.getSchema().getColumnInfo(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel.class);
        long pkColumnIndex = columnInfo.userKeyIndex;
        com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel object = null;
        while (objects.hasNext()) {
            object = (com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel) objects.next();
            // Prevents writing the same object twice when it appears in the iterator and also as a
            // link.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$userKey();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                // Reuses an existing row for the key, so repeated keys in one batch update one row
                // instead of throwing.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel libraryConfigObj = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$libraryConfig();
                if (libraryConfigObj != null) {
                    Long cacheLibraryConfig = cache.get(libraryConfigObj);
                    if (cacheLibraryConfig == null) {
                        cacheLibraryConfig = LibraryConfigRepoModelRealmProxy.insertOrUpdate(realm, libraryConfigObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.libraryConfigIndex, rowIndex, cacheLibraryConfig, false);
                } else {
                    // Null links are cleared because the row may predate this call.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.libraryConfigIndex, rowIndex);
                }
                com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel libraryOnBoardingConfigObj = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$libraryOnBoardingConfig();
                if (libraryOnBoardingConfigObj != null) {
                    Long cacheLibraryOnBoardingConfig = cache.get(libraryOnBoardingConfigObj);
                    if (cacheLibraryOnBoardingConfig == null) {
                        cacheLibraryOnBoardingConfig = LibraryOnBoardingConfigRepoModelRealmProxy.insertOrUpdate(realm, libraryOnBoardingConfigObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.libraryOnBoardingConfigIndex, rowIndex, cacheLibraryOnBoardingConfig, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.libraryOnBoardingConfigIndex, rowIndex);
                }
                com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel bookOnBoardingConfigObj = ((SessionConfigRepoModelRealmProxyInterface) object).realmGet$bookOnBoardingConfig();
                if (bookOnBoardingConfigObj != null) {
                    Long cacheBookOnBoardingConfig = cache.get(bookOnBoardingConfigObj);
                    if (cacheBookOnBoardingConfig == null) {
                        cacheBookOnBoardingConfig = BookOnBoardingConfigRepoModelRealmProxy.insertOrUpdate(realm, bookOnBoardingConfigObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.bookOnBoardingConfigIndex, rowIndex, cacheBookOnBoardingConfig, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.bookOnBoardingConfigIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object down to maxDepth link levels; links beyond the
     * limit come back null. The cache records, per source, the copy and the shallowest depth it
     * was filled at.
     */
    public static com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel createDetachedCopy(com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example with maxDepth 1: the root at depth 0 is copied, its links at depth 1 are copied,
        // and their links at depth 2 return null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already filled at this depth or a shallower one, so its links already reach at
                // least as deep as this visit could.
                return (com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel)cachedObject.object;
            }
            // Seen before only at a greater depth, so the same instance is refilled from here to
            // let its links reach further.
            unmanagedObject = (com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel)cachedObject.object;
            // Records the shallower depth before recursing, so cycles back to this object stop at
            // the check above.
            cachedObject.minDepth = currentDepth;
        } else {
            // First visit: a new unmanaged instance, cached before its links are followed so
            // cycles reuse it.
            unmanagedObject = new com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel();
            // currentDepth is stored as minDepth for later visits to compare against.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((SessionConfigRepoModelRealmProxyInterface) unmanagedObject).realmSet$userKey(((SessionConfigRepoModelRealmProxyInterface) realmObject).realmGet$userKey());

        // Deep copy of libraryConfig
        ((SessionConfigRepoModelRealmProxyInterface) unmanagedObject).realmSet$libraryConfig(LibraryConfigRepoModelRealmProxy.createDetachedCopy(((SessionConfigRepoModelRealmProxyInterface) realmObject).realmGet$libraryConfig(), currentDepth + 1, maxDepth, cache));
        // Deep copy of libraryOnBoardingConfig
        ((SessionConfigRepoModelRealmProxyInterface) unmanagedObject).realmSet$libraryOnBoardingConfig(LibraryOnBoardingConfigRepoModelRealmProxy.createDetachedCopy(((SessionConfigRepoModelRealmProxyInterface) realmObject).realmGet$libraryOnBoardingConfig(), currentDepth + 1, maxDepth, cache));
        // Deep copy of bookOnBoardingConfig
        ((SessionConfigRepoModelRealmProxyInterface) unmanagedObject).realmSet$bookOnBoardingConfig(BookOnBoardingConfigRepoModelRealmProxy.createDetachedCopy(((SessionConfigRepoModelRealmProxyInterface) realmObject).realmGet$bookOnBoardingConfig(), currentDepth + 1, maxDepth, cache));
        // The unmanaged copy; userKey is copied at every depth, and only links are cut off by
        // maxDepth.
        return unmanagedObject;
    }

    /**
     * Overwrites only the three links of an existing managed realmObject with those of newObject;
     * userKey is left out because it was the lookup key that found the row.
     */
    static com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel update(Realm realm, com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel realmObject, com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        SessionConfigRepoModelRealmProxyInterface realmObjectTarget = (SessionConfigRepoModelRealmProxyInterface) realmObject;
        SessionConfigRepoModelRealmProxyInterface realmObjectSource = (SessionConfigRepoModelRealmProxyInterface) newObject;
        // Each link: null clears, a cached source reuses its proxy, and otherwise it is copied or
        // updated with update fixed to true.
        com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel libraryConfigObj = realmObjectSource.realmGet$libraryConfig();
        if (libraryConfigObj == null) {
            realmObjectTarget.realmSet$libraryConfig(null);
        } else {
            com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel cachelibraryConfig = (com.cynovio.ortus.session.datasource.model.LibraryConfigRepoModel) cache.get(libraryConfigObj);
            if (cachelibraryConfig != null) {
                realmObjectTarget.realmSet$libraryConfig(cachelibraryConfig);
            } else {
                // update here is always true, so nested objects with an existing key are updated
                // in place rather than duplicated.
                realmObjectTarget.realmSet$libraryConfig(LibraryConfigRepoModelRealmProxy.copyOrUpdate(realm, libraryConfigObj, true, cache));
            }
        }
        com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel libraryOnBoardingConfigObj = realmObjectSource.realmGet$libraryOnBoardingConfig();
        if (libraryOnBoardingConfigObj == null) {
            realmObjectTarget.realmSet$libraryOnBoardingConfig(null);
        } else {
            com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel cachelibraryOnBoardingConfig = (com.cynovio.ortus.session.datasource.model.LibraryOnBoardingConfigRepoModel) cache.get(libraryOnBoardingConfigObj);
            if (cachelibraryOnBoardingConfig != null) {
                realmObjectTarget.realmSet$libraryOnBoardingConfig(cachelibraryOnBoardingConfig);
            } else {
                realmObjectTarget.realmSet$libraryOnBoardingConfig(LibraryOnBoardingConfigRepoModelRealmProxy.copyOrUpdate(realm, libraryOnBoardingConfigObj, true, cache));
            }
        }
        com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel bookOnBoardingConfigObj = realmObjectSource.realmGet$bookOnBoardingConfig();
        if (bookOnBoardingConfigObj == null) {
            realmObjectTarget.realmSet$bookOnBoardingConfig(null);
        } else {
            com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel cachebookOnBoardingConfig = (com.cynovio.ortus.session.datasource.model.BookOnBoardingConfigRepoModel) cache.get(bookOnBoardingConfigObj);
            if (cachebookOnBoardingConfig != null) {
                realmObjectTarget.realmSet$bookOnBoardingConfig(cachebookOnBoardingConfig);
            } else {
                realmObjectTarget.realmSet$bookOnBoardingConfig(BookOnBoardingConfigRepoModelRealmProxy.copyOrUpdate(realm, bookOnBoardingConfigObj, true, cache));
            }
        }
        // Returns the same managed proxy that was passed in, now with updated links.
        return realmObject;
    }

    /**
     * Prints the key and, for each link, only the target type name or "null", so linked objects
     * are not walked.
     */
    @Override
    public String toString() {
        // A deleted row or closed Realm gives this fixed text instead of throwing from the
        // getters.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("SessionConfigRepoModel = proxy[");
        stringBuilder.append("{userKey:");
        stringBuilder.append(realmGet$userKey() != null ? realmGet$userKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{libraryConfig:");
        // Example: a set libraryConfig prints {libraryConfig:LibraryConfigRepoModel}, never the
        // linked object's fields.
        stringBuilder.append(realmGet$libraryConfig() != null ? "LibraryConfigRepoModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{libraryOnBoardingConfig:");
        stringBuilder.append(realmGet$libraryOnBoardingConfig() != null ? "LibraryOnBoardingConfigRepoModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bookOnBoardingConfig:");
        stringBuilder.append(realmGet$bookOnBoardingConfig() != null ? "BookOnBoardingConfigRepoModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Lets other proxies and the static methods reach this proxy's Realm and row, as in the link
     * setters and insert.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Derived from file path, table name and row index, so every proxy for one stored row hashes
     * alike; this matches equals.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Standard 17/31 mixing: each part adds 31 times the running result.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int; for an index below 2^31, such as 5, the high
        // half is zero and the result is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal when both are this proxy class and point to the same file path, table and row index;
     * field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An unmanaged SessionConfigRepoModel has another class and is never equal to a proxy,
        // even with the same fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SessionConfigRepoModelRealmProxy aSessionConfigRepoModel = (SessionConfigRepoModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aSessionConfigRepoModel.proxyState.getRealm$realm().getPath();
        // Null-aware comparison of paths: two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aSessionConfigRepoModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same path and table but different rows means different stored objects.
        if (proxyState.getRow$realm().getIndex() != aSessionConfigRepoModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

    /**
     * The schema class name used by the lookups above, without any package prefix.
     */
    public static String getSimpleClassName() {
        return "SessionConfigRepoModel";
    }

}
