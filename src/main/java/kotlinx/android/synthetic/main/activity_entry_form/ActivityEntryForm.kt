// View accessors for res/layout/activity_entry_form.xml, in place of the ones the retired kotlin-android-extensions
// plugin generated for the layout.

package kotlinx.android.synthetic.main.activity_entry_form

import android.app.Activity
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import com.google.android.material.button.MaterialButton
import com.solvano.app.contractors.R

/**
 * Each read calls findViewById again, so nothing is cached; keep a view in a local when it is used
 * repeatedly. Before setContentView with this layout, or in an activity showing another layout,
 * the lookup gives null, and the non-null property type then makes the getter throw
 * NullPointerException.
 */
val Activity.indiaLayout: LinearLayout get() = findViewById(R.id.indiaLayout)
val Activity.otherLayout: LinearLayout get() = findViewById(R.id.otherLayout)
val Activity.idCheck: RadioGroup get() = findViewById(R.id.idCheck)
val Activity.continueBtn: MaterialButton get() = findViewById(R.id.continueBtn)
/**
 * The same property name exists for other layouts' progress bars in their own packages, so a file
 * can import only one of them unqualified.
 */
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
/**
 * If the view under this id is not an EditText, the getter throws ClassCastException.
 */
val Activity.edtUserName: EditText get() = findViewById(R.id.edtUserName)
val Activity.edtUserEmail: EditText get() = findViewById(R.id.edtUserEmail)
val Activity.edtUserWorkLocation: EditText get() = findViewById(R.id.edtUserWorkLocation)
val Activity.edtVendorName: EditText get() = findViewById(R.id.edtVendorName)
val Activity.edtDob: EditText get() = findViewById(R.id.edtDob)
val Activity.edtInReportingEmail: EditText get() = findViewById(R.id.edtInReportingEmail)
val Activity.edtInBU: AutoCompleteTextView get() = findViewById(R.id.edtInBU)
val Activity.edtAccount: EditText get() = findViewById(R.id.edtAccount)
val Activity.edtInID: EditText get() = findViewById(R.id.edtInID)
val Activity.edtOtherReportingName: EditText get() = findViewById(R.id.edtOtherReportingName)
val Activity.edtOtherReportingEmail: EditText get() = findViewById(R.id.edtOtherReportingEmail)
val Activity.edtOtherBU: AutoCompleteTextView get() = findViewById(R.id.edtOtherBU)
val Activity.edtOtherAccount: EditText get() = findViewById(R.id.edtOtherAccount)
