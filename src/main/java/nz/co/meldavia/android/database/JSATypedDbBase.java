package nz.co.meldavia.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nz.co.meldavia.android.tuple.JSATriple;
import nz.co.meldavia.android.tuple.JSATuple;
import nz.co.meldavia.android.util.JSAArrayUtil;
import nz.co.meldavia.android.util.JSABooleanUtil;
import nz.co.meldavia.android.util.JSAIntegerUtil;
import nz.co.meldavia.android.util.JSALogUtil;
import nz.co.meldavia.android.util.JSAObjectUtil;
import nz.co.meldavia.android.util.JSAStringUtil;

/**
 * <p>
 * Base class for database tables that can be inferred from an annotated object
 * class. Unimplemented abstract methods in the <tt>JSADbBase</tt> base class
 * are implemented with behaviour specified by the members of the annotated
 * object class.
 * </p>
 * 
 * <p>
 * Table creation will contain columns specified by fields in the annotated
 * object adhering to the annotations: {@link JSATypedDbBase.DatabaseColumn
 * DatabaseColumn} and
 * {@link nz.co.meldavia.android.database.JSATypedDbBase.DatabaseLookup
 * DatabaseLookup}
 * </p>
 * 
 * <p>
 * Supported primitive column types are integer, float, and string. Booleans are
 * encoded/decoded automatically according to the
 * {@link nz.co.meldavia.android.util.JSABooleanUtil JSABooleanUtil} class.
 * </p>
 * 
 * <p>
 * If an annotated field contains a database column, with a corresponding typed
 * database table, then the foreign table referenced must contain a column
 * annotated with
 * {@link nz.co.meldavia.android.database.JSATypedDbBase.DatabaseColumn#isPrimaryKey()
 * isPrimaryKey()}
 * set to true. This foreign column will be written to the database automatically
 * by the library.  This allows saving of a highly normalised object
 * structure, while maintaining a simple interface.
 * </p>
 */
public abstract class JSATypedDbBase<T> extends JSADbBase<T> {

    /**
     * Annotation for a field that is a column of a database table.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.FIELD })
    public @interface DatabaseColumn {

        /**
         * @return String with name of local method in defining class to be used
         * to encode provided field.
         */
        public String encodingMethodName() default "";

        /**
         * @return String with name of local method in defining class to be used
         * to decode provided column.
         */
        public String decodingMethodName() default "";

        /**
         * @return True if specified column is part of a unique key that
         * identifies a row in the table, and false otherwise.
         */
        public boolean isPrimaryKey() default false;

        /**
         * @return True if specified column has unique values, and false
         * otherwise.
         */
        public boolean isUnique() default false;

        /**
         * @return True if specified column should be non-null, and false
         * otherwise.
         */
        public boolean isNonNull() default false;

        /**
         * @return String with default value for column.
         */
        public String defaultValue() default "";

        /**
         * @return The version from which this column should be present in the
         * database table.
         */
        public int fromVersion() default 1;

        /**
         * @return The version up to which this column should be present in the
         * database table.
         */
        public int toVersion() default Integer.MAX_VALUE;

        /**
         * @return String with name that differs from field name.
         */
        public String name() default "";

