/*
 * Checks SeasonActivity's two sources and its tap. Boruto's seasons come from a boruto_seasons
 * collection supplied as JSON through firestoreData. A bundled series shows its one season under
 * the series name. A tap passes that Season, episodes included, through a parcelled Intent.
 */
package com.melvalin.narutoapp.activities.activities;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvalin.narutoapp.R;
import com.melvalin.narutoapp.activities.AppTest;
import com.melvalin.narutoapp.activities.models.Season;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SeasonActivityTest extends AppTest {

    /**
     * Grid positions: 4 is Boruto and 6 is "Películas".
     */
    private static final int BORUTO = 4, MOVIES = 6;

    @Test
    public void borutoSeasonsComeFromFirestore() throws Exception {
        // The data must be set before openSerie, because the query runs in onCreate.
        firestoreData("{\"boruto_seasons\": ["
                + "{\"number\": \"Temporada 1\", \"name\": \"Academia\", \"identifier\": \"1\", \"pic\": \"https://example.com/1.png\"},"
                + "{\"number\": \"Temporada 2\", \"name\": \"Exámenes\", \"identifier\": \"2\", \"pic\": \"https://example.com/2.png\"}]}");
        Activity seasons = openSerie(BORUTO);
        RecyclerView list = seasons.findViewById(R.id.recyclerViewSeasonsActivity);
        // Two documents give two rows, in document order.
        assertEquals(2, list.getAdapter().getItemCount());
        View second = row(list, 1);
        // Row 1 shows the second document's number and name.
        assertEquals("Temporada 2", text(second, R.id.textViewSeasonsAdapter));
        assertEquals("Exámenes", text(second, R.id.textViewSeasonAdapterSeasonName));
    }

    @Test
    public void bundledSerieListsItsSeasonsUnderItsName() throws Exception {
        Activity seasons = openSerie(MOVIES);
        assertEquals("Películas", ((AppCompatActivity) seasons).getSupportActionBar().getTitle());
        RecyclerView list = seasons.findViewById(R.id.recyclerViewSeasonsActivity);
        // Bundled series have exactly one season each.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Todas las películas", text(row(list, 0), R.id.textViewSeasonAdapterSeasonName));
    }

    @Test
    public void seasonTapOpensItsEpisodes() throws Exception {
        Activity episodes = openSeason(MOVIES, 0);
        assertTrue(episodes instanceof SeasonEpisodesActivity);
        Season season = episodes.getIntent().getParcelableExtra(SeasonEpisodesActivity.SeasonKEY);
        // After the Parcel round trip, the Season still has number "Películas". Its first episode
        // is "P1", and its serie is the series name that oldSeason copied into it.
        assertEquals("Películas", season.getSeasonNumber());
        assertEquals("P1", season.getSeasonEpisodes().get(0).getEpisodeNumber());
        assertEquals("Películas", season.getSeasonEpisodes().get(0).getEpisodeSerie());
    }
}
