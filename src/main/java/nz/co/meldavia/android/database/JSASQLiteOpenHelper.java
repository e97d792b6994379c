package nz.co.meldavia.android.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import nz.co.meldavia.android.util.JSAFileUtil;
import nz.co.meldavia.android.util.JSALogUtil;

/**
 * <p>A <tt>SQLiteOpenHelper</tt> extension with functionality to perform a database copy from assets
 * the first time the database is opened, if database initialisation is enabled.  On subsequent
 * initialisations, pre-existing database content will be loaded.  If no asset file name is provided,
 * the assets file is assumed to have the same name as the database name provided in parameters.</p>
 */
public abstract class JSASQLiteOpenHelper extends SQLiteOpenHelper {
    
    /**
     * Routes the helper's database opening through this wrapper, so that a database file that does
     * not exist yet can be filled from an asset before first use.
     */
    protected static class DatabaseContextWrapper extends ContextWrapper {
        
        protected boolean mInitialiseDatabase = true;
        protected String mAssetFileName;
        
        public DatabaseContextWrapper(Context context, boolean initialiseDatabase, String assetFileName) {
            
            super(context);
            mInitialiseDatabase = initialiseDatabase;
            mAssetFileName = assetFileName;
            
        }
        
        @Override public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
            
            // Defers to the three-argument overload so the asset copy applies here too. The error
            // handler is passed on only if that overload returns null.
            SQLiteDatabase db = openOrCreateDatabase(name, mode, factory);
            if (db == null) {
                db = super.openOrCreateDatabase(name, mode, factory, errorHandler);
            }
            return db;
            
        }
        
        @Override public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
            
            File database = getBaseContext().getDatabasePath(name);
            
            SQLiteDatabase db;
            // Copies only when the file is absent and initialisation is enabled. An existing
            // database is never overwritten.
            if (!database.exists() && mInitialiseDatabase) {
                
                db = copyDatabaseAsset(name, mode, factory);
                // A failed or skipped copy yields null here, so an empty database is created
                // instead.
                if (db == null) {
                    db = super.openOrCreateDatabase(name, mode, factory);
                }
                
            }
            else {
                db = super.openOrCreateDatabase(name, mode, factory);
            }
            
            return db;
            
        }
        
        /**
         * This platform's SQLiteOpenHelper opens the file at this path itself, never through
         * openOrCreateDatabase, so a database that does not exist yet is copied from its asset here.
         */
        @Override public File getDatabasePath(String name) {
            
            File database = getBaseContext().getDatabasePath(name);
            if (!database.exists() && mInitialiseDatabase) {
                SQLiteDatabase db = copyDatabaseAsset(name, MODE_PRIVATE, null);
                if (db != null) {
                    db.close();
                }
            }
            return database;
            
        }
        
        protected SQLiteDatabase copyDatabaseAsset(String name, int mode, SQLiteDatabase.CursorFactory factory) {
            
            SQLiteDatabase database = null;
            try {
                
                // With no asset name, the asset is looked up under the database name itself.
                InputStream stream = getBaseContext().getAssets().open(mAssetFileName != null ? mAssetFileName : name, AssetManager.ACCESS_RANDOM);
                if (stream != null) {
                    
                    // creates the database file before overwriting it with the asset contents
                    SQLiteDatabase db = super.openOrCreateDatabase(name, mode, factory);
                    // Closing releases the handle before the file underneath it is replaced.
                    db.close();
                    JSAFileUtil.copyFile(stream, getBaseContext().getDatabasePath(name).getPath());
                    database = super.openOrCreateDatabase(name, mode, factory);
                    
                }
                
            }
            catch (IOException exception) {
                // A missing or unreadable asset only logs and returns null. The caller then falls
                // back to a normal open.
                JSALogUtil.e("error copying database asset", exception, JSASQLiteOpenHelper.class);
            }
            return database;
            
        }
        
    }
    
    public JSASQLiteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version) {
        
        // Without the flag, asset initialisation is disabled.
        super(new DatabaseContextWrapper(context, false, null), databaseName, factory, version);
        
    }
    
    public JSASQLiteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version, String assetFileName) {
        
        // Naming an asset asks for the database to be initialised from it.
        super(new DatabaseContextWrapper(context, true, assetFileName), databaseName, factory, version);
        
    }
    
    public JSASQLiteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version, boolean initialiseDatabase) {
        
        super(new DatabaseContextWrapper(context, initialiseDatabase, null), databaseName, factory, version);
        
    }
    
    public JSASQLiteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version, boolean initialiseDatabase, String assetFileName) {
        
        super(new DatabaseContextWrapper(context, initialiseDatabase, assetFileName), databaseName, factory, version);
        
    }
    
}
