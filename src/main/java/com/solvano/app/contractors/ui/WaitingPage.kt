/*
 * Asks the server whether the stored user has admin approval, once when the screen opens and again
 * on each retry tap. A success reply saves its first user back into the application and, if that
 * user's adminApproved is anything but "0", opens CoviSafe in a fresh task. Every other reply
 * shows its replyMsg as a toast. Retry is hidden and the progress bar shown while each request
 * runs, and both callbacks swap them back.
 */
package com.solvano.app.contractors.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import app.checkin.LocationAddressActivity
import app.common.ViewIds
import app.common.model.ApprovalValidator
import app.common.model.ValidatorResponse
import com.google.android.material.button.MaterialButton
import com.solvano.app.contractors.CovisafeApp
import com.solvano.app.contractors.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WaitingPage : LocationAddressActivity() {

    var app: CovisafeApp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_waiting)

        app = application as CovisafeApp
        checkAdminApproval()

        findViewById<MaterialButton>(ViewIds.retryApproval).setOnClickListener { checkAdminApproval() }
    }

    fun checkAdminApproval() {
        // Hiding retry during the call keeps a second request from starting before the first
        // returns.
        findViewById<MaterialButton>(ViewIds.retryApproval).visibility = View.INVISIBLE
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE

        // With no saved user the id sent is an empty string.
        val authId = app?.loadUser()?.covidId?.toString() ?: ""
        val checkApi = app?.createApi()?.checkApproval(ApprovalValidator("$authId"))
        checkApi?.enqueue(object : Callback<ValidatorResponse> {

            override fun onFailure(call: Call<ValidatorResponse>, t: Throwable) {
                findViewById<MaterialButton>(ViewIds.retryApproval).visibility = View.VISIBLE
                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
            }

            override fun onResponse(call: Call<ValidatorResponse>, response: Response<ValidatorResponse>) {
                findViewById<MaterialButton>(ViewIds.retryApproval).visibility = View.VISIBLE
                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE

                // This comparison is case-sensitive, unlike the resend check in VerifyOtp, so a
                // reply code of "SUCCESS" falls through to the toast.
                if (response.body()?.replyCode.equals("success")) { // Valid Check
                    val user = response.body()?.data?.firstOrNull()
                    // Saved before the approval test, so the stored user is refreshed even while
                    // approval is still pending.
                    user?.let { app?.saveUser(it) }
                    // A success reply with no user (no data or an empty list) returns without a toast.
                    if (user == null) return

                    // Check if already approved
                    if (user.adminApproved != "0") {
                        val nextIntent = Intent(this@WaitingPage, CoviSafe::class.java)
                        // Clearing the task removes this screen from the back stack, so back from
                        // CoviSafe does not return here.
                        nextIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(nextIntent)
                        finish()
                        return
                    }
                }

                // Reached for non-success replies and for users still at "0"; a network failure
                // shows no toast at all.
                Toast.makeText(this@WaitingPage, response.body()?.replyMsg.toString(), Toast.LENGTH_SHORT).show()
            }

        })
    }
}
