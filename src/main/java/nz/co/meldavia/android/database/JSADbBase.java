package nz.co.meldavia.android.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nz.co.meldavia.android.tuple.JSATuple;
import nz.co.meldavia.android.util.JSAArrayUtil;
import nz.co.meldavia.android.util.JSALogUtil;
import nz.co.meldavia.android.util.JSATimeUtil;

// NB: _ROWID_ and _id reference are both included in any query table (eg: SELECT *, _ROWID_ as _id ...)
//     _id is required for CursorAdapter classes
public abstract class JSADbBase<T> {
    // constants
    protected static final String SQLITE_TEXT = "TEXT";
    protected static final String SQLITE_INTEGER = "INTEGER";
    protected static final String SQLITE_REAL = "REAL";
    protected static final String SQLITE_BLOB = "BLOB";

    /**
     * Defaults in milliseconds: a chunk writes for up to one second inside a transaction, then the
     * writer sleeps half a second.
     */
    protected static final long DEFAULT_CHUNK_OPERATION_TIME = 1000;
    protected static final long DEFAULT_CHUNK_SLEEP_TIME = 500;

    /**
     * Floors applied by processChunkedItems; e.g. a chunkOperationTime of 20 or of -5 becomes 100.
     */
    protected static final long MIN_CHUNK_OPERATION_TIME = 100;
    protected static final long MIN_CHUNK_SLEEP_TIME = 100;

    protected static final int MIN_CHUNK_SIZE = 1;

    /**
     * Operation codes shared by processItems and processChunkedItems.
     */
    protected static final int PROCESS_INSERT = 0;
    protected static final int PROCESS_INSERT_OR_UPDATE = 1;
    protected static final int PROCESS_INSERT_OR_IGNORE = 2;

    // fields
    protected final boolean mLogTimings;

    // constructors
    public JSADbBase() {
        mLogTimings = false;
    }

    public JSADbBase(boolean logTimings) {
        mLogTimings = logTimings;
    }

    // abstracts
    public abstract void createTable(SQLiteDatabase db) throws Exception; // mandatory

