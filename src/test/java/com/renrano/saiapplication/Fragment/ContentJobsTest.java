/*
 * Opens the app's content screens as a user does, from the home screen's drawer and the activities
 * its rows start, against the server's content. The checks cover lists, detail screens, playback,
 * downloads, web pages and the offline retry. The helpers chain: home launches MainActivity, and
 * openFromDrawer expands a group and taps an entry, returning the fragment in the frame. rows
 * waits for a list to fill, row brings one item into view, and next launches the activity a screen
 * started. Robolectric only records started services, so runDownload runs DownloadService by hand.
 * scrollThrough pulls in further pages of paged lists.
 */
package com.renrano.saiapplication.Fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.Player;
import com.google.android.material.tabs.TabLayout;
import com.renrano.saiapplication.APIResponse.AudioResponse;
import com.renrano.saiapplication.APIResponse.VideoResponse;
import com.renrano.saiapplication.Activity.DownloadDetailsActivity;
import com.renrano.saiapplication.Activity.EventsDetailsActivity;
import com.renrano.saiapplication.Activity.ExoPlayerActivity;
import com.renrano.saiapplication.Activity.InvitationDetailActivity;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Activity.MediaActivity;
import com.renrano.saiapplication.Activity.NewsDetailActivity;
import com.renrano.saiapplication.Activity.PhotoGalleryDetailActivity;
import com.renrano.saiapplication.Activity.SaiCharitraDetailActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.ServerTestBase;
import com.renrano.saiapplication.Utils.DownloadService;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.stub.Json;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The content screens, opened as a user opens them, against the stand-in server. */
public class ContentJobsTest extends ServerTestBase {

    // region helpers

