/*
 * Reads the series name from the starting Intent, shows it as the toolbar title, and fills one
 * RecyclerView of seasons from one of two sources chosen by comparing that name with string
 * resources. Both sources add into the same seasonsList that the adapter was built with and then
 * call notifyDataSetChanged, so that list must be mutated in place, never replaced. The Firestore
 * path fills it later, when the query completes. The bundled path fills it before onCreate
 * returns. A row tap parcels the chosen Season into the Intent for SeasonEpisodesActivity.
 */
package com.melvalin.narutoapp.activities.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.melvalin.narutoapp.R;
import com.melvalin.narutoapp.activities.adapters.SeasonsRecyclerAdapter;
import com.melvalin.narutoapp.activities.models.Episode;
import com.melvalin.narutoapp.activities.models.Season;

import java.util.ArrayList;

/**
 * Lists a series' seasons: Boruto's from Firestore, the old series' bundled with the app. A tap
 * opens SeasonEpisodesActivity with the Season.
 */
public class SeasonActivity extends AppCompatActivity {

    /**
     * Set only on the Boruto path; for bundled series it stays null.
     */
    private FirebaseFirestore firestoreDB;
    /**
     * The same object the adapter holds, filled in place by both loading paths.
     */
    private ArrayList<Season> seasonsList;
    private SeasonsRecyclerAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Key of the extra under which SeriesFragment puts the series' name.
     */
    public static String SerieActivityKEY = "serieActivityKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_season);
        // This one value decides both the title and the data source below, so it must equal one of
        // the compared string resources exactly.
        String serieName = getIntent().getExtras().getString(SerieActivityKEY);
        Toolbar toolbar = findViewById(R.id.toolbarSeasonsActivity);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(serieName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The up arrow acts as Back, returning to whichever screen started this one.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //RECYCLER VIEW INIT
        seasonsList = new ArrayList<Season>();
        recyclerView = findViewById(R.id.recyclerViewSeasonsActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this very list, which is why later add or addAll calls followed by
        // notifyDataSetChanged are enough to show new rows.
        adapter = new SeasonsRecyclerAdapter(this, seasonsList);
        recyclerView.setAdapter(adapter);

        adapter.setOnSeasonItemClickListener(new SeasonsRecyclerAdapter.OnSeasonItemClickListener() {
            @Override
            public void onSeasonItemClick(Season season) {
                Intent intent = new Intent(SeasonActivity.this, SeasonEpisodesActivity.class);
                // The whole Season is parcelled into the extras, including its episode list. A
                // bundled season carries all its episodes; a Firestore season carries an empty
                // list.
                intent.putExtra(SeasonEpisodesActivity.SeasonKEY, season);
                startActivity(intent);
            }
        });

        // Only the Boruto name goes to Firestore. Every other name, including one that matches
        // nothing, takes the bundled branch.
        if (serieName.equals(getString(R.string.Boruto_name))) {
            //BORUTO: TEMPORADAS EN FIRESTORE
            firestoreDB = FirebaseFirestore.getInstance();
            getFirestoreBorutoSeasons();
        } else {
            //SERIES VIEJAS: INCLUIDAS EN LA APP
            seasonsList.addAll(getOldSeasons(serieName));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each document of "boruto_seasons" gives a Season without episodes: SeasonEpisodesActivity
     * loads them from "boruto_episodes" + identifier.
     */
    private void getFirestoreBorutoSeasons() {
        // Listeners added without an executor run on the main thread, so the list and adapter can
        // be touched directly in the callback.
        firestoreDB.collection("boruto_seasons")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // Rows are appended in the order the query returns the documents.
                                // The bundled Boruto cover is stored next to the remote pic.
                                seasonsList.add(new Season(document.get("number").toString(), document.get("name").toString(),
                                        document.get("identifier").toString(), document.get("pic").toString(),
                                        R.drawable.boruto_cover, new ArrayList<Episode>()));
                            }
                            // A single notify after the loop redraws all the new rows at once.
                            adapter.notifyDataSetChanged();
                        } else {
                            // On failure the list stays empty and the user sees only the toast.
                            System.out.println("Error al obtener temporadas");
                            Toast.makeText(SeasonActivity.this, "Error al obtener temporadas", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The bundled catalogue of the old series: one season each, with the series' cover as image.
     */
    public ArrayList<Season> getOldSeasons(String serieName) {
        // A name that matches no branch yields an empty list, and the screen then shows no rows.
        ArrayList<Season> seasons = new ArrayList<Season>();
        if (serieName.equals(getString(R.string.Naruto_Latino_name))) {
            // Example: "Naruto (Latino)" gives one season, "Temporada 1", whose episodes are "1",
            // "2", "76" and "78" in that order.
            seasons.add(oldSeason(serieName, "Temporada 1", "Primera temporada", R.drawable.naruto_latino_cover, "1", "2", "76", "78"));
        } else if (serieName.equals(getString(R.string.Naruto_Sub_name))) {
            seasons.add(oldSeason(serieName, "Temporada 1", "Primera temporada", R.drawable.naruto_cover, "1", "2", "3"));
        } else if (serieName.equals(getString(R.string.Naruto_Shippuden_Latino_name))) {
            seasons.add(oldSeason(serieName, "Temporada 1", "Primera temporada", R.drawable.naruto_shippuden_cover, "1", "2", "3"));
        } else if (serieName.equals(getString(R.string.Naruto_Shippuden_Sub_name))) {
            seasons.add(oldSeason(serieName, "Temporada 1", "Primera temporada", R.drawable.naruto_shippuden_sub_cover, "1", "2", "3 y 4"));
        } else if (serieName.equals(getString(R.string.Naruto_SD_name))) {
            seasons.add(oldSeason(serieName, "Temporada 1", "Primera temporada", R.drawable.naruto_sd_cover, "1A", "1B", "2A"));
        } else if (serieName.equals(getString(R.string.Movies_number))) {
            seasons.add(oldSeason(serieName, "Películas", "Todas las películas", R.drawable.movies_cover, "P1", "P2", "P3"));
        } else if (serieName.equals(getString(R.string.Ovas_number))) {
            seasons.add(oldSeason(serieName, "OVAs", "Todas las OVAs", R.drawable.ovas_cover, "O1", "O2"));
        }
        return seasons;
    }

    /**
     * Builds one Season from a varargs list of episode numbers. Each number becomes an Episode's
     * number, its display name and the last segment of its link. The season number is copied into
     * every Episode, and each description is empty.
     */
    private Season oldSeason(String serieName, String number, String name, int image, String... episodeNumbers) {
        ArrayList<Episode> episodes = new ArrayList<Episode>();
        for (String episodeNumber : episodeNumbers) {
            episodes.add(new Episode(episodeNumber, "Capítulo " + episodeNumber,
                    "https://example.com/" + Uri.encode(serieName) + "/" + Uri.encode(episodeNumber) + ".mp4",
                    number, "", serieName));
        }
        // Identifier and pic are left empty; the image is the drawable id passed in.
        return new Season(number, name, "", "", image, episodes);
    }
}
