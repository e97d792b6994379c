package nz.co.meldavia.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.util.Map;

import nz.co.meldavia.android.util.JSALogUtil;

/**
 * JSA Library Android
 * <p>
 * abstract class for a SQLite database helper class, structured to 
 * make dealing with java pojos easier. it adds in the getTable method
 * which returns a JSATypedDbBase subclass that includes basic operations.
 * must override the getTableMap to provide the pojo classes which are 
 * represented by JSATypedDbBase subclasses.
 * </p>
 */
public abstract class JSATypedDbHelper extends JSASQLiteOpenHelper {
	protected Map<Class<?>, JSATypedDbBase<?>> mTableMap;
	
	public JSATypedDbHelper(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
		
		// getTableMap is overridable and runs from the constructor, so subclass field initialisers
		// and constructor bodies have not run yet when it is called.
		mTableMap = getTableMap(context, version);
		if (!isTableMapValid(mTableMap)) {
			throw new IllegalArgumentException("table map must be non null and have matching class pairs");
		}
		
		// Opening the database here can run onCreate or onUpgrade, which walk mTableMap, so the
		// map must be assigned and checked before this call.
		getWritableDatabase();
	}
	
	public JSATypedDbHelper(Context context, String name,
			CursorFactory factory, int version, String assetFileName) {
		super(context, name, factory, version, assetFileName);
		
		mTableMap = getTableMap(context, version);
		if (!isTableMapValid(mTableMap)) {
			throw new IllegalArgumentException("table map must be non null and have matching class pairs");
		}
		
		getWritableDatabase();
	}
	
	public JSATypedDbHelper(Context context, String name,
			CursorFactory factory, int version,
			boolean initialiseDatabase) {
		super(context, name, factory, version, initialiseDatabase);
		
		mTableMap = getTableMap(context, version);
		if (!isTableMapValid(mTableMap)) {
			throw new IllegalArgumentException("table map must be non null and have matching class pairs");
		}
		
		getWritableDatabase();
	}
		
	public JSATypedDbHelper(Context context, String name,
			CursorFactory factory, int version,
			boolean initialiseDatabase, String assetFileName) {
		super(context, name, factory, version, initialiseDatabase, assetFileName);
		
		mTableMap = getTableMap(context, version);
		if (!isTableMapValid(mTableMap)) {
			throw new IllegalArgumentException("table map must be non null and have matching class pairs");
		}
		
		getWritableDatabase();
	}
	
	/**
	 * gets the table wrapper object for the provided class, needs to find the tablewrapper with a parameter
	 * type or tablewrapper subclass of this class.
	 * 
	 * @param cls
	 * @return table wrapper
	 */
	@SuppressWarnings("unchecked") // generic casting guaranteed by tablemap valid test in constructors
	public <T> JSATypedDbBase<T> getTable(Class<T> cls) {
		JSATypedDbBase<T> table = null;
		// A class matches either a pojo key or a wrapper's own runtime class. The first match in
		// map iteration order wins, and null is returned when nothing matches.
		for (Class<?> tableCls : mTableMap.keySet()) {
			table = (JSATypedDbBase<T>)mTableMap.get(tableCls);
			if (tableCls.equals(cls) || (table.getClass().equals(cls))) {
				return table;
			}
		}
		
		return null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Tables are created in map iteration order. An exception from one table stops the
			// remaining tables and is logged and rethrown, so the database is not marked created.
			for (Class<?> cls : mTableMap.keySet()) {
				mTableMap.get(cls).createTable(db);
			}
		} catch (Exception ex) {
			JSALogUtil.e("error creating database tables", ex, JSATypedDbHelper.class);
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			for (Class<?> cls : mTableMap.keySet()) {
				mTableMap.get(cls).upgradeTable(db, oldVersion, newVersion);
			}
		} catch (Exception ex) {
			// Rethrown, so the version is not raised over tables that were not upgraded.
			JSALogUtil.e("error upgrading database tables", ex, JSATypedDbHelper.class);
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Must return a non-null map where every key equals its wrapper's mCls, or construction
	 * throws.
	 */
	protected abstract Map<Class<?>, JSATypedDbBase<?>> getTableMap(Context context, int version);
	
	protected static boolean isTableMapValid(Map<Class<?>, JSATypedDbBase<?>> tableMap) {
		if (tableMap == null) {
			return false;
		}

		for (Class<?> cls : tableMap.keySet()) {
			if (cls == null) {
				return false;
			}
			if (tableMap.get(cls) == null) {
				return false;
			}
			// Each key must equal its wrapper's mCls; this is what makes the unchecked cast in
			// getTable hold when a key matches.
			if (!cls.equals(tableMap.get(cls).mCls)) {
				return false;
			}
		}
		return true;
	}
}
