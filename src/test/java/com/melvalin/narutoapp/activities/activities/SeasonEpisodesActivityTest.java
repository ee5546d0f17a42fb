/*
 * Drives the season episode list through its activity: each test opens a season, reads rows of the
 * episodes RecyclerView and checks titles, counts and which action cards show. The Boruto test
 * first writes seasons, episodes and a next-episode document into the local Firestore JSON, so its
 * list is those episodes plus a trailing next-episode row. The watch tests set up the connection
 * before opening, click a row's watch card, then check whether a dialog appears or VideoActivity
 * starts playing the episode's stream.
 */
package com.melvalin.narutoapp.activities.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.melvalin.narutoapp.R;
import com.melvalin.narutoapp.activities.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SeasonEpisodesActivityTest extends AppTest {

    /**
     * Passed as openSeason's first argument; every test passes 0 as the second.
     */
    private static final int NARUTO_LATINO = 0, BORUTO = 4;

    /**
     * The list is looked up again on each call, so each test reads the view the opened activity
     * holds.
     */
    private static RecyclerView episodes(Activity activity) {
        return activity.findViewById(R.id.recyclerViewSeasonEpisodesActivity);
    }

    @Test
    public void bundledSeasonListsItsEpisodes() throws Exception {
        // Unlike the Boruto test, nothing is written to Firestore first, yet the season still
        // lists four episodes.
        Activity activity = openSeason(NARUTO_LATINO, 0);
        assertEquals("Temporada 1", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsingToolbarSeason)).getTitle());
        assertNotNull(((ImageView) activity.findViewById(R.id.imageViewSeasonActivity)).getDrawable());
        assertEquals(4, episodes(activity).getAdapter().getItemCount());
        // Index 2 is the third of the four rows, episode 76; index 3 is episode 78 in the Wi-Fi
        // test, so row numbers are not consecutive episode numbers.
        View row = row(episodes(activity), 2);
        assertEquals("76", text(row, R.id.textViewNumberEpisodesAdapter));
        assertEquals("Capítulo 76", text(row, R.id.textViewTitleEpisodesAdapter));
        // Both cards show on this row even though the withdrawn-episode test shows this same row
        // can't be played, so availability is only decided on click.
        assertEquals(View.VISIBLE, row.findViewById(R.id.cardViewEpisodesListWatch).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.cardViewEpisodesListDownload).getVisibility());
    }

    @Test
    public void borutoSeasonListsFirestoreEpisodesThenTheNextOne() throws Exception {
        // The episodes collection carries the season's identifier "2" in its name, and the
        // next-episode document names the same season.
        firestoreData("{\"boruto_seasons\": [{\"number\": \"Temporada 2\", \"name\": \"Exámenes\", \"identifier\": \"2\","
                + " \"pic\": \"android.resource://com.melvalin.narutoapp/drawable/boruto_cover\"}],"
                + " \"boruto_episodes2\": [{\"number\": 40, \"name\": \"El examen\", \"link\": \"https://example.com/40.mp4\", \"season\": \"2\", \"description\": \"\"}],"
                + " \"boruto_next_episode\": [{\"date\": \"Domingo\", \"season\": \"2\"}]}");
        Activity activity = openSeason(BORUTO, 0);
        RecyclerView list = episodes(activity);
        // One Firestore episode plus one next-episode row gives 2.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("40", text(row(list, 0), R.id.textViewNumberEpisodesAdapter));
        View next = row(list, 1);
        assertEquals("Próximo Capítulo", text(next, R.id.textViewNumberEpisodesAdapter));
        assertEquals("Domingo", text(next, R.id.textViewTitleEpisodesAdapter));
        // INVISIBLE rather than GONE, so the next-episode row keeps the cards' space but offers no
        // watch or download.
        assertEquals(View.INVISIBLE, next.findViewById(R.id.cardViewEpisodesListWatch).getVisibility());
        assertEquals(View.INVISIBLE, next.findViewById(R.id.cardViewEpisodesListDownload).getVisibility());
    }

    @Test
    public void withdrawnEpisodeShowsTheNoticeInsteadOfPlaying() throws Exception {
        Activity activity = openSeason(NARUTO_LATINO, 0);
        row(episodes(activity), 2).findViewById(R.id.cardViewEpisodesListWatch).performClick();
        assertEquals("Capítulo no disponible", dialogTitle());
        // No activity starts: the notice takes the place of playback.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void watchOnWifiPlaysTheEpisodeAfterTheAd() throws Exception {
        // Set up before opening the season, as network(null) is in the no-connection test.
        wifi();
        Activity activity = openSeason(NARUTO_LATINO, 0);
        row(episodes(activity), 3).findViewById(R.id.cardViewEpisodesListWatch).performClick();
        // The ad stubs call their close callback inside show(), so VideoActivity is already
        // started here with no waiting.
        Activity video = next(activity);
        assertTrue(video instanceof VideoActivity);
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.videoViewVideoActivity));
        // The space in the series folder is sent as %20, while the parentheses stay as they are.
        assertEquals("https://example.com/Naruto%20(Latino)/78.mp4", player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void watchOnMobileDataAsksFirst() throws Exception {
        // No wifi() or network call is made here, and the test expects the mobile-data dialog.
        Activity activity = openSeason(NARUTO_LATINO, 0);
        row(episodes(activity), 0).findViewById(R.id.cardViewEpisodesListWatch).performClick();
        assertEquals("Estás usando tus datos", dialogTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only after the positive button does VideoActivity start.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(next(activity) instanceof VideoActivity);
    }

    @Test
    public void watchWithoutConnectionShowsTheConnectionError() throws Exception {
        network(null);
        Activity activity = openSeason(NARUTO_LATINO, 0);
        row(episodes(activity), 0).findViewById(R.id.cardViewEpisodesListWatch).performClick();
        // The title is checked against the app's error_Connection string rather than a fixed text.
        assertEquals(activity.getString(R.string.error_Connection), dialogTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
