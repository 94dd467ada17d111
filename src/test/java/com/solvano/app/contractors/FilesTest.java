/*
 * Tests the resource center's downloadable list and the health guidelines screen's bundled files
 * and agreement. Rows are read after laidOut forces the RecyclerView through layout, and file
 * icons are compared by the drawable resource id Robolectric recorded. A download needs storage
 * permission and then goes through DownloadManager. A completion broadcast with the request's id
 * opens the file through the app's FileProvider authority, or shows a toast when no viewer is
 * available. The guidelines test also checks that agreement stays disabled until its checkbox is
 * ticked.
 */
package com.solvano.app.contractors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.common.model.AuthUser;

import com.solvano.app.contractors.ui.HeathGuidelines;
import com.solvano.app.contractors.ui.ResourceCenter;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The resource center's downloads and the health guidelines' files and agreement. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest extends AppTestBase {
    /**
     * Both storage permissions, granted together once the test has seen the permission prompt.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static View row(RecyclerView list, int position) {
        return laidOut(list).getChildAt(position);
    }

    /**
     * Idling after the click runs any work the handler posted to the main looper before the test
     * asserts.
     */
    private static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the resource id the row's icon drawable was created from, so icons compare as
     * resource constants.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.fileIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void resourcesDownloadAndOpenThroughTheFileProvider() throws Exception {
        server.addResource("Notice", "notice.PDF");
        // On a device the public Download folder lies in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ResourceCenter center = start(ResourceCenter.class);
        RecyclerView list = center.findViewById(R.id.resourceList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Health Advisory", ((TextView) row(list, 0).findViewById(R.id.fileName)).getText().toString());
        assertEquals(R.drawable.ic_icon_pdf, icon(row(list, 0)));
        assertEquals(R.drawable.ic_ppt, icon(row(list, 1)));
        assertEquals(R.drawable.ic_ppt, icon(row(list, 2)));

        // Without storage permission, tapping download only shows the permission prompt.
        tap(row(list, 0).findViewById(R.id.fileDownIcon));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Storage permission is required to download pdf file",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());

        shadowOf(app).grantPermissions(STORAGE);
        tap(row(list, 0).findViewById(R.id.fileDownIcon));
        assertEquals("Downloading Start ...", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Picks whichever id, 0 or 1, the shadow stored the single request under.
        long id = shadowOf(downloads).getRequest(0) != null ? 0 : 1;
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(Uri.parse("https://resources.example/images/uploads/health_advisory.pdf"),
                shadowOf(request).getUri());
        assertEquals("health_advisory.pdf", shadowOf(request).getTitle());

        // Creates an empty file at the request's destination as a finished download would. The
        // request is then marked successful and completion is broadcast with the same id.
        File file = new File(shadowOf(request).getDestination().getPath());
        file.getParentFile().mkdirs();
        file.createNewFile();
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("com.solvano.app.contractors.provider", viewer.getData().getAuthority());
        // The viewer receives a read grant for the FileProvider URI.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // With activity checking on, a start that no installed activity handles fails. A repeated
        // completion broadcast therefore reaches the no-viewer toast.
        shadowOf(app).checkActivities(true);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You have to install pdf viewer application to view pdf file.",
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both an empty resource list and a success reply with no list at all end in the same empty
     * view.
     */
    @Test
    public void noResourcesSaysSo() throws Exception {
        server.resources.clear();
        ResourceCenter center = start(ResourceCenter.class);
        TextView empty = center.findViewById(R.id.emptyView);
        waitFor(() -> empty.isShown());
        assertEquals("No Resources found", empty.getText().toString());

        serve(200, "{\"replyCode\":\"success\"}");
        ResourceCenter noList = start(ResourceCenter.class);
        TextView none = noList.findViewById(R.id.emptyView);
        waitFor(() -> none.isShown());
        assertEquals("No Resources found", none.getText().toString());
    }

    @Test
    public void guidelinesOpenCopiesAndAgreementIsSent() throws Exception {
        AuthUser user = signUp(true);
        HeathGuidelines guidelines = start(HeathGuidelines.class);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(guidelines).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(app).grantPermissions(STORAGE);

        RecyclerView list = guidelines.findViewById(R.id.guideLineList);
        // Unlike the resource center, guideline names are shown with their extension.
        assertEquals("Health Advisory.pdf", ((TextView) row(list, 0).findViewById(R.id.fileName)).getText().toString());
        assertEquals(R.drawable.ic_icon_pdf, icon(row(list, 0)));
        assertEquals(R.drawable.ic_ppt, icon(row(list, 1)));
        // Tapping a file copies it into covisafe_resources on external storage. A chooser then
        // wraps a view intent that has the PowerPoint type and the provider URI.
        tap(row(list, 1));
        File copy = new File(Environment.getExternalStorageDirectory(), "covisafe_resources/Workplace_Safety.pptx");
        assertTrue(copy.length() > 0);
        Intent chooser = shadowOf(guidelines).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.ms-powerpoint", view.getType());
        assertEquals("com.solvano.app.contractors.provider", view.getData().getAuthority());

        // Accept stays disabled until the checkbox is ticked.
        assertTrue(!guidelines.findViewById(R.id.acceptBtn).isEnabled());
        click(guidelines, R.id.acceptCheck);
        assertTrue(guidelines.findViewById(R.id.acceptBtn).isEnabled());
        click(guidelines, R.id.acceptBtn);
        waitForToast("You have accepted the guidelines");
        assertTrue(guidelines.isFinishing());
        // Accepting sends the user's covidId to the server once, stores isAgree and finishes. A
        // fresh guidelines screen then hides the accept section.
        assertEquals(Collections.singletonList(user.covidId), server.agreed);
        assertTrue(app.sharedPreference.getBoolean("isAgree", false));
        assertEquals(View.GONE, start(HeathGuidelines.class).findViewById(R.id.acceptLayout).getVisibility());
    }
}
