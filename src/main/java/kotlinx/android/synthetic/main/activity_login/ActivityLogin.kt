// View accessors for res/layout/activity_login.xml, in place of the ones the retired kotlin-android-extensions
// plugin generated for the layout.

package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.EditText
import android.widget.ProgressBar
import com.google.android.material.button.MaterialButton
import com.solvano.app.contractors.R

val Activity.countryCode: EditText get() = findViewById(R.id.countryCode)
val Activity.mobileNo: EditText get() = findViewById(R.id.mobileNo)
val Activity.loginBtn: MaterialButton get() = findViewById(R.id.loginBtn)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
