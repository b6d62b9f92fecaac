/*
 * Drives the app from its launcher intent through the splash screen to the home screen against the
 * server that ServerTestBase provides, and checks the home screen against that server's content.
 * startFromLauncher is the shared start path: it launches the splash activity, takes the activity
 * the splash starts next, and launches that activity as MainActivity. The tests then compare the
 * shown news and festival titles, the banner count and the drawer rows with the server's content
 * and the menu assets. They also switch the drawer's language and check that a newer version on
 * the server stops the start at a dialog.
 */
package com.renrano.saiapplication.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.renrano.saiapplication.R;
import com.renrano.saiapplication.ServerTestBase;
import com.renrano.saiapplication.stub.TrustServer;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class HomeScreenTest extends ServerTestBase {

    /**
     * Returns the home screen only once both the news title and the festival title have text, so
     * callers can read them without waiting again; the assertion fails the test if the splash
     * hands on to anything but MainActivity.
     */
    private MainActivity startFromLauncher() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = launch(SplashActivity.class, launch);
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = launch(MainActivity.class, next);
        idleUntil(() -> ((TextView) main.findViewById(R.id.tvNewsTitle)).length() > 0
                && ((TextView) main.findViewById(R.id.tv_festival_title)).length() > 0);
        return main;
    }

    @Test
    public void startsToTheHomeScreenFilledFromTheServer() throws Exception {
        MainActivity main = startFromLauncher();

        // The newest item is the one whose date string is greatest when compared as plain text;
        // startsWith allows the shown title to carry more text after the server's title.
        Map<String, Object> newest = server.content().list("news.json").stream()
                .max(Comparator.comparing(n -> (String) n.get("date"))).get();
        String newsTitle = ((TextView) main.findViewById(R.id.tvNewsTitle)).getText().toString();
        assertTrue(newsTitle, newsTitle.startsWith((String) newest.get("title")));

        String festival = ((TextView) main.findViewById(R.id.tv_festival_title)).getText().toString();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> festivals = (List<Map<String, Object>>) server.content().object("festivals.json").get("festivals");
        assertTrue(festival, festivals.stream()
                .anyMatch(f -> festival.startsWith((String) f.get("title"))));

        ViewPager2 banners = main.findViewById(R.id.viewPagerSlider);
        idleUntil(() -> banners.getAdapter() != null);
        assertEquals(server.content().list("banners.json").size(), banners.getAdapter().getItemCount());

        RecyclerView drawer = main.findViewById(R.id.recycler_view);
        // The guest menu asset is a JSON array with one entry per drawer row, so its length is the
        // expected row count.
        assertEquals(new JSONArray(asset("main_menu_guest.txt")).length(), drawer.getAdapter().getItemCount());
        assertNotNull(findText(drawer, "Login"));
    }

    @Test
    public void languageFromTheDrawerReloadsTheMenuInThatLanguage() throws Exception {
        MainActivity main = startFromLauncher();
        RecyclerView drawer = main.findViewById(R.id.recycler_view);
        // Language sits near the end of the drawer, so the list is scrolled there before its row
        // can be found. Once it shows, the tap goes to the text view's grandparent, the row view
        // that takes the click, and then to the parent of the Marathi entry.
        drawer.scrollToPosition(drawer.getAdapter().getItemCount() - 1);
        idleUntil(() -> findText(drawer, "Language") != null);

        ((View) findText(drawer, "Language").getParent().getParent()).performClick();
        idleUntil(() -> findText(drawer, "Marathi") != null);
        ((View) findText(drawer, "Marathi").getParent()).performClick();
        // Scrolls back to the top, where the Marathi login entry appears once the menu has been
        // reloaded in that language.
        drawer.scrollToPosition(0);
        idleUntil(() -> findText(drawer, "लॉगिन") != null);

        JSONArray marathi = new JSONArray(asset("main_menu_guest_marathi.txt"));
        assertNotNull(findText(drawer, marathi.getJSONObject(0).getString("title")));
        assertNull(findText(drawer, "Login"));
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAtTheStart() {
        // Tells the server that its latest version is 2. The finally block resets it to 1, so
        // later tests start normally even if an assertion fails.
        TrustServer.setLatestVersion(2);
        try {
            android.content.Context context = RuntimeEnvironment.getApplication();
            SplashActivity splash = launch(SplashActivity.class,
                    context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertNotNull(findText(dialog.getWindow().getDecorView(), context.getString(R.string.UpdateAvailableMsg)));
            // Nothing is started while the update dialog shows: the splash does not hand on to the
            // home screen.
            assertNull(shadowOf(splash).peekNextStartedActivity());
        } finally {
            TrustServer.setLatestVersion(1);
        }
    }

    /**
     * Reads a file from the app's assets as UTF-8 text.
     */
    private static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