        /**
         * @return True if specified column should be auto-incremented primary
         * key, and false otherwise.
         */
        public boolean isPrimaryKeyAutoIncremented() default false;

    }

    /**
     * Annotation for field that is a result of joining two tables.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ ElementType.FIELD })
    public @interface DatabaseLookup {

        /**
         * @return Class of other table referenced.
         */
        public Class<?> cls();
        
        /**
         * @return Column in other table that references this table.
         */
        public String column();

    }
    
    /**
     * Records, per entity class, the unique ids already written during one insert or update. A
     * foreign item already recorded is not written again from this pass. Adding an id twice keeps
     * a single entry.
     */
    protected static class UpdateMap {
        
        protected Map<Class<?>, List<String>> mMap = new HashMap<Class<?>, List<String>>();
        
        protected void add(JSATypedDbBase<?> database, String id) {
            
            if (!mMap.containsKey(database.mCls)) {
                mMap.put(database.mCls, new ArrayList<String>());
            }
            
            List<String> list = mMap.get(database.mCls);
            if (!list.contains(id)) {
                list.add(id);
            }
            
        }
        
        protected boolean contains(JSATypedDbBase<?> database, String id) {
            
            boolean contained;
            if (!mMap.containsKey(database.mCls)) {
                contained = false;
            }
            else {
                List<String> list = mMap.get(database.mCls);
                contained = list.contains(id);
            }
            return contained;
            
        }
        
    }
    
    /**
     * Caches items loaded during one read, per entity class and unique id. Repeated or circular
     * foreign references then resolve to the same instance without another query. Adding an item
     * under an existing id replaces the cached one.
     */
    protected static class QueryMap {
        
        protected Map<Class<?>, Map<String, Object>> mMap = new HashMap<Class<?>, Map<String, Object>>();
        
        protected <T> void add(JSATypedDbBase<T> database, T item) {
            
            if (!mMap.containsKey(database.mCls)) {
                mMap.put(database.mCls, new HashMap<String, Object>());
            }
            
            Map<String, Object> map = mMap.get(database.mCls);
            map.put(database.getUniqueId(item), item);
            
        }
        
        @SuppressWarnings("unchecked")
        protected <T> T get(JSATypedDbBase<T> database, String id) {
            
            T value;
            if (!mMap.containsKey(database.mCls)) {
                value = null;
            }
            else {
                Map<String, Object> map = mMap.get(database.mCls);
                value = (T) map.get(id);
            }
            return value;
            
        }
        
    }
    
    /**
     * The format gives fixed-width digits plus an RFC 822 offset such as "+1200". Decoding uses
     * the same pattern, so changing it makes previously stored dates unreadable.
     */
    protected static final String DATE_ENCODING_FORMAT = "yyyyMMddHHmmssZ";
    
    public static final String DEFAULT_CURRENT_DATE = "CURRENT_DATE";
    public static final String DEFAULT_CURRENT_TIME = "CURRENT_TIME";
    public static final String DEFAULT_CURRENT_TIMESTAMP = "CURRENT_TIMESTAMP";

    public static final String COLUMN_TYPE_INTEGER = "INTEGER";
    public static final String COLUMN_TYPE_REAL = "REAL";
    public static final String COLUMN_TYPE_TEXT = "TEXT";

    protected final JSATypedDbHelper mHelper;
    protected final Class<T> mCls;
    protected final boolean mPrimaryKeyIsRowId;
    protected final int mCurrentVersion;
    
    protected final Field mPrimaryKeyField;
    protected final List<Field> mColumnFields;
    protected final List<Field> mLookupFields;

    /**
     * Initialises the table for the specified entity class.
     * 
     * @param helper Database helper of this table.
     * @param cls Class of entity contained in the table.
     * @param currentVersion Current version of the database for column version specification.
     */
    public JSATypedDbBase(JSATypedDbHelper helper, Class<T> cls, int currentVersion) {

        if (helper == null || cls == null) {
            throw new IllegalArgumentException();
        }
        
        // Only columns whose version range includes currentVersion are kept.
        JSATriple<Field, List<Field>, List<Field>> fields = getDatabaseColumnFields(cls, currentVersion);

        this.mCurrentVersion = currentVersion;
        // Must be assigned before the next line, because resolving a column type reads
        // mPrimaryKeyField.
        this.mPrimaryKeyField = fields.getA();
        // An INTEGER primary key is treated as the SQLite row id, so inserts write the generated
        // row id back into the item.
        this.mPrimaryKeyIsRowId = mPrimaryKeyField == null ? false : getDatabaseColumnType(mPrimaryKeyField).equals(COLUMN_TYPE_INTEGER);
        this.mColumnFields = fields.getB();
        this.mLookupFields = fields.getC();
        this.mHelper = helper;
        this.mCls = cls;

    }

    @Override
    public String getTableName() {

        // The table name is the runtime subclass's simple name. Renaming the subclass therefore
        // points it at a different table.
        return this.getClass().getSimpleName();

    }

    @Override
    protected String getUniqueColumnName() {

        // Without an annotated primary key, rows are addressed by SQLite's implicit row id.
        return mPrimaryKeyField == null ? "_ROWID_" : getDatabaseColumnName(mPrimaryKeyField);

    }
    
    @Override
    protected String getUniqueId(T item) {

        // Stays null when there is no primary key or when encoding it throws. The failure is only
        // logged.
        String uniqueId = null;
        try {
            if (mPrimaryKeyField != null) {
                uniqueId = encodeColumnField(mPrimaryKeyField, item);
            }
        }
        catch (Exception exception) {
            JSALogUtil.e("error retrieving unique id for item on table " + this.getTableName() + ": " + item, exception, this.getClass(), JSATypedDbBase.class);
        }
        return uniqueId;

    }

    @Override
    protected ContentValues getContentValuesForInsert(T item, SQLiteDatabase db, Object... values) {

        return getContentValuesForInsertOrUpdate(item, db, values);
        
    }

    @Override
    protected ContentValues getContentValuesForUpdate(T item, SQLiteDatabase db, Object... values) {

        return getContentValuesForInsertOrUpdate(item, db, values);
        
    }
    
    protected <F> ContentValues getContentValuesForInsertOrUpdate(T item, SQLiteDatabase db, Object... values) {
        
        ContentValues cv = new ContentValues();
        try {
            
            // A caller's UpdateMap is reused when it is the last vararg. Otherwise a fresh one is
            // appended, so nested foreign writes within this item share the same record.
            if (values.length == 0 || !(values[values.length - 1] instanceof UpdateMap)) {
                values = JSAArrayUtil.concat(values, new Object[] { new UpdateMap() }, Object.class);
            }
            UpdateMap map = (UpdateMap) values[values.length - 1];
            
            if (mPrimaryKeyField != null) {
                // Registers this item first, so a field referring to the same id is not inserted
                // again from here.
                map.add(this, getUniqueId(item));
            }
            
            for (Field field : this.mColumnFields) {
                
                JSATuple<String, String> tuple = getContentValueForInsertOrUpdate(item, field, db, map);
                // Every value is put as a String or null, whatever the column type.
                cv.put(tuple.getA(), tuple.getB());
                
            }
            
        }
        catch (Exception exception) {
            JSALogUtil.e("error get content items for insert or update: " + this.getTableName(), exception, this.getClass(), JSATypedDbBase.class);
            // Any failure returns null rather than a partially filled set of values.
            cv = null;
        }
        return cv;
        
    }
    
    @SuppressWarnings("unchecked")
    protected <F> JSATuple<String, String> getContentValueForInsertOrUpdate(T item, Field field, SQLiteDatabase db, UpdateMap map) throws Exception {
        
        JSATuple<String, String> tuple;
        F object = (F) field.get(item);
        // A field whose type has its own registered table is stored as that table's unique id, not
        // as the object.
        JSATypedDbBase<F> foreignTable = mHelper.getTable((Class<F>) field.getType());
        
        if (foreignTable == null || object == null) {
            // A null reference, or a type with no table, goes through plain encoding. A null field
            // encodes to null.
            tuple = new JSATuple<String, String>(getDatabaseColumnName(field), encodeColumnField(field, item));
        }
        else {
            String foreignUniqueId = foreignTable.getUniqueId(object);
            if (!map.contains(foreignTable, foreignUniqueId)) {
                // The referenced item is written before this row, so the id stored here exists in
                // the foreign table. The map goes with it, so a reference back is not written again.
                foreignTable.insertOrUpdateItem(object, db, map);
                // Read again, since inserting gives a new item its generated row id.
                foreignUniqueId = foreignTable.getUniqueId(object);
            }
            tuple = new JSATuple<String, String>(getDatabaseColumnName(field), foreignUniqueId);
        }
        return tuple;
        
    }
    
    protected String encodeColumnField(Field field, T item) throws Exception {
        
        DatabaseColumn column = field.getAnnotation(DatabaseColumn.class);
        
        String encoded;
        // An empty encodingMethodName (the default) means no custom encoder.
        if (column.encodingMethodName() != null && !column.encodingMethodName().equals("")) {
            encoded = encodeColumnFieldWithMethod(field, item);
        }
        else {
            
            Object object = field.get(item);
            if (object == null) {
                encoded = null;
            }
            else if (object instanceof Date) {
                // The zone offset is written with the time, so parsing restores the same instant.
                encoded = new SimpleDateFormat(DATE_ENCODING_FORMAT).format((Date) object);
            }
            else {
                // Other types are stored by toString(), and JSAStringUtil.decodeString must be
                // able to read that form back.
                encoded = object.toString();
            }
            
        }
        return encoded;
        
    }
    
    protected String encodeColumnFieldWithMethod(Field field, T item) throws Exception {
        
        DatabaseColumn column = field.getAnnotation(DatabaseColumn.class);
        
        Object object = field.get(item);
        // A null field becomes null without calling the encoder.
        if (object == null) {
            return null;
        }
        
        // The encoder is found by name, taking the value's runtime class as its parameter type. It
        // is invoked on this table instance and must return a String.
        Method method = JSAObjectUtil.getDeclaredOrInheritedMethod(this.getClass(), column.encodingMethodName(), object.getClass());
        method.setAccessible(true);
        
        return (String) method.invoke(this, object);
        
    }

    @Override
    public T loadItemFromCursor(Cursor c, SQLiteDatabase db, boolean extended, Object... values) {
        
        T item = null;
        try {
            
            // A null cursor, or one with no columns, yields a null item rather than an exception.
            if(c == null || c.getColumnCount() == 0){
                
                item = null;
                
            }
            else {
                
                // Reuses a caller's QueryMap when it is the last vararg, so recursive loads share
                // one cache.
                if (values.length == 0 || !(values[values.length - 1] instanceof QueryMap)) {
                    values = JSAArrayUtil.concat(values, new Object[] { new QueryMap() }, Object.class);
                }
                QueryMap map = (QueryMap) values[values.length - 1];
                
                // getConstructor only finds public constructors, so the entity needs a public
                // no-argument constructor.
                Constructor<T> constructor = mCls.getConstructor();
                constructor.setAccessible(true);
                item = constructor.newInstance();
                
                if (mPrimaryKeyField != null) {
                    // The primary key is read first because the cache below is keyed by
                    // getUniqueId(item).
                    setItemColumnFieldFromCursor(item, mPrimaryKeyField, c, db, extended, map);
                }
                
                if (mPrimaryKeyField != null) {
                    // Caching the item before its other fields load lets a foreign reference back
                    // to this id return this instance instead of recursing.
                    map.add(this, item);
                }
                
                // This list also holds the primary key field, so it is read once more here.
                for (Field field : this.mColumnFields) {
                    setItemColumnFieldFromCursor(item, field, c, db, extended, map);
                }
                
                for (Field field : this.mLookupFields) {
                    setItemLookupField(item, field, db, map);
                }
                
            }
            
        }
        catch (Exception exception) {
            JSALogUtil.e("error loading item from cursor: " + this.getTableName(), exception, this.getClass(), JSATypedDbBase.class);
            item = null;
        }
        return item;
        
    }
    
    protected void setItemColumnFieldFromCursor(T item, Field field, Cursor c, SQLiteDatabase db, boolean extended, QueryMap map) throws Exception {

        Object value = getItemColumnFieldValueFromCursor(field, c, db, extended, map);
        
        // A null column value, or a foreign row not loaded, leaves the field at its constructor
        // default.
        if (value != null) {
            field.set(item, value);
        }
        

    }

    @SuppressWarnings("unchecked")
    protected <F> Object getItemColumnFieldValueFromCursor(Field field, Cursor c, SQLiteDatabase db, boolean extended, QueryMap map) throws Exception {
        
        Object value = null;
        JSATypedDbBase<F> foreignTable = mHelper.getTable((Class<F>) field.getType());
        int columnIndex = c.getColumnIndex(getDatabaseColumnName(field));
        
        String object = c.getString(columnIndex);
        if (object != null) {
            
            if (foreignTable == null) {
                value = decodeColumnField(field, object);
            }
            else {
                
                // When not extended, foreign references stay null; only their ids are in this row.
                if (extended) {
                    
                    value = map.get(foreignTable, object);
                    if (value == null) {
                        // The map is passed on, so nested loads add to and read from the same
                        // cache.
                        value = foreignTable.getItem(object, db, extended, map);
                    }
                    
                }
                
            }
            
        }
        return value;
        
    }

    @SuppressWarnings("unchecked")
    protected <F> void setItemLookupField(T item, Field field, SQLiteDatabase db, QueryMap map) throws Exception {
        
        DatabaseLookup lookup = field.getAnnotation(DatabaseLookup.class);

        // A lookup field receives every row of the other table whose given column equals this
        // item's unique id. Those rows are always loaded extended.
        JSATypedDbBase<F> foreignTable = (JSATypedDbBase<F>) mHelper.getTable(lookup.cls());
        if (foreignTable != null) {
            
            List<?> list = foreignTable.getSelectedItems(lookup.column(), getUniqueId(item), db, true, map);
            field.set(item, list);
            
        }
        
    }
    
    protected Object decodeColumnField(Field field, String object) throws Exception {
        
        DatabaseColumn column = field.getAnnotation(DatabaseColumn.class);
        
        Object value;
        // An empty decodingMethodName (the default) means no custom decoder.
        if (column.decodingMethodName() != null && !column.decodingMethodName().equals("")) {
            value = decodeColumnFieldWithMethod(field, object);
        }
        else {
            
            if (field.getType().equals(Date.class)) {
                value = new SimpleDateFormat(DATE_ENCODING_FORMAT).parse(object);
            }
            else {
                value = JSAStringUtil.decodeString(object, field.getType());
            }
            
        }
        return value;
        
    }
    
    protected Object decodeColumnFieldWithMethod(Field field, String object) throws Exception {
        
        DatabaseColumn column = field.getAnnotation(DatabaseColumn.class);
        
        Method method = JSAObjectUtil.getDeclaredOrInheritedMethod(this.getClass(), column.decodingMethodName(), String.class);
        method.setAccessible(true);
        
        // decoding method is invoked without an instance, so it is expected to be static
        return method.invoke(null, object);
        
    }

    @Override
    public void createTable(SQLiteDatabase db) throws Exception {

        // A null or closed database throws instead of silently skipping table creation.
        if (db != null && db.isOpen()) {
            
            String createCommand = buildCreateTableSQL(getCreateTableColumns());
            db.execSQL(createCommand);

        }
        else {
            throw new Exception("unable to create table: " + this.getTableName());
        }

    }
    
    protected List<JSATuple<String, String>> getCreateTableColumns() {

        List<JSATuple<String, String>> columns = new ArrayList<JSATuple<String, String>>();
        for (Field field : this.mColumnFields) {
            
            DatabaseColumn column = field.getAnnotation(DatabaseColumn.class);
            
            List<String> modifiers = new ArrayList<String>();
            modifiers.add(getDatabaseColumnType(field));
            
            boolean pk = column.isPrimaryKey();
            // On a primary key column, the unique and non-null flags are ignored.
            if (pk && column.isPrimaryKeyAutoIncremented()) {
                modifiers.add("PRIMARY KEY AUTOINCREMENT");
            }
            else if (pk) {
                modifiers.add("PRIMARY KEY");
            }
            if (!pk && column.isUnique()) {
                modifiers.add("UNIQUE");
            }
            if (!pk && column.isNonNull()) {
                modifiers.add("NOT NULL");
            }
            // The current date and time defaults are SQL keywords, so they stay unquoted.
            if (column.defaultValue().equals(DEFAULT_CURRENT_DATE) || column.defaultValue().equals(DEFAULT_CURRENT_TIME) || column.defaultValue().equals(DEFAULT_CURRENT_TIMESTAMP)) {
                modifiers.add("DEFAULT " + column.defaultValue());
            }
            else if (!column.defaultValue().equals("")) {
                modifiers.add("DEFAULT '" + column.defaultValue() + "'");
            }
            // Each entry pairs a name with its modifiers, for example ("age", "INTEGER NOT NULL").
            columns.add(new JSATuple<String, String>(getDatabaseColumnName(field), JSAArrayUtil.join(modifiers, " ")));

        }
        return columns;
        
    }

    protected String getDatabaseColumnType(Field field) {

        Class<?> cls = field.getType();
        
        String type;
        if (cls.equals(String.class)) {
            type = COLUMN_TYPE_TEXT;
        }
        else if (JSAIntegerUtil.isInteger(cls)) {
            type = COLUMN_TYPE_INTEGER;
        }
        else if (JSAIntegerUtil.isFloatingPoint(cls)) {
            type = COLUMN_TYPE_REAL;
        }
        else if (JSABooleanUtil.isBoolean(cls)) {
            // Booleans are stored as text in the form produced by JSABooleanUtil.
            type = COLUMN_TYPE_TEXT;
        }
        else {
            
            if (cls.equals(this.getClass()) && this.mPrimaryKeyField == null) {
                throw new IllegalArgumentException("foreign key has no unique id to reference");
            }
            else if (cls.equals(this.getClass()) && field.equals(this.mPrimaryKeyField)) {
                throw new IllegalArgumentException("unique id cannot reference itself as a foreign key");
            }
            else if (cls.equals(this.getClass())) {
                type = getDatabaseColumnType(this.mPrimaryKeyField);
            }
            else {
                
                // A column holding another entity takes the type of that entity's primary key,
                // resolved at this table's version.
                JSATriple<Field, List<Field>, List<Field>> fields = getDatabaseColumnFields(cls, this.mCurrentVersion);
                if (fields.getA() != null) {
                    type = getDatabaseColumnType(fields.getA());
                }
                else {
                    
                    DatabaseColumn column = field.getAnnotation(DatabaseColumn.class);
                    // Other types need both an encoder and a decoder, and are then stored as TEXT.
                    if (column != null && !column.encodingMethodName().equals("") && !column.decodingMethodName().equals("")) {
                        type = JSATypedDbBase.COLUMN_TYPE_TEXT;
                    }
                    else if (cls.equals(Date.class)) {
                        type = JSATypedDbBase.COLUMN_TYPE_TEXT;
                    }
                    else {
                        throw new IllegalArgumentException("field column type cannot be resolved: " + field.getName() + ", use simple type or provide encodingMethodName and decodingMethodName");
                    }
                    
                }
                
            }
            
        }
        return type;

    }

    protected String getDatabaseColumnName(Field field) {
        
        DatabaseColumn column = field.getAnnotation(DatabaseColumn.class);

        String name;
        // A non-empty name() overrides the field name as the column name.
        if (column.name() != null && !column.name().equals("")) {
            name = column.name();
        }
        else {
            name = field.getName();
        }

        return name;
        
    }

    /**
     * Returns the primary key, the column fields and the lookup fields, searching declared and
     * inherited fields. A column is included only when fromVersion <= currentVersion <= toVersion.
     * For example, 2..3 is present at versions 2 and 3 only. If several fields are marked primary
     * key, the last one found wins.
     */
    protected static JSATriple<Field, List<Field>, List<Field>> getDatabaseColumnFields(Class<?> cls, int currentVersion) {
        
        List<Field> columnFields = new ArrayList<Field>();
        List<Field> lookupFields = new ArrayList<Field>();
        Field unique = null;
        
        for (Field field : JSAObjectUtil.getDeclaredAndInheritedFields(cls)) {

            DatabaseColumn column = field.getAnnotation(DatabaseColumn.class);
            DatabaseLookup lookup = field.getAnnotation(DatabaseLookup.class);
            
            if (column != null && currentVersion >= column.fromVersion() && currentVersion <= column.toVersion()) {
                
                if (column.isPrimaryKey()) {
                    unique = field;
                }
                
                // Column and lookup fields are made accessible here, so later reads and writes reach
                // private fields.
                field.setAccessible(true);
                columnFields.add(field);
                
            }
            else if (lookup != null) {
                field.setAccessible(true);
                lookupFields.add(field);
            }

        }
        return new JSATriple<Field, List<Field>, List<Field>>(unique, columnFields, lookupFields);
        
    }

    @Override
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception {

        List<String> commands = getUpgradeTableCommands(oldVersion, newVersion);
        for (String command : commands) {
            db.execSQL(command);
        }
        
    }

    protected List<String> getUpgradeTableCommands(int oldVersion, int newVersion) throws Exception {

        List<String> commands = new ArrayList<String>();

        for (Field field : this.mColumnFields) {
            
            DatabaseColumn column = field.getAnnotation(DatabaseColumn.class);
            
            // A column is added when its fromVersion lies in (oldVersion, newVersion] and
            // newVersion is not past toVersion. For example, oldVersion 1, newVersion 3 and
            // fromVersion 2 gives one ADD COLUMN. Columns are never dropped.
            if (oldVersion < column.fromVersion() && newVersion >= column.fromVersion() && newVersion <= column.toVersion()) {
                commands.add(getAddColumnCommand(field));
            }
            
        }
        return commands;

    }

    protected String getAddColumnCommand(Field field) throws Exception {

        DatabaseColumn column = field.getAnnotation(DatabaseColumn.class);
        
        List<String> modifiers = new ArrayList<String>();
        modifiers.add(getDatabaseColumnType(field));
        
        // SQLite's ALTER TABLE ADD COLUMN rejects PRIMARY KEY and UNIQUE columns, CURRENT_*
        // defaults, and NOT NULL without a non-null default. These checks fail earlier with a
        // clearer message.
        if (column.isPrimaryKey() || column.isUnique()) {
            throw new IllegalStateException("upgrade column cannot be primary or unique");
        }
        if (column.defaultValue().equals(JSATypedDbBase.DEFAULT_CURRENT_DATE)) {
            throw new IllegalStateException("upgrade column cannot have CURRENT_DATE default");
        }
        if (column.defaultValue().equals(JSATypedDbBase.DEFAULT_CURRENT_TIME)) {
            throw new IllegalStateException("upgrade column cannot have CURRENT_TIME default");
        }
        if (column.defaultValue().equals(JSATypedDbBase.DEFAULT_CURRENT_TIMESTAMP)) {
            throw new IllegalStateException("upgrade column cannot have CURRENT_TIMESTAMP default");
        }
        if (column.isNonNull() && column.defaultValue().equals("")) {
            throw new IllegalStateException("non-null upgrade column must have default");
        }
        if (column.isNonNull()) {
            modifiers.add("NOT NULL");
        }
        if (!column.defaultValue().equals("")) {
            modifiers.add("DEFAULT '" + column.defaultValue() + "'");
        }

        // For example: "ALTER TABLE Person ADD COLUMN age INTEGER DEFAULT '0'".
        return "ALTER TABLE " + this.getTableName() + " ADD COLUMN " + getDatabaseColumnName(field) + " " + JSAArrayUtil.join(modifiers, " ");

    }

    /**
     * Inserts the item into the database with the specified contents
     * 
     * @param item
     *            Item to insert.
     * @return the row ID of the newly inserted row, or -1 if an error occurred.
     */
    @Override
    public long insertItemReturningRowId(T item, SQLiteDatabase db, Object... values) {

        long newId;
        if (item == null) {
            newId = -1;
        }
        else {

            // The id is captured before the insert, to detect whether SQLite assigned a different
            // row id.
            String oldId = getUniqueId(item);
            newId = super.insertItemReturningRowId(item, db, values);

            // Only an INTEGER primary key is overwritten, using the primary key's decoder on the
            // new row id, and only when the insert succeeded.
            if (newId != -1 && this.mPrimaryKeyField != null && this.mPrimaryKeyIsRowId && !Long.toString(newId).equals(oldId)) {
                try {
                    this.mPrimaryKeyField.set(item, decodeColumnField(this.mPrimaryKeyField, Long.toString(newId)));
                }
                catch (Exception exception) {
                    JSALogUtil.e("error setting new id on item insert: " + this.getTableName() + ": " + newId, exception, this.getClass(), JSATypedDbBase.class);
                }
            }

        }

        return newId;

    }
    
    /**
     * Convenience function to delete an object from the database.  Takes into account uniqueness of item.
     * 
     * @param item  {@code Object} of type entity in table to delete.
     * 
     * @return the number of rows deleted, or 0 if the item is null or the database is unavailable.
     */
    public int deleteItem(T item, SQLiteDatabase db) {
        
        // Deleting by item requires a primary key, even when the item is null.
        if (this.mPrimaryKeyField == null) {
            throw new IllegalArgumentException();
        }
        
        return item == null || db == null || !db.isOpen() ? 0 : deleteRow(getUniqueId(item), db);
        
    }
    
    /**
     * Convenience function to delete a collection of objects from the database.  Takes into account uniqueness of objects.
     * 
     * @param items  {@code Object} of type entity in table to delete.
     * 
     * @return the number of rows deleted, or 0 if the items are null or the database is unavailable.
     */
    public int deleteItems(T[] items, SQLiteDatabase db) {
        
        return deleteItems(JSAArrayUtil.toArrayList(items), db);
        
    }
    
    /**
     * Convenience function to delete a collection of objects from the database.  Takes into account uniqueness of objects.
     * 
     * @param items  {@code Object} of type entity in table to delete.
     * 
     * @return the number of rows deleted, or 0 if the items are null or the database is unavailable.
     */
    public int deleteItems(List<T> items, SQLiteDatabase db) {
        
        if (this.mPrimaryKeyField == null) {
            throw new IllegalArgumentException();
        }
        
        int deleteRows;
        if (items == null || db == null || !db.isOpen()) {
            deleteRows = 0;
        }
        else {
            
            // An item whose key cannot be encoded contributes a null id.
            List<String> ids = JSAArrayUtil.map(items, new JSAArrayUtil.MapFunction<T, String>() {

                @Override
                public String map(T item) {
                    
                    return getUniqueId(item);
                    
                }

            });
            deleteRows = deleteRows(ids, db);
            
        }
        return deleteRows;
        
    }

}
