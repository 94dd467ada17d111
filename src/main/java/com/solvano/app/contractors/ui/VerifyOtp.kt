/*
 * Drives a four-digit code entry screen: stored contact details decide whether the prompt names an
 * email or a phone number, typed text is mirrored into four single-character boxes, and the verify
 * button is enabled only when exactly four characters are present. Verifying and resending both
 * post through the API built by the application object, hiding the verify button and showing the
 * progress bar while the call runs. The resend callback restores those controls itself, while the
 * verify result is handed to OtpVerifyCallback. loadStoredDetails runs before the prompt is built
 * and again before a resend, since both read the fields it fills.
 */
package com.solvano.app.contractors.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.checkin.LocationAddressActivity
import app.checkin.OtpVerifyCallback
import app.common.ViewIds
import app.common.model.BaseResponse
import app.common.model.OtpRequest
import app.common.model.VerifyOTP
import com.google.android.material.button.MaterialButton
import com.solvano.app.contractors.CovisafeApp
import com.solvano.app.contractors.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyOtp : LocationAddressActivity(), TextWatcher {

    /**
     * Assigned in onCreate from the application; every later use goes through safe calls, so while
     * this is null no API call is made and no preference is read or written.
     */
    @JvmField var app: CovisafeApp? = null

    var countryCode: String? = null
    var mobileNo: String? = null
    var type: String? = null
    var email: String? = null
    /**
     * Set in onCreate to the email when type is "email" and to the mobile number otherwise.
     */
    var uId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.verify_otp)

        app = application as CovisafeApp

        loadStoredDetails()
        // A caller-supplied message containing "already register", in any letter case, triggers an
        // immediate resend request as soon as the screen opens.
        val message = intent?.extras?.getString("message", "")
        if (!message.isNullOrEmpty() && message.contains("already register", true)) {
            requestOtpResend()
        }

        // equals here is Kotlin's null-safe comparison, so a null or empty type takes the phone
        // branch; for example countryCode "91" and mobileNo "12345" fill the prompt with " 91
        // 12345".
        findViewById<TextView>(ViewIds.otpLabel).text = if (type.equals("email")) {
            uId = email
            getString(R.string.enter_otp_txt, "email ", email)
        } else {
            uId = mobileNo
            getString(R.string.enter_otp_txt, "number", " $countryCode $mobileNo")
        }

        findViewById<EditText>(ViewIds.otpTxt).addTextChangedListener(this)
        findViewById<MaterialButton>(ViewIds.verifyBtn).setOnClickListener { submitOtp() }
        findViewById<TextView>(ViewIds.resendOtp).setOnClickListener { requestOtpResend() }
        findViewById<TextView>(ViewIds.changeNo).setOnClickListener {
            // Blanks the stored type before going back to login, so a later instance of this
            // screen reads an empty type and shows the phone prompt unless a type is stored again.
            app?.sharedPreference?.edit()?.putString("type", "")?.apply()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    override fun afterTextChanged(et: Editable?) {
        // Enabled only at exactly four characters; three or five both disable it.
        findViewById<MaterialButton>(ViewIds.verifyBtn).isEnabled = findViewById<EditText>(ViewIds.otpTxt).length() == 4
    }

    override fun beforeTextChanged(value: CharSequence?, start: Int, count: Int, after: Int) {
        // nothing doing
    }

    override fun onTextChanged(value: CharSequence?, start: Int, before: Int, count: Int) {
        // Each box up to the text's length shows its digit and the boxes after it are cleared, so
        // a pasted code fills them all. Length 0, above 4 or null clears all four.
        when (value?.length) {
            1 -> {
                findViewById<TextView>(ViewIds.op1).text = value[0].toString()
                findViewById<TextView>(ViewIds.op2).text = ""
                findViewById<TextView>(ViewIds.op3).text = ""
                findViewById<TextView>(ViewIds.op4).text = ""
            }
            2 -> {
                findViewById<TextView>(ViewIds.op1).text = value[0].toString()
                findViewById<TextView>(ViewIds.op2).text = value[1].toString()
                findViewById<TextView>(ViewIds.op3).text = ""
                findViewById<TextView>(ViewIds.op4).text = ""
            }
            3 -> {
                findViewById<TextView>(ViewIds.op1).text = value[0].toString()
                findViewById<TextView>(ViewIds.op2).text = value[1].toString()
                findViewById<TextView>(ViewIds.op3).text = value[2].toString()
                findViewById<TextView>(ViewIds.op4).text = ""
            }
            4 -> {
                findViewById<TextView>(ViewIds.op1).text = value[0].toString()
                findViewById<TextView>(ViewIds.op2).text = value[1].toString()
                findViewById<TextView>(ViewIds.op3).text = value[2].toString()
                findViewById<TextView>(ViewIds.op4).text = value[3].toString()
            }
            else -> {
                findViewById<TextView>(ViewIds.op1).text = ""
                findViewById<TextView>(ViewIds.op2).text = ""
                findViewById<TextView>(ViewIds.op3).text = ""
                findViewById<TextView>(ViewIds.op4).text = ""
            }
        }
    }

    fun submitOtp() {
        findViewById<MaterialButton>(ViewIds.verifyBtn).visibility = View.INVISIBLE
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE

        val uId = app?.loadUser()?.covidId?.toString() ?: ""
        // Sends the typed code, the mobile number and the saved user's covidId as text, or an
        // empty string when no user is saved; mobileNo!! throws if the field is still null.
        app?.createApi()?.verifyOtp(VerifyOTP(findViewById<EditText>(ViewIds.otpTxt).text.toString(), mobileNo!!, uId))?.enqueue(OtpVerifyCallback(this))
    }

    fun loadStoredDetails() {
        // Each field is read only while null, so a value already set wins over shared preferences;
        // a missing key yields an empty string.
        if (countryCode == null) countryCode = app?.sharedPreference?.getString("countryCode", "")
        if (mobileNo == null) mobileNo = app?.sharedPreference?.getString("mobile", "")
        if (type == null) type = app?.sharedPreference?.getString("type", "")
        if (email == null) email = app?.sharedPreference?.getString("email", "")
    }

    fun requestOtpResend() {
        val uId = app?.loadUser()?.covidId?.toString() ?: ""

        // Resend is disabled and verify hidden while the request is in flight, so neither can be
        // tapped again until a callback re-enables them.
        findViewById<TextView>(ViewIds.resendOtp).isEnabled = false
        findViewById<MaterialButton>(ViewIds.verifyBtn).visibility = View.INVISIBLE
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE

        // Called again here because a resend can be triggered from onCreate; countryCode!! and
        // mobileNo!! throw if loading left either null.
        loadStoredDetails()
        app?.createApi()?.resendOTP(OtpRequest(countryCode!!, mobileNo!!, uId))?.enqueue(object: Callback<BaseResponse> {

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                Toast.makeText(this@VerifyOtp, "Please try again", Toast.LENGTH_SHORT).show()
                findViewById<MaterialButton>(ViewIds.verifyBtn).visibility = View.VISIBLE
                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
                findViewById<TextView>(ViewIds.resendOtp).isEnabled = true
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                findViewById<MaterialButton>(ViewIds.verifyBtn).visibility = View.VISIBLE
                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
                findViewById<TextView>(ViewIds.resendOtp).isEnabled = true

                // A response without a body shows no toast; replyCode is compared ignoring case,
                // and a success with type "email" reads "OTP has been sent to your email".
                response.body()?.apply {
                    var msg = "Please try again"
                    if (replyCode.equals("success", true)) msg = "OTP has been sent to your $type"
                    Toast.makeText(this@VerifyOtp, msg, Toast.LENGTH_SHORT).show()
                }
            }

        })
    }
}
