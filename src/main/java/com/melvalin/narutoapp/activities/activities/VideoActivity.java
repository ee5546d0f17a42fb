/*
 * Takes the Episode parcelled under videoKEY and plays its link in a VideoView with on-screen
 * controls. Playback starts as soon as the screen is created.
 */
package com.melvalin.narutoapp.activities.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.melvalin.narutoapp.R;
import com.melvalin.narutoapp.activities.models.Episode;

/**
 * Plays the episode that SeasonEpisodesActivity puts under videoKEY, from its link.
 */
public class VideoActivity extends AppCompatActivity {

    /**
     * Keys of the extras put by SeasonEpisodesActivity: the Season and the Episode to play.
     */
    public static String videoSeasonKEY = "videoSeasonKey";
    public static String videoKEY = "videoKey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        Episode episode = getIntent().getExtras().getParcelable(videoKEY);
        VideoView videoView = findViewById(R.id.videoViewVideoActivity);
        // The controller is tied to the VideoView and shows play, pause and seek controls when the
        // video is touched.
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        // Uri.parse does not validate, so a bad link fails only when the player tries to open it.
        videoView.setVideoURI(Uri.parse(episode.getEpisodeLink()));
        // start() can be called before the video is prepared; VideoView begins playing once
        // preparation finishes.
        videoView.start();
    }
}
