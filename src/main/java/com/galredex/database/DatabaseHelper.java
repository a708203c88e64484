/*
 * Opens a prebuilt SQLite file that ships in the app's assets. createDatabase checks whether that
 * file already exists in the app's databases directory. If it does not, the helper first creates
 * an empty database at that path, closes it, and then overwrites it with the asset bytes. onCreate
 * and onUpgrade are empty, so the schema comes only from the copied file. The static databasePath
 * is set by the constructor, so checkDatabase and copyDatabase rely on an instance having been
 * built first.
 */
package com.galredex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context context;
    private SQLiteDatabase database;
    private static DatabaseHelper instance = null;
    /**
     * Directory of the database file, ending in "/". It is static and is rewritten by every
     * constructor call.
     */
    private static String databasePath =  "";
    private static final int DATABASE_VERSION = 1;
    private String packageName;
    private static final String DATABASE_NAME = "SugamSaudaDB.sqlite";


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        this.packageName = context.getApplicationContext().getPackageName();
        // getParent yields the databases directory. The trailing slash lets DATABASE_NAME be
        // appended directly.
        databasePath = context.getDatabasePath(DATABASE_NAME).getParent() + "/";


    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Full file path that other classes pass to SQLiteDatabase.openDatabase. It needs no instance.
     */
    public static String getDatabasePath(Context context) {
        return context.getDatabasePath(DATABASE_NAME).getPath();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    // Returns the shared instance, created on first use.
    public static synchronized DatabaseHelper getInstance(Context context)
    {
        // Synchronized, so two threads cannot both see null and build two helpers. The context
        // from the first call is kept, and later contexts are ignored.
        if (instance == null)
        {
            instance = new DatabaseHelper(context);
        }


        return instance;
    }


     // Copies your database from your local assets-folder to the just created empty database in the
     // system folder, from where it can be accessed and handled.
     // This is done by transferring bytestream.
    private void copyDatabase() throws IOException {
        //Local SQLite database file
        InputStream myInput = context.getAssets().open(DATABASE_NAME);
        // Path to the just created empty db
        String outFileName = databasePath + DATABASE_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream. Each pass writes only the bytes actually read, for
        // example 1024, then 1024, then a final shorter count.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    public void createDatabase() throws IOException {
        //If the database does not exist, copy it from the assets.
        boolean databaseExists = checkDatabase();
        if(!databaseExists)
        {
            // getReadableDatabase makes the helper create the file and its directory at the target
            // path. close then releases that connection before the copy overwrites the file.
            this.getReadableDatabase();
            this.close();
            try
            {
                copyDatabase();
            }
            catch (IOException e)
            {
                // The IOException is rethrown as an Error, which callers catching Exception will
                // not catch.
                throw new Error("Error copying database");
            }
        }
    }


    // Check if the database already exist to avoid re-copying the file each time you open the application.
    // @return true if it exists, false if it doesn't

    public boolean checkDatabase(){

        SQLiteDatabase checkDB = null;
        try
        {
            String myPath = databasePath + DATABASE_NAME;
            File dbFile = new File(myPath);
            // Existence alone decides the result. The file is not opened or checked as SQLite.
            return dbFile.exists();
        }
        catch (SQLiteException e)
        {
        }
        finally {
            if (checkDB != null)
                checkDB.close();
        }
        return checkDB != null ? true : false;

    }



    @Override
    public synchronized void close() {

        if (database != null)
            database.close();

        // Closes the helper's own connection, which createDatabase depends on after
        // getReadableDatabase.
        super.close();

    }
}
