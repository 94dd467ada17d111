/*
 * Tests the registration form, LauncherForm, under Robolectric: a full India-variant submission to
 * the test server, the order in which both variants check their fields, and a refused reply. The
 * "country" intent extra picks the variant. Each check is read from the toast shown after tapping
 * continue.
 */
package com.solvano.app.contractors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.solvano.app.contractors.ui.LauncherForm;
import com.solvano.app.contractors.ui.LoginActivity;
import com.solvano.app.contractors.ui.SelectCountry;

import app.common.model.AuthUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The registration form, its checks in order, and the reply's routing. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTestBase {
    /**
     * The "country" extra selects the field set the form checks: "india" or "other".
     */
    private static LauncherForm open(String country) {
        return Robolectric.buildActivity(LauncherForm.class,
                new Intent().putExtra("country", country)).setup().get();
    }

    private static void type(LauncherForm form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static String toastAfterContinue(LauncherForm form) {
        // Toasts are reset first, so the result is this tap's toast, or null if it showed none.
        ShadowToast.reset();
        click(form, R.id.continueBtn);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void indiaFormRegistersAndRoutesToLogin() {
        LauncherForm form = open("india");
        type(form, R.id.edtUserName, "Asha Rao");
        type(form, R.id.edtUserEmail, "asha@example.com");
        type(form, R.id.edtUserWorkLocation, "Pune");
        type(form, R.id.edtVendorName, "Vendor Co");
        form.findViewById(R.id.edtDob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so (1999, 2, 5) shows as "5/3/1999", written
        // day/month/year.
        picker.updateDate(1999, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("5/3/1999", ((EditText) form.findViewById(R.id.edtDob)).getText().toString());
        ((EditText) form.findViewById(R.id.edtInReportingEmail)).getText().insert(0, "lead");
        // The reporting email field already holds the "@company.example" suffix, so inserting
        // "lead" at the start gives the full address.
        assertEquals("lead@company.example", ((EditText) form.findViewById(R.id.edtInReportingEmail)).getText().toString());
        AutoCompleteTextView businessUnit = form.findViewById(R.id.edtInBU);
        // The business-unit dropdown offers "Engineering" as its first suggestion.
        assertEquals("Engineering", businessUnit.getAdapter().getItem(0));
        businessUnit.setText("Engineering");
        // With pfId chosen, the ID typed into edtInID is registered as empPF.
        click(form, R.id.pfId);
        type(form, R.id.edtInID, "PF12345");

        click(form, R.id.continueBtn);
        Intent next = waitForNext(form);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The locally stored user carries the covidId used to fetch the server's record. Its
        // otpVerified "0" is why the route is LoginActivity.
        AuthUser saved = app.loadUser();
        AuthUser registered = server.user(saved.covidId);
        assertEquals("Asha Rao", registered.fullName);
        assertEquals("lead@company.example", registered.empReportingManagerEmailId);
        assertEquals("PF12345", registered.empPF);
        assertEquals("0", saved.otpVerified);
        assertEquals("Form submission successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksRunInOrderForBothVariants() {
        LauncherForm india = open("india");
        // Each pair names the field to fill before the tap, optionally as "field=value", and the
        // toast that tap must give. "asha" has no "@", so the email is still refused.
        String[][] indiaSteps = {{null, "Please enter full name"}, {"edtUserName", "Please enter valid email id"},
                {"edtUserEmail=asha", "Please enter valid email id"}, {"edtUserEmail", "Please enter work location"},
                {"edtUserWorkLocation", "Please enter vendor name"}, {"edtVendorName", "Please enter dob"},
                {"edtDob", "Please enter valid reporting email id"},
                {"edtInReportingEmail", "Please enter valid Business Unit"}, {"edtInBU", "Please enter valid Id"}};
        walk(india, indiaSteps);

        LauncherForm other = open("other");
        // The other variant asks for the reporting manager's name and email instead of an ID. Two
        // of its toasts end in a space.
        String[][] otherSteps = {{null, "Please enter full name"}, {"edtUserName", "Please enter valid email id"},
                {"edtUserEmail", "Please enter work location"}, {"edtUserWorkLocation", "Please enter vendor name"},
                {"edtVendorName", "Please enter dob"}, {"edtDob", "Please enter reporting manager name "},
                {"edtOtherReportingName", "Please enter reporting manager email "},
                {"edtOtherReportingEmail", "Please enter valid Business Unit"}};
        walk(other, otherSteps);
    }

    /** Fills one more field before each tap and checks the toast that the tap gives. */
    private static void walk(LauncherForm form, String[][] steps) {
        // Fields stay filled from step to step, so each tap fails at the next check in the form's
        // order.
        for (String[] step : steps) {
            if (step[0] != null) {
                String[] field = step[0].split("=");
                // Fields are looked up by their resource names.
                int id = form.getResources().getIdentifier(field[0], "id", form.getPackageName());
                String value = field.length > 1 ? field[1] : field[0].endsWith("Email") ? "a@example.com" : "x";
                // The reporting email fields keep their prefilled suffix, so only "a" is inserted
                // in front of it.
                if (field[0].equals("edtInReportingEmail") || field[0].equals("edtOtherReportingEmail")) {
                    ((EditText) form.findViewById(id)).getText().insert(0, value.replace("@example.com", ""));
                } else {
                    type(form, id, value);
                }
            }
            // The field name is the assertion message, so a failure names the step.
            assertEquals(step[0], step[1], toastAfterContinue(form));
        }
    }

    @Test
    public void rejectedReplyToastsItsMessageAndBackGoesToCountries() throws Exception {
        // A user is already signed up, and the server refuses this email, as the toast below
        // shows; the reply's message is toasted as it is.
        signUp(false);
        LauncherForm form = open("other");
        type(form, R.id.edtUserName, "Asha Rao");
        type(form, R.id.edtUserEmail, "asha@example.com");
        type(form, R.id.edtUserWorkLocation, "Pune");
        type(form, R.id.edtVendorName, "Vendor Co");
        // The date of birth is typed directly here instead of going through the picker.
        type(form, R.id.edtDob, "1/1/2000");
        type(form, R.id.edtOtherReportingName, "Lead");
        ((EditText) form.findViewById(R.id.edtOtherReportingEmail)).getText().insert(0, "lead");
        type(form, R.id.edtOtherBU, "Sales");
        click(form, R.id.continueBtn);
        waitForToast("Email id asha@example.com is already registered");
        // After a refusal, the continue button is visible again so the form can be sent again.
        assertEquals(android.view.View.VISIBLE, form.findViewById(R.id.continueBtn).getVisibility());

        // Back opens the country selection and finishes the form.
        form.onBackPressed();
        assertEquals(SelectCountry.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }
}
