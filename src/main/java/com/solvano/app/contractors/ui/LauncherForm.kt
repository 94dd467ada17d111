/*
 * Collects a contractor's entry details on one screen. The "country" extra decides whether the
 * India layout or the other-country layout is shown. onCreate picks the layout, links the ID-type
 * radio group to onCheckedChanged, fills the business-unit dropdowns and wires the continue
 * button. On continue, the fields for the chosen country are checked in a fixed order. An
 * EntryForm is then built from the visible layout's fields and sent through
 * createApi().approvalUserData, and FormSubmitCallback handles the reply. Back returns to
 * SelectCountry, and navigateToLogin restarts the task at LoginActivity.
 */
package com.solvano.app.contractors.ui

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.RadioGroup
import android.widget.Toast
import app.checkin.FormSubmitCallback
import app.checkin.LocationAddressActivity
import app.common.model.EntryForm
import app.common.util.addSuffix
import app.common.util.isValidEmail
import com.solvano.app.contractors.CovisafeApp
import com.solvano.app.contractors.R
import kotlinx.android.synthetic.main.activity_entry_form.*
import java.util.Calendar

class LauncherForm : LocationAddressActivity(), RadioGroup.OnCheckedChangeListener {

    /**
     * Assigned in onCreate; being lateinit, reading it before then throws.
     */
    lateinit var app: CovisafeApp
    /**
     * ID type sent with the form. onCheckedChanged changes it when a radio button is picked, and
     * submit clears it to "" for the other-country path.
     */
    var idCheckString = "PAN"
    /**
     * Overwritten in onCreate from the intent extra; both validation and the choice of reporting
     * fields at submit branch on it.
     */
    var selectCountry = "india"
    /**
     * Written only on the India path of submit, from edtInID.
     */
    var selectedId: String = ""


