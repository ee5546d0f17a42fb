/*
 * Checks the first screen. Launching from the launcher Intent yields MainActivity, whose grid
 * lists eight series in a fixed order across two columns. Tapping a series starts SeasonActivity
 * with the series name as an extra. The order asserted here fixes the grid positions that other
 * tests keep as constants.
 */
package com.melvalin.narutoapp.activities.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melvalin.narutoapp.R;
import com.melvalin.narutoapp.activities.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * The start, as the README runs it: prints the series that the first screen lists.
     */
    @Test
    public void startListsTheEightSeriesInTwoColumns() throws Exception {
        Activity main = launch();
        assertTrue(main instanceof MainActivity);
        RecyclerView grid = main.findViewById(R.id.recyclerViewSeriesFragment);
        List<String> series = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Each position is bound to read its name, since the grid is never laid out in the
            // test.
            series.add(text(row(grid, i), R.id.textViewSeriesAdapterName));
            System.out.println("Serie " + (i + 1) + ": " + series.get(i));
        }
        assertEquals(Arrays.asList("Naruto (Latino)", "Naruto (Subtitulado)", "Naruto Shippuden (Latino)",
                "Naruto Shippuden (Subtitulado)", "Boruto", "Naruto SD", "Películas", "OVAs"), series);
        // A span count of 2 is the grid's number of columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void serieTapStartsSeasonActivityWithItsName() throws Exception {
        Activity main = launch();
        // Position 3 is "Naruto Shippuden (Subtitulado)". The started Intent is inspected without
        // launching SeasonActivity.
        row((RecyclerView) main.findViewById(R.id.recyclerViewSeriesFragment), 3).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SeasonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Naruto Shippuden (Subtitulado)", intent.getStringExtra(SeasonActivity.SerieActivityKEY));
    }
}
