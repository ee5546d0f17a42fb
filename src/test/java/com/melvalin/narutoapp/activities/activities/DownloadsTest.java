/*
 * End-to-end checks of downloading from SeasonEpisodesActivity. A count of scrolls kept in shared
 * preferences under DiamondCountKEY pays for downloads: an episode costs 1 and a movie 3. The
 * first dialog's negative button adds 5, mobile data brings a second confirmation, a storage
 * permission may be asked first, and a finished download posts a notification. Each test seeds the
 * count, opens a season through the real screens, taps a row's download button and answers the
 * dialogs with press. DownloadManager is Robolectric's shadow, so enqueued requests are counted
 * rather than fetched.
 */
package com.melvalin.narutoapp.activities.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.melvalin.narutoapp.R;
import com.melvalin.narutoapp.activities.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadsTest extends AppTest {

    /**
     * Grid positions: 0 is "Naruto (Latino)" and 6 is "Películas", in the order MainActivityTest
     * checks.
     */
    private static final int NARUTO_LATINO = 0, MOVIES = 6;

    private ShadowDownloadManager downloads;

    @Before
    public void setUp() {
        // Granted before each test so that confirming goes straight to enqueueing; the permission
        // test denies it again.
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One shadow per test, read for the request count and the request fields.
        downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private void scrolls(int count) {
        // commit() writes synchronously, so the value is stored before the activity reads it on
        // creation.
        context.getSharedPreferences(context.getString(R.string.appSharedPreferencesKEY), Context.MODE_PRIVATE)
                .edit().putInt(SeasonEpisodesActivity.DiamondCountKEY, count).commit();
    }

    private int storedScrolls() {
        // -1 when nothing is stored, which tells an unset count apart from zero.
        return context.getSharedPreferences(context.getString(R.string.appSharedPreferencesKEY), Context.MODE_PRIVATE)
                .getInt(SeasonEpisodesActivity.DiamondCountKEY, -1);
    }

    private static String shownScrolls(Activity activity) {
        // The count is the second item of the toolbar menu, and its title reads "x N".
        return ((Toolbar) activity.findViewById(R.id.toolbarSeasonActivity)).getMenu().getItem(1).getTitle().toString();
    }

    /**
     * Taps the download button of the episode at this position.
     */
    private static void download(Activity activity, int position) {
        // Binds the row and clicks the download card inside it.
        row((RecyclerView) activity.findViewById(R.id.recyclerViewSeasonEpisodesActivity), position)
                .findViewById(R.id.cardViewEpisodesListDownload).performClick();
    }

    @Test
    public void toolbarShowsTheStoredCountAndTheIconExplainsIt() throws Exception {
        // With 7 stored, the toolbar shows "x 7" as soon as the screen opens.
        scrolls(7);
        Activity activity = openSeason(NARUTO_LATINO, 0);
        assertEquals("x 7", shownScrolls(activity));
        activity.findViewById(R.id.diamondIcon).performClick();
        assertEquals("Pergaminos", dialogTitle());
    }

    @Test
    public void rewardedAdAddsFiveScrolls() throws Exception {
        Activity activity = openSeason(NARUTO_LATINO, 0);
        download(activity, 0);
        assertEquals("Descargar Vídeo?", dialogTitle());
        // With nothing stored, the dialog reports 0 remaining and the episode cost of 1.
        assertEquals("Pergaminos restantes: 0\nCosto: 1 pergamino", dialogMessage());
        // The negative button raises the count from 0 to 5, both in the toolbar and in
        // preferences.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("x 5", shownScrolls(activity));
        assertEquals(5, storedScrolls());
    }

    @Test
    public void downloadOnMobileDataAsksThenChargesOneAndEnqueues() throws Exception {
        // Trace: 2 stored on Robolectric's default mobile network. The first confirm only opens
        // the data warning, and nothing is enqueued yet.
        scrolls(2);
        Activity activity = openSeason(NARUTO_LATINO, 0);
        download(activity, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Estás usando tus datos", dialogTitle());
        assertEquals(0, downloads.getRequestCount());
        // The second confirm charges one scroll, 2 to 1, and enqueues exactly one request.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("x 1", shownScrolls(activity));
        assertEquals(1, storedScrolls());
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The link SeasonActivity built from "Naruto (Latino)" and "1". The title and file name
        // turn "Capítulo 1" into "Capítulo_1.mp4", saved in the public Downloads folder.
        assertEquals("https://example.com/Naruto%20(Latino)/1.mp4", request.getUri().toString());
        assertEquals("Capítulo_1.mp4", request.getTitle().toString());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Capítulo_1.mp4"),
                new File(request.getDestination().getPath()));
    }

    @Test
    public void movieCostsThree() throws Exception {
        // Wi-Fi skips the data warning, so a single positive press reaches the charge.
        wifi();
        scrolls(3);
        Activity activity = openSeason(MOVIES, 0);
        download(activity, 0);
        // A count of 3 exactly covers a movie's cost of 3 and ends at 0. The message uses the
        // plural because the cost is above one.
        assertEquals("Pergaminos restantes: 3\nCosto: 3 pergaminos", dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("x 0", shownScrolls(activity));
        assertEquals(0, storedScrolls());
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void tooFewScrollsAreRefused() throws Exception {
        Activity activity = openSeason(NARUTO_LATINO, 0);
        download(activity, 0);
        // With 0 stored, confirming ends in the out-of-scrolls toast.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ya no te quedan pergaminos"));

        // With 2 stored and a movie costing 3, a different toast appears, the count stays at 2 and
        // nothing is enqueued. One press is enough on mobile data, so the refusal comes before any
        // data warning.
        scrolls(2);
        activity = openSeason(MOVIES, 0);
        download(activity, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No tienes suficientes pergaminos"));
        assertEquals("x 2", shownScrolls(activity));
        assertEquals(0, downloads.getRequestCount());
    }

    @Test
    public void storagePermissionIsAskedAndTheDownloadGoesOnOnceGranted() throws Exception {
        // Denied before the activity exists, so the positive press asks for the permission instead
        // of enqueueing.
        shadowOf(context).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        wifi();
        scrolls(1);
        Activity activity = openSeason(NARUTO_LATINO, 0);
        download(activity, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // The request code is read back rather than assumed, so the test does not depend on its
        // value.
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;

        // A denial shows a toast and enqueues nothing.
        activity.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permiso denegado", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.getRequestCount());

        // Granting with the same code resumes the pending download: it is enqueued and the single
        // scroll is spent, 1 to 0.
        activity.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, downloads.getRequestCount());
        assertEquals("x 0", shownScrolls(activity));
    }

    @Test
    public void finishedDownloadPostsTheNotificationThatOpensDownloads() throws Exception {
        wifi();
        scrolls(1);
        Activity activity = openSeason(NARUTO_LATINO, 0);
        download(activity, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        // Marks the first request successful; the broadcast below names download id 0 for it.
        shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast reaches the activity's registered receivers once idle() runs
        // the looper.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification uses the channel MainActivity created, and tapping it opens the system
        // downloads view.
        assertEquals("Notices", notification.getChannelId());
        assertNotNull(notifications.getNotificationChannel("Notices"));
        assertEquals("Descarga finalizada", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(notification.contentIntent).getSavedIntent().getAction());
    }
}
