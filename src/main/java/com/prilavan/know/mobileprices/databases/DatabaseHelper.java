/*
 * Stores device entries in a single SQLite table and converts between its rows and MobilePriceData
 * objects. onCreate builds the table with an integer Id key followed by seventeen text columns,
 * and every read maps those columns back by position 0 to 17, so the column order in onCreate and
 * the index numbers in the readers must change together. Inserts leave Id to SQLite, while updates
 * and deletes find a row by the object's dataBaseId. Reading all entries also publishes the
 * resulting list to the MobilePricessDataApp application object, so that call updates shared state
 * as well as querying.
 */
package com.prilavan.know.mobileprices.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prilavan.know.mobileprices.beanclasses.MobilePriceData;
import com.prilavan.know.mobileprices.globaldata.MobilePricessDataApp;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper{

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, which drops the
     * table and every stored entry.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "MobilePricessData";
    private static final String TABLE_NAME = "MobilePricess";

    /**
     * Kept so getAllMobilePriceData can reach the application object.
     */
    private Context context;

    /**
     * Declared INTEGER PRIMARY KEY, so it aliases the SQLite rowid and is assigned automatically
     * on insert because no value is supplied for it.
     */
    private static final String KEY_ID = "Id";
    private static final String ROW_ID = "RowId";
    private static final String PRICE_RANGE = "priceRange";
    private static final String COMPANY_NAME = "companyName";
    private static final String MODEL = "model";
    private static final String PRICE = "price";
    private static final String BATTERY_DETAILS = "batteryDetails";
    private static final String PROCESSOR_DETAILS = "processorDetails";
    private static final String DISPLAY_DETAILS = "displayDetails";
    private static final String CAMERA_DETAILS = "cameraDetails";
    private static final String OS_DETAILS = "osDetails";
    private static final String NO_OF_SIMS = "noOfSims";
    private static final String SIM_SLOT_DETAILS = "simSlotDetails";
    private static final String MEMORY_DETAILS = "memoryDetails";
    private static final String IMAGE_LINKS = "imageLinks";
    private static final String FLIP_CART_LINKS = "flipCartLinks";
    private static final String AMAZON_LINKS = "amazonLinks";
    private static final String _91MOBILES = "_91Mobiles";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column order here fixes the indexes the readers use: Id is 0, RowId 1, priceRange 2, and
        // so on up to _91Mobiles at 17.
        String CREATE_MOBILE_PRICES_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY,"+ ROW_ID + " TEXT,"+ PRICE_RANGE + " TEXT," + COMPANY_NAME + " TEXT,"
                + MODEL + " TEXT," + PRICE + " TEXT," + BATTERY_DETAILS + " TEXT,"
                + PROCESSOR_DETAILS + " TEXT," + DISPLAY_DETAILS + " TEXT,"+ CAMERA_DETAILS + " TEXT,"
                + OS_DETAILS + " TEXT," + NO_OF_SIMS + " TEXT,"+ SIM_SLOT_DETAILS + " TEXT,"
                + MEMORY_DETAILS + " TEXT," + IMAGE_LINKS + " TEXT," + FLIP_CART_LINKS + " TEXT,"
                + AMAZON_LINKS + " TEXT," + _91MOBILES + " TEXT" + ");";
        sqLiteDatabase.execSQL(CREATE_MOBILE_PRICES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // There is no migration: any upgrade discards all rows and recreates the table, which
        // stays empty until entries are added again.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // Creating tables again
        onCreate(sqLiteDatabase);
    }

    // Adding new device data
    public void addMobilePriceData(MobilePriceData mobilePriceData) {
        // Copies every field except dataBaseId; null fields become NULL columns. The new Id, or -1
        // on failure, returned by insert is dropped, so a caller learns the Id only by reading the
        // entry back.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ROW_ID, mobilePriceData.getRowId());
        values.put(PRICE_RANGE, mobilePriceData.getPriceRange());
        values.put(COMPANY_NAME, mobilePriceData.getCompanyName());
        values.put(MODEL, mobilePriceData.getModel());
        values.put(PRICE, mobilePriceData.getPrice());
        values.put(BATTERY_DETAILS, mobilePriceData.getBatteryDetails());
        values.put(PROCESSOR_DETAILS, mobilePriceData.getProcessorDetails());
        values.put(DISPLAY_DETAILS, mobilePriceData.getDisplayDetails());
        values.put(CAMERA_DETAILS, mobilePriceData.getCameraDetails());
        values.put(OS_DETAILS, mobilePriceData.getOsDetails());
        values.put(NO_OF_SIMS, mobilePriceData.getNoOfSims());
        values.put(SIM_SLOT_DETAILS, mobilePriceData.getSimSlotDetails());
        values.put(MEMORY_DETAILS, mobilePriceData.getMemoryDetails());
        values.put(IMAGE_LINKS, mobilePriceData.getImageLinks());
        values.put(FLIP_CART_LINKS, mobilePriceData.getFlipCartLinks());
        values.put(AMAZON_LINKS, mobilePriceData.getAmazonLinks());
        values.put(_91MOBILES, mobilePriceData.get_91Mobiles());

        // Inserting Row
        db.insert(TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }

    // Getting single device data by database id, or null when no row has that id
    public MobilePriceData getMobilePriceData(int dataBaseId) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Selects the columns in table order so the getString indexes below match onCreate; the id
        // is bound as a selection argument, for example 7 becomes "7" compared against Id.
        Cursor cursor = db.query(TABLE_NAME, new String[] { KEY_ID,
                        ROW_ID, PRICE_RANGE, COMPANY_NAME, MODEL, PRICE, BATTERY_DETAILS, PROCESSOR_DETAILS, DISPLAY_DETAILS, CAMERA_DETAILS, OS_DETAILS
                        , NO_OF_SIMS, SIM_SLOT_DETAILS, MEMORY_DETAILS, IMAGE_LINKS, FLIP_CART_LINKS, AMAZON_LINKS, _91MOBILES}, KEY_ID + "=?",
                new String[] { String.valueOf(dataBaseId) }, null, null, null, null);
        // moveToFirst is false for an empty result, and the cursor is closed before returning.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        // Fields are filled by column position, in the same order as the projection above.
        MobilePriceData mobilePriceData = new MobilePriceData();
        mobilePriceData.setDataBaseId(cursor.getString(0));
        mobilePriceData.setRowId(cursor.getString(1));
        mobilePriceData.setPriceRange(cursor.getString(2));
        mobilePriceData.setCompanyName(cursor.getString(3));
        mobilePriceData.setModel(cursor.getString(4));
        mobilePriceData.setPrice(cursor.getString(5));
        mobilePriceData.setBatteryDetails(cursor.getString(6));
        mobilePriceData.setProcessorDetails(cursor.getString(7));
        mobilePriceData.setDisplayDetails(cursor.getString(8));
        mobilePriceData.setCameraDetails(cursor.getString(9));
        mobilePriceData.setOsDetails(cursor.getString(10));
        mobilePriceData.setNoOfSims(cursor.getString(11));
        mobilePriceData.setSimSlotDetails(cursor.getString(12));
        mobilePriceData.setMemoryDetails(cursor.getString(13));
        mobilePriceData.setImageLinks(cursor.getString(14));
        mobilePriceData.setFlipCartLinks(cursor.getString(15));
        mobilePriceData.setAmazonLinks(cursor.getString(16));
        mobilePriceData.set_91Mobiles(cursor.getString(17));
        cursor.close();

        return mobilePriceData;
    }

    // Getting all devices, or only those of the given price range
    public List<MobilePriceData> getAllMobilePriceData(String priceRange) {
        List<MobilePriceData> mobilePriceList = new ArrayList<MobilePriceData>();
        // Select all rows
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        // Loads every row and filters in Java instead of with a WHERE clause.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Each pass reads the cursor's current row; moveToNext returns false after the last
            // row and ends the loop.
            do {
                 // A null priceRange takes the else branch and keeps every row.
                 if(priceRange!=null) {
                    // The match ignores case, so a requested range of "Budget" also selects rows
                    // stored as "BUDGET".
                    if (cursor.getString(2).equalsIgnoreCase(priceRange)) {
                        MobilePriceData mobilePriceData = new MobilePriceData();
                        mobilePriceData.setPriceRange(cursor.getString(2));
                        mobilePriceData.setDataBaseId(cursor.getString(0));
                        mobilePriceData.setRowId(cursor.getString(1));
                        mobilePriceData.setCompanyName(cursor.getString(3));
                        mobilePriceData.setModel(cursor.getString(4));
                        mobilePriceData.setPrice(cursor.getString(5));
                        mobilePriceData.setBatteryDetails(cursor.getString(6));
                        mobilePriceData.setProcessorDetails(cursor.getString(7));
                        mobilePriceData.setDisplayDetails(cursor.getString(8));
                        mobilePriceData.setCameraDetails(cursor.getString(9));
                        mobilePriceData.setOsDetails(cursor.getString(10));
                        mobilePriceData.setNoOfSims(cursor.getString(11));
                        mobilePriceData.setSimSlotDetails(cursor.getString(12));
                        mobilePriceData.setMemoryDetails(cursor.getString(13));
                        mobilePriceData.setImageLinks(cursor.getString(14));
                        mobilePriceData.setFlipCartLinks(cursor.getString(15));
                        mobilePriceData.setAmazonLinks(cursor.getString(16));
                        mobilePriceData.set_91Mobiles(cursor.getString(17));

                        // Adding device to list
                        mobilePriceList.add(mobilePriceData);
                    }
                }else {
                     MobilePriceData mobilePriceData = new MobilePriceData();
                     mobilePriceData.setPriceRange(cursor.getString(2));
                     mobilePriceData.setDataBaseId(cursor.getString(0));
                     mobilePriceData.setRowId(cursor.getString(1));
                     mobilePriceData.setCompanyName(cursor.getString(3));
                     mobilePriceData.setModel(cursor.getString(4));
                     mobilePriceData.setPrice(cursor.getString(5));
                     mobilePriceData.setBatteryDetails(cursor.getString(6));
                     mobilePriceData.setProcessorDetails(cursor.getString(7));
                     mobilePriceData.setDisplayDetails(cursor.getString(8));
                     mobilePriceData.setCameraDetails(cursor.getString(9));
                     mobilePriceData.setOsDetails(cursor.getString(10));
                     mobilePriceData.setNoOfSims(cursor.getString(11));
                     mobilePriceData.setSimSlotDetails(cursor.getString(12));
                     mobilePriceData.setMemoryDetails(cursor.getString(13));
                     mobilePriceData.setImageLinks(cursor.getString(14));
                     mobilePriceData.setFlipCartLinks(cursor.getString(15));
                     mobilePriceData.setAmazonLinks(cursor.getString(16));
                     mobilePriceData.set_91Mobiles(cursor.getString(17));

                     // Adding device to list
                     mobilePriceList.add(mobilePriceData);
                 }
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Requires the context's application object to be MobilePricessDataApp; the new list
        // replaces the app-wide one even when it is empty.
        MobilePricessDataApp mobilePricessDataApp = (MobilePricessDataApp) context.getApplicationContext();
        // The cast holds because mobilePriceList is created as an ArrayList above.
        mobilePricessDataApp.setMobilePriceDatas((ArrayList<MobilePriceData>) mobilePriceList);

        return mobilePriceList;
    }

    // Updating single device data
    public int updateMobilePriceData(MobilePriceData mobilePriceData) {
        // Every column is overwritten from the object, so a field left null clears the stored
        // value. Returns the number of rows changed, at most 1 because Id is the primary key; a
        // null dataBaseId becomes the text "null" through String.valueOf and matches no Id, giving
        // 0.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ROW_ID, mobilePriceData.getRowId());
        values.put(PRICE_RANGE, mobilePriceData.getPriceRange());
        values.put(COMPANY_NAME, mobilePriceData.getCompanyName());
        values.put(MODEL, mobilePriceData.getModel());
        values.put(PRICE, mobilePriceData.getPrice());
        values.put(BATTERY_DETAILS, mobilePriceData.getBatteryDetails());
        values.put(PROCESSOR_DETAILS, mobilePriceData.getProcessorDetails());
        values.put(DISPLAY_DETAILS, mobilePriceData.getDisplayDetails());
        values.put(CAMERA_DETAILS, mobilePriceData.getCameraDetails());
        values.put(OS_DETAILS, mobilePriceData.getOsDetails());
        values.put(NO_OF_SIMS, mobilePriceData.getNoOfSims());
        values.put(SIM_SLOT_DETAILS, mobilePriceData.getSimSlotDetails());
        values.put(MEMORY_DETAILS, mobilePriceData.getMemoryDetails());
        values.put(IMAGE_LINKS, mobilePriceData.getImageLinks());
        values.put(FLIP_CART_LINKS, mobilePriceData.getFlipCartLinks());
        values.put(AMAZON_LINKS, mobilePriceData.getAmazonLinks());
        values.put(_91MOBILES, mobilePriceData.get_91Mobiles());

        // updating row
        return db.update(TABLE_NAME, values, KEY_ID + " = ?",
                new String[]{String.valueOf(mobilePriceData.getDataBaseId())});
    }

    // Deleting single data
    public void deleteMobilePriceData(MobilePriceData mobilePriceData) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by Id; as in the update, a null dataBaseId becomes "null" and removes nothing.
        db.delete(TABLE_NAME, KEY_ID + " = ?",
                new String[] { String.valueOf(mobilePriceData.getDataBaseId())});
        db.close();
    }

    // Getting number of stored rows
    public int getMobilePriceDataCount() {
        // The count comes from fetching all rows, and getCount runs the query to learn the row
        // total.
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        // return count
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
