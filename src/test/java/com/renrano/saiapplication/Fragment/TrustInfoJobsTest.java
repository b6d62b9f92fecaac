/*
 * Drives the app's trust-information screens through MainActivity's navigation drawer as a user
 * would, checking what each list loads from the test server, which activity or service each tap
 * starts, and whether linked documents really are PDFs. Each test calls start() first, which fills
 * the shared main field; drawer() then taps a menu entry and waits until the opened screen's list
 * has loaded or shows its connection-failure panel. The tap helpers find views by their visible
 * text and click the clickable ancestor or the row's child, and each click is followed by settle
 * so posted work and server replies run before the assertions. Started intents are read back from
 * Robolectric shadows, and assertPdfAt fetches the linked address and checks its first bytes.
 */
package com.renrano.saiapplication.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renrano.saiapplication.Activity.BoardDetailActivity;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Activity.MapActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Model.MapMarkerData;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.ServerTestBase;
import com.renrano.saiapplication.Utils.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** The trust information screens, the map and the social links, opened as a user opens them. */
public class TrustInfoJobsTest extends ServerTestBase {

    /**
     * Set by start() and read by every helper that looks up views, fragments or started intents,
     * so each test must call start() before anything else.
     */
    private MainActivity main;

    private void start() {
        main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        settle();
    }

