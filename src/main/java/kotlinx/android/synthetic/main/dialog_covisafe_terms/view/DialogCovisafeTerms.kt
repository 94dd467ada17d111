// View accessors for res/layout/dialog_covisafe_terms.xml, in place of the ones the retired kotlin-android-extensions
// plugin generated for the layout.

package kotlinx.android.synthetic.main.dialog_covisafe_terms.view

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import com.google.android.material.button.MaterialButton
import com.solvano.app.contractors.R

val View.ic_close: ImageView get() = findViewById(R.id.ic_close)
val View.webView: WebView get() = findViewById(R.id.webView)
val View.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val View.bottomLayout: LinearLayout get() = findViewById(R.id.bottomLayout)
val View.submitBtn: MaterialButton get() = findViewById(R.id.submitBtn)
val View.termsGroup: RadioGroup get() = findViewById(R.id.termsGroup)
