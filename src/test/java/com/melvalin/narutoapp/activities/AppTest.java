/*
 * Abstract Robolectric base for the app's tests. It provides the application context, helpers that
 * set the active network and the Firestore data, and a launch, then row(...).performClick(), then
 * next(...) chain that moves from screen to screen. Every activity is built through start, which
 * runs the full lifecycle and drains the main looper, so posted work has run before any assertion.
 * The firestore.data property is set per test and cleared after each one, so no test sees
 * another's data.
 */
package com.melvalin.narutoapp.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Walks the app as a user does: from the launcher activity, through each started Intent (carried
 * through a Parcel, as between processes), to the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The application Robolectric creates for the current test.
     */
    protected final Application context = RuntimeEnvironment.getApplication();

    @After
    public void resetFirestore() {
        // Runs after every test, failing ones included, so a later test never reads an earlier
        // test's file.
        System.clearProperty("firestore.data");
    }

    /**
     * Makes the Firestore stand-in read these collections, and runs AsyncTasks at once.
     */
    protected void firestoreData(String json) throws Exception {
        // The temporary file is removed when the JVM exits.
        File file = File.createTempFile("firestore", ".json");
        file.deleteOnExit();
        // Written as UTF-8 so that accented names such as "Exámenes" survive.
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("firestore.data", file.getPath());
        // AsyncTask work then runs on the calling thread instead of a background executor, so
        // results are ready by the next idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Makes the active network this one; null is no connection. Robolectric's default is mobile data.
     */
    protected void network(NetworkInfo networkInfo) {
        // Sets what the shadow ConnectivityManager's getActiveNetworkInfo returns from now on.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(networkInfo);
    }

    protected void wifi() {
        // A connected Wi-Fi network, for tests that must skip the mobile-data prompt.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected static void idle() {
        // Runs every task already posted to the main looper, such as listener callbacks and dialog
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Activity launch() throws Exception {
        // Uses the Intent the launcher would use, so the manifest's launcher entry decides which
        // activity starts.
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    protected static Activity next(Activity from) throws Exception {
        // Takes the next Intent this activity started from Robolectric's record.
        Intent started = shadowOf(from).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        // Writing the Intent to a Parcel and reading it back sends every extra through its
        // Parcelable code, so a mismatch between writeToParcel and CREATOR fails here.
        started.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise reading would begin where writing stopped.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return start(received);
    }

    private static Activity start(Intent intent) throws Exception {
        // The class comes from the Intent's component, so only explicit Intents can be started
        // this way.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, post-create, resume and visible before the activity is
        // returned.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Binds the row at this position, as the list does when it scrolls to it.
     */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder directly instead of laying out the list, so any position can
        // be reached. The returned view is not attached to the RecyclerView.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogTitle() {
        // The title view id comes from AppCompat's resources, because these are support-library
        // dialogs.
        return text(latestDialog().getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle);
    }

    protected static String dialogMessage() {
        return text(latestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    /**
     * Taps a button of the dialog shown last; the dialog hands the click on through the looper.
     */
    protected static void press(int whichButton) {
        ((AlertDialog) latestDialog()).getButton(whichButton).performClick();
        idle();
    }

    /**
     * From the start, taps the series at this position of the grid, then the season at this one.
     */
    protected Activity openSeason(int seriePosition, int seasonPosition) throws Exception {
        // Goes from the grid to the seasons screen, then taps a season row and returns the
        // episodes screen.
        Activity seasons = openSerie(seriePosition);
        row((RecyclerView) seasons.findViewById(com.melvalin.narutoapp.R.id.recyclerViewSeasonsActivity), seasonPosition).performClick();
        return next(seasons);
    }

    protected Activity openSerie(int seriePosition) throws Exception {
        Activity main = launch();
        row((RecyclerView) main.findViewById(com.melvalin.narutoapp.R.id.recyclerViewSeriesFragment), seriePosition).performClick();
        return next(main);
    }
}
