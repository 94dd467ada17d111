/*
 * A Retrofit callback for a login request made from LoginActivity. Both outcomes show the login
 * button again and hide the progress bar. A reply code of "success" in any letter case saves the
 * mobile number, the given type and the country code to the app's shared preferences. It then
 * opens VerifyOtp with the reply message and finishes the login screen. Other reply codes and
 * network failures show a retry toast.
 */
package app.checkin

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import app.common.ViewIds
import app.common.model.BaseResponse
import com.google.android.material.button.MaterialButton
import com.solvano.app.contractors.ui.LoginActivity
import com.solvano.app.contractors.ui.VerifyOtp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * type is stored under the "type" key on success.
 */
class LoginCallback(private val loginActivity: LoginActivity, private val type: String) :
    Callback<BaseResponse> {
    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        loginActivity.findViewById<MaterialButton>(ViewIds.loginBtn).visibility = View.VISIBLE
        loginActivity.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
        Toast.makeText(loginActivity,"Please try again, Make sure you have entered correct input", Toast.LENGTH_SHORT).show()
    }

    @SuppressLint("CommitPrefEdits")
    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        loginActivity.findViewById<MaterialButton>(ViewIds.loginBtn).visibility = View.VISIBLE
        loginActivity.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE

        response.body()?.run {
            // The comparison ignores case, so "SUCCESS" also passes.
            if(replyCode.equals("success", true)) {
                loginActivity.app?.sharedPreference?.run {
                    edit()?.run{
                        // Each value gets its own editor and apply call, and the entered text is
                        // trimmed before saving.
                        putString("mobile", loginActivity.findViewById<EditText>(ViewIds.mobileNo).text.toString().trim()).apply()
                    }
                }
                loginActivity.app?.sharedPreference?.run {
                    edit()?.run{
                        putString("type", type).apply()
                    }
                }
                loginActivity.app?.sharedPreference?.run {
                    edit()?.run{
                        putString("countryCode", loginActivity.findViewById<EditText>(ViewIds.countryCode).text.toString().trim()).apply()
                    }
                }
                loginActivity.run {
                    val intent = Intent(loginActivity, VerifyOtp::class.java)
                    // replyMsg is passed to VerifyOtp under the "message" extra.
                    intent.putExtra("message", response.body()?.replyMsg)
                    loginActivity.startActivity(intent)
                    loginActivity.finish()
                }

            } else {
                Toast.makeText(loginActivity,"Please try again, Make sure you have entered correct input", Toast.LENGTH_SHORT).show()
            }
        }
        // For a non-2xx response, Retrofit leaves body() null and fills errorBody, so only this
        // toast appears.
        if(response.errorBody() != null) {
            Toast.makeText(loginActivity,"Something went wrong, please try again later", Toast.LENGTH_SHORT).show()
        }
    }

}
