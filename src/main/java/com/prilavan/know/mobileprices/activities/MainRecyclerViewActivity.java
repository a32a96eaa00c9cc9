/*
 * Shows phone price entries for one price band in a two-column grid and keeps a local table,
 * reached through DatabaseHelper, in step with a JSON feed fetched with Volley. onCreate picks a
 * path from two facts: whether the device is connected and whether the table is empty. Cached rows
 * are shown first when present, and a fetch runs whenever the device is online. The response goes
 * to an AsyncTask whose background step reconciles the table with the feed's "FormResponses2"
 * array by position and downloads each image into a Base64 string. Its main-thread step then
 * rebuilds the list from the table, and the options menu toggles grid and list layouts or reloads
 * the list for a chosen price band.
 */
package com.prilavan.know.mobileprices.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilavan.know.mobileprices.R;
import com.prilavan.know.mobileprices.adapter.RecyclerViewDataAdapter;
import com.prilavan.know.mobileprices.beanclasses.MobilePriceData;
import com.prilavan.know.mobileprices.databases.DatabaseHelper;
import com.prilavan.know.mobileprices.globaldata.MobilePricessDataApp;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainRecyclerViewActivity extends AppCompatActivity {

    /**
     * Name of the private SharedPreferences file that SHEET_URL_KEY is read from.
     */
    public static final String SP_KEY = "prefs";
    /** Key in the SP_KEY preferences for the sheet's address; unset, the published web app is used. */
    public static final String SHEET_URL_KEY = "sheet_url";
    public static final String GRID_LIST_KEY = "Grid to List";
    public static final String TAG = "MainRecycler";
    RecyclerView recyclerView;
    RecyclerViewDataAdapter myDataAdapter;
    Bitmap[] bMapScaled;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    Context context;
    int resImage = 0;
    public static boolean hasDataInDB;
    String message;
    static Cursor c;
    /**
     * Layout mode passed to the adapter as its last argument: false is the two-column grid, true a
     * single-column list. Only the change menu item flips it.
     */
    public boolean gridtolist = false;
    /**
     * Price band from the "range" intent extra; it filters the table queries in onCreate, in the
     * fetch callback and in the layout toggle. Null is also what the all-ranges menu item passes.
     */
    public String priceRange = null;
    static String messageMain;


    /**
     * Writes a static field, so the message is shared by every instance of this activity and stays
     * until it is overwritten.
     */
    static void loadMesageFromHomeActivityToMainActivity(String message)
    {
        messageMain= message;
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_recycler_view);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Null when the launching intent carries no "range" extra.
        final String range = getIntent().getStringExtra("range");
        priceRange = range;

        DatabaseHelper db = new DatabaseHelper(MainRecyclerViewActivity.this);

        // Four cases. Online with an empty table, it fetches behind a blocking dialog. Online with
        // rows, it shows the cached rows at once and refreshes them in the background. Offline
        // with an empty table, it only shows a dialog that closes the screen. Offline with rows,
        // it shows the cached rows.
        if (isOnline()) {
            if (db.getMobilePriceDataCount()==0){

                // The table is empty here, so defineAndDownloadDataFromVolley shows its
                // non-cancelable loading dialog, and the list appears only after the response is
                // processed.
                defineAndDownloadDataFromVolley(priceRange);
            }
            else {

                    recyclerView = findViewById(R.id.my_recycler_view);
                    recyclerView.setHasFixedSize(true);
                    RecyclerView.LayoutManager layout = new GridLayoutManager(MainRecyclerViewActivity.this, 2);
                    recyclerView.setLayoutManager(layout);
                    ArrayList<MobilePriceData> mobilePriceDatas = (ArrayList<MobilePriceData>) db.getAllMobilePriceData(priceRange);
                    myDataAdapter = new RecyclerViewDataAdapter(MainRecyclerViewActivity.this, mobilePriceDatas,range,false);
                    recyclerView.setAdapter(myDataAdapter);

                // The table already has rows, so this fetch runs with no dialog and rebuilds the
                // list once the table is refreshed.
                defineAndDownloadDataFromVolley(priceRange);
            }

        } else {
        if (db.getMobilePriceDataCount()==0){

            // The dialog cannot be cancelled and both buttons finish the activity, so with no
            // network and no cached rows the screen always closes.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainRecyclerViewActivity.this);
            builder.setCancelable(false);
            builder.setTitle("Alert!");
            builder.setMessage("Please connect to internet");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();


                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        else
            {

                recyclerView = findViewById(R.id.my_recycler_view);
                recyclerView.setHasFixedSize(true);
                RecyclerView.LayoutManager layout = new GridLayoutManager(MainRecyclerViewActivity.this, 2);

                recyclerView.setLayoutManager(layout);

                ArrayList<MobilePriceData> mobilePriceDatas = (ArrayList<MobilePriceData>) db.getAllMobilePriceData(priceRange);
                myDataAdapter = new RecyclerViewDataAdapter(MainRecyclerViewActivity.this, mobilePriceDatas,range,false);
                recyclerView.setAdapter(myDataAdapter);
            }

        }

    }
    /**
     * Returns true only when an active network exists and reports itself connected. A null
     * NetworkInfo, meaning no active network, counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


      public void defineAndDownloadDataFromVolley(final String range){

            //This method will hit the URL and download the JSON data from the defined rows and columns
            //After downloading then we will send those data to processJsonData() method
            Log.d(TAG, "defineAndDownloadDataFromVolley: ");
            // Uses the address stored in preferences when one is set, otherwise this default.
            final String URL = getSharedPreferences(SP_KEY, MODE_PRIVATE).getString(SHEET_URL_KEY,
                    "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id=YOUR_SHEET_ID&sheet=FormResponses2");

          final ProgressDialog finalProgressDialog;

          DatabaseHelper db = new DatabaseHelper(MainRecyclerViewActivity.this);
          // The dialog is shown only on a first load. With cached rows, finalProgressDialog stays
          // null, and both callbacks check for that before dismissing. It is also kept in
          // progressDialog so onDestroy can dismiss it.
          if (db.getMobilePriceDataCount()==0){
              finalProgressDialog = new ProgressDialog(this);
              finalProgressDialog.setCancelable(false);
              finalProgressDialog.setMessage("Loading..");
              finalProgressDialog.show();
              progressDialog = finalProgressDialog;
          }
          else {
              finalProgressDialog = null;
          }
          // Each call creates a new queue and keeps it in requestQueue so onDestroy can stop it.
          requestQueue = Volley.newRequestQueue(MainRecyclerViewActivity.this);
          JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {

                      // processJsonData blocks on an image download for each entry it writes, so
                      // it runs on the thread pool instead of the main thread, where Volley
                      // delivers this response.
                      AsyncTask asyncTask = new AsyncTask() {
                          @Override
                          protected void onPreExecute() {
                              super.onPreExecute();
                          }

                          @Override
                          protected Object doInBackground(Object[] params) {
                              // The returned list is always empty. The results go into the table,
                              // which onPostExecute reads back.
                              return processJsonData(response,priceRange);
                          }

                          @Override
                          protected void onPostExecute(Object o) {
                              super.onPostExecute(o);

                              DatabaseHelper db =new DatabaseHelper(MainRecyclerViewActivity.this);
                              try {
                                  if (finalProgressDialog != null) {
                                      finalProgressDialog.dismiss();
                                  }
                                  recyclerView = findViewById(R.id.my_recycler_view);
                                  recyclerView.setHasFixedSize(true);
                                  RecyclerView.LayoutManager layout = new GridLayoutManager(MainRecyclerViewActivity.this, 2);
                                  recyclerView.setLayoutManager(layout);

                                  ArrayList<MobilePriceData> mobilePriceDatas = (ArrayList<MobilePriceData>) db.getAllMobilePriceData(priceRange);
                                      myDataAdapter = new RecyclerViewDataAdapter(MainRecyclerViewActivity.this, mobilePriceDatas,range,false);

                                  recyclerView.setAdapter(myDataAdapter);
                              }catch (Exception e)
                              {
                                  // If building the view throws, the rows for the band are stored
                                  // in the application object instead, which is the list the
                                  // layout toggle reads.
                                  e.printStackTrace();
                                  ArrayList<MobilePriceData> mobilePriceDatas = (ArrayList<MobilePriceData>) db.getAllMobilePriceData(priceRange);
                                  ((MobilePricessDataApp)MainRecyclerViewActivity.this.getApplicationContext()).setMobilePriceDatas(mobilePriceDatas);
                              }


                          }

                      };
                      asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }, new Response.ErrorListener() {
                    // Request and parse errors leave the table as it is. Whatever it holds stays on
                    // screen; on a first load the dialog closes and the empty list is shown.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (finalProgressDialog != null) {
                            finalProgressDialog.dismiss();
                            callRecyclerView((ArrayList<MobilePriceData>) db.getAllMobilePriceData(range), range);
                        }
                    }
                });
        requestQueue.add(jsonObjectRequest);


    }
    /**
     * Fetches the image synchronously through Picasso, re-encodes it as JPEG at quality 100 and
     * returns the bytes as a Base64 string. Any failure in download or compression leaves
     * imageBytes null.
     */
    public String downloadImage(String imageURL){
        Bitmap image = null;
        byte[]imageBytes = null;
        try {
            image = Picasso.with(MainRecyclerViewActivity.this).load(imageURL).get();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
             imageBytes = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed download yields an empty image string instead of crashing the encoder
        if (imageBytes == null) {
            return "";
        }
        return Base64.encodeToString(imageBytes,Base64.DEFAULT);
    }
    /**
     * Compares the feed length with the table's row count and picks one reconciliation. An empty
     * table with 12 entries gets all 12 added. With 10 rows and 12 entries, entries 0 to 9 (Ids 1
     * to 10) are updated and entries 10 and 11 are added. With 10 rows and 8 entries, only the
     * surplus Ids are deleted and the rest are not updated. Equal counts update every entry. A
     * missing "FormResponses2" key is caught and leaves the table unchanged.
     */
    public ArrayList<MobilePriceData> processJsonData(final JSONObject response, String range){
        ArrayList<MobilePriceData> mobilePriceDatas = new ArrayList<>();
        JSONArray jsonArray = null;
        try {
            jsonArray = response.getJSONArray("FormResponses2");
            // The row count is read on the background thread while processing, not when the
            // request was sent.
            int sizeDB = new DatabaseHelper(MainRecyclerViewActivity.this).getMobilePriceDataCount();
            if (sizeDB==0)
            {
                addTheItemIntodataBase(jsonArray,0);

            }
            else {

                if (jsonArray.length()!=sizeDB)
                {

                    if (sizeDB > jsonArray.length())
                    {
                        // Both loop bounds are inclusive. With 8 entries and 10 rows it passes 9
                        // and 10 to getMobilePriceData; an Id with no row is skipped.
                        deleteTheItemFromDatabase(jsonArray.length() + 1,sizeDB);

                    }
                    else {

                        // The update covers exactly the first sizeDB entries, whose Ids already
                        // exist. addTheItemIntodataBase then starts at index sizeDB, so no entry
                        // is written twice.
                        updateTheItemIntoDatabase(jsonArray,sizeDB);
                        addTheItemIntodataBase(jsonArray,sizeDB);
                    }
                }
                else {
                    // With equal counts, each entry overwrites the row with its position-based Id,
                    // and nothing is added or removed.
                    updateTheItemIntoDatabase(jsonArray,jsonArray.length());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

            return mobilePriceDatas;


    }

    /**
     * newSizeJson is the first Id to remove, not a length. The loop walks Ids newSizeJson through
     * sizeDB and deletes each row it finds.
     */
    private void deleteTheItemFromDatabase(int newSizeJson, int sizeDB) {

        DatabaseHelper db = new DatabaseHelper(this);
        for (int i = newSizeJson;i<=sizeDB;i++)
        {
            MobilePriceData mobilePriceData = db.getMobilePriceData(i);
            if (mobilePriceData != null)
                db.deleteMobilePriceData(mobilePriceData);
        }

    }

    /**
     * Writes feed entries 0 to sizeDB - 1 over the rows with matching Ids, one row at a time.
     * Every listed key is required. A missing key throws a JSONException that is caught per entry,
     * so that row keeps its old values and the loop continues.
     */
    public void updateTheItemIntoDatabase(JSONArray jsonArray, int sizeDB)
    {

        for (int i=0;i<sizeDB;i++){

            try {

                JSONObject itemsDetails = (JSONObject) jsonArray.get(i);
                MobilePriceData mobilePriceData = new MobilePriceData();
                // Rows are added in sheet order from Id 1, so entry i is the row whose Id is i + 1.
                mobilePriceData.setDataBaseId(String.valueOf(i + 1));
                mobilePriceData.setRowId(itemsDetails.getString("Row_id"));
                mobilePriceData.setCompanyName(itemsDetails.getString("Company_name"));
                mobilePriceData.setModel(itemsDetails.getString("Model"));
                mobilePriceData.setPriceRange(itemsDetails.getString("Price_Range"));
                mobilePriceData.setPrice(itemsDetails.getString("Price"));

                mobilePriceData.setBatteryDetails(itemsDetails.getString("Battery_Details"));
                mobilePriceData.setProcessorDetails(itemsDetails.getString("Processor_Details"));
                mobilePriceData.setDisplayDetails(itemsDetails.getString("Display_Details"));
                mobilePriceData.setCameraDetails(itemsDetails.getString("Camera_Details"));
                mobilePriceData.setOsDetails(itemsDetails.getString("OS_Details"));
                mobilePriceData.setNoOfSims(itemsDetails.getString("No_of_SIMs_"));
                mobilePriceData.setSimSlotDetails(itemsDetails.getString("SIM_slot_Deatils"));
                mobilePriceData.setMemoryDetails(itemsDetails.getString("Memory_Deatils"));

                // The image is downloaded during the sync and stored as Base64 text in place of
                // the link. An empty string means the download failed.
                mobilePriceData.setImageLinks(downloadImage(itemsDetails.getString("IMAGE_Links")));


                mobilePriceData.setFlipCartLinks(itemsDetails.getString("Flipkart_links"));
                mobilePriceData.setAmazonLinks(itemsDetails.getString("Amazon_links"));
                mobilePriceData.set_91Mobiles(itemsDetails.getString("91_Mobiles"));
                DatabaseHelper db = new DatabaseHelper(MainRecyclerViewActivity.this);
                db.updateMobilePriceData(mobilePriceData);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }



    }


    /**
     * Inserts feed entries from index startPoint to the end, in order, without setting a database
     * Id. A startPoint of 0 fills an empty table; sizeDB appends after the existing rows. As in
     * the update path, an entry missing any key is skipped after its JSONException is caught.
     */
    public void addTheItemIntodataBase(JSONArray jsonArray, int startPoint){


        for(int i=startPoint;i<jsonArray.length();i++){

            try {

                JSONObject itemsDetails = (JSONObject) jsonArray.get(i);
                MobilePriceData mobilePriceData = new MobilePriceData();
                mobilePriceData.setRowId(itemsDetails.getString("Row_id"));
                mobilePriceData.setCompanyName(itemsDetails.getString("Company_name"));
                mobilePriceData.setModel(itemsDetails.getString("Model"));
                mobilePriceData.setPriceRange(itemsDetails.getString("Price_Range"));
                mobilePriceData.setPrice(itemsDetails.getString("Price"));

                mobilePriceData.setBatteryDetails(itemsDetails.getString("Battery_Details"));
                mobilePriceData.setProcessorDetails(itemsDetails.getString("Processor_Details"));
                mobilePriceData.setDisplayDetails(itemsDetails.getString("Display_Details"));
                mobilePriceData.setCameraDetails(itemsDetails.getString("Camera_Details"));
                mobilePriceData.setOsDetails(itemsDetails.getString("OS_Details"));
                mobilePriceData.setNoOfSims(itemsDetails.getString("No_of_SIMs_"));
                mobilePriceData.setSimSlotDetails(itemsDetails.getString("SIM_slot_Deatils"));
                mobilePriceData.setMemoryDetails(itemsDetails.getString("Memory_Deatils"));

                mobilePriceData.setImageLinks(downloadImage(itemsDetails.getString("IMAGE_Links")));


                mobilePriceData.setFlipCartLinks(itemsDetails.getString("Flipkart_links"));
                mobilePriceData.setAmazonLinks(itemsDetails.getString("Amazon_links"));
                mobilePriceData.set_91Mobiles(itemsDetails.getString("91_Mobiles"));
                DatabaseHelper db = new DatabaseHelper(MainRecyclerViewActivity.this);
                db.addMobilePriceData(mobilePriceData);


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.options_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        super.onOptionsItemSelected(item);
        // finish() does not return from this method, so the remaining checks still run; none of
        // them matches the home id.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        if (R.id.change==item.getItemId()){
            RecyclerView.LayoutManager layout;
            // The toggle reads the list held by the application object, not the table.
            ArrayList<MobilePriceData> arrayList = ((MobilePricessDataApp) getApplicationContext()).getMobilePriceDatas();

            if (gridtolist){
                gridtolist = false;

            }
            else {
                gridtolist = true;
            }

            myDataAdapter = new RecyclerViewDataAdapter(MainRecyclerViewActivity.this, arrayList,priceRange,gridtolist);
            recyclerView.setAdapter(myDataAdapter);

            // The icon shows the mode a tap would switch to, so list mode shows the grid icon.
            if (gridtolist){
                layout = new LinearLayoutManager(this);
                item.setIcon(R.drawable.grid_icon);
            }
            else {
                layout = new GridLayoutManager(MainRecyclerViewActivity.this, 2);
                item.setIcon(R.drawable.list_icon);
            }
            recyclerView.setLayoutManager(layout);

        }



        DatabaseHelper db = new DatabaseHelper(MainRecyclerViewActivity.this);
        // Each band string is used both as the table query filter and as the adapter's range.
        if (item.getItemId() == R.id.below_5000) {

            ArrayList<MobilePriceData> mobilePriceDatas = (ArrayList<MobilePriceData>) db.getAllMobilePriceData("Below 5000");
            callRecyclerView(mobilePriceDatas,"Below 5000");
        }

        if (item.getItemId()==R.id.from_5000_to_10000){
            ArrayList<MobilePriceData> mobilePriceDatas = (ArrayList<MobilePriceData>) db.getAllMobilePriceData("5000-10,000");
            callRecyclerView(mobilePriceDatas,"5000-10,000");
        }

        if (item.getItemId()==R.id.from_10000_to_20000){
            ArrayList<MobilePriceData> mobilePriceDatas = (ArrayList<MobilePriceData>) db.getAllMobilePriceData("10,000-20,000");
            callRecyclerView(mobilePriceDatas,"10,000-20,000");
        }

        if (item.getItemId()==R.id.from_20000_to_30000){
            ArrayList<MobilePriceData> mobilePriceDatas = (ArrayList<MobilePriceData>) db.getAllMobilePriceData("20,000-30,000");
            callRecyclerView(mobilePriceDatas,"20,000-30,000");
        }

        if (item.getItemId()==R.id.from_30000_to_40000){
            ArrayList<MobilePriceData> mobilePriceDatas = (ArrayList<MobilePriceData>) db.getAllMobilePriceData("30,000-40,000");
            callRecyclerView(mobilePriceDatas,"30,000-40,000");
        }

        if (item.getItemId()==R.id.from_40000_to_50000){
            ArrayList<MobilePriceData> mobilePriceDatas = (ArrayList<MobilePriceData>) db.getAllMobilePriceData("40,000-50,000");
            callRecyclerView(mobilePriceDatas,"40,000-50,000");
        }

        if (item.getItemId()==R.id.from_50000_above){
            ArrayList<MobilePriceData> mobilePriceDatas = (ArrayList<MobilePriceData>) db.getAllMobilePriceData("Above 50,000");
            callRecyclerView(mobilePriceDatas,"Above 50,000");
        }

        if (item.getItemId()==R.id.all_range_mobiles){
            ArrayList<MobilePriceData> mobilePriceDatas = (ArrayList<MobilePriceData>) db.getAllMobilePriceData(null);
            callRecyclerView(mobilePriceDatas,null);
        }





        return super.onOptionsItemSelected(item);
    }
    /**
     * Always builds a fresh two-column grid with list mode off, whatever gridtolist holds, and
     * replaces the adapter. The band menu items and the fetch error path both use it.
     */
    public void callRecyclerView(ArrayList<MobilePriceData> mobilePriceDatas, String range )
    {
        recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layout = new GridLayoutManager(MainRecyclerViewActivity.this, 2);

        recyclerView.setLayoutManager(layout);
        myDataAdapter = new RecyclerViewDataAdapter(MainRecyclerViewActivity.this, mobilePriceDatas,range,false);
        recyclerView.setAdapter(myDataAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loading dialog that is still showing and stops the request queue's
        // dispatching when the screen is destroyed.
        super.onDestroy();

        if (progressDialog!=null)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
        if (requestQueue != null)
        {
            requestQueue.stop();
        }
    }
}
