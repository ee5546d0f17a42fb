/*
 * Shows a fixed catalogue of series in a two-column grid and opens SeasonActivity for the series
 * tapped. onCreateView inflates the layout and configures a Firestore instance. It then builds the
 * series list from string and drawable resources through getSeriesList and attaches it to a
 * SeriesRecyclerAdapter, whose click listener starts the next screen with the series name as its
 * only extra. newInstance stores two string arguments, which onCreate copies into fields when
 * arguments are present.
 */
package com.melvalin.narutoapp.activities.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.melvalin.narutoapp.R;
import com.melvalin.narutoapp.activities.activities.SeasonActivity;
import com.melvalin.narutoapp.activities.adapters.SeriesRecyclerAdapter;
import com.melvalin.narutoapp.activities.models.Serie;

import java.util.ArrayList;

/**
 * Un {@link Fragment} simple.
 */
public class SeriesFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    // Declaración de variables y objetos
    private ArrayList<Serie> seriesList;
    private SeriesRecyclerAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;

    // Firestore
    private FirebaseFirestore firestoreDB;

    public SeriesFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go through setArguments rather than a constructor because the system re-creates
     * fragments with the empty constructor and then restores this Bundle.
     */
    public static SeriesFragment newInstance(String param1, String param2) {
        SeriesFragment fragment = new SeriesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host activity that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_series, container, false);

        // Initializing Firestore
        firestoreDB = FirebaseFirestore.getInstance();
        // With this setting, timestamp fields read from snapshots come back as Timestamp objects
        // rather than Date. Settings must be applied before the instance is used for any read or
        // write.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setTimestampsInSnapshotsEnabled(true)
                .build();
        this.firestoreDB.setFirestoreSettings(settings);


        // Labores del Fragment
        seriesList = getSeriesList();
        recyclerView = view.findViewById(R.id.recyclerViewSeriesFragment);
        // A span count of 2 places two series side by side in each row.
        gridLayoutManager = new GridLayoutManager(getContext(),2);
        adapter = new SeriesRecyclerAdapter(getContext(),seriesList);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnSerieClickListener(new SeriesRecyclerAdapter.OnSerieItemClickListener() {
            @Override
            public void onSerieItemClick(Serie serie) {
                Intent intent = new Intent(getContext(), SeasonActivity.class);
                // SeasonActivity receives only the series name, under SerieActivityKEY, so that
                // name is what the next screen gets to know which series was chosen.
                intent.putExtra(SeasonActivity.SerieActivityKEY, serie.getSerieName());
                startActivity(intent);
            }
        });

        return view;
    }

    public ArrayList<Serie> getSeriesList(){
        // Double-brace initialisation creates an anonymous ArrayList subclass whose instance block
        // adds eight entries, each pairing a name string resource with a cover drawable. getString
        // needs the fragment to be attached to a context, which holds when this runs from
        // onCreateView.
        return new ArrayList<Serie>(){{
            add(new Serie(getString(R.string.Naruto_Latino_name), R.drawable.naruto_latino_cover));
            add(new Serie(getString(R.string.Naruto_Sub_name), R.drawable.naruto_cover));
            add(new Serie(getString(R.string.Naruto_Shippuden_Latino_name), R.drawable.naruto_shippuden_cover));
            add(new Serie(getString(R.string.Naruto_Shippuden_Sub_name), R.drawable.naruto_shippuden_sub_cover));
            add(new Serie(getString(R.string.Boruto_name), R.drawable.boruto_cover));
            add(new Serie(getString(R.string.Naruto_SD_name), R.drawable.naruto_sd_cover));
            add(new Serie(getString(R.string.Movies_number), R.drawable.movies_cover));
            add(new Serie(getString(R.string.Ovas_number), R.drawable.ovas_cover));
        }};
    }
}
