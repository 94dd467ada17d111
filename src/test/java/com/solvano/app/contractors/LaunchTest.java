/*
 * Launches the app's entry activity through AppHost and checks what it shows or starts depending
 * on stored state. The first test walks the terms dialog and then chooses a country. The second
 * saves users with different otpVerified and adminApproved flags and checks which activity each
 * launch starts, with the launcher finishing every time.
 */
package com.solvano.app.contractors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.solvano.app.contractors.ui.CoviSafe;
import com.solvano.app.contractors.ui.LauncherForm;
import com.solvano.app.contractors.ui.LoginActivity;
import com.solvano.app.contractors.ui.WaitingPage;

import app.common.model.AuthUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.AppHost;

/** The launcher's terms dialog, the stored user's routing and the country choice. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestBase {
    @Test
    public void termsDialogUntilAcceptedThenCountryOpensForm() throws Exception {
        Activity activity = AppHost.launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView webView = dialog.findViewById(R.id.webView);
        assertEquals("file:///android_asset/terms.html", shadowOf(webView).getLastLoadedUrl());
        // onPageFinished is called directly, because the bottom controls are expected only after
        // the terms page has finished loading.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/terms.html");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bottomLayout).getVisibility());

        View submit = dialog.findViewById(R.id.submitBtn);
        dialog.findViewById(R.id.acceptBtn).performClick();
        // Submit is enabled only while accept is selected, and choosing reject disables it again.
        assertTrue(submit.isEnabled());
        dialog.findViewById(R.id.rejectBtn).performClick();
        assertFalse(submit.isEnabled());
        dialog.findViewById(R.id.acceptBtn).performClick();
        submit.performClick();
        assertFalse(dialog.isShowing());
        // Submitting closes the dialog and stores terms_flag, which the second test presets so
        // that no terms dialog appears.
        assertTrue(app.sharedPreference.getBoolean("terms_flag", false));

        // The country choice starts LauncherForm with the country extra and finishes the launcher.
        click(activity, R.id.india);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherForm.class.getName(), next.getComponent().getClassName());
        assertEquals("india", next.getStringExtra("country"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedUserRoutesByOtpAndApproval() throws Exception {
        app.sharedPreference.edit().putBoolean("terms_flag", true).apply();
        // Each row is {otpVerified, adminApproved, expected activity}. An unverified user goes to
        // login, a verified but unapproved user waits for approval, and only both flags set
        // reaches the dashboard.
        String[][] cases = {{"0", "1", LoginActivity.class.getName()}, {"1", "0", WaitingPage.class.getName()},
                {"1", "1", CoviSafe.class.getName()}};
        for (String[] each : cases) {
            AuthUser user = new AuthUser();
            user.covidId = "CV1001";
            user.otpVerified = each[0];
            user.adminApproved = each[1];
            app.saveUser(user);
            Activity activity = AppHost.launch();
            assertEquals(each[2], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }
}
