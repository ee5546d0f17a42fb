/*
 * Value type for one episode with six string fields, set only through the constructor and read
 * through getters. It crosses Intents through a Parcel. The Parcel constructor must read the
 * strings in exactly the order writeToParcel writes them: number, name, link, season, description,
 * serie.
 */
package com.melvalin.narutoapp.activities.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One episode of a season. It is Parcelable because it travels inside a Season, and on its own, in
 * Intent extras.
 */
public class Episode implements Parcelable {

    private String episodeNumber;
    private String episodeName;
    private String episodeLink;
    /**
     * Holds the season number string; for bundled seasons, SeasonActivity sets it to the Season's
     * number.
     */
    private String episodeSeason;
    private String episodeDescription;
    private String episodeSerie;

    public Episode(String episodeNumber, String episodeName, String episodeLink, String episodeSeason,
                   String episodeDescription, String episodeSerie) {
        this.episodeNumber = episodeNumber;
        this.episodeName = episodeName;
        this.episodeLink = episodeLink;
        this.episodeSeason = episodeSeason;
        this.episodeDescription = episodeDescription;
        this.episodeSerie = episodeSerie;
    }

    protected Episode(Parcel in) {
        // Arguments are evaluated left to right, so the six reads line up with the six writes.
        // Reordering either side silently swaps fields instead of failing.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getEpisodeNumber() {
        return episodeNumber;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public String getEpisodeLink() {
        return episodeLink;
    }

    public String getEpisodeSerie() {
        return episodeSerie;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString both carry null, so a null field survives the round trip.
        dest.writeString(episodeNumber);
        dest.writeString(episodeName);
        dest.writeString(episodeLink);
        dest.writeString(episodeSeason);
        dest.writeString(episodeDescription);
        dest.writeString(episodeSerie);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel and Season's createTypedArrayList look this up; it must be public static final and
     * named CREATOR.
     */
    public static final Creator<Episode> CREATOR = new Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel in) {
            return new Episode(in);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };
}
