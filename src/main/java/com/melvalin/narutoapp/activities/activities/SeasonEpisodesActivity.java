/*
 * Shows one season's episode list and lets the user watch or download episodes, paying for
 * downloads with a scroll count kept in shared preferences and shown in the toolbar menu. The
 * season arrives in the launching intent; if its identifier is empty its bundled episodes fill the
 * list at once, otherwise a background task reads a next-episode record and then the season's
 * episodes from Firestore and rebuilds the adapter. Watching shows a loaded interstitial ad before
 * opening VideoActivity, or opens it at once if none is loaded. Downloading deducts scrolls, may
 * ask for storage permission and a mobile-data confirmation, and enqueues a DownloadManager
 * request whose completion broadcast raises a notification, while rewarded video ads add five
 * scrolls. The menu, count and pending-episode fields are shared across these callbacks, so the
 * options menu must exist before any count is read or written.
 */
package com.melvalin.narutoapp.activities.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.melvalin.narutoapp.R;
import com.melvalin.narutoapp.activities.Utils;
import com.melvalin.narutoapp.activities.adapters.Season_EpisodesRecyclerAdapter;
import com.melvalin.narutoapp.activities.models.Episode;
import com.melvalin.narutoapp.activities.models.Season;

import java.util.ArrayList;

/**
 * Holds the state that the ad, dialog, permission, query and download callbacks share.
 */
public class SeasonEpisodesActivity extends AppCompatActivity {

    /**
     * Configured once in onCreate with persistence on, then used by the next-episode query and the
     * episode query.
     */
    private FirebaseFirestore firestoreDB;
    private AdView bottomBanner;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    private Menu menu;
    private Season season;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Season_EpisodesRecyclerAdapter adapter;
    private SharedPreferences appPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Scroll count parsed from the menu title when the download button is pressed;
     * checkIfIsSafeToDownload and onRewarded read it later, so it reflects that moment rather than
     * the stored preference.
     */
    private int diamondCount;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise the
     * storage request.
     */
    private final int permissionsRequestCode = 1;
    /**
     * Episode chosen in the download dialog, kept in a field because the download may only resume
     * after the permission callback, which carries no episode.
     */
    private Episode episodeDownload;
    /**
     * Fixed id, so each completed download's notification replaces the previous one instead of
     * stacking.
     */
    private int notificationID = 455;
    /**
     * Filled from the last document of the next-episode query; stays null if that query fails, and
     * then no placeholder row is added.
     */
    private String NEXT_EPISODE_DATE;
    private String NEXT_EPISODE_SEASON;

    /**
     * Intent extra key under which the launching screen passes the Season parcelable.
     */
    public static String SeasonKEY = "seasonKey";
    /**
     * Shared-preferences key of the stored scroll count; when absent the count reads as 0.
     */
    public static String DiamondCountKEY = "diamondCountKey";
    public static String EpisodeKEY = "episodeNumberKey";
    public static String EpisodeSeasonKEY = "episodeSeasonKey";
    public static String SerieKey = "serieKEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_season_episodes);
        // Loaded before anything else because onCreateOptionsMenu reads the count from these
        // preferences.
        appPreferences = getSharedPreferences(getString(R.string.appSharedPreferencesKEY), MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbarSeasonActivity);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Makes the toolbar arrow behave like the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        firestoreDB = FirebaseFirestore.getInstance();
        // Settings are applied before any query runs on this instance, since Firestore rejects
        // settings changes once an instance has been used.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setTimestampsInSnapshotsEnabled(true)
                .setPersistenceEnabled(true)
                .build();

        firestoreDB.setFirestoreSettings(settings);

