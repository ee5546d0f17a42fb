/*
 * Launcher activity: it inflates the layout that holds the series grid, then registers a
 * notification channel before anything can post to it.
 */
package com.melvalin.narutoapp.activities.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melvalin.narutoapp.R;

/**
 * The start: its layout hosts SeriesFragment. It also creates the "Notices" channel on which
 * SeasonEpisodesActivity posts its download-complete notification.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //CANAL DE NOTIFICACIONES (ANDROID 26 O MAS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // "Notices" is the id that posted notifications must name, and "Avisos" is the name
            // the user sees in settings. Creating a channel that already exists changes nothing,
            // so running this on every onCreate is harmless.
            NotificationChannel channel = new NotificationChannel("Notices", "Avisos", NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }
}
