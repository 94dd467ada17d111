/*
 * Drives the dashboard's self check-in flow under Robolectric, from pressing self check-in to the
 * check-in the test server records. Each test starts from a signed-up dashboard with a chosen
 * location permission and GPS state, presses the self check-in control, and acts on whichever
 * dialog appears. Location fixes come from the fused-location stub's static fields and addresses
 * from the geocoder stub's list. The address lookup runs only when runAddressService feeds the
 * started service intent through Robolectric and idles the main looper. Assertions read the
 * check-in dialog found by its class-name tag, the toasts, the stored last_check_in time and the
 * server's recorded check-ins.
 */
package com.solvano.app.contractors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.app.contractors.ui.CoviSafe;
import com.solvano.app.contractors.utils.FetchAddressIntentService;

import app.checkin.CheckInDialog;
import app.checkin.CheckInListDialog;
import app.checkin.OfficePickerDialogFragment;
import app.common.model.AuthUser;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ShadowDeviceGeocoder;
import stubs.ShadowFusedLocationProviderClient;
import user.checkin.UserCheckInData;

/** Self check-in with the location's address, the office picker, and the history. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest extends AppTestBase {
    /**
     * Both location permissions. dashboard grants them together, and the permission test hands
     * them back as the granted result.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Set on each dashboard call so tests can compare a recorded employee id with the signed-up
     * user's covidId.
     */
    private AuthUser user;

    /**
     * Signs a user up and optionally grants location. It sets GPS to the given state and turns the
     * network provider off, so GPS alone decides whether location is on, then starts the
     * dashboard.
     */
    private CoviSafe dashboard(boolean permitted, boolean locationOn) throws Exception {
        user = signUp(true);
        if (permitted) {
            shadowOf(app).grantPermissions(LOCATION);
        }
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        CoviSafe dashboard = start(CoviSafe.class);
        // The first dialog shown at start is the guidelines dialog (see DashboardTest). Dismissing
        // it leaves getLatestDialog pointing only at dialogs from the check-in flow.
        ShadowDialog.getShownDialogs().get(0).dismiss();
        return dashboard;
    }

    /**
     * Builds a GPS fix with only latitude and longitude set, for the stub's lastLocation or
     * nextFix.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static void knownAddress(double latitude, double longitude, String... lines) {
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        for (int i = 0; i < lines.length; i++) {
            address.setAddressLine(i, lines[i]);
        }
        ShadowDeviceGeocoder.addresses.add(address);
    }

    /** Runs the address lookup the activity started, as the device would. */
    private void runAddressService() {
        // Fails here if the click path never started the address lookup service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FetchAddressIntentService.class.getName(), started.getComponent().getClassName());
        // Runs handleIntent synchronously on the test thread. Idling the main looper afterwards
        // delivers anything it posted there before the assertions run.
        Robolectric.buildIntentService(FetchAddressIntentService.class, started).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CheckInDialog checkInDialog(CoviSafe dashboard) {
        // Returns null when no check-in dialog is attached, which the cooldown test depends on.
        return (CheckInDialog) dashboard.getSupportFragmentManager().findFragmentByTag(CheckInDialog.class.getName());
    }

    private static String addressShown(CoviSafe dashboard) {
        // Throws if the check-in dialog is absent or has no view yet.
        return ((EditText) checkInDialog(dashboard).requireView().findViewById(R.id.otherAddress)).getText().toString();
    }

    /**
     * The stub supplies a last known location, so the geocoded two-line address fills a visible
     * field. Checking in closes the dialog, stores last_check_in and sends an "Other" check-in
     * carrying that address, the latitude as text and the user's id.
     */
    @Test
    public void lastLocationsAddressFillsTheDialogAndCheckInIsRecorded() throws Exception {
        CoviSafe dashboard = dashboard(true, true);
        ShadowFusedLocationProviderClient.lastLocation = at(18.52, 73.85);
        knownAddress(18.52, 73.85, "12 MG Road", "Pune 411001");
        click(dashboard, R.id.selfCheckIn);
        runAddressService();

        CheckInDialog dialog = checkInDialog(dashboard);
        EditText address = dialog.requireView().findViewById(R.id.otherAddress);
        assertEquals("12 MG Road, Pune 411001", address.getText().toString());
        assertEquals(View.VISIBLE, address.getVisibility());
        dialog.requireView().findViewById(R.id.checkInBtn).performClick();
        waitForToast("You have checked in successfully");
        assertFalse(dialog.isAdded());
        assertTrue(app.sharedPreference.getLong("last_check_in", 0) > 0);
        UserCheckInData recorded = server.checkIns().get(0);
        assertEquals("Other", recorded.locationtype);
        assertEquals("12 MG Road, Pune 411001", recorded.otherlocation);
        assertEquals("18.52", recorded.latitude);
        assertEquals(user.covidId, recorded.employeeId);

        // An immediate second attempt still starts the address service, but is refused with the
        // wait toast because last_check_in is now recent.
        click(dashboard, R.id.selfCheckIn);
        runAddressService();
        assertEquals("You have to wait sometime before check in again", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With no last location set, the stub's nextFix supplies the address and becomes the
     * dashboard's stored location.
     */
    @Test
    public void withoutLastLocationOneFreshFixIsUsed() throws Exception {
        CoviSafe dashboard = dashboard(true, true);
        ShadowFusedLocationProviderClient.nextFix = at(12.97, 77.59);
        knownAddress(12.97, 77.59, "Bengaluru");
        click(dashboard, R.id.selfCheckIn);
        runAddressService();
        assertEquals("Bengaluru", addressShown(dashboard));
        // A delta of 0 demands the exact latitude of the fix.
        assertEquals(12.97, dashboard.getMLocation().getLatitude(), 0);
    }

    @Test
    public void officePickerLabelsTheButtonAndSendsTheOffice() throws Exception {
        // Location is permitted but GPS is off, so pressing check-in first shows the
        // enable-location prompt.
        CoviSafe dashboard = dashboard(true, false);
        click(dashboard, R.id.selfCheckIn);
        AlertDialog off = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Enable location button to get your current location",
                ((TextView) off.findViewById(android.R.id.message)).getText().toString());
        // The negative button skips enabling location and opens the check-in dialog with Home
        // preselected.
        off.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        CheckInDialog dialog = checkInDialog(dashboard);
        assertTrue(((android.widget.RadioButton) dialog.requireView().findViewById(R.id.homeBtn)).isChecked());
        dialog.requireView().findViewById(R.id.officeNewBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is looked up in the check-in dialog's parent fragment manager under its
        // class-name tag.
        DialogFragment picker = (DialogFragment) dialog.getParentFragmentManager()
                .findFragmentByTag(OfficePickerDialogFragment.class.getName());
        Dialog pickerDialog = picker.getDialog();
        RecyclerView offices = pickerDialog.findViewById(R.id.officeListView);
        // Six offices appear at first. The search filters asynchronously, so the test waits until
        // "DEL" leaves a single row.
        assertEquals(6, offices.getAdapter().getItemCount());
        ((EditText) pickerDialog.findViewById(R.id.searchEdt)).setText("DEL");
        waitFor(() -> offices.getAdapter().getItemCount() == 1);
        // laidOut forces a layout pass so that getChildAt returns the row.
        laidOut(offices).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking an office relabels the office button, closes the picker, and makes the check-in
        // send type Office with the office name as otherlocation.
        assertEquals("Office -  (New Delhi) ",
                ((TextView) dialog.requireView().findViewById(R.id.officeNewBtn)).getText().toString());
        assertFalse(picker.isAdded());

        dialog.requireView().findViewById(R.id.checkInBtn).performClick();
        waitFor(() -> !server.checkIns().isEmpty());
        assertEquals("Office", server.checkIns().get(0).locationtype);
        assertEquals("New Delhi", server.checkIns().get(0).otherlocation);
    }

    /**
     * Without permission, the positive button requests both location permissions, coarse at index
     * 1. The request code is captured and a granted result is fed back, after which the lookup
     * fills "Pune".
     */
    @Test
    public void withoutPermissionTheDialogAsksOrChecksInWithoutLocation() throws Exception {
        CoviSafe dashboard = dashboard(false, true);
        click(dashboard, R.id.selfCheckIn);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(dashboard).getLastRequestedPermission()
                .requestedPermissions[1]);
        int code = shadowOf(dashboard).getLastRequestedPermission().requestCode;
        ShadowFusedLocationProviderClient.lastLocation = at(18.52, 73.85);
        knownAddress(18.52, 73.85, "Pune");
        dashboard.onRequestPermissionsResult(code, LOCATION,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        runAddressService();
        assertEquals("Pune", addressShown(dashboard));
        checkInDialog(dashboard).dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // After dismissing, the next attempt declines permission. The new dialog still shows
        // "Pune" even though no lookup runs.
        click(dashboard, R.id.selfCheckIn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pune", addressShown(dashboard));
    }

    @Test
    public void anHttpErrorIsNoCheckInAndDismissWithoutAnAddressSendsNone() throws Exception {
        // Permission is declined, so the dialog opens with no location and the check-in is sent
        // without an address.
        CoviSafe dashboard = dashboard(false, true);
        click(dashboard, R.id.selfCheckIn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View checkIn = checkInDialog(dashboard).requireView().findViewById(R.id.checkInBtn);
        serve(500, "{}");
        checkIn.performClick();
        // String.valueOf turns a missing toast into "null" rather than throwing, so the wait keeps
        // polling.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("HTTP 500"));
        // A failed check-in leaves last_check_in at 0 and the dialog on screen.
        assertEquals(0, app.sharedPreference.getLong("last_check_in", 0));
        assertTrue(checkIn.isShown());

        // Once covisafe.server points at the test server, the retry is recorded with an empty
        // address.
        System.setProperty("covisafe.server", server.url());
        checkIn.performClick();
        waitFor(() -> !server.checkIns().isEmpty());
        assertEquals("", server.checkIns().get(0).address);
    }

    @Test
    public void aNewCheckInWaitsSixWholeMinutesAfterTheLast() throws Exception {
        CoviSafe dashboard = dashboard(false, true);
        // Each row is {milliseconds since the last check-in, 1 if the dialog should open}. At
        // 359000 ms the attempt is refused, at 360000 ms the dialog opens, and a last check-in one
        // minute in the future is refused as well.
        long[][] cases = {{5 * 60_000 + 59_000, 0}, {6 * 60_000, 1}, {-60_000, 0}};
        for (long[] each : cases) {
            app.sharedPreference.edit().putLong("last_check_in", System.currentTimeMillis() - each[0]).apply();
            // Clears the previous row's toast so that only this attempt's refusal counts.
            ShadowToast.reset();
            click(dashboard, R.id.selfCheckIn);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            CheckInDialog dialog = checkInDialog(dashboard);
            assertEquals(each[1] == 1, dialog != null && dialog.isAdded());
            assertEquals(each[1] == 0, ShadowToast.getTextOfLatestToast() != null);
            // Dismissing before the next row keeps that row's dialog check from seeing this one.
            if (dialog != null) {
                dialog.dismiss();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /**
     * An empty history shows the empty view. After three check-ins are posted straight through the
     * API, the list shows one row per check-in in posting order.
     */
    @Test
    public void historyListsCheckInsOrSaysThereAreNone() throws Exception {
        CoviSafe dashboard = dashboard(true, true);
        click(dashboard, R.id.checkInHistory);
        DialogFragment list = (DialogFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag(CheckInListDialog.class.getName());
        TextView empty = list.requireView().findViewById(R.id.emptyView);
        waitFor(() -> empty.isShown());
        assertEquals("No Check In history available", empty.getText().toString());
        list.dismiss();

        app.createApi().userCheckIn(new app.common.model.UserCheckIn("", "", user.covidId, "Office", "null", "Pune"))
                .execute();
        app.createApi().userCheckIn(new app.common.model.UserCheckIn("", "", user.covidId, "Home", "null", ""))
                .execute();
        app.createApi().userCheckIn(new app.common.model.UserCheckIn("", "", user.covidId, "Other", "5 Park St", ""))
                .execute();
        // The first record's created time is a UTC instant, read while the default zone is +05:30.
        // It is therefore expected as 16:00 (10:30 plus 5:30).
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        server.checkIns().get(0).created = "2021-06-01T10:30:00.000Z";
        click(dashboard, R.id.checkInHistory);
        DialogFragment again = (DialogFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag(CheckInListDialog.class.getName());
        RecyclerView rows = again.requireView().findViewById(R.id.checkInList);
        // The default zone is restored only after the rows are laid out, because formatting must
        // happen under +05:30.
        try {
            waitFor(() -> rows.getAdapter() != null);
            laidOut(rows);
        } finally {
            TimeZone.setDefault(zone);
        }
        // Each row is {title, body, date or null for unchecked}. The Home check-in is expected to
        // show "Address N/A" in its body.
        String[][] expected = {{"Office", "Pune", "2021-06-01 16:00"}, {"Home", "Address N/A", null},
                {"Other", "5 Park St", null}};
        for (int i = 0; i < expected.length; i++) {
            View row = rows.getChildAt(i);
            assertEquals(expected[i][0], ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.body)).getText().toString());
            if (expected[i][2] != null) {
                assertEquals(expected[i][2], ((TextView) row.findViewById(R.id.date)).getText().toString());
            }
        }
    }
}