        bottomBanner = findViewById(R.id.seasonEpisodesActivityAdBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        bottomBanner.loadAd(adRequest);

        // Its listener is set below before the first load, so no load or reward callback is
        // missed.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);

        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Loads the next rewarded video as soon as one is dismissed, so the "Ver anuncio"
                // option has one ready next time.
                loadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Toast.makeText(SeasonEpisodesActivity.this, "Ya tienes 5 gemas más!", Toast.LENGTH_SHORT).show();
                // Adds 5 to the count parsed at the last download click; e.g. 3 becomes 8, shown
                // as "x 8".
                int currentTotalGems = diamondCount + 5;
                menu.getItem(1).setTitle("x " + currentTotalGems);
                editor = appPreferences.edit();
                editor.putInt(DiamondCountKEY, diamondCount + 5);
                // commit writes synchronously, unlike apply in downloadEpisode; diamondCount
                // itself is not updated, but the next download click reparses the menu title and
                // so sees the new total.
                editor.commit();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

        //CREATE INTERSTITIAL AD
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intersticial_add_id));
        // Both ad types start loading now so they may be ready by the time an episode is tapped.
        requestNewInterstitial();
        loadRewardedVideoAd();

        //GET COMING SEASON
        season = getIntent().getExtras().getParcelable(SeasonKEY);
        //SET COLLAPSINGTOOLBAR
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingToolbarSeason);
        collapsingToolbarLayout.setTitle(season.getSeasonNumber());
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
        //SET SEASON IMAGE
        ImageView seasonImg = findViewById(R.id.imageViewSeasonActivity);
        //RECYCLER VIEW INIT
        recyclerView = findViewById(R.id.recyclerViewSeasonEpisodesActivity);
        linearLayoutManager = new LinearLayoutManager(this);
        //INICIALIZE ADAPTER
        if (season.getSeasonIdentifier().isEmpty()) {
            //IF IS OLD SERIE
            seasonImg.setImageDrawable(ContextCompat.getDrawable(this, season.getSeasonImage()));
            // An empty identifier means the season carries a local drawable and its own episode
            // list, so the list is filled synchronously here.
            adapter = new Season_EpisodesRecyclerAdapter(this, season.getSeasonEpisodes());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            //IF IS NOT OLD SERIE
            Glide.with(this).load(season.getSeasonPic()).into(seasonImg);
            // Starts the remote load; the list is attached later by getFirestoreBorutoEpisodes,
            // not in this branch.
            new downloadBorutoInfo().execute();

            // Created without data so setAdapterFunctions below has an adapter to attach to; it is
            // not set on the RecyclerView, and it is replaced once the episodes arrive.
            adapter = new Season_EpisodesRecyclerAdapter();
        }

        //LAUNCH SAME METHOD OF PETITION TASK FOR MULTIPLE USE
        setAdapterFunctions();
        // Registered for the activity's whole life and unregistered in onDestroy, so a download
        // finishing after this activity is destroyed raises no notice from here.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        setMenuTextColor(this, toolbar, R.id.diamondCount, Color.BLACK);
    }

    /**
     * An interstitial is shown once per load, so a fresh request follows every close in the
     * onAdClosed handlers.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Reads the fields episodeDownload and diamondCount instead of taking parameters because it is
     * also reached from onRequestPermissionsResult. On mobile data the user must confirm;
     * cancelling spends no scrolls and starts nothing.
     */
    private void checkIfIsSafeToDownload() {
        if (userIsUsingMobileNetwork()) {
            new AlertDialog.Builder(this)
                    .setTitle("Estás usando tus datos")
                    .setMessage("¿Seguro de querer continuar?")
                    .setPositiveButton("Seguro", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadEpisode(diamondCount, episodeDownload);
                        }
                    })
                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        } else {
            downloadEpisode(diamondCount, episodeDownload);
        }
    }

    /**
     * Deducts the cost from the passed count before enqueueing: episode numbers starting with "P"
     * cost 3, all others 1. E.g. a count of 5 with episode "12" gives 4, shown as "x 4" and
     * stored; 5 with "P2" gives 2. The balance checks are done earlier, in the dialog's positive
     * button.
     */
    private void downloadEpisode(int diamondTotalCount, Episode episodeDownload) {
        //DESCARGA
        if (episodeDownload.getEpisodeNumber().startsWith("P")) {
            int currentTotalGems = diamondTotalCount - 3;
            menu.getItem(1).setTitle("x " + currentTotalGems);
            editor = appPreferences.edit();
            editor.putInt(DiamondCountKEY, diamondTotalCount - 3);
            editor.apply();
        } else {
            int currentTotalGems = diamondTotalCount - 1;
            menu.getItem(1).setTitle("x " + currentTotalGems);
            editor = appPreferences.edit();
            editor.putInt(DiamondCountKEY, currentTotalGems);
            editor.apply();
        }

        Toast.makeText(SeasonEpisodesActivity.this, "Descarga Iniciada", Toast.LENGTH_SHORT).show();
        // The system service does the transfer; completion arrives through the onComplete
        // receiver.
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri videoUri = Uri.parse(episodeDownload.getEpisodeLink());
        DownloadManager.Request request = new DownloadManager.Request(videoUri);
        // Both mobile and Wi-Fi are allowed, but the next line excludes roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        // The title and the file name are both built from the episode number, e.g. "12" gives
        // Capítulo_12.mp4 in the public Downloads folder.
        request.setTitle("Capítulo_" + episodeDownload.getEpisodeNumber() + ".mp4");
        request.setVisibleInDownloadsUi(true);
        // The system's own download notification is hidden; onComplete posts this activity's
        // notice instead.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        //SAVE INSIDE FILE
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/Capítulo_" + episodeDownload.getEpisodeNumber() + ".mp4");
        // The id returned by enqueue is not kept; onComplete identifies the download from the
        // broadcast's id extra.
        downloadManager.enqueue(request);
    }

    /**
     * Returns true only for an active mobile connection; Wi-Fi, any other type and no connection
     * at all give false, so with no network the caller shows no data warning.
     */
    public boolean userIsUsingMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) { // connected to the internet
            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return false;
                case ConnectivityManager.TYPE_MOBILE:
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so the download, reward and dialog code can update the count item at index 1 of the
        // inflated menu; those paths depend on this method having run.
        this.menu = menu;
        int currentDiamondCount = appPreferences.getInt(DiamondCountKEY, 0);
        getMenuInflater().inflate(R.menu.diamonds_count, menu);
        // The "x N" format is parsed back by the download click handler, so both sides must change
        // together.
        menu.getItem(1).setTitle("x " + currentDiamondCount);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the scroll icon opens the explanation dialog; true is returned for every item.
        if (item.getItemId() == R.id.diamondIcon) {
            AlertDialog.Builder rapidDialog = new AlertDialog.Builder(this);
            rapidDialog.setTitle("Pergaminos")
                    .setIcon(R.drawable.scroll_icon)
                    .setMessage("¿Para que sirven los pergaminos?\n" +
                            "Los pergaminos te sirven como 'monedas' para poder descargar capítulos o películas. Descargar un capítulo cuesta 1 pergamino, mientras que descargar una película cuesta 3.\n\n" +
                            "¿Cómo se ganan?\nPuedes conseguir 5 pergaminos por cada anuncio que veas (una de las opciones al presionar el botón de descarga).\n\n" +
                            "¿A dónde se van los capítulos descargados?\nSe van directamente a la carpeta de descargas de tu memoria interna.")
                    .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            rapidDialog.show();
        }

        return true;
    }

    BroadcastReceiver onComplete = new BroadcastReceiver() {
        // Runs for each ACTION_DOWNLOAD_COMPLETE delivered while registered, on the main thread.
        public void onReceive(Context ctxt, Intent intent) {
            // The download's status is looked up by its id. Only a download that succeeded posts
            // the notification; a failed one posts none.
            long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Uri sound = RingtoneManager.getActualDefaultRingtoneUri(SeasonEpisodesActivity.this, RingtoneManager.TYPE_NOTIFICATION);
            Log.e("INSIDE", "" + reference);
            Cursor download = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(reference));
            // A missing id extra gives -1, which matches no row, so moveToFirst fails and nothing
            // is posted.
            boolean successful = download.moveToFirst()
                    && download.getInt(download.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            // Closed before the early return so the cursor is released on both paths.
            download.close();
            if (!successful) {
                return;
            }
            //CREATE NOTIFICACTIOn
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(SeasonEpisodesActivity.this, "Notices")
                            .setSmallIcon(R.drawable.notification_icon)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.narutoapp_round_icon_round))
                            .setSound(sound)
                            .setContentTitle("Descarga finalizada")
                            .setContentText("Se encuentra en la carpeta de Descargas")
                            .setAutoCancel(true);

            //AL PICAR LA NOTIFICACION MANDE A LA CARPETA DE DESCARGAS
            Intent intent1 = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // Tapping the notification opens the system downloads list; request code 0 and no
            // flags are used.
            PendingIntent pendingIntent = PendingIntent.getActivity(SeasonEpisodesActivity.this, 0, intent1, 0);

            mBuilder.setContentIntent(pendingIntent);

            NotificationManager mNotificationManager =
                    (NotificationManager) SeasonEpisodesActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
            // notificationID allows you to update the notification later on.
            mNotificationManager.notify(notificationID, mBuilder.build());
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request from the download dialog is handled; a grant resumes with the
        // episode saved in episodeDownload, while an empty or denied result only shows a toast and
        // spends nothing.
        if (requestCode == permissionsRequestCode) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkIfIsSafeToDownload();
            } else {
                Toast.makeText(this, "Permiso denegado", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadRewardedVideoAd() {
        // Called at startup and after each rewarded video closes; the ad unit id comes from
        // resources.
        rewardedVideoAd.loadAd(getString(R.string.rewarded_video_ad_id),
                new AdRequest.Builder().build());
    }

    /**
     * Runs on the toolbar's queue so the menu item's view exists. A TextView item is set to black
     * at 20sp; otherwise the menu item's title is replaced by a black copy.
     */
    private static void setMenuTextColor(final Context context, final Toolbar toolbar, final int menuResId, final int colorResId) {
        toolbar.post(new Runnable() {
            @Override
            public void run() {

                //Search Menu Item
                View settingsMenuItem = toolbar.findViewById(menuResId);
                if (settingsMenuItem instanceof TextView) {
                    TextView tv = (TextView) settingsMenuItem;
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                } else {
                    MenuItem menuItem = toolbar.getMenu().findItem(menuResId);
                    SpannableString spanString = new SpannableString(menuItem.getTitle());
                    // The span runs from 0 to the title's length, so every character turns black.
                    spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanString.length(), 0);
                    menuItem.setTitle(spanString);
                }
            }
        });
    }

    //TASKS TO DOWNLOAD MOST RECENT EPISODE INFORMATION
    private class downloadBorutoInfo extends AsyncTask<Void, Void, Void> {
        /**
         * Only starts the Firestore query and returns at once; the listeners below run later on
         * the main thread, so they may touch the RecyclerView and show toasts.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // The episode load is started from the completion listener whether or not this query
            // succeeded, so a failed lookup only loses the placeholder row.
            firestoreDB.collection("boruto_next_episode")
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                // Each document overwrites both fields, so with several documents
                                // the last one iterated wins, and with none they stay null.
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    NEXT_EPISODE_DATE = document.get("date").toString();
                                    NEXT_EPISODE_SEASON = document.get("season").toString();
                                    System.out.println("SEASON= " + NEXT_EPISODE_SEASON);
                                }

                            } else {
                                System.out.println("Error al obtener capítulos");
                            }
                            //DOWNLOAD BORUOT EPISODES
                            getFirestoreBorutoEpisodes(season.getSeasonIdentifier());
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    System.out.println("No se encontró fecha del próximo capítulo");
                }
            });
            return null;
        }
    }

    /**
     * Loads every document of the season's collection, whose name is a fixed prefix plus the
     * identifier, into Episode objects, then replaces the empty adapter created in onCreate.
     */
    private void getFirestoreBorutoEpisodes(final String seasonIdentifier) {
        //POST DOWNLOAD FUNCTIONS
        final ArrayList<Episode> arrayList = new ArrayList<Episode>();
        firestoreDB.collection("boruto_episodes" + seasonIdentifier)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // Each field is read with toString, so every document needs
                                // number, name, link, season and description; the series name
                                // comes from a string resource, not from the document.
                                arrayList.add(new Episode(document.get("number").toString(), document.get("name").toString(),
                                        document.get("link").toString(), document.get("season").toString(),
                                        document.get("description").toString(), getString(R.string.Boruto_name)));
                            }


                            season.setSeasonEpisodes(arrayList);
                            System.out.println("Identifier season= " + seasonIdentifier);
                            // When this identifier equals the next-episode record's season, a
                            // placeholder row is appended last, with "Próximo Capítulo" as its
                            // number and the date as its name; a null NEXT_EPISODE_SEASON makes
                            // this comparison false.
                            if (seasonIdentifier.equals(NEXT_EPISODE_SEASON)) {
                                //IF THE LOADED SEASON IS THE NEW ONE
                                arrayList.add(new Episode("Próximo Capítulo", NEXT_EPISODE_DATE, "", "", "", ""));
                            }
                            // A new adapter drops the listeners set on the onCreate placeholder,
                            // which is why setAdapterFunctions is called again below.
                            adapter = new Season_EpisodesRecyclerAdapter(SeasonEpisodesActivity.this, arrayList);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setAdapter(adapter);

                            //LAUNCH SAME METHOD OF PETITION TASK FOR MULTIPLE USE
                            setAdapterFunctions();
                        } else {
                            System.out.println("Error al cargar los capítulos");
                            // On failure the list stays unattached and only this toast is shown.
                            Toast.makeText(SeasonEpisodesActivity.this, "Error al cargar los capítulos", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        System.out.println("No se encontró la temporada mencionada");
                    }
                });
    }

    /**
     * Attaches the watch and download click listeners to whichever adapter is current; it must be
     * called again after any new adapter is created.
     */
    private void setAdapterFunctions() {
        adapter.setOnEpisode_WatchClickListener(new Season_EpisodesRecyclerAdapter.OnEpisode_WatchClickListener() {
            @Override
            public void onEpisodeClick(final Episode episode) {
                //BUSCA SI CONTIENE AUDIO MALO
                if (episode.getEpisodeSerie().contains("Naruto (Latino)") &&
                        (episode.getEpisodeNumber().equals("76") ||
                                episode.getEpisodeNumber().equals("77") ||
                                episode.getEpisodeNumber().equals("80") ||
                                episode.getEpisodeNumber().equals("81") ||
                                episode.getEpisodeNumber().equals("82"))) {
                    //SERÁ EL CAPITULO 76, 77, 80, 81 O 82 (MALO: AUDIO)
                    new AlertDialog.Builder(SeasonEpisodesActivity.this)
                            .setIcon(R.drawable.notification_icon)
                            .setTitle("Capítulo no disponible")
                            .setMessage("Debido a graves problemas de audio, los capítulos 76, 77, 80, 81 y 82 tuvieron que ser retirados. Te sugerimos ver las opciones subtituladas.\n\n" +
                                    "Lamentamos las molestias que ésto te pueda causar. Gracias por tu comprensión! :)")
                            .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                } else {

                    //PELICULAS LATINO O SUB
                    String episodeS = episode.getEpisodeNumber();
                    //GUARDA EL NUMERO DE CAPITULO
                    int episodeNumber;
                    // Numbers starting with "O" or "P", containing "y", or from a series
                    // containing "SD" skip integer parsing, so only plain numbers such as "76"
                    // reach parseInt, which throws on text like "P1" or the placeholder's "Próximo
                    // Capítulo".
                    if (episodeS.startsWith("O") || episodeS.startsWith("P") || episodeS.contains("y") || episode.getEpisodeSerie().contains("SD")) {
                        //ES OVA, PELICULA O ESPECIAL
                    } else {
                        episodeNumber = Integer.parseInt(episode.getEpisodeNumber());
                    }

                    // Without a network, an alert replaces both the ad and playback.
                    if (Utils.isNetworkAvailable(SeasonEpisodesActivity.this)) {
                        // On mobile data the user confirms before the ad and playback; cancelling
                        // does nothing.
                        if (userIsUsingMobileNetwork()) {
                            new AlertDialog.Builder(SeasonEpisodesActivity.this)
                                    .setTitle("Estás usando tus datos")
                                    .setMessage("¿Seguro de querer continuar?")
                                    .setPositiveButton("Seguro", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //MUESTRA AD ANTES DE SIGUIENTE ACTIVIDAD
                                            interstitialAd.setAdListener(new AdListener() {
                                                @Override
                                                public void onAdClosed() {
                                                    // A fresh interstitial is requested before leaving
                                                    // so one may be loaded when the user returns.
                                                    requestNewInterstitial();
                                                    //GO TO VIDEO ACTIVITY
                                                    Intent intent = new Intent(SeasonEpisodesActivity.this, VideoActivity.class);
                                                    // Both the season and the tapped episode are passed,
                                                    // under VideoActivity's own keys.
                                                    intent.putExtra(VideoActivity.videoSeasonKEY, season);
                                                    intent.putExtra(VideoActivity.videoKEY, episode);
                                                    startActivity(intent);
                                                }
                                            });

                                            // The listener is set before show so closing this ad
                                            // opens the episode tapped now; with no loaded ad,
                                            // playback starts at once without waiting.
                                            if (interstitialAd.isLoaded()) {
                                                interstitialAd.setImmersiveMode(true);
                                                interstitialAd.show();
                                            } else {
                                                //GO TO VIDEO ACTIVITY
                                                Intent intent = new Intent(SeasonEpisodesActivity.this, VideoActivity.class);
                                                intent.putExtra(VideoActivity.videoSeasonKEY, season);
                                                intent.putExtra(VideoActivity.videoKEY, episode);
                                                startActivity(intent);
                                            }
                                        }
                                    })
                                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                        } else {
                            //NO ESTÁ USANDO DATOS (ESTÁ USANDO WIFI)
                            //MUESTRA AD ANTES DE SIGUIENTE ACTIVIDAD
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // Same close handling as the mobile-data branch: reload, then
                                    // open the tapped episode.
                                    requestNewInterstitial();
                                    //GO TO VIDEO ACTIVITY
                                    Intent intent = new Intent(SeasonEpisodesActivity.this, VideoActivity.class);
                                    intent.putExtra(VideoActivity.videoSeasonKEY, season);
                                    intent.putExtra(VideoActivity.videoKEY, episode);
                                    startActivity(intent);
                                }
                            });

                            // With no loaded ad the listener above never fires, so playback is
                            // started directly.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.setImmersiveMode(true);
                                interstitialAd.show();
                            } else {
                                //GO TO VIDEO ACTIVITY
                                Intent intent = new Intent(SeasonEpisodesActivity.this, VideoActivity.class);
                                intent.putExtra(VideoActivity.videoSeasonKEY, season);
                                intent.putExtra(VideoActivity.videoKEY, episode);
                                startActivity(intent);
                            }
                        }

                    } else {
                        //NO INTERNET ALERT
                        AlertDialog.Builder builder = new AlertDialog.Builder(SeasonEpisodesActivity.this);
                        // The connection error texts come from string resources; the OK button
                        // only dismisses.
                        builder.setTitle(getString(R.string.error_Connection));
                        builder.setMessage(getString(R.string.error_Connection_Message));
                        builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    }
                }
            }
        });

        adapter.setOnEpisode_DownloadClickListener(new Season_EpisodesRecyclerAdapter.OnEpisode_DownloadClickListener() {
            @Override
            public void onEpisodeClick(final Episode episode) {
                //SE GUARDA EL CAPITULO PARA DESPUES POR SI EL USUARIO TUVO QUE CONCEDER PERMISOS
                if (Utils.isNetworkAvailable(SeasonEpisodesActivity.this)) {
                    // The count is read from the menu title, not from preferences; e.g. "x 7"
                    // becomes "7" and then 7.
                    String diamondCountString = menu.getItem(1).getTitle().toString();
                    //EDIT STRING BEFORE REPLACE
                    diamondCountString = diamondCountString.replace("x ", "");
                    diamondCount = Integer.parseInt(diamondCountString);
                    // Saved in fields for checkIfIsSafeToDownload, which may run later from the
                    // permission callback.
                    episodeDownload = episode;

                    AlertDialog.Builder builder = new AlertDialog.Builder(SeasonEpisodesActivity.this);
                    builder.setTitle("Descargar Vídeo?");
                    // The message shows the balance read above and the cost, 3 for numbers
                    // starting with "P" and 1 otherwise, matching downloadEpisode.
                    if (episode.getEpisodeNumber().startsWith("P")) {
                        //TRATA DE UNA PELICULA
                        builder.setMessage("Pergaminos restantes: " + diamondCount + "\n" +
                                "Costo: 3 pergaminos");
                    } else {
                        //TRATA COMO EPISODIO
                        builder.setMessage("Pergaminos restantes: " + diamondCount + "\n" +
                                "Costo: 1 pergamino");
                    }

                    builder.setNegativeButton("Ver anuncio", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Showing needs a loaded ad; the scrolls arrive through onRewarded
                            // once the video is watched.
                            if (rewardedVideoAd.isLoaded()) {
                                rewardedVideoAd.show();
                            } else {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(SeasonEpisodesActivity.this);
                                builder1.setTitle("Intenta de nuevo más tarde")
                                        .setMessage("Por el momento no hay videos disponibles, intenta nuevamente en 5 segundos y si continua sin aparecer te sugerimos esperar aquí de 1 a 3 minutos en lo que carga otro anuncio, y si aún así continua sin aparecer, te recomendamos intentarlo de nuevo más tarde :)");
                                builder1.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                builder1.show();
                            }
                        }
                    }).setPositiveButton("Descargar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A count of 0 blocks any download, and 1 or 2 blocks numbers starting
                            // with "P"; e.g. 2 scrolls with "P1" is refused, while 1 scroll with
                            // "12" proceeds and leaves 0.
                            if (diamondCount == 0) { // 0 MATCH THE ZERO COUNT OF DIAMONDS
                                Toast.makeText(SeasonEpisodesActivity.this, "Ya no te quedan pergaminos para descargar, toca en el pergamino (a lado de la temporada) para más información.", Toast.LENGTH_LONG).show();
                            } else if (diamondCount <= 2 && episode.getEpisodeNumber().startsWith("P")) {
                                Toast.makeText(SeasonEpisodesActivity.this, "No tienes suficientes pergaminos para realizar la descarga, toca en el pergamino (a lado de la temporada) para más información.", Toast.LENGTH_LONG).show();
                            } else {
                                //POHIRE ASEGURAR  QUE SEA ANTES DE 23 y QUE LO TENGA CONCEDIDO
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    //FOR ANDROIDS 23 OR MORE
                                    if (ContextCompat.checkSelfPermission(SeasonEpisodesActivity.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        // On API 23 and later without write permission, the flow
                                        // continues in onRequestPermissionsResult; below 23 the
                                        // runtime check is skipped.
                                        ActivityCompat.requestPermissions(SeasonEpisodesActivity.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionsRequestCode);
                                    } else {
                                        //ID QUE LO TIENE
                                        checkIfIsSafeToDownload();
                                    }
                                } else {
                                    //PARA ANDROIDS 22 w MENOS
                                    checkIfIsSafeToDownload();
                                }
                            }
                        }
                    });
                    // Both buttons close the dialog; a download only starts from the positive
                    // button after the balance and permission checks.
                    builder.show();

                } else {
                    //NO INTERNET ALERT
                    AlertDialog.Builder builder = new AlertDialog.Builder(SeasonEpisodesActivity.this);
                    // Same connection alert as the watch listener; no count is read and nothing is
                    // saved.
                    builder.setTitle(getString(R.string.error_Connection));
                    builder.setMessage(getString(R.string.error_Connection_Message));
                    builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Ads are resumed before super here and paused before super in onPause, so the two mirror
        // each other.
        if (bottomBanner != null) {
            bottomBanner.resume();
        }

        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (bottomBanner != null) {
            bottomBanner.pause();
        }
        // Paused along with the banner while the activity is not in the foreground.
        rewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bottomBanner != null) {
            bottomBanner.destroy();
        }
        // The rewarded-video instance is released with this activity's context.
        rewardedVideoAd.destroy(this);
        // Pairs with the registerReceiver call in onCreate, so the receiver lives exactly as long
        // as the activity.
        unregisterReceiver(onComplete);
    }
}
