/*
 * Exercises the offline download of a route from its info page. A progress dialog tracks the
 * centres and images, then a tiles request queued on Android's DownloadManager, then the route's
 * path file. Robolectric's shadow download manager runs nothing, so the tests set request sizes
 * and statuses themselves, and completeQueuedDownload fetches the file and broadcasts completion.
 * The tests cover success with offline map use and deletion in Settings, cancel, tiles starting
 * despite a failing or absent centre, and a path file that cannot be saved.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.routeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceCategory;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.TileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.RouteHarness;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Circuit;
import pt.vodafone.circuitoscienciaviva.datamanager.servicemodel.CircuitService;
import pt.vodafone.circuitoscienciaviva.viewmanager.home.HomeActivity;

public class RouteDownloadTest extends RouteHarness {

    /**
     * Set by openFirstRoute so the first test can open Settings from the same Home.
     */
    private HomeActivity home;

    @Test
    public void downloadedRouteWorksOffline() throws Exception {
        RouteInfoActivity route = openFirstRoute();
        route.findViewById(R.id.routeDownloadButton).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // the centres and images come down, then the tiles wait for Android's download service;
        // the route's path file, fetched from 95%, does not end the download while tiles are missing
        waitUntil(() -> progress.getProgress() >= 29);
        ShadowDownloadManager.ShadowRequest tilesRequest = shadowOf(downloads().getRequest(queuedId()));
        // Reporting 95 of 100 bytes on the tiles request lets the dialog pass 96, which starts the
        // path file step while the tiles are still unfinished.
        tilesRequest.setTotalSize(100);
        tilesRequest.setBytesSoFar(95);
        waitUntil(() -> progress.getProgress() >= 96);
        settle();
        // Even after settle, the dialog must still be open, because the tiles are not complete.
        assertTrue(progress.isShowing());
        completeQueuedDownload();
        // the completion comes from the tiles' timer thread, which posts the dismiss and the label apart
        waitUntil(() -> !progress.isShowing() && route.findViewById(R.id.routeOfflineTextView).getVisibility() == View.VISIBLE);
        // the route's page, opened again, finds the copy
        RouteInfoActivity reopened = Robolectric.buildActivity(RouteInfoActivity.class, route.getIntent()).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.routeOfflineTextView).getVisibility());
        // With a copy present, the download button is hidden.
        assertEquals(View.GONE, reopened.findViewById(R.id.routeDownloadButton).getVisibility());

        // offline, the map draws the route's tiles and its line from the local copy
        setNetwork(-1);
        // The map draws its line once the route loads, so the test polls until a polyline exists.
        GoogleMap map = mapOf(startRoute(route));
        waitUntil(() -> !map.getPolylines().isEmpty());
        TileProvider tiles = map.getTileOverlays().get(0).getTileProvider();
        // Asks the overlay for the tile at x 7777, y 6273, zoom 14. It gets a real tile now, and
        // NO_TILE from the same provider after deletion, so the provider checks the local copy on
        // each call.
        assertNotSame(TileProvider.NO_TILE, tiles.getTile(7777, 6273, 14));

        // Settings lists the route and deletes it
        PreferenceCategory routes = downloadedRoutes(openSettings(home));
        assertEquals(1, routes.getPreferenceCount());
        // The entry's title is the circuit name, a dash and the route letter.
        assertEquals("Lisboa Ribeirinha - A", routes.getPreference(0).getTitle().toString());
        // The preference's listener is called directly instead of through a click on the settings
        // list, and the next line confirms the dialog it opens.
        routes.getPreference(0).getOnPreferenceClickListener().onPreferenceClick(routes.getPreference(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> routes.getPreferenceCount() == 0);
        // The same provider object now returns NO_TILE for that tile.
        assertSame(TileProvider.NO_TILE, tiles.getTile(7777, 6273, 14));
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        RouteInfoActivity route = openFirstRoute();
        route.findViewById(R.id.routeDownloadButton).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitUntil(() -> downloads().getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest tilesRequest = shadowOf(downloads().getRequest(queuedId()));
        // Marking the request running means the cancel meets a download in progress, not one still
        // pending.
        tilesRequest.setStatus(DownloadManager.STATUS_RUNNING);

        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> !progress.isShowing());
        // Cancel must remove the queued request and show the download button again.
        assertEquals(0, downloads().getRequestCount());
        assertEquals(View.VISIBLE, route.findViewById(R.id.routeDownloadButton).getVisibility());
    }

    @Test
    public void tilesStartWhenACentreFailsOrThereIsNone() throws Exception {
        RouteInfoActivity route = openFirstRoute();
        // The lines below edit this Circuit object before each download click.
        Circuit circuit = new CircuitService().selectCircuit(1);

        // a centre the backend no longer has
        circuit.getListCienciaViva().get(0).setId(199);
        route.findViewById(R.id.routeDownloadButton).performClick();
        waitUntil(() -> downloads().getRequestCount() == 1);
        shadowOf(downloads().getRequest(queuedId())).setStatus(DownloadManager.STATUS_RUNNING);
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> downloads().getRequestCount() == 0);

        // a circuit without centres
        circuit.getListCienciaViva().clear();
        route.findViewById(R.id.routeDownloadButton).performClick();
        // With no centres left, the tiles request must still be queued.
        waitUntil(() -> downloads().getRequestCount() == 1);
    }

    @Test
    public void aPathFileThatCannotBeSavedLeavesTheDownloadUnfinished() throws Exception {
        RouteInfoActivity route = openFirstRoute();
        // a folder stands where the route's path file is saved
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "circuitos/1/11/route_11.kml").mkdirs();
        route.findViewById(R.id.routeDownloadButton).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitUntil(() -> progress.getProgress() >= 29);
        completeQueuedDownload();
        // Progress reaches 99 after the tiles are complete, yet the save failure must leave the
        // dialog open and the download button visible.
        waitUntil(() -> progress.getProgress() >= 99);
        settle();

        assertTrue(progress.isShowing());
        assertEquals(View.VISIBLE, route.findViewById(R.id.routeDownloadButton).getVisibility());
    }

    /**
     * Logs in, grants the storage permission the download writes with, keeps Home in the field and
     * opens route 11 of the circuit; every test calls this first.
     */
    private RouteInfoActivity openFirstRoute() {
        logIn("ana@exemplo.pt", "ciencia123");
        grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = startHome();
        return openRoute(home, "Lisboa Ribeirinha", 11);
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * An unfiltered query takes the first row, so this names the right request only while one
     * request is queued.
     */
    private static long queuedId() {
        Cursor cursor = ((DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        cursor.moveToFirst();
        long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
        cursor.close();
        return id;
    }

    /** Plays Android's download service: fetches the queued request into its destination and reports it done. */
    private static void completeQueuedDownload() throws Exception {
        waitUntil(() -> downloads().getRequestCount() == 1);
        long id = queuedId();
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(id));
        // The destination is a file URI; its parent folders are created before the copy writes
        // into it.
        File destination = new File(request.getDestination().getPath());
        destination.getParentFile().mkdirs();
        long size = 0;
        try (InputStream in = new URL(request.getUri().toString()).openStream(); OutputStream out = new FileOutputStream(destination)) {
            // transferTo returns the number of bytes copied, which becomes both the total and the
            // bytes so far, so the request reads as fully done.
            size = in.transferTo(out);
        }
        request.setTotalSize(size);
        request.setBytesSoFar(size);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries this id so the app's completion receiver can match it to its own
        // request.
        context().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }
}
