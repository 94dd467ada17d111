/*
 * Decides on launch where the user goes. A true "isVerify" flag in shared preferences opens
 * CoviSafe, and a stored "type" starting with email or mobile opens VerifyOtp. It then shows the
 * login screen and pre-fills the dial code from the network's country. On submit it sends an OTP
 * request for the mobile number through createApi().sendOTP, and LoginCallback handles the reply.
 */
package com.solvano.app.contractors.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.checkin.CountryCodePickerDialog
import app.checkin.LocationAddressActivity
import app.checkin.LoginCallback
import app.common.model.Country
import app.common.model.OtpRequest
import app.common.util.loadCountryCodes
import com.solvano.app.contractors.CovisafeApp
import com.solvano.app.contractors.R
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : LocationAddressActivity() {

    // Set in onCreate, then read through safe calls.
    var app: CovisafeApp? = null
    // Selects the login type at submit; only the "mobile" type is acted on here.
    var checkEmail: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app = (application as CovisafeApp)
        // The !! throws if app or its sharedPreference is null, so both must exist when this
        // screen starts.
        val gotoNextPage = app?.sharedPreference?.getBoolean("isVerify", false)!!
        if (gotoNextPage == true) {
            // finish() does not stop onCreate. The layout below is still inflated and its
            // listeners set even after a redirect.
            val intent = Intent(this, CoviSafe::class.java)
            startActivity(intent)
            finish()
        } else if (app?.sharedPreference?.getString("type", "")?.startsWith("email") == true) {
            val intent = Intent(this, VerifyOtp::class.java)
            startActivity(intent)
            finish()
        } else if (app?.sharedPreference?.getString("type", "")?.startsWith("mobile") == true) {
            val intent = Intent(this, VerifyOtp::class.java)
            startActivity(intent)
            finish()
        }
        setContentView(R.layout.activity_login)
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // May be empty when no network is registered, in which case no country matches.
        val userCountry = telephonyManager.networkCountryIso
        // Pre-fill the dial code of the country the network reports
        val countryList = this.loadCountryCodes()
        val singleCountry = mutableListOf<Country>()
        for (i in countryList.indices) {
            if (countryList[i].code.equals(userCountry, true)) {
                singleCountry.add(countryList[i])
            }
        }
        // The first matching country supplies the dial code; with no match the field keeps its
        // layout text.
        if (singleCountry.isNotEmpty()) {
            countryCode.setText(singleCountry[0].dial_code)
        }
        countryCode.setOnClickListener {
            val dialog = CountryCodePickerDialog(this)
            dialog.show(supportFragmentManager, CountryCodePickerDialog::class.java.name)
        }
        loginBtn.setOnClickListener {
            // loinType is derived from checkEmail; the code below acts only when it is "mobile".
            val loinType = if (checkEmail) "email" else "mobile"

            if (loinType == "mobile") {
                // Only emptiness is checked; the number's format is not validated.
                if (mobileNo.text.isNullOrEmpty()) {
                    Toast.makeText(this, "Please enter valid mobile no", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // Falls back to "" when no user is stored or it has no covidId.
                val id = app?.loadUser()?.covidId?.toString() ?: ""
                val button: View? = loginBtn
                if (button != null) {
                    // The keyboard is hidden before the progress bar replaces the button.
                    val inputMethodManager =
                        button.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(button.windowToken, 0)
                }
                loginBtn.visibility = View.INVISIBLE
                progressBar.visibility = View.VISIBLE
                // The local copy lets the compiler smart-cast the nullable field.
                val currentApp = app
                if (currentApp != null) {
                    // The number is trimmed. LoginCallback is told the request was "mobile".
                    currentApp.createApi().sendOTP(OtpRequest(
                        countryCode.text.toString(),
                        mobileNo.text.toString().trim(),
                        id
                    ))?.enqueue(LoginCallback(this, "mobile"))
                }
            }
        }
    }
}
