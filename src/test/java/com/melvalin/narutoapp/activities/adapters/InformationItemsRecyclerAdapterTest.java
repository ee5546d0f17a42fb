/*
 * Checks InformationItemsRecyclerAdapter on its own, in a RecyclerView built in code inside a
 * launched activity. The rows must show each InfoItem's name in list order, and a click on a row
 * must hand that same item object to the registered listener.
 */
package com.melvalin.narutoapp.activities.adapters;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvalin.narutoapp.R;
import com.melvalin.narutoapp.activities.AppTest;
import com.melvalin.narutoapp.activities.models.InfoItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class InformationItemsRecyclerAdapterTest extends AppTest {

    @Test
    public void showsEachNameAndReportsTheTappedItem() throws Exception {
        Activity activity = launch();
        // A one-element array lets the anonymous listener store the tapped item, since a captured
        // local must be effectively final.
        final InfoItem[] tapped = new InfoItem[1];
        ArrayList<InfoItem> items = new ArrayList<>(Arrays.asList(new InfoItem("Pergaminos"), new InfoItem("Descargas")));
        InformationItemsRecyclerAdapter adapter = new InformationItemsRecyclerAdapter(activity, items);
        adapter.setOnInfoItemClickListener(new InformationItemsRecyclerAdapter.OnInfoItemClickListener() {
            @Override
            public void onInfoItemClickListener(InfoItem infoItem) {
                tapped[0] = infoItem;
            }
        });
        RecyclerView list = new RecyclerView(activity);
        // Without a layout manager the RecyclerView lays out no rows to read.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);

        View second = row(list, 1);
        assertEquals("Pergaminos", text(row(list, 0), R.id.textViewInfoItemsListAdapter));
        assertEquals("Descargas", text(second, R.id.textViewInfoItemsListAdapter));
        second.performClick();
        // assertSame checks that the listener gets the list's own object, not merely one with the
        // same name.
        assertSame(items.get(1), tapped[0]);
    }
}