    public abstract void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) throws Exception; // mandatory

    public abstract String getTableName(); // mandatory

    /**
     * Every lookup, update, delete and exists check matches on this column with =? or IN, and
     * getUniqueId must supply its value as a string.
     */
    protected abstract String getUniqueColumnName(); // mandatory

    // NB: this MUST match the getUniqueColumnName() method implementation (if used here)
    protected abstract String getUniqueId(T item); // mandatory

    protected abstract ContentValues getContentValuesForInsert(T item, SQLiteDatabase db, Object... values); // mandatory

    protected abstract ContentValues getContentValuesForUpdate(T item, SQLiteDatabase db, Object... values); // mandatory

    /**
     * Called with the cursor already on the row to read. It must not move the cursor, because
     * loadItemsFromCursor advances it after each call.
     */
    public abstract T loadItemFromCursor(Cursor cursor, SQLiteDatabase db, boolean fullTree, Object... values); // mandatory

    // insert / update
    public boolean insertItems(List<? extends T> items, SQLiteDatabase db, Object... values){
        return processItems(PROCESS_INSERT, items, db, values);
    }

    public boolean insertChunkedItems(List<? extends T> items, SQLiteDatabase db, Object... values){
        return insertChunkedItems(items, db, DEFAULT_CHUNK_OPERATION_TIME, DEFAULT_CHUNK_SLEEP_TIME, values);
    }

    public boolean insertChunkedItems(List<? extends T> items, SQLiteDatabase db, long chunkOperationTime, long chunkSleepTime, Object... values){
        return processChunkedItems(PROCESS_INSERT, items, db, chunkOperationTime, chunkSleepTime, values);
    }

    public boolean insertOrUpdateItems(List<? extends T> items, SQLiteDatabase db, Object... values){
        return processItems(PROCESS_INSERT_OR_UPDATE, items, db, values);
    }

    public boolean insertOrUpdateChunkedItems(List<? extends T> items, SQLiteDatabase db, Object... values){
        return insertOrUpdateChunkedItems(items, db, DEFAULT_CHUNK_OPERATION_TIME, DEFAULT_CHUNK_SLEEP_TIME, values);
    }

    public boolean insertOrUpdateChunkedItems(List<? extends T> items, SQLiteDatabase db, long chunkOperationTime, long chunkSleepTime, Object... values){
        return processChunkedItems(PROCESS_INSERT_OR_UPDATE, items, db, chunkOperationTime, chunkSleepTime, values);
    }

    /**
     * Items whose unique id already exists are skipped and count as success.
     */
    public boolean insertOrIgnoreItems(List<? extends T> items, SQLiteDatabase db, Object... values){
        return processItems(PROCESS_INSERT_OR_IGNORE, items, db, values);
    }

    public boolean insertOrIgnoreChunkedItems(List<? extends T> items, SQLiteDatabase db, Object... values){
        return insertOrIgnoreChunkedItems(items, db, DEFAULT_CHUNK_OPERATION_TIME, DEFAULT_CHUNK_SLEEP_TIME, values);
    }

    public boolean insertOrIgnoreChunkedItems(List<? extends T> items, SQLiteDatabase db, long chunkOperationTime, long chunkSleepTime, Object... values){
        return processChunkedItems(PROCESS_INSERT_OR_IGNORE, items, db, chunkOperationTime, chunkSleepTime, values);
    }

    /**
     * Writes every item in one transaction, so one failing item rolls back the whole list and
     * returns false. A null or closed db or null items gives false; an empty list gives true.
     */
    protected boolean processItems(int process, List<? extends T> items, SQLiteDatabase db, Object...values){
        boolean success = true;

        // validate params
        if ((db == null) || (db.isOpen() == false) || (items == null)){
            success = false;
        }

        // insert items (an empty list is a successful no-op)
        if (success && (items.size() != 0)){
            if (mLogTimings) JSALogUtil.resetTime(JSADbBase.class);
            if (mLogTimings) JSALogUtil.logTime(JSADbBase.class, "processing " + items.size() + " item(s)");
            db.beginTransaction();
            try{
                for(T item : items){
                    switch (process){
                        case PROCESS_INSERT:
                            if (insertItem(item, db, values) == false){
                                throw new Exception("error processing item: " + getUniqueId(item));
                            }
                            break;
                        case PROCESS_INSERT_OR_UPDATE:
                            if (insertOrUpdateItem(item, db, values) == false){
                                throw new Exception("error processing item: " + getUniqueId(item));
                            }
                            break;
                        case PROCESS_INSERT_OR_IGNORE:
                            if (insertOrIgnoreItem(item, db, values) == false){
                                throw new Exception("error processing item: " + getUniqueId(item));
                            }
                            break;
                        // An unknown process code fails on the first item and so fails the whole
                        // batch.
                        default:
                            throw new Exception("error processing item: " + getUniqueId(item));
                    }
                }
                if (mLogTimings) JSALogUtil.logTime(JSADbBase.class, JSALogUtil.LOG_MESSAGE_COMPLETE);
                // Only reached when every item succeeded; endTransaction in finally commits if
                // marked, otherwise rolls back.
                db.setTransactionSuccessful();
            }catch(Exception e){
                // The exception is logged and not rethrown; callers see only false.
                JSALogUtil.e("error processing items", e, JSADbBase.class, getClass());
                success = false;
            }finally{
                db.endTransaction();
            }
        }

        return success;
    }

    /**
     * Each chunk commits in its own transaction, so when a later chunk fails the earlier chunks
     * stay written and false is returned. An empty list returns true without sleeping.
     */
    protected boolean processChunkedItems(int process, List<? extends T> items, SQLiteDatabase db, long chunkOperationTime, long chunkSleepTime, Object ... values){
        boolean complete = true;
        // validate params
        if ((db != null) && (db.isOpen() && (items != null))){
            // enforce sensible minimums
            chunkOperationTime = Math.max(MIN_CHUNK_OPERATION_TIME, chunkOperationTime);
            chunkSleepTime = Math.max(MIN_CHUNK_SLEEP_TIME, chunkSleepTime);

            // capture the total size for more effecient looping
            int total = items.size();
            if (total == 0) return true;

            int from = 0;

            // The sleep also follows the final chunk, so a non-empty list always ends with at
            // least one pause.
            while (from < total){
                // Returns how many items this chunk wrote, and from advances by that; e.g. from 0
                // with 250 written starts the next chunk at 250.
                int inserted = processChunkedItems(process, items, db, from, chunkOperationTime, values);
                if (inserted == -1){
                    // something has exploded, stop
                    return false;
                }

                // update the marker for the next loop
                from += inserted;

                // pause before looping again; an interrupt keeps its flag and stops the writing
                try {Thread.sleep(chunkSleepTime);} catch (InterruptedException e) {Thread.currentThread().interrupt(); return false;}
            }
        }else{
            complete = false;
        }

        return complete;
    }

    // can return -1 on error, 0 on no action, or > 0 for the number of items that were inserted
    protected int processChunkedItems(int process, List<? extends T> items, SQLiteDatabase db, int from, long timeCap, Object ... values){
        // from must index an existing item and timeCap be non-negative, otherwise -1; an empty
        // list gives 0.
        int built = -1;

        // validate main
        if ((db == null) || (db.isOpen() == false) || (items == null)){
            return built;
        }

        // capture size
        int total = items.size();

        // validate
        if (total == 0){
            return 0;
        }else if ((from < 0) || (from >= items.size()) || (timeCap < 0)){
            return built;
        }

        if (mLogTimings) JSALogUtil.resetTime(JSADbBase.class);
        if (mLogTimings) JSALogUtil.logTime(JSADbBase.class, "processing chunked items for " + JSATimeUtil.humanReadableDuration(timeCap, true));

        // process the chunk within a single transaction
        long start = System.currentTimeMillis();
        db.beginTransaction();
        try {
            // loop
            int i = from;
            // Time is checked before each item, so a chunk can run past timeCap by the duration of
            // its last item.
            while (true) {
                // end on no more items
                if (i >= total) {
                    if (mLogTimings) JSALogUtil.logTime(JSADbBase.class, JSALogUtil.LOG_MESSAGE_COMPLETE);
                    break;
                }

                // end on timeout
                if (System.currentTimeMillis() - start >= timeCap) {
                    if (mLogTimings) JSALogUtil.logTime(JSADbBase.class, JSALogUtil.LOG_MESSAGE_COMPLETE);
                    break;
                }

                // process
                boolean success = false;
                switch (process){
                    case PROCESS_INSERT:
                        success = insertItem(items.get(i), db, values);
                        break;
                    case PROCESS_INSERT_OR_UPDATE:
                        success = insertOrUpdateItem(items.get(i), db, values);
                        break;
                    case PROCESS_INSERT_OR_IGNORE:
                        success = insertOrIgnoreItem(items.get(i), db, values);
                        break;
                }

                // was the item inserted?
                if (success == false) {
                    throw new Exception("error processing chunked item: " + getUniqueId(items.get(i)));
                }

                // After the loop, built = i - from; e.g. starting at 200 and stopping before 350
                // gives 150.
                i++;
            }

            // calculate the number of items processed
            built = i - from;

            db.setTransactionSuccessful();
        }catch(Exception e){
            // A failed chunk is rolled back entirely, so none of its items count and -1 is
            // returned instead of a partial total.
            built = -1;
            JSALogUtil.e("error processing chunked items", e, JSADbBase.class, getClass());
        }finally{
            db.endTransaction();
        }

        return built;
    }

    /**
     * Chooses update or insert by the unique id. The check and the write are separate statements,
     * so they act as one step only inside a caller's transaction, as in processItems.
     */
    public boolean insertOrUpdateItem(T item, SQLiteDatabase db, Object ... values){
        // validate
        if (item == null){
            return false;
        }

        // try to insert if not already present in db
        if (exists(getUniqueId(item), db)){
            return updateItem(item, db, values);
        }else{
            return insertItem(item, db, values);
        }
    }

    // warning: will return true and fail silently if supplied item is already present
    public boolean insertOrIgnoreItem(T item, SQLiteDatabase db, Object ... values){
        // validate
        if (item == null){
            return false;
        }

        // try to insert if not already present in db
        return exists(getUniqueId(item), db) ? true : insertItem(item, db, values);
    }

    /**
     * False exactly when insertItemReturningRowId gives -1, including for a null item or closed
     * db.
     */
    public boolean insertItem(T item, SQLiteDatabase db, Object ... values){
        return insertItemReturningRowId(item, db, values) == -1 ? false : true;
    }

    // warning: will return -1 on error
    public long insertItemReturningRowId(T item, SQLiteDatabase db, Object ... values){
        // SQLiteDatabase.insert returns -1 on failure. Passing the unique column as nullColumnHack
        // lets an empty ContentValues still insert a row, with that column NULL.
        long rowId = -1;

        // validate main
        if ((db == null) || (db.isOpen() == false) || (item == null)){
            return rowId;
        }

        // get properties for storing in db
        ContentValues cv = getContentValuesForInsert(item, db, values);

        // insert
        rowId = db.insert(getTableName(), getUniqueColumnName(), cv);

        return rowId;
    }

    /**
     * Succeeds only when exactly one row matches the unique id. Zero matches, or several rows
     * sharing the id, return false, even though every matching row is still updated.
     */
    public boolean updateItem(T item, SQLiteDatabase db, Object ... values){
        boolean success = true;

        // validate
        if ((db == null) || (db.isOpen() == false) || (item == null)){
            success = false;
        }

        // calculate the values to update
        ContentValues cv = success ? getContentValuesForUpdate(item, db, values) : null;

        // update
        if (success){
            int rows = db.update(getTableName(), cv, getUniqueColumnName() + " =? ", new String[]{getUniqueId(item)});
            if (rows != 1){
                success = false;
            }
        }

        // report
        return success;
    }

    /**
     * Update item applying supplied [cols] values
     *
     * NB: allows for child classes to selectively update values
     *
     * @param item       Item to update
     * @param db        SqliteDatabase to update
     * @param cols      Available column names to update
     * @param values     Values passed to items that define update/insert values
     *
     * @return          true: completed successfully
     */
    public boolean updateItem(T item, SQLiteDatabase db, String[] cols, Object ... values){
        // Same one-row rule as updateItem, but only columns named in cols are written.
        boolean success = true;

        // validate
        if ((db == null) || (db.isOpen() == false) || (item == null)){
            success = false;
        }

        // calculate the values to update
        ContentValues cv = success ? getContentValuesForUpdate(item, db, cols, values) : null;

        // update
        if (success){
            int rows = db.update(getTableName(), cv, getUniqueColumnName() + " =? ", new String[]{getUniqueId(item)});
            if (rows != 1){
                success = false;
            }
        }

        // report
        return success;
    }

    /**
     * rowId is matched against the unique column, not SQLite's _ROWID_; true only when exactly one
     * row changes.
     */
    public boolean updateRow(String rowId, ContentValues contentValues, SQLiteDatabase db){
        boolean success = true;

        // validate
        if ((db == null) || (db.isOpen() == false) || (rowId == null) || (contentValues == null)){
            success = false;
        }

        // update
        if (success){
            int rows = db.update(getTableName(), contentValues, getUniqueColumnName() + " =? ", new String[]{rowId});
            if (rows != 1){
                success = false;
            }
        }

        // report
        return success;
    }

    // get item
    public T getItem(String itemId, SQLiteDatabase db, boolean fullTree, Object ... values){
        // validate
        if ((itemId == null) || (db == null) || (db.isOpen() == false)){
            return null;
        }

        // get the item
        List<T> items = getSelectedItems(getUniqueColumnName(), itemId, db, fullTree, values);
        // Several rows with the same unique value are all loaded, and the first one is returned.
        if ((items == null) || (items.size() == 0)){
            return null;
        }

        // pluck the item off the list & return it
        T item = items.get(0);
        return item;
    }

    public Cursor getItemCursor(String itemId, SQLiteDatabase db, boolean fullTree, Object ... values){
        // validate
        if ((itemId == null) || (db == null) || (db.isOpen() == false)){
            return null;
        }

        // get the item cursor (NB: do not close result)
        Cursor c = getSelectedItemsCursor(getUniqueColumnName(), itemId, db, fullTree, values);
        // The caller owns and must close this cursor. A non-empty cursor is left on its first row;
        // an empty one is returned unmoved.
        if (c.getCount() == 0){
            return c;
        }

        // normalise
        c.moveToFirst();

        // return the cursor
        return c;
    }

    // get items
    public List<T> getItems(String[] itemIds, SQLiteDatabase db, boolean fullTree, Object ... values){
        return getItems(JSAArrayUtil.toArrayList(itemIds), db, fullTree, values);
    }

    /**
     * Result order follows the query, not itemIds, and ids with no row are simply absent. The
     * cursor is closed before returning, so loaded items must not depend on it.
     */
    public List<T> getItems(List<String> itemIds, SQLiteDatabase db, boolean fullTree, Object ... values){
        // validate
        if ((itemIds == null) || (db == null) || (db.isOpen() == false)){
            return null;
        }

        //expand to lists of items
        List<T> items = null;
        Cursor selectedItemsCursor = null;

        try{
            // get the list of relation cursors
            selectedItemsCursor = getItemsCursor(itemIds, db, fullTree, values);

            // build the family's of items
            items = loadItemsFromCursor(selectedItemsCursor, db, fullTree, values);
        }finally{
            if ((selectedItemsCursor != null) && (selectedItemsCursor.isClosed() == false)){
                selectedItemsCursor.close();
            }
        }

        return items;
    }

    // wrapper around getSelectedItemsCursor, but limiting the ids that can be returned
    public Cursor getItemsCursor(String[] itemIds, SQLiteDatabase db, boolean fullTree, Object ... values){
        return getItemsCursor(JSAArrayUtil.toArrayList(itemIds), db, fullTree, values);
    }

    // wrapper around getSelectedItemsCursor, but limiting the ids that can be returned
    public Cursor getItemsCursor(List<String> itemIds, SQLiteDatabase db, boolean fullTree, Object ... values){
        // validate
        if ((db == null) || (db.isOpen() == false)){
            return null;
        }

        // assign wildcard "?" arguments for each item supplied in itemIds
        List<String> replacements = JSAArrayUtil.map(itemIds, new JSAArrayUtil.MapFunction<String, String>() {
            @Override
            public String map(String item) {
                return "?";
            }
        });

        // manually create the query to include an IN statement listing the supplied itemIds
        String query = "SELECT *, _ROWID_ as _id FROM " + getTableName() + " WHERE " + getUniqueColumnName() + " IN (" + JSAArrayUtil.join(replacements, ",") + ")";
        // One placeholder per id keeps ids as bound arguments; e.g. three ids give IN (?,?,?). The
        // caller must close the returned cursor.
        Cursor cursor = db.rawQuery(query, JSAArrayUtil.toArray(itemIds, String.class));

        // return cursor
        return cursor;
    }

    // get all items
    public List<T> getAllItems(SQLiteDatabase db, boolean fullTree, Object ... values){
        // validate
        if ((db == null) || (db.isOpen() == false)){
            return null;
        }

        //expand to lists of items
        List<T> allItems = null;
        Cursor selectedItemsCursor = null;

        try{
            // get the list of relation cursors
            selectedItemsCursor = getAllItemsCursor(db, fullTree, values);

            // build the family's of items
            allItems = loadItemsFromCursor(selectedItemsCursor, db, fullTree, values);
        }finally{
            if ((selectedItemsCursor != null) && (selectedItemsCursor.isClosed() == false)){
                selectedItemsCursor.close();
            }
        }

        return allItems;
    }

    /**
     * COUNT(*) is cast to int; -1 means the db was unusable, not a count.
     */
    public int getAllItemsCount(SQLiteDatabase db, boolean fullTree, Object ... values){
        // validate
        if ((db == null) || (db.isOpen() == false)){
            return -1;
        }

        // calculate
        return (int)DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM " + getTableName(), null);
    }

    public Cursor getAllItemsCursor(SQLiteDatabase db, boolean fullTree, Object ... values){
        // validate
        if ((db == null) || (db.isOpen() == false)){
            return null;
        }

        // get the cursor (NB: do not close result)
        Cursor c = db.rawQuery("SELECT *, _ROWID_ as _id FROM " + getTableName(), null);

        // return the cursor
        return c;
    }

    // get the item for the supplied position from the cursor generated from a call to getAllItemsCursor(), closing the cursor once complete
    public T getAllItemsItem(SQLiteDatabase db, int position, boolean fullTree, Object ... values){
        // validate
        if ((db == null) || (db.isOpen() == false)){
            return null;
        }

        // Each call reruns the full-table query and closes it, so reading n positions costs n
        // queries. An out-of-range position returns null.
        Cursor cursor = null;
        try{
            // get the list of cursors
            cursor = getAllItemsCursor(db, fullTree, values);
            if (cursor.moveToPosition(position) == false){
                return null;
            }

            // generate the item
            T item = loadItemFromCursor(cursor, db, fullTree, values);

            return item;
        }finally{
            if ((cursor != null) && (cursor.isClosed() == false)) {
                cursor.close();
            }
        }
    }

    // get selected items
    public List<T> getSelectedItems(String fieldName, String fieldValue, SQLiteDatabase db, boolean fullTree, Object ... values){
        // validate
        if ((db == null) || (db.isOpen() == false) || (fieldName == null) || (fieldValue == null)){
            return null;
        }

        List<T> selectedItems = null;
        Cursor selectedItemsCursor = null;

        try{
            // get the list of relation cursors
            selectedItemsCursor = getSelectedItemsCursor(fieldName, fieldValue, db, fullTree, values);

            // build the family's of items
            selectedItems = loadItemsFromCursor(selectedItemsCursor, db, fullTree, values);
        }finally{
            if ((selectedItemsCursor != null) && (selectedItemsCursor.isClosed() == false)){
                selectedItemsCursor.close();
            }
        }

        return selectedItems;
    }

    public int getSelectedItemsCount(String fieldName, String fieldValue, SQLiteDatabase db, boolean fullTree, Object ... values){
        // validate
        if ((db == null) || (db.isOpen() == false) || (fieldName == null) || (fieldValue == null)){
            return -1;
        }

        // calculate
        int itemCount = (int)DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM " + getTableName() + " WHERE " + fieldName + " =? ", new String[]{fieldValue});

        // return count
        return itemCount;
    }

    public Cursor getSelectedItemsCursor(String fieldName, String fieldValue, SQLiteDatabase db, boolean fullTree, Object ... values){
        // validate
        if ((db == null) || (db.isOpen() == false) || (fieldName == null) || (fieldValue == null)){
            return null;
        }

        // get the cursor (NB: do not close result)
        String table = getTableName();
        // fieldName goes into the SQL text as given; only fieldValue is a bound argument.
        Cursor c = db.rawQuery("SELECT *, _ROWID_ as _id FROM " + table + " WHERE " + fieldName + " =? ", new String[]{fieldValue});

        // return the cursor
        return c;
    }

    // cursor loading methods
    public List<T> loadItemsFromCursor(Cursor cursor, SQLiteDatabase db, boolean fullTree, Object ... values){
        // guard the method
        if ((cursor == null) || (cursor.getCount() == 0)){
            return new ArrayList<T>(); //expectation is to get an empty list so we're not required to check for null prior to querying the result
        }

        if (mLogTimings) JSALogUtil.resetTime(JSADbBase.class);
        if (mLogTimings) JSALogUtil.logTime(JSADbBase.class, "load " + cursor.getCount() + " item(s) from cursor");

        // load the item for each row
        List<T> items = new ArrayList<T>();
        // Starts from the first row whatever the cursor's position, and leaves the cursor after
        // the last row.
        cursor.moveToFirst();
        while(cursor.isAfterLast() == false) {
            // generate the item
            T item = loadItemFromCursor(cursor, db, fullTree, values);

            //add to list
            items.add(item);

            //move to the next row, for the next loop
            cursor.moveToNext();
        }

        if (mLogTimings) JSALogUtil.logTime(JSADbBase.class, JSALogUtil.LOG_MESSAGE_COMPLETE);

        return items;
    }

    // guards & normalises loading a specific row
    public T loadItemFromCursor(Cursor cursor, SQLiteDatabase db, int position, boolean fullTree, Object... values) {
        // guard params
        if ((cursor == null) || (position < 0) || (position >= cursor.getCount())){
            return null;
        }

        // move to the correct position
        if (cursor.moveToPosition(position) == false){
            return null;
        }

        // attempt to load the item
        T item = loadItemFromCursor(cursor, db, fullTree, values);

        return item;
    }

    // delete rows
    public int deleteRow(String itemId, SQLiteDatabase db){
        // validate
        if ((itemId == null) || (db == null) || (db.isOpen() == false)){
            return 0;
        }

        // delete rows
        return deleteSelectedRows(getUniqueColumnName(), itemId, db);
    }

    public int deleteRows(String[] itemIds, SQLiteDatabase db){
        return deleteRows(JSAArrayUtil.toArrayList(itemIds), db);
    }

    /**
     * Returns the number of rows deleted; a null list or unusable db returns 0 rather than -1.
     */
    public int deleteRows(List<String> itemIds, SQLiteDatabase db){
        // validate
        if ((itemIds == null) || (db == null) || (db.isOpen() == false)){
            return 0;
        }

        // assign wildcard "?" arguments for each item supplied in itemIds
        List<String> replacements = JSAArrayUtil.map(itemIds, new JSAArrayUtil.MapFunction<String, String>() {
            @Override
            public String map(String item) {
                return "?";
            }
        });

        // delete rows
        return db.delete(getTableName(), getUniqueColumnName() + " IN (" + JSAArrayUtil.join(replacements, ",") + ")", JSAArrayUtil.toArray(itemIds, String.class));
    }

    /**
     * A null column throws, while a null value or an unusable db just returns 0.
     */
    public int deleteSelectedRows(String column, String value, SQLiteDatabase db){
        if (column == null){
            throw new IllegalArgumentException();
        }

        int deleted = 0;

        // validate (a null value never matches any row)
        if ((db != null) && (db.isOpen()) && (value != null)){
            deleted = db.delete(getTableName(), column + " =? ", new String[]{value});
        }

        return deleted;
    }

    /**
     * Passing "1" rather than a null where clause makes delete report the number of rows removed.
     */
    public int deleteAllRows(SQLiteDatabase db){
        int deleted = 0;

        // validate
        if ((db != null) && (db.isOpen())){
            // supply "1" as the where clause so that every row is deleted
            deleted = db.delete(getTableName(), "1", new String[]{});
        }

        return deleted;
    }

    // convenience
    public boolean exists(String uniqueId, SQLiteDatabase db){
        boolean exists = false;

        // validate params
        if ((db == null) || (db.isOpen() == false) || (uniqueId == null)){
            return false;
        }

        Cursor checkCursor = null;

        try{
            int cursorCount = 0;

            // get the cursor
            String query = "SELECT * FROM " + getTableName() + " WHERE " + getUniqueColumnName() + " =? ";
            String[] args = new String [] {uniqueId};
            checkCursor = db.rawQuery(query, args);

            // extract the count
            cursorCount = checkCursor.getCount();
            // Any match counts, including several rows with the same id.
            exists = (cursorCount == 0) ? false : true;
        }finally{
            if ((checkCursor != null) && (checkCursor.isClosed() == false)){
                checkCursor.close();
            }
        }

        return exists;
    }

    // protected methods
    protected ContentValues getContentValuesForUpdate(T item, SQLiteDatabase db, String[] cols, Object... values){
        // get content values
        ContentValues contentValues = getContentValuesForUpdate(item, db, values);

        // grab a mutable list of the content values
        final Set<Map.Entry<String, Object>> ncvs = contentValues.valueSet();
        // Key names are collected into a separate list first, so the removals below do not iterate
        // the set being changed.
        List<String> nameOfContentValues = JSAArrayUtil.map(ncvs, new JSAArrayUtil.MapFunction<Map.Entry<String, Object>, String>(){
            @Override
            public String map(Map.Entry<String, Object> item){
                return item.getKey();
            }
        });

        // remove non valid columns
        for (String name : nameOfContentValues){
            // Columns absent from cols are dropped; e.g. values {a, b, c} with cols {a, c} leave
            // {a, c}.
            if (JSAArrayUtil.contains(cols, name) == false){
                contentValues.remove(name);
            }

        }
        return contentValues;
    }

    protected String buildCreateTableSQL(List<JSATuple<String, String>> columns){
        if (columns == null){
            throw new IllegalArgumentException();
        }

        // Columns are name and type pairs joined by " , "; e.g. (id, TEXT), (n, INTEGER) on table
        // t gives "CREATE TABLE t ( id TEXT , n INTEGER);".
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE " + getTableName() + " ( ");
        for(int i = 0; i <  columns.size(); i++){
            JSATuple<String, String> column = columns.get(i);
            builder.append(column.getA() + " " + column.getB());
            if (i != columns.size() - 1){
                builder.append(" , ");
            }
        }
        builder.append(");");

        return builder.toString();
    }

    /**
     * The index name comes from the column alone; e.g. "name" gives name_idx. SQLite index names
     * are unique within a database, so the same column name indexed on two tables yields a
     * clashing name.
     */
    protected String buildCreateIndexSQL(String column){
        // validate
        if (column == null){
            throw new IllegalArgumentException();
        }

        // generate
        return "CREATE INDEX " + column + "_idx ON " + getTableName() + " (" + column + ");";
    }
}