    /** Taps a drawer entry (its group first when given) and returns the list of the screen it opens. */
    private RecyclerView drawer(String group, String entry) {
        // Rows that are off screen are not bound to views, so findText cannot see an entry until
        // the menu has scrolled to it.
        RecyclerView menu = main.findViewById(R.id.recycler_view);
        // With a group, its heading is tapped first so the entry beneath it appears, then the
        // entry itself; with a null group only the entry is tapped.
        for (String text : group == null ? new String[]{entry} : new String[]{group, entry}) {
            // Scrolls one position at a time until the text appears or the positions run out; if
            // it never appears, tap fails its assertNotNull with the text as the message.
            for (int p = 0; findText(menu, text) == null && p < menu.getAdapter().getItemCount(); p++) {
                menu.scrollToPosition(p);
                settle();
            }
            tap(menu, text);
        }
        // The fragment now in the frame layout is the screen that the entry opened.
        View screen = shown().getView();
        RecyclerView list = screen.findViewById(R.id.media_recycler_view);
        // Screens without a media list skip the wait and return null.
        if (list != null) {
            // Stops on either outcome, a visible failure panel or at least one item, so the
            // offline test returns instead of waiting on a list that never fills.
            idleUntil(() -> screen.findViewById(R.id.ll_failure_connection).getVisibility() == View.VISIBLE
                    || list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        }
        return list;
    }

    /** Clicks the view that handles taps on the shown text. */
    private static void tap(View root, String text) {
        View v = findText(root, text);
        assertNotNull(text, v);
        // findText may return an inner view with no listener, so this climbs to the first ancestor
        // that handles clicks; text with no such ancestor ends in an exception once the climb
        // leaves the view tree.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /** Clicks the view with this id in the row that shows the text. */
    private static void tapInRow(RecyclerView list, String text, int id) {
        View row = findText(list, text);
        assertNotNull(text, row);
        // Climbs to the list's direct child, the whole row, so the id is looked up only in that
        // row and not in another row that uses the same id.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // If the row has no view with this id, findViewById returns null and the click throws.
        row.findViewById(id).performClick();
        settle();
    }

    /** Runs what is due on the main looper, with a little real time for server calls. */
    private static void settle() {
        // idleUntil keeps running due main-looper work until its condition holds, here just until
        // 300 ms of real time have passed, so every settle costs at least that long.
        long end = System.currentTimeMillis() + 300;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    private Fragment shown() {
        // Callers call getView on the result without a null check, so a fragment must already be
        // attached to the frame layout.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private static Intent started(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent from Robolectric's record, so each check sees
        // the next activity started after the previous check.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // Matches on the component's class name; an intent with no component throws here instead
        // of failing the assertion.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The document a screen opens (directly or through the online viewer, which carries it encoded in its "url" parameter): its address serves the trust's PDF. */
    private static void assertPdfAt(String link) throws Exception {
        String address = link.contains("docs.google.com/gview") ? Uri.parse(link).getQueryParameter("url") : link.substring(link.lastIndexOf("http"));
        try (InputStream in = new URL(address).openStream()) {
            // Reads only four bytes over a real connection; a shorter response gives a shorter
            // string and fails.
            assertEquals("%PDF", new String(in.readNBytes(4)));
        }
    }

    @Test
    public void tendersShowTheLegacyFirstPageThenMoreFromTheApi() {
        start();
        RecyclerView list = drawer(null, "Tenders");
        assertTrue(shown() instanceof TenderFragment);
        // The first page holds 20 rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 20);
        assertNotNull(findText(list, "Supply of ghee for the prasadalaya"));
        // Scrolling to the last of those 20 rows makes the list load more, and the assertion
        // expects two more, 22 in all.
        list.scrollToPosition(19);
        idleUntil(() -> list.getAdapter().getItemCount() > 20);
        assertEquals(22, list.getAdapter().getItemCount());
        // Rows 20 and 21 are only bound once the list scrolls to them, so their text and date can
        // be found after this.
        list.scrollToPosition(21);
        settle();
        assertNotNull(findText(list, "Computers for the donation counters"));
        assertNotNull(findText(list, "24 Mar 2025"));
    }

    @Test
    public void boardResolutionsOpenAYearsMeetingsAndTheirDocument() throws Exception {
        start();
        RecyclerView list = drawer("About the Trust", "Board Resolutions");
        tap(list, "Board Resolutions 2025");
        // The tap only records an intent, so the test launches BoardDetailActivity itself with
        // that intent and its extras.
        BoardDetailActivity board = launch(BoardDetailActivity.class, started(main, BoardDetailActivity.class));
        View screen = board.getWindow().getDecorView();
        // The detail screen loads its meetings after it opens, so the test waits for them before
        // looking for the date.
        idleUntil(() -> findText(screen, "Special meetings") != null);
        assertNotNull(findText(screen, "Board Resolutions 2025"));
        assertNotNull(findText(screen, "22 March 2025"));
        tap(screen, "22 March 2025");
        Intent meeting = started(board, WebViewActivity.class);
        String link = meeting.getStringExtra("link");
        assertTrue(link, link.endsWith("/bor-2025-03-22.pdf"));
        assertTrue(meeting.getStringExtra("title").endsWith("-22 March 2025"));
        assertPdfAt(link);
    }

    @Test
    public void workTenureShowsATabPerOffice() {
        start();
        drawer("About the Trust", "Work Tenure");
        View screen = shown().getView();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        // Tabs appear once the office data has loaded, one for each of the three offices.
        idleUntil(() -> tabs.getTabCount() == 3);
        assertEquals("Vice Chairman", tabs.getTabAt(1).getText().toString());
        assertNotNull(findText(screen, "Shri A. B. Kulkarni"));
        // Selecting tab 1 must move the view pager to page 1, whose content then names that
        // office's holder.
        tabs.getTabAt(1).select();
        settle();
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        assertNotNull(findText(screen, "Smt. S. V. Deshpande"));
    }

    @Test
    public void annualReportsAndAppealsOpenTheirDocuments() throws Exception {
        start();
        RecyclerView reports = drawer("About the Trust", "Annual Reports");
        tap(reports, "Annual Report 2023-24");
        String link = started(main, WebViewActivity.class).getStringExtra("link");
        // The file path is URL-encoded inside the link, with "/" written as %2F.
        assertTrue(link, link.endsWith("%2Fannual-report-2023-24.pdf"));
        assertPdfAt(link);

        // The second drawer call reuses the same activity, and the appeals screen replaces the
        // reports screen in the frame.
        RecyclerView appeals = drawer("About the Trust", "Appeal");
        tapInRow(appeals, "Appeal for blood donation at the trust hospital", R.id.cl_preview);
        assertPdfAt(started(main, WebViewActivity.class).getStringExtra("link"));
    }

    @Test
    public void aRegulationDownloadsThenOpensFromThePhone() throws Exception {
        start();
        RecyclerView list = drawer("About the Trust", "Trust Regulations");
        assertNotNull(findText(list, "2013"));
        tapInRow(list, "Temple Trust (Shirdi) Rules", R.id.cl_download);
        // The download button only records a service start, so the test builds DownloadService
        // from that intent and starts it itself.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // startCommand runs the service's start handling on this thread with flags 0 and start id
        // 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // The row's label changes to "Downloaded" once the file has been saved.
        idleUntil(() -> findText(list, "Downloaded") != null);
        // The file is saved under the Shirdi folder of Robolectric's external storage directory.
        File file = new File(Environment.getExternalStorageDirectory(), "Shirdi/trust-rules-2013.pdf");
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%PDF"));

        // Both storage permissions are granted before the preview, which is expected to hand the
        // saved file to a PDF viewer through ACTION_VIEW with type application/pdf.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        tapInRow(list, "Temple Trust (Shirdi) Rules", R.id.cl_preview);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void rtiAndRecruitmentListTheirNotices() throws Exception {
        start();
        RecyclerView rti = drawer(null, "RTI");
        assertNotNull(findText(rti, "15 January 2025"));
        tapInRow(rti, "How to apply for information", R.id.cl_preview);
        assertPdfAt(started(main, WebViewActivity.class).getStringExtra("link"));

        RecyclerView jobs = drawer(null, "Recruitment");
        assertNotNull(findText(jobs, "SSST/REC/2025/05"));
        // The third row must be bound before tap can find it by its text.
        jobs.scrollToPosition(2);
        settle();
        tap(jobs, "Security guards");
        assertPdfAt(started(main, WebViewActivity.class).getStringExtra("link"));
    }

    @Test
    public void theMapOpensWithThePlacesOfShirdi() throws Exception {
        start();
        drawer("Visiting Shirdi", "Map");
        // The Map entry starts an activity instead of replacing the fragment, so the test launches
        // MapActivity from the recorded intent.
        MapActivity map = launch(MapActivity.class, started(main, MapActivity.class));
        settle();
        // No Google Play services here: Google's map fragment says so in place of the map
        assertNotNull(map.getSupportFragmentManager().findFragmentById(R.id.map));
        assertNotNull(findText(map.getWindow().getDecorView(), "Places in Shirdi"));
        // The private field "data" is read by reflection: it should hold 11 places, the fourth
        // (index 3) being the temple complex.
        Field places = MapActivity.class.getDeclaredField("data");
        places.setAccessible(true);
        List<?> markers = (List<?>) places.get(map);
        assertEquals(11, markers.size());
        assertEquals("Saibaba Temple Complex", ((MapMarkerData) markers.get(3)).getTitle());
        // The back button finishes the activity.
        map.findViewById(R.id.btn_back).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void offlineTheListsOfferARetryAndTheMapStaysShut() {
        start();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager net = shadowOf(cm);
        // The current network is kept so that it can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        net.setActiveNetworkInfo(null);
        drawer("Visiting Shirdi", "Map");
        // With no active network, the Map entry starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        RecyclerView list = drawer(null, "RTI");
        // Offline, the RTI screen shows its failure panel and hides the list.
        View retry = shown().getView().findViewById(R.id.ll_failure_connection);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        net.setActiveNetworkInfo(online);
        // The retry label comes from the string resource, so the test follows whatever text the
        // app shows; after the retry, three RTI rows load and the panel hides.
        tap(retry, main.getString(R.string.try_again));
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void theDrawerFooterOpensTheTrustsSocialPages() {
        start();
        // Each click records one intent, which is read at once so that every link is paired with
        // its own button.
        main.findViewById(R.id.tvTwitter).performClick();
        assertEquals("https://twitter.com/devoteeportal", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.tvYouTube).performClick();
        Intent youtube = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("https://www.youtube.com/user/devoteeportal/videos", youtube.getDataString());
        main.findViewById(R.id.tvWhatsApp).performClick();
        // Only the prefix is checked; the phone number after it is not.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://api.whatsapp.com/send?phone="));

        // The Facebook app's link to the page (a device without the app opens the page's web address)
        main.findViewById(R.id.tvFaceBook).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("href=https://www.facebook.com/devoteeportal"));
    }

    @Test
    public void theHomeScreenSharesTheAppsStoreLink() {
        start();
        // The home fragment is shown right after start, so its share button is present.
        shown().getView().findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and its text is the store
        // address built from the package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
