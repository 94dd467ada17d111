/*
 * Covers the dashboard activity's start-up: the guidelines dialog it shows first, the version
 * check that may add an update dialog, and the tab controls that start other screens. open resets
 * Robolectric's dialog record before starting, so shown dialog 0 is this start's guidelines dialog
 * and dialog 1 is the update dialog. Tests set latestVersion, versionDescription and forceUpdate
 * on the test server before calling open, so the version reply determines whether and how the
 * update dialog appears.
 */
package com.solvano.app.contractors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvano.app.contractors.ui.BrowserPage;
import com.solvano.app.contractors.ui.CoviSafe;
import com.solvano.app.contractors.ui.HeathGuidelines;
import com.solvano.app.contractors.ui.MindfulnessSession;
import com.solvano.app.contractors.ui.ResourceCenter;

import app.common.model.AuthUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard's opening requests, its guidelines and update dialogs, and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTestBase {
    /**
     * Assigned by each open call. Tests that open again act on the newest guidelines dialog.
     */
    private AlertDialog guidelines;

    private CoviSafe open() {
        ShadowDialog.reset();
        CoviSafe dashboard = start(CoviSafe.class);
        guidelines = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        return dashboard;
    }

    /** The update dialog, once the version reply has shown it. */
    private AlertDialog updateDialog() {
        // The version reply arrives asynchronously, so this waits for a second dialog to exist.
        waitFor(() -> ShadowDialog.getShownDialogs().size() > 1);
        return (AlertDialog) ShadowDialog.getShownDialogs().get(1);
    }

    /**
     * The form URL is fetched at start. Accepting and submitting the guidelines saves the user and
     * closes the dialog, and the self and family tab opens that form URL as webUrl.
     */
    @Test
    public void acceptedGuidelinesSaveTheUserAndCloseAndFormUrlIsFetched() throws Exception {
        AuthUser user = signUp(true);
        CoviSafe dashboard = open();
        waitFor(() -> dashboard.formUrl.equals(server.url() + "/forms/self_declaration"));
        assertTrue(guidelines.isShowing());
        WebView webView = guidelines.findViewById(R.id.webView);
        assertEquals("file:///android_asset/base.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("v1.0.4", ((TextView) guidelines.findViewById(R.id.versionName)).getText().toString());
        guidelines.findViewById(R.id.acceptBtn).performClick();
        guidelines.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> !guidelines.isShowing());
        assertEquals(user.covidId, app.loadUser().covidId);
        // A count of one means the version check here added no update dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        click(dashboard, R.id.selfFamilyTab);
        Intent form = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(server.url() + "/forms/self_declaration", form.getStringExtra("webUrl"));
    }

    /**
     * Submitting without accepting swaps the dialog's content for the deactivated panel and server
     * message. Retry then closes the dialog and finishes the dashboard.
     */
    @Test
    public void declinedGuidelinesShowTheDeactivatedPanelAndRetryCloses() throws Exception {
        signUp(true);
        CoviSafe dashboard = open();
        guidelines.findViewById(R.id.submitBtn).performClick();
        View panel = guidelines.findViewById(R.id.deactiveLayout);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, guidelines.findViewById(R.id.rootDialogLayout).getVisibility());
        assertEquals("Your access is deactivated until you accept the safety guidelines",
                ((TextView) guidelines.findViewById(R.id.serverMessage)).getText().toString());
        guidelines.findViewById(R.id.retryBtn).performClick();
        assertFalse(guidelines.isShowing());
        assertTrue(dashboard.isFinishing());
    }

    /**
     * A newer version shows the description with a skip button, and update opens the store listing
     * for this package.
     */
    @Test
    public void newerVersionOffersUpdateAndSkipUnlessForced() throws Exception {
        signUp(true);
        server.latestVersion = "1.0.5";
        server.versionDescription = "Bug fixes";
        CoviSafe dashboard = open();
        AlertDialog update = updateDialog();
        assertEquals("Bug fixes", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        assertTrue(update.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent store = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.solvano.app.contractors"), store.getData());

        // When forced, the skip button is hidden. 1.0.10 has to count as newer than the app's
        // 1.0.4, which a plain text comparison of the two strings would not give.
        server.forceUpdate = 1;
        server.latestVersion = "1.0.10";
        open();
        AlertDialog forced = updateDialog();
        assertFalse(forced.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());

        // An equal version must show no update dialog. Absence cannot be waited for, so the test
        // idles, sleeps and idles again before counting dialogs.
        server.latestVersion = "1.0.4";
        open();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tabsOpenTheirScreens() throws Exception {
        signUp(true);
        CoviSafe dashboard = open();
        // Each row is {tab id, expected activity, expected webUrl or null}.
        Object[][] tabs = {{R.id.resourceCenterTab, ResourceCenter.class, null},
                {R.id.counsellingTab, BrowserPage.class, "file:///android_asset/counselling.html"},
                {R.id.mindfulnessTab, MindfulnessSession.class, null}, {R.id.healthGuide, HeathGuidelines.class, null}};
        for (Object[] tab : tabs) {
            click(dashboard, (Integer) tab[0]);
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(((Class<?>) tab[1]).getName(), next.getComponent().getClassName());
            assertEquals(tab[2], next.getStringExtra("webUrl"));
        }
        // The vaccine tab builds its URL from a fixed prefix plus a mobile suffix and passes a
        // header title.
        click(dashboard, R.id.vaccineTab);
        Intent vaccine = shadowOf(dashboard).getNextStartedActivity();
        assertTrue(vaccine.getStringExtra("webUrl").startsWith("https://portal.example/contingent/#/main-page/"));
        assertTrue(vaccine.getStringExtra("webUrl").endsWith("?type=mobile"));
        assertEquals("Acme Vaccination", vaccine.getStringExtra("webHeader"));
        click(dashboard, R.id.backBtn);
        assertTrue(dashboard.isFinishing());
    }
}
