/*
 * Model for one entry of the series grid. The display name and a drawable resource id are fixed by
 * the constructor and only read back through getters.
 */
package com.melvalin.narutoapp.activities.models;

/**
 * A series on the first screen: its name and its bundled cover. No series has a remote picture, so
 * seriePic stays empty and the adapter loads the cover.
 */
public class Serie {

    private String serieName;
    private int serieImage;
    private String seriePic = "";

    public Serie(String serieName, int serieImage) {
        this.serieName = serieName;
        this.serieImage = serieImage;
    }

    public String getSerieName() {
        return serieName;
    }

    public int getSerieImage() {
        return serieImage;
    }

    public String getSeriePic() {
        return seriePic;
    }
}