    /**
     * The View parameter fits the signature android:onClick needs, and the view itself is not
     * used. The dialog opens on 1 Jan 2005 and uses that same instant as its upper limit, so no
     * later date can be chosen.
     */
    @SuppressLint("SetTextI18n")
    fun pickerDialog(view: View) {
        val calendar = Calendar.getInstance()
        // The time of day is left at the current time.
        calendar.set(2005, Calendar.JANUARY, 1)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        //Creating the datepicker dialog
        val datePicker = DatePickerDialog(
            this, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    picker: DatePicker?,
                    mYear: Int,
                    mMonth: Int,
                    mDay: Int
                ) {
                    // DatePicker months start at 0, hence the + 1, and nothing is zero-padded:
                    // picking 5 March 1990 (mMonth = 2) gives "5/3/1990".
                    edtDob.setText(mDay.toString() + "/" + (mMonth + 1) + "/" + mYear)
                }
            }, year, month, dayOfMonth
        )
        // maxDate keeps the current time of day, so 1 Jan 2005 itself stays selectable.
        datePicker.datePicker.maxDate = calendar.timeInMillis
        datePicker.show()
    }

    /**
     * Replaces the default back behaviour with no super call: SelectCountry opens and this screen
     * closes.
     */
    override fun onBackPressed() {
        val intent = Intent(this, SelectCountry::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Only the idCheck group is handled. A checked id other than the three listed leaves
     * idCheckString unchanged.
     */
    override fun onCheckedChanged(view: RadioGroup?, selected: Int) {
        when (view?.id) {
            R.id.idCheck -> {
                when (selected) {
                    R.id.panId -> {
                        idCheckString = "PAN"
                    }
                    R.id.pfId -> {
                        idCheckString = "PF"
                    }
                    R.id.unId -> {
                        idCheckString = "UAN"
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entry_form)
        app = application as CovisafeApp
        // Null when the activity was started without extras.
        val intentExtras = intent?.extras

        // The "india" default applies only when extras exist but lack the key. If extras is null,
        // the ?. chain yields null, toString() stores "null", and the else branch below shows
        // otherLayout.
        val intentSelectCountry = intentExtras?.getString("country", "india")
        selectCountry = intentSelectCountry.toString()
        if (intentSelectCountry == "india") {
            indiaLayout.visibility = View.VISIBLE
            otherLayout.visibility = View.GONE
        } else {
            otherLayout.visibility = View.VISIBLE
            indiaLayout.visibility = View.GONE
        }
        // Passes this activity as the listener, so its onCheckedChanged receives the ID-type
        // selection.
        idCheck.setOnCheckedChangeListener(this)
        continueBtn.setOnClickListener {
            var checkForm = true
            // India checks run in order: name, email (empty, then format), work location, vendor,
            // date of birth, reporting email (empty, then format), business unit and ID. The
            // account field is not checked. Each failure shows a toast and returns, so only the
            // first problem is reported.
            if (selectCountry == "india") {
                if (edtUserName.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter full name", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (edtUserEmail.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (!isValidEmail(edtUserEmail.text.toString())) {
                    Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (edtUserWorkLocation.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter work location", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (edtVendorName.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter vendor name", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (edtDob.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter dob", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (edtInReportingEmail.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter valid reporting email id", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (!isValidEmail(edtInReportingEmail.text.toString())) {
                    Toast.makeText(this, "Please enter valid reporting email id", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (edtInBU.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter valid Business Unit", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (edtInID.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter valid Id", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                }

            } else if (selectCountry == "other") {
                if (edtUserName.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter full name", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (edtUserEmail.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (!isValidEmail(edtUserEmail.text.toString())) {
                    Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (edtUserWorkLocation.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter work location", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (edtVendorName.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter vendor name", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (edtDob.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter dob", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (edtOtherReportingName.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter reporting manager name ", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (edtOtherReportingEmail.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter reporting manager email ", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (!isValidEmail(edtOtherReportingEmail.text.toString())) {
                    Toast.makeText(this, "Please enter reporting manager email ", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                } else if (edtOtherBU.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter valid Business Unit", Toast.LENGTH_SHORT).show()
                    checkForm = false
                    return@setOnClickListener
                }
            }

            // The button is hidden and the progress bar shown while the request is in flight, so
            // the form cannot be submitted twice from the button.
            if (checkForm) {
                continueBtn.visibility = View.INVISIBLE
                progressBar.visibility = View.VISIBLE
                val entryFormData: EntryForm
                var inReportingEmail = ""
                var inBU = ""
                var inAccount = ""

                // Reporting email, business unit and account come from whichever layout is
                // visible. Only the India path also records selectedId.
                if (selectCountry == "india") {
                    inReportingEmail = edtInReportingEmail.text.toString()
                    inBU = edtInBU.text.toString()
                    inAccount = edtAccount.text.toString()
                    selectedId = edtInID.text.toString()
                } else {
                    inReportingEmail = edtOtherReportingEmail.text.toString()
                    inBU = edtOtherBU.text.toString()
                    inAccount = edtOtherAccount.text.toString()
                }

                // No ID type is sent for other countries. The edtInID text is still passed below,
                // taken from the hidden India field.
                if (selectCountry == "other") idCheckString = ""

                // EntryForm is a Java class, so the arguments go in its parameter order. The null
                // osType and deviceType take "Android" and "Mobile" from the mask 5120.
                entryFormData = EntryForm(
                    selectCountry,
                    edtUserName.text.toString(),
                    edtUserEmail.text.toString(),
                    inReportingEmail,
                    edtOtherReportingName.text.toString(),
                    "",
                    idCheckString,
                    edtInID.text.toString(),
                    edtUserWorkLocation.text.toString(),
                    Build.VERSION.SDK_INT.toString(),
                    null,
                    "1.0.4",
                    null,
                    inBU,
                    inAccount,
                    edtVendorName.text.toString(),
                    edtDob.text.toString(),
                    5120
                )
                // This local shadows the field but refers to the same application object.
                val app = (application as CovisafeApp)
                // If createApi returns a null call, nothing is sent. Otherwise enqueue runs
                // asynchronously and FormSubmitCallback gets this activity and the app to handle
                // the response.
                val call = app.createApi().approvalUserData(entryFormData)
                call?.enqueue(FormSubmitCallback(this, app))
            }
        }
        // One adapter with the R.array.buArray options backs both business-unit fields.
        val buArray = resources.getStringArray(R.array.buArray)
        val arrayAdapter = ArrayAdapter(this, R.layout.dropdown_menu_popup_item, buArray)
        edtInBU.setAdapter(arrayAdapter)
        edtOtherBU.setAdapter(arrayAdapter)

        // After addSuffix runs, each reporting-email field has its text cleared and its cursor
        // placed at position 0.
        edtInReportingEmail.addSuffix("@company.example")
        edtInReportingEmail.setText("")
        edtInReportingEmail.setSelection(0)
        edtOtherReportingEmail.addSuffix("@company.example")
        edtOtherReportingEmail.setText("")
        edtOtherReportingEmail.setSelection(0)
    }

    companion object {
        @JvmStatic
        fun navigateToLogin(self: LauncherForm) {
            val intent = Intent(self, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK

            self.startActivity(intent)
            self.finish()
        }
    }
}
