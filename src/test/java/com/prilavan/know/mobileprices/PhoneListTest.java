/*
 * Tests the phone list end to end under Robolectric against SheetStub, a local HTTP server that
 * answers the app's sheet request from a TSV file. Before each test, the stubs folder is copied to
 * a temporary folder and the server is started on a free port. Its URL is then written into the
 * app's preferences, so every sync reads the copied FormResponses2.tsv. Tests change what a sync
 * sees by rewriting that file. Screens are opened with open() to show only the stored table, or
 * with openSynced() to wait until a sync has replaced the adapter. The details tests build each
 * next activity from the intent that the previous one recorded.
 */
package com.prilavan.know.mobileprices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import com.prilavan.know.mobileprices.activities.FullImageViewActivity;
import com.prilavan.know.mobileprices.activities.MainRecyclerViewActivity;
import com.prilavan.know.mobileprices.activities.MobileDetailsPagerActivity;
import com.prilavan.know.mobileprices.activities.SelectRangeActivity;
import com.prilavan.know.mobileprices.beanclasses.MobilePriceData;
import com.prilavan.know.mobileprices.databases.DatabaseHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.SheetStub;

/** The range list, the synced phone list, its menu and the phone details, against the sheet stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneListTest {

    /**
     * Each test gets a fresh copy of the stubs files, so rewriting the TSV never reaches other
     * tests or the files in the stubs folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The copied FormResponses2.tsv. Tests rewrite it to change what the next sync downloads, and
     * assertTableEqualsSheet reads it back as the expected table.
     */
    Path sheet;
    HttpServer server;

    @Before
    public void startSheetStandIn() throws Exception {
        // new File("stubs") resolves against the working directory, so the tests must run from the
        // directory that holds stubs.
        for (File file : new File("stubs").listFiles()) {
            Files.copy(file.toPath(), folder.getRoot().toPath().resolve(file.getName()));
        }
        sheet = folder.getRoot().toPath().resolve("FormResponses2.tsv");
        // Port 0 lets the system pick a free port; the real port is read back from the server for
        // the URL below.
        server = SheetStub.start(0, folder.getRoot().toPath());
        // commit() writes synchronously, so the URL is stored before any activity built later
        // reads it. The sheet parameter selects FormResponses2.tsv from the copied folder.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainRecyclerViewActivity.SP_KEY, Context.MODE_PRIVATE).edit()
                .putString(MainRecyclerViewActivity.SHEET_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort()
                        + "/macros/s/stub/exec?id=stub&sheet=FormResponses2").commit();
    }

    @After
    public void stopSheetStandIn() {
        // A delay of 0 closes the listener without waiting for open exchanges.
        server.stop(0);
    }

    /** Starts the list as SelectRangeActivity would and waits for the adapter that the sync sets. */
    static MainRecyclerViewActivity openSynced(String range) throws InterruptedException {
        MainRecyclerViewActivity activity = open(range);
        RecyclerView recycler = activity.findViewById(R.id.my_recycler_view);
        // This is the adapter set in onCreate from whatever the table already held. The sync
        // counts as finished once a different adapter instance takes its place.
        RecyclerView.Adapter<?> cached = recycler.getAdapter();
        idleUntil(() -> recycler.getAdapter() != cached);
        // One more idle lets the new adapter lay out its children, so shown() can read them.
        idle();
        return activity;
    }

    /** Lets the sync's threads and the main looper run until done holds, for at most 10 s. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s bound. Each round also idles the looper so results
        // posted back by the sync's threads get delivered. If done never holds, the loop just ends
        // and the caller's assertions fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * Builds the screen without waiting for the sync, so the rows shown are only those the table
     * held beforehand.
     */
    static MainRecyclerViewActivity open(String range) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainRecyclerViewActivity.class).putExtra("range", range);
        return Robolectric.buildActivity(MainRecyclerViewActivity.class, intent).setup().get();
    }

    static void idle() {
        // Advances the paused main looper's clock by 100 ms, running whatever was posted in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Reads the text of view id from each child the RecyclerView has laid out, in layout order.
     * Rows not laid out are not counted.
     */
    static List<String> shown(MainRecyclerViewActivity activity, int id) {
        RecyclerView recycler = activity.findViewById(R.id.my_recycler_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            texts.add(((TextView) recycler.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Every field of every row but the image, which the table holds as Base64 and the sheet as a link. */
    void assertTableEqualsSheet(Context context) throws Exception {
        List<String> expected = new ArrayList<>();
        List<String> lines = Files.readAllLines(sheet);
        // The header line is skipped. Removing a tab plus a cell ending in .png drops only the
        // image column: for example, "a\tb.png\tc" becomes "a\tc".
        for (String line : lines.subList(1, lines.size())) {
            expected.add(line.replaceAll("\t[^\t]*\\.png", ""));
        }
        List<String> table = new ArrayList<>();
        // null must yield every row whatever its range, since the result is compared with every
        // sheet line.
        for (MobilePriceData row : new DatabaseHelper(context).getAllMobilePriceData(null)) {
            // The image is only checked to be non-empty, as its Base64 form can never equal the
            // sheet's file name.
            assertTrue(row.getImageLinks().length() > 0);
            // The getters are joined in the sheet's column order without the image, so a row
            // matches its line once the .png cell is removed.
            table.add(String.join("\t", row.getRowId(), row.getPriceRange(), row.getCompanyName(), row.getModel(), row.getPrice(),
                    row.getBatteryDetails(), row.getProcessorDetails(), row.getDisplayDetails(), row.getCameraDetails(), row.getOsDetails(),
                    row.getNoOfSims(), row.getSimSlotDetails(), row.getMemoryDetails(), row.getFlipCartLinks(), row.getAmazonLinks(), row.get_91Mobiles()));
        }
        assertEquals(expected, table);
    }

    @Test
    public void emptyTableOnlineLoadsTheWholeSheetAndShowsTheRangeWithImages() throws Exception {
        MainRecyclerViewActivity activity = openSynced("5000-10,000");
        assertTableEqualsSheet(activity);
        assertEquals(List.of("Zento", "Orbi"), shown(activity, R.id.text_companyname));
        assertEquals(List.of("7,999", "9,499"), shown(activity, R.id.text_price));
        RecyclerView recycler = activity.findViewById(R.id.my_recycler_view);
        ImageView image = recycler.getChildAt(1).findViewById(R.id.image_device);
        // The bitmap comes from the PNG the server serves for this row, downloaded and stored by
        // the sync.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // A span count of 2 shows that the list starts as a two-column grid.
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void laterSyncsUpdateDeleteAndAddRowsByPosition() throws Exception {
        openSynced(null);
        // The table is now full. original is the sheet with one price changed, from 9,499 to
        // 8,999.
        String original = new String(Files.readAllBytes(sheet)).replace("9,499", "8,999");

        Files.write(sheet, original.getBytes());
        MainRecyclerViewActivity activity = open("5000-10,000");
        // Without a sync, the screen still shows the stored 9,499; after openSynced the changed
        // price shows, so existing rows are updated in place.
        assertEquals(List.of("7,999", "9,499"), shown(activity, R.id.text_price));
        activity = openSynced("5000-10,000");
        assertTableEqualsSheet(activity);
        assertEquals(List.of("7,999", "8,999"), shown(activity, R.id.text_price));

        // Cutting the text at the last line starting "6\tAbove" drops that row and all after it,
        // so the Above 50,000 range must come back empty: deleted sheet rows leave the table.
        String lostLast = original.substring(0, original.lastIndexOf("6\tAbove"));
        Files.write(sheet, lostLast.getBytes());
        activity = openSynced("Above 50,000");
        assertTableEqualsSheet(activity);
        assertEquals(List.of(), shown(activity, R.id.text_companyname));

        // The cut tail is put back with one company renamed, so the row returns as Novo.
        Files.write(sheet, (lostLast + original.substring(original.lastIndexOf("6\tAbove")).replace("Solen", "Novo")).getBytes());
        activity = openSynced("Above 50,000");
        assertTableEqualsSheet(activity);
        assertEquals(List.of("Novo"), shown(activity, R.id.text_companyname));
        // Looking up 7 gives null, so the returning row did not add a seventh row to the table.
        assertNull(new DatabaseHelper(activity).getMobilePriceData(7));
    }

    @Test
    public void aFailedFirstDownloadClosesTheLoadingDialogAndShowsTheEmptyList() throws Exception {
        // With the server stopped, the first download fails. The test waits up to 10 s for the
        // loading dialog to close instead of idling a fixed time.
        server.stop(0);
        MainRecyclerViewActivity activity = open(null);
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
        // Toggling the layout rebuilds the list from the table, which the failed download left
        // empty.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.change));
        idle();
        assertEquals(List.of(), shown(activity, R.id.text_companyname));
    }

    @Test
    public void offlineWithAnEmptyTableAlertsAndClosesTheScreen() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as being offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainRecyclerViewActivity activity = open(null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please connect to internet", shadowOf(alert).getMessage().toString());
        // The positive button of the offline alert must finish the list screen.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineWithRowsShowsThem() throws Exception {
        // The table is filled first and the app then goes offline, so the stored Below 5000 row is
        // shown without any download.
        openSynced(null);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(List.of("Lumo"), shown(open("Below 5000"), R.id.text_companyname));
    }

    @Test
    public void aRangeRowOpensItsPhonesAndTheLastRowAllOfThem() throws Exception {
        SelectRangeActivity select = Robolectric.setupActivity(SelectRangeActivity.class);
        ListView listView = select.findViewById(R.id.listView);
        // There are 8 range rows. Position 1 carries the range whose phones are Zento and Orbi,
        // and the last, position 7, sends no range extra.
        assertEquals(8, listView.getCount());
        listView.performItemClick(null, 1, 0);
        Intent intent = shadowOf(select).getNextStartedActivity();
        assertEquals(MainRecyclerViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(List.of("Zento", "Orbi"), shown(openSynced(intent.getStringExtra("range")), R.id.text_companyname));

        listView.performItemClick(null, 7, 0);
        assertNull(shadowOf(select).getNextStartedActivity().getStringExtra("range"));
    }

    @Test
    public void theMenuTogglesListAndGridFiltersByRangeAndGoesUp() throws Exception {
        MainRecyclerViewActivity activity = openSynced("5000-10,000");
        RecyclerView recycler = activity.findViewById(R.id.my_recycler_view);
        RecyclerView.Adapter<?> gridCells = recycler.getAdapter();
        // One RoboMenuItem is reused so that its icon reflects each toggle in turn.
        RoboMenuItem change = new RoboMenuItem(R.id.change);

        // The first toggle switches to a linear list with a new adapter and sets grid_icon,
        // offering the way back. The second restores list_icon and the two-column grid.
        activity.onOptionsItemSelected(change);
        idle();
        assertEquals(R.drawable.grid_icon, shadowOf(change.getIcon()).getCreatedFromResId());
        assertFalse(recycler.getLayoutManager() instanceof GridLayoutManager);
        assertNotSame(gridCells, recycler.getAdapter());
        assertEquals(List.of("Zento", "Orbi"), shown(activity, R.id.text_companyname));

        activity.onOptionsItemSelected(change);
        idle();
        assertEquals(R.drawable.list_icon, shadowOf(change.getIcon()).getCreatedFromResId());
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

        // A range item from the menu filters the open screen in place, without starting another
        // activity.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.from_10000_to_20000));
        idle();
        assertEquals(List.of("Kestra"), shown(activity, R.id.text_companyname));

        // The home (up) item must finish the screen.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    /** Taps the second phone of the 5000-10,000 list and opens the details screen that the tap asks for. */
    static MobileDetailsPagerActivity openDetailsOfSecondPhone() throws InterruptedException {
        MainRecyclerViewActivity list = openSynced("5000-10,000");
        ((RecyclerView) list.findViewById(R.id.my_recycler_view)).getChildAt(1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(MobileDetailsPagerActivity.class.getName(), intent.getComponent().getClassName());
        MobileDetailsPagerActivity details = Robolectric.buildActivity(MobileDetailsPagerActivity.class, intent).setup().get();
        idle();
        return details;
    }

    static View currentPage(MobileDetailsPagerActivity details) {
        ViewPager pager = details.findViewById(R.id.pager);
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            // The fragment manager also holds the pages around the current one. Matching the
            // "object" argument against the current item picks the visible page.
            if (fragment.getArguments().getInt("object") == pager.getCurrentItem()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page at " + pager.getCurrentItem());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aTappedPhoneOpensItsPageWithEveryFieldAndSwipingMovesThroughTheList() throws Exception {
        MobileDetailsPagerActivity details = openDetailsOfSecondPhone();
        ViewPager pager = details.findViewById(R.id.pager);
        // The pager opens at the tapped position, 1, the second phone of the range.
        assertEquals(1, pager.getCurrentItem());
        View page = currentPage(details);
        int[] ids = {R.id.textView_row, R.id.textView_company, R.id.textView_model, R.id.textView_price, R.id.textView_battery,
                R.id.textView_processor, R.id.textView_display, R.id.textView_camera, R.id.textView_os, R.id.textView_sims,
                R.id.textView_slots, R.id.textView_memory};
        List<String> fields = new ArrayList<>();
        for (int id : ids) {
            fields.add(text(page, id));
        }
        assertEquals(List.of("3", "Orbi", "O2", "9,499", "5000 mAh", "Octa-core 2.0 GHz", "6.5 inch 720x1600", "48 MP rear, 8 MP front",
                "Android 11", "2", "Dual nano and microSD", "4 GB RAM, 64 GB storage"), fields);
        ImageView image = page.findViewById(R.id.imageView_mobile_detail_activity);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The strip's middle child, index 1, shows the current page's title, so it must follow the
        // page change.
        PagerTitleStrip titles = (PagerTitleStrip) pager.getChildAt(0);
        assertEquals("Orbi", ((TextView) titles.getChildAt(1)).getText().toString());

        // Turning off smooth scrolling makes the change take effect at once, without an animation
        // to run.
        pager.setCurrentItem(0, false);
        idle();
        assertEquals("Zento", text(currentPage(details), R.id.textView_company));
        assertEquals("Zento", ((TextView) titles.getChildAt(1)).getText().toString());
    }

    @Test
    public void thePurchaseDialogHidesEmptyLinksAndOpensTheOthers() throws Exception {
        MobileDetailsPagerActivity details = openDetailsOfSecondPhone();
        currentPage(details).findViewById(R.id.button_purchase).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second phone's Flipkart row is hidden because its link is empty, while the Amazon
        // and 91mobiles rows are shown.
        assertEquals(View.GONE, dialog.findViewById(R.id.flipkart_linear).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.amazon_linear).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ninty_one_mobiles_linear).getVisibility());

        // textView2 opens the Amazon link as an ACTION_VIEW intent with that link as its data.
        dialog.findViewById(R.id.textView2).performClick();
        Intent store = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://www.amazon.in/s?k=Orbi+O2"), store.getData());
    }

    @Test
    public void aTapOnThePageImageShowsItFullSize() throws Exception {
        MobileDetailsPagerActivity details = openDetailsOfSecondPhone();
        // The tap must hand the stored image on to FullImageViewActivity, which decodes it at full
        // size.
        currentPage(details).findViewById(R.id.imageView_mobile_detail_activity).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(FullImageViewActivity.class.getName(), intent.getComponent().getClassName());
        FullImageViewActivity full = Robolectric.buildActivity(FullImageViewActivity.class, intent).setup().get();
        ImageView image = full.findViewById(R.id.full_image_view);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }
}