    private static MainActivity home() {
        // Launches the home screen directly, without the splash.
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Opens a drawer group and taps one of its entries; returns the screen shown in the frame. */
    private static Fragment openFromDrawer(MainActivity main, String group, String entry) {
        RecyclerView drawer = main.findViewById(R.id.recycler_view);
        // Scrolls one position at a time until the group is bound or every position has been
        // tried.
        for (int i = 0; findText(drawer, group) == null && i < drawer.getAdapter().getItemCount(); i++) {
            drawer.scrollToPosition(i);
            idleUntil(() -> true);
        }
        ((View) findText(drawer, group).getParent().getParent()).performClick();
        // The group's header takes the click at the text's grandparent and an entry at the text's
        // parent. The fragment returned is whatever frame_layout holds after the tap.
        idleUntil(() -> findText(drawer, entry) != null);
        ((View) findText(drawer, entry).getParent()).performClick();
        idleUntil(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Waits until the list under root with the given id shows at least n rows; returns it. */
    private static RecyclerView rows(View root, int id, int n) {
        // Waits until the adapter is set, holds at least n items and at least one row is laid out.
        // The assertion makes a list that never got an adapter fail here rather than later.
        RecyclerView list = root.findViewById(id);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n && list.getChildCount() > 0);
        assertNotNull(list.getAdapter());
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition is null until the position is bound, so the list is
        // scrolled there and the test waits for the holder.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity the given one started last, launched as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails with "nothing started" when the screen started no activity, or when the started
        // activity is not the expected type.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Runs the DownloadService the screen started and returns the file it saved. */
    private static File runDownload(Activity screen) {
        // The file is expected in external storage's Shirdi folder under the link's last path
        // segment; a link ending in a/b.wav gives Shirdi/b.wav.
        Intent intent = shadowOf(screen).getNextStartedService();
        assertNotNull("no download started", intent);
        String link = intent.getStringExtra("link");
        File file = new File(new File(Environment.getExternalStorageDirectory(), "Shirdi"), link.substring(link.lastIndexOf('/') + 1));
        // The IntentService is built with the recorded intent and handed one start command, flags
        // 0 and start id 1.
        Robolectric.buildIntentService(DownloadService.class, intent).create().startCommand(0, 1);
        idleUntil(file::exists);
        assertTrue(file + " not saved", file.exists());
        return file;
    }

    /** Scrolls to the last row until the list shows all rows, as the screen loads them page by page. */
    private static void scrollThrough(RecyclerView list, int all) {
        // At most five rounds. Each one scrolls to the last shown row and waits until more items
        // arrive. With 10 shown, 25 in all and pages of 10, the rounds reach 20 and then 25.
        for (int i = 0; i < 5 && list.getAdapter().getItemCount() < all; i++) {
            int shown = list.getAdapter().getItemCount();
            list.scrollToPosition(shown - 1);
            idleUntil(() -> list.getAdapter().getItemCount() > shown);
        }
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole response as UTF-8 text and closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // endregion

    @Test
    public void newsFromTheDrawerListsTheServersNewsAndOpensOne() {
        MainActivity main = home();
        // News is an entry of the Media group, and its first page must fill at least 10 rows.
        RecyclerView list = rows(openFromDrawer(main, "Media", "News").requireView(), R.id.list, 10);
        assertEquals("Datta Jayanti celebrated at the Samadhi Mandir", text(row(list, 0), R.id.tv_news_detail));

        row(list, 0).performClick();
        NewsDetailActivity detail = next(main, NewsDetailActivity.class);
        View item = detail.findViewById(R.id.fl_newsDetail);
        idleUntil(() -> item.findViewById(R.id.tv_title) != null && text(item, R.id.tv_title).length() > 0);
        assertEquals("Datta Jayanti celebrated at the Samadhi Mandir", text(item, R.id.tv_title));
        assertTrue(text(item, R.id.tv_desc).startsWith("Datta Jayanti was celebrated"));
        // The detail slider holds exactly one image for this item.
        assertEquals(1, ((ViewPager2) item.findViewById(R.id.newsImageSlider)).getAdapter().getItemCount());
    }

    @Test
    public void newsTheServerDoesNotKnowShowsNothingAndSharesNothing() {
        // The title extra carries an id the server does not know, so no detail fragment is added.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("title", "99999");
        NewsDetailActivity detail = launch(NewsDetailActivity.class, intent);
        idleUntil(() -> detail.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertNull(detail.getSupportFragmentManager().findFragmentById(R.id.fl_newsDetail));
        // With no item loaded, Share starts no activity.
        detail.findViewById(R.id.tv_share).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void newsPagesAreLoadedAsTheListIsScrolledUntilAnEmptyPage() {
        MainActivity main = home();
        RecyclerView list = rows(openFromDrawer(main, "Media", "News").requireView(), R.id.list, 10);
        // Scrolling through must bring the list to every news item the server has, which shows the
        // paging stops at the end.
        int all = server.content().list("news.json").size();
        scrollThrough(list, all);
        assertEquals(all, list.getAdapter().getItemCount());
    }

    @Test
    public void pressMediaOpensAPressRelease() {
        MainActivity main = home();
        RecyclerView list = rows(openFromDrawer(main, "Media", "Press Media").requireView(), R.id.list, 4);
        assertEquals("28 Nov 2026", text(row(list, 0), R.id.tv_news_date));
        row(list, 1).performClick();
        View item = next(main, NewsDetailActivity.class).findViewById(R.id.fl_newsDetail);
        idleUntil(() -> item.findViewById(R.id.tv_title) != null);
        assertEquals("Punyatithi festival: arrangements for devotees", text(item, R.id.tv_title));
    }

    @Test
    public void eventsOpenAMonthWithItsDaysAndEvents() {
        MainActivity main = home();
        RecyclerView months = rows(openFromDrawer(main, "Media", "Events").requireView(), R.id.media_recycler_view, 3);
        assertEquals("March 2026", text(row(months, 0), R.id.tv_ss_title));
        row(months, 0).findViewById(R.id.card_view).performClick();
        EventsDetailsActivity month = next(main, EventsDetailsActivity.class);
        assertEquals("03/2026", month.getIntent().getStringExtra("link"));
        // The month screen's frame holds the days list as its first child view rather than under
        // an id.
        RecyclerView days = (RecyclerView) ((ViewGroup) month.findViewById(R.id.frame_layout)).getChildAt(0);
        idleUntil(() -> days.getChildCount() > 0);
        assertEquals("Thursday, 26 March 2026", text(row(days, 0), R.id.tv_event_date_header));
        assertNotNull(findText(row(days, 0), "Akhand Parayan begins"));
    }

    @Test
    public void photoGalleryShowsAYearsFestivalsAndTheirPhotosInASlideshow() {
        MainActivity main = home();
        RecyclerView years = rows(openFromDrawer(main, "Media", "Photo Gallery").requireView(), R.id.media_recycler_view, 2);
        assertEquals("2026", text(row(years, 0), R.id.tv_pg_year));
        row(years, 0).findViewById(R.id.card_view).performClick();
        PhotoGalleryDetailActivity year = next(main, PhotoGalleryDetailActivity.class);
        idleUntil(() -> year.findViewById(R.id.tabs) != null);
        TabLayout tabs = year.findViewById(R.id.tabs);
        // The festivals of the year become tabs, three of them here.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Shri Ram Navami", tabs.getTabAt(0).getText().toString());

        ViewPager pager = year.findViewById(R.id.viewpager);
        // instantiateItem on the pager's adapter returns the fragment for the first tab.
        Fragment festival = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView photos = rows(festival.requireView(), R.id.work_recycler_view, 10);
        // Scrolling to row 9 loads the next page, which brings the album from its first 10 photos
        // to all 12.
        photos.scrollToPosition(9);
        idleUntil(() -> photos.getAdapter().getItemCount() == 12);
        assertEquals(12, photos.getAdapter().getItemCount());

        // Tapping the photo at position 1 opens the slideshow fragment; its label counts from one,
        // so it reads 2 of 12.
        row(photos, 1).findViewById(R.id.iv_pg_detail).performClick();
        idleUntil(() -> year.getSupportFragmentManager().findFragmentByTag("slideshow") != null);
        View slideshow = year.getSupportFragmentManager().findFragmentByTag("slideshow").requireView();
        assertEquals("2 of 12", text(slideshow, R.id.lbl_count));
    }

    @Test
    public void aHomeBannerOpensTheBannersInASlideshow() {
        MainActivity main = home();
        ViewPager2 banners = main.findViewById(R.id.viewPagerSlider);
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child; the first page's
        // view is tapped.
        idleUntil(() -> banners.getAdapter() != null && banners.getAdapter().getItemCount() > 0);
        ((RecyclerView) banners.getChildAt(0)).getChildAt(0).performClick();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("slideshow") != null);
        View slideshow = main.getSupportFragmentManager().findFragmentByTag("slideshow").requireView();
        // The banner slideshow starts at the first of all the server's banners.
        assertEquals("1 of " + server.content().list("banners.json").size(), text(slideshow, R.id.lbl_count));
    }

    @Test
    public void videosListTheServersVideosAndPlayingOneNeedsTheYouTubeService() {
        MainActivity main = home();
        RecyclerView videos = rows(openFromDrawer(main, "Media", "Video").requireView(), R.id.media_recycler_view, 3);
        assertEquals("Kakad Aarti from the Samadhi Mandir", text(row(videos, 0), R.id.tv_video_title));
        // The player needs an outside video service, and without it the tap shows this toast.
        row(videos, 0).findViewById(R.id.btnYoutube_player).performClick();
        assertEquals("Unable to play the video right now!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videosAndAudioAlbumsShowEachPageOnceAsTheListIsScrolled() {
        MainActivity main = home();
        List<String> titles = new ArrayList<>();
        for (Map<String, Object> video : server.content().list("media/videos.json")) titles.add((String) video.get("title"));
        VideoFragment videos = (VideoFragment) openFromDrawer(main, "Media", "Video");
        scrollThrough(rows(videos.requireView(), R.id.media_recycler_view, 10), titles.size());
        // videolist and audiolist are the fragments' own backing lists. Matching them to the
        // server's titles in order shows each page was added once, with nothing doubled or missed.
        assertEquals(titles, videos.videolist.stream().map(VideoResponse.DataBean::getTitle).collect(Collectors.toList()));

        List<String> names = new ArrayList<>();
        for (Map<String, Object> album : Json.objects(server.content().object("media/audio.json").get("albums"))) {
            names.add((String) album.get("name"));
        }
        AudioFragment audio = (AudioFragment) openFromDrawer(main, "Media", "Audio");
        scrollThrough(rows(audio.requireView(), R.id.media_recycler_view, 20), names.size());
        assertEquals(names, audio.audiolist.stream().map(AudioResponse.DataBean::getName).collect(Collectors.toList()));
    }

    @Test
    public void anAudioTrackPlaysFromTheServerAndDownloadsIntoTheShirdiFolder() throws Exception {
        MainActivity main = home();
        RecyclerView albums = rows(openFromDrawer(main, "Media", "Audio").requireView(), R.id.media_recycler_view, 2);
        assertEquals("Sai Bhajans", text(row(albums, 0), R.id.tv_ss_title));
        row(albums, 0).findViewById(R.id.card_view).performClick();
        MediaActivity album = next(main, MediaActivity.class);
        RecyclerView tracks = rows(album.findViewById(R.id.frame_layout), R.id.media_recycler_view, 3);
        assertEquals("Sai Naam Jap", text(row(tracks, 0), R.id.tv_media_audio_title));

        List<Integer> states = new ArrayList<>();
        // The listener records every playback state, so the test can wait until the player reaches
        // READY.
        album.mExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                states.add(state);
            }
        });
        row(tracks, 0).findViewById(R.id.iv_media_play).performClick();
        View player = album.findViewById(R.id.ll_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("Sai Naam Jap", text(player, R.id.tv_audio_player_title));
        idleUntil(() -> states.contains(Player.STATE_READY));
        assertTrue("the WAV file was not read: " + states, states.contains(Player.STATE_READY));
        // Playing sets play-when-ready, and the media item's URI is the server's address for the
        // first track's WAV file.
        assertTrue(album.mExoPlayer.getPlayWhenReady());
        assertEquals(server.baseUrl() + "app/media/audio/sai-naam-jap.wav",
                album.mExoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());

        // The second track's download saves under its own file name, and a WAV file begins with
        // the RIFF bytes.
        row(tracks, 1).findViewById(R.id.iv_media_download).performClick();
        File file = runDownload(album);
        assertEquals("shirdi-majhe-pandharpur.wav", file.getName());
        assertEquals("RIFF", new String(Files.readAllBytes(file.toPath()), 0, 4, StandardCharsets.US_ASCII));

        // pausing needs no connection
        shadowOf((ConnectivityManager) album.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        album.findViewById(R.id.iv_pause_audio).performClick();
        // The pause tap turns play-when-ready off even with no active network.
        assertFalse(album.mExoPlayer.getPlayWhenReady());
    }

    @Test
    public void anAartiOpensItsRecordingWithItsLyricsPage() throws Exception {
        MainActivity main = home();
        RecyclerView aartis = rows(openFromDrawer(main, "Literature", "Aarti").requireView(), R.id.media_recycler_view, 4);
        assertEquals("Kakad Aarti", text(row(aartis, 0), R.id.tv_ss_title));
        assertEquals("4:30 am", text(row(aartis, 0), R.id.tv_title));
        row(aartis, 0).findViewById(R.id.card_view).performClick();
        MediaActivity aarti = next(main, MediaActivity.class);
        RecyclerView tracks = rows(aarti.findViewById(R.id.frame_layout), R.id.media_recycler_view, 1);
        View download = row(tracks, 0).findViewById(R.id.iv_media_download);
        // Two taps start one download: the second only shows the wait toast, and the second read
        // of started services is null.
        download.performClick();
        download.performClick();
        assertEquals(aarti.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(aarti).getNextStartedService());
        assertNull(shadowOf(aarti).getNextStartedService());
        // An aarti with a lyrics page shows the lyrics control, and its link extra is fetched to
        // check the page text.
        View lyrics = row(tracks, 0).findViewById(R.id.iv_audio_lyrics);
        assertEquals(View.VISIBLE, lyrics.getVisibility());
        lyrics.performClick();
        Intent page = shadowOf(aarti).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(fetch(page.getStringExtra("link")).contains("The morning aarti wakes Shri Sai Baba"));
    }

    @Test
    public void aSatcharitraChapterIsShownOnlineAndDownloadedAsAPdf() throws Exception {
        MainActivity main = home();
        RecyclerView languages = rows(openFromDrawer(main, "Literature", "Sai Satcharitra").requireView(), R.id.media_recycler_view, 3);
        row(languages, 0).findViewById(R.id.card_view).performClick();
        SaiCharitraDetailActivity english = next(main, SaiCharitraDetailActivity.class);
        assertEquals("Sai Satcharitra - English", ((TextView) english.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView chapters = rows(english.findViewById(R.id.frame_layout), R.id.media_recycler_view, 3);
        assertEquals("Chapter 1", text(row(chapters, 0), R.id.tv_report_title));

        row(chapters, 0).findViewById(R.id.card_view).performClick();
        Intent online = shadowOf(english).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), online.getComponent().getClassName());
        // The online view wraps the chapter's PDF address, URI-encoded, as the url parameter at
        // the end of its link.
        assertTrue(online.getStringExtra("link").endsWith("url=" + Uri.encode(server.baseUrl() + "app/media/docs/satcharitra-en-01.pdf")));

        row(chapters, 0).findViewById(R.id.iv_download_report).performClick();
        File pdf = runDownload(english);
        // A PDF file begins with the %PDF bytes.
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, StandardCharsets.US_ASCII));
    }

    @Test
    public void aFailedDownloadAgainKeepsTheFileSavedBefore() throws Exception {
        MainActivity main = home();
        RecyclerView languages = rows(openFromDrawer(main, "Literature", "Sai Satcharitra").requireView(), R.id.media_recycler_view, 3);
        row(languages, 0).findViewById(R.id.card_view).performClick();
        SaiCharitraDetailActivity english = next(main, SaiCharitraDetailActivity.class);
        View chapter = row(rows(english.findViewById(R.id.frame_layout), R.id.media_recycler_view, 3), 0);
        chapter.findViewById(R.id.iv_download_report).performClick();
        File pdf = runDownload(english);
        byte[] saved = Files.readAllBytes(pdf.toPath());

        chapter.findViewById(R.id.iv_download_report).performClick();
        // Takes the intent of the second tap's download so its link can be changed before it runs.
        Intent again = shadowOf(english).getNextStartedService();
        // the same file from an address the stand-in answers with 404
        again.putExtra("link", server.baseUrl() + "app/media/gone/" + pdf.getName());
        // Runs the altered download by hand, as runDownload does, and waits for the failure toast.
        Robolectric.buildIntentService(DownloadService.class, again).create().startCommand(0, 1);
        idleUntil(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // The earlier file must still exist with exactly the bytes saved the first time.
        assertTrue("the saved file was deleted", pdf.exists());
        assertArrayEquals(saved, Files.readAllBytes(pdf.toPath()));
    }

    @Test
    public void aSaiLeelaIssueListsItsArticles() {
        MainActivity main = home();
        RecyclerView issues = rows(openFromDrawer(main, "Literature", "Sai Leela").requireView(), R.id.media_recycler_view, 2);
        row(issues, 0).findViewById(R.id.card_view).performClick();
        SaiCharitraDetailActivity issue = next(main, SaiCharitraDetailActivity.class);
        // An issue opens in the same detail screen as the satcharitra, listing its articles as
        // chapters are listed.
        RecyclerView articles = rows(issue.findViewById(R.id.frame_layout), R.id.media_recycler_view, 2);
        assertEquals("Punyatithi of Shri Sai Baba", text(row(articles, 0), R.id.tv_report_title));
    }

    @Test
    public void aDownloadDayShowsItsImagesAndOneIsSavedToTheDownloadsFolder() {
        MainActivity main = home();
        RecyclerView days = rows(openFromDrawer(main, "Media", "Downloads").requireView(), R.id.download_recyclerview, 3);
        assertEquals("28 March 2026", text(row(days, 0), R.id.title_text));
        row(days, 0).findViewById(R.id.card_view).performClick();
        DownloadDetailsActivity day = next(main, DownloadDetailsActivity.class);
        RecyclerView images = rows(day.findViewById(R.id.frame_layout), R.id.download_recyclerview, 2);
        assertEquals("Ram Navami flag ceremony", text(row(images, 0), R.id.tv_title_download));

        // The image is saved into the public Downloads folder; mkdirs creates that folder first so
        // the tap has somewhere to write.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ram-navami.png");
        saved.getParentFile().mkdirs();
        row(images, 0).findViewById(R.id.card_view).performClick();
        // A length above zero means the image was written.
        idleUntil(() -> saved.length() > 0);
        assertTrue(saved.length() > 0);
    }

    @Test
    public void anInvitationIsDownloadedAndThenShownAsDownloaded() {
        MainActivity main = home();
        RecyclerView years = rows(openFromDrawer(main, "Media", "Invitations").requireView(), R.id.download_recyclerview, 2);
        assertEquals("2026", text(row(years, 0), R.id.title_text));
        row(years, 0).findViewById(R.id.card_view).performClick();
        InvitationDetailActivity year = next(main, InvitationDetailActivity.class);
        RecyclerView invitations = rows(year.findViewById(R.id.frame_layout), R.id.media_recycler_view, 3);
        assertEquals("Shri Ram Navami Festival", text(row(invitations, 0), R.id.tv_inv_detail_title));
        assertEquals("26 - 28 March 2026", text(row(invitations, 0), R.id.tv_inv_detail_date));

        row(invitations, 0).findViewById(R.id.cl_download).performClick();
        assertEquals("invitation-ram-navami-2026.pdf", runDownload(year).getName());
        // After the download runs, the row's label changes to Downloaded.
        idleUntil(() -> "Downloaded".equals(text(row(invitations, 0), R.id.tv_download)));
        assertEquals("Downloaded", text(row(invitations, 0), R.id.tv_download));
    }

    @Test
    public void festivalsShowTheirNextDatesAndProgramme() {
        MainActivity main = home();
        RecyclerView festivals = rows(openFromDrawer(main, "Media", "Festivals").requireView(), R.id.media_recycler_view, 3);
        View first = row(festivals, 0);
        // A festival row shows a header ending in Festival and its programme with labelled days.
        assertTrue(text(first, R.id.tv_festival_header).endsWith("Festival"));
        assertNotNull(findText(first, "Day 1"));
        assertNotNull(findText(first, "Main day"));
    }

    @Test
    public void faqListsTheQuestionsWithTheirAnswers() {
        MainActivity main = home();
        RecyclerView faq = rows(openFromDrawer(main, "Visiting Shirdi", "FAQ").requireView(), R.id.media_recycler_view, 6);
        // Each FAQ row holds a question and its answer.
        assertEquals("What are the darshan timings?", text(row(faq, 0), R.id.tv_faq_quesn));
        assertTrue(text(row(faq, 0), R.id.tv_faq_ans).startsWith("The Samadhi Mandir opens"));
    }

    @Test
    public void liveDarshanFromTheHomeTilePlaysTheStreamTheServerGives() {
        MainActivity main = home();
        SharedPreferenceClass prefs = new SharedPreferenceClass(main);
        // The home screen stores the live address under liveUrl once the server has sent it; the
        // tile is tapped only after that.
        idleUntil(() -> !TextUtils.isEmpty(prefs.getPrefValue("liveUrl")));
        main.findViewById(R.id.tvLiveDarshan).performClick();
        ExoPlayerActivity live = next(main, ExoPlayerActivity.class);
        // A hidden spinner and progress text with the play control shown mean the stream address
        // was taken up.
        idleUntil(() -> live.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        assertEquals(View.GONE, live.findViewById(R.id.progress_text).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.iv_media_play).getVisibility());
    }

    @Test
    public void liveDarshanWithoutAnAddressFromTheServerSaysItCannotPlay() {
        // Launched directly, with no live address stored, the screen shows the player error text.
        ExoPlayerActivity live = launch(ExoPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class));
        assertEquals(live.getString(R.string.error_player), text(live.getWindow().getDecorView(), R.id.progress_text));
    }

    @Test
    public void aTrustPageFromTheDrawerOpensInTheAppOnTheTrustsSite() throws Exception {
        Fragment page = openFromDrawer(home(), "About the Trust", "History of the Trust");
        assertTrue(page instanceof WebViewNoZoomFragment);
        WebView web = page.requireView().findViewById(R.id.web_view);
        // Trust pages load in the app's WebView from the server's site with view=mobile added.
        assertEquals(server.baseUrl() + "www/history-of-the-trust?view=mobile", shadowOf(web).getLastLoadedUrl());
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("<h1>History of the Trust</h1>"));

        Context app = RuntimeEnvironment.getApplication();
        // Marathi stored as the language puts the mr segment into the daily programme address
        // opened from the home screen.
        new SharedPreferenceClass(app).setLanguage(app.getString(R.string.Marathi));
        MainActivity main = home();
        main.findViewById(R.id.tvDailyProgramMore).performClick();
        idleUntil(() -> true);
        web = main.getSupportFragmentManager().findFragmentById(R.id.frame_layout).requireView().findViewById(R.id.web_view);
        assertEquals(server.baseUrl() + "www/mr/daily-programme?view=mobile", shadowOf(web).getLastLoadedUrl());
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("<h1>दैनंदिन कार्यक्रम</h1>"));
    }

    @Test
    public void withoutAConnectionAListOffersARetryThatLoadsItOnceOnline() {
        MainActivity main = home();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored after the offline part.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        View faq = openFromDrawer(main, "Visiting Shirdi", "FAQ").requireView();
        // Without a connection the FAQ shows the retry panel instead of its list.
        assertEquals(View.VISIBLE, faq.findViewById(R.id.ll_failure_connection).getVisibility());
        assertEquals(View.GONE, faq.findViewById(R.id.media_recycler_view).getVisibility());

        // With the network restored, Try again loads at least 6 rows and hides the retry panel.
        shadowOf(cm).setActiveNetworkInfo(network);
        faq.findViewById(R.id.btn_try_again).performClick();
        rows(faq, R.id.media_recycler_view, 6);
        assertEquals(View.GONE, faq.findViewById(R.id.ll_failure_connection).getVisibility());
    }
}
