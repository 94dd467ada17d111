/*
 * Entry screen that first shows a terms dialog, loaded from a bundled HTML page, until the
 * "terms_flag" preference is true. It then forwards a saved user to the login, waiting or main
 * screen based on their OTP and admin-approval strings. If neither applies, two buttons open
 * LauncherForm with a "country" extra. The dialog's submit button is enabled through
 * SubmitEnableListener on the terms group, and acceptance goes through TermsAcceptClickListener.
 */
package com.solvano.app.contractors.ui

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.google.android.material.button.MaterialButton
import app.checkin.DialogDismissClickListener
import app.checkin.LocationAddressActivity
import app.checkin.SubmitEnableListener
import app.checkin.TermsAcceptClickListener
import app.checkin.WebPageLoadClient
import app.common.model.AuthUser
import com.solvano.app.contractors.CovisafeApp
import com.solvano.app.contractors.R
import kotlinx.android.synthetic.main.dialog_covisafe_terms.view.*

class SelectCountry : LocationAddressActivity() {

    @JvmField var app: CovisafeApp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app = application as CovisafeApp
        val user: AuthUser? = app?.loadUser()
        setContentView(R.layout.activity_select_country)

        // The !! throws if app or its preferences are null; because the default is false, the
        // dialog appears on every start until something stores true under "terms_flag".
        val termsFlag = app?.sharedPreference?.getBoolean("terms_flag", false)!!
        if (!termsFlag) {
            // The dialog cannot be cancelled and its close icon is hidden, so neither back nor an
            // outside tap dismisses it; it is left through the submit button's listener.
            val dialogBuilder = AlertDialog.Builder(this, R.style.Theme_Dialog).setCancelable(false)
            val acceptWebView =
                layoutInflater.inflate(R.layout.dialog_covisafe_terms, null)
            dialogBuilder.setView(acceptWebView)
            val dialog = dialogBuilder.create()
            acceptWebView.ic_close.visibility = View.GONE

            val webView = acceptWebView.webView!!.apply {
                webViewClient = WebPageLoadClient(
                    acceptWebView.progressBar,
                    acceptWebView.bottomLayout
                )
            }

            val agreeBtn = acceptWebView.submitBtn.apply {
                setOnClickListener(
                    TermsAcceptClickListener(
                        this@SelectCountry,
                        dialog
                    )
                )
            }
            val termsGroup = acceptWebView.termsGroup
            // Each change of the checked option is passed to SubmitEnableListener together with
            // the submit button.
            termsGroup.setOnCheckedChangeListener(SubmitEnableListener(agreeBtn))
            // setInitialScale is 80 per 360 px of width: 1080 gives 240, 1000 gives 222.
            val wm =
                getSystemService(WINDOW_SERVICE) as WindowManager
            val d: Display = wm.defaultDisplay
            val metrics = DisplayMetrics()
            d.getMetrics(metrics)

            // scales the page relative to a 360px-wide layout
            webView.setInitialScale(metrics.widthPixels * 80 / 360)
            webView.loadUrl("file:///android_asset/terms.html")
            acceptWebView.ic_close.setOnClickListener(DialogDismissClickListener(dialog))
            dialog.show()
        }

        // The flags are compared as strings: "0"/any goes to login, "1"/"0" to waiting and "1"/"1"
        // to the main screen. Any other combination, for example an adminApproved of "2", matches
        // none of these and leaves the user on this screen.
        if (user != null) {
            Log.e("Admin Approved -> ", user.adminApproved.toString())
            Log.e("Otp Approved -> ", user.otpVerified.toString())

            Log.e("Covid ID -> ", user.covidId.toString())
            if (user.otpVerified == "0") {
                val intent = Intent(this, LoginActivity::class.java)
                // NEW_TASK with CLEAR_TASK drops the existing task, so back from the target screen
                // does not return here.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }
            if (user.otpVerified == "1" && user.adminApproved == "0") {
                val intent = Intent(this, WaitingPage::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }
            if (user.otpVerified == "1" && user.adminApproved == "1") {
                val intent = Intent(this, CoviSafe::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }
        }

        val india = findViewById<MaterialButton>(R.id.india)
        val other = findViewById<MaterialButton>(R.id.other)

        // Each button starts LauncherForm with "country" set to "india" or "other", then finishes
        // so this screen leaves the back stack.
        india.setOnClickListener {
            val intent = Intent(this, LauncherForm::class.java)
            intent.putExtra("country", "india")
            startActivity(intent)
            finish()
        }

        other.setOnClickListener {
            val intent = Intent(this, LauncherForm::class.java)
            intent.putExtra("country", "other")
            startActivity(intent)
            finish()
        }

    }
}
