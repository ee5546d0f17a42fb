/*
 * Parcelable value for one season: four strings, a drawable resource id and the list of episodes.
 * The episode list is the only field with a setter, so episodes can be attached after the Season
 * is built. The parcel holds the strings, then the int, then the episodes as a typed list that
 * Episode.CREATOR rebuilds, and the Parcel constructor reads them back in that same order.
 */
package com.melvalin.narutoapp.activities.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A season of a series. Bundled seasons have an empty identifier and pic and carry their episodes;
 * Firestore seasons have both, and their episodes are loaded from "boruto_episodes" + identifier.
 */
public class Season implements Parcelable {

    private String seasonNumber;
    private String seasonName;
    private String seasonIdentifier;
    private String seasonPic;
    /**
     * A drawable resource id; seasonPic holds the separate remote picture address.
     */
    private int seasonImage;
    /**
     * Stored and returned by reference, so a change made through getSeasonEpisodes is seen by
     * every holder of this Season.
     */
    private ArrayList<Episode> seasonEpisodes;

    public Season(String seasonNumber, String seasonName, String seasonIdentifier, String seasonPic,
                  int seasonImage, ArrayList<Episode> seasonEpisodes) {
        this.seasonNumber = seasonNumber;
        this.seasonName = seasonName;
        this.seasonIdentifier = seasonIdentifier;
        this.seasonPic = seasonPic;
        this.seasonImage = seasonImage;
        this.seasonEpisodes = seasonEpisodes;
    }

    protected Season(Parcel in) {
        // readInt sits between the strings and the list, exactly where writeInt writes it.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(),
                in.createTypedArrayList(Episode.CREATOR));
    }

    public String getSeasonNumber() {
        return seasonNumber;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public String getSeasonIdentifier() {
        return seasonIdentifier;
    }

    public String getSeasonPic() {
        return seasonPic;
    }

    public int getSeasonImage() {
        return seasonImage;
    }

    public ArrayList<Episode> getSeasonEpisodes() {
        return seasonEpisodes;
    }

    public void setSeasonEpisodes(ArrayList<Episode> seasonEpisodes) {
        // Swaps the reference only; the previous list is left untouched.
        this.seasonEpisodes = seasonEpisodes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seasonNumber);
        dest.writeString(seasonName);
        dest.writeString(seasonIdentifier);
        dest.writeString(seasonPic);
        dest.writeInt(seasonImage);
        // writeTypedList writes a count and then each Episode through its own writeToParcel. A
        // null list is written as -1 and read back as null.
        dest.writeTypedList(seasonEpisodes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Season> CREATOR = new Creator<Season>() {
        @Override
        public Season createFromParcel(Parcel in) {
            return new Season(in);
        }

        @Override
        public Season[] newArray(int size) {
            return new Season[size];
        }
    };
}
