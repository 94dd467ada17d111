// View accessors for res/layout/activity_resource_center.xml, in place of the ones the retired kotlin-android-extensions
// plugin generated for the layout.

package kotlinx.android.synthetic.main.activity_resource_center

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import com.solvano.app.contractors.R

val Activity.backBtn: ImageView get() = findViewById(R.id.backBtn)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
