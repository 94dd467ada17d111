/*
 * Hosts a health-and-safety hub screen whose cards open browser pages, guideline and session
 * activities, and a self check-in flow. onCreate wires the cards, shows a non-cancelable
 * guidelines dialog, and starts two asynchronous calls: one for the self-declaration form address
 * and one for a version check that can lead to showUpdateDialog. Check-in starts at
 * CheckInClickListener, goes through the location-permission request and fetchCurrentLocation,
 * then onAddressResult, and ends in checkIn. checkIn opens CheckInDialog unless the last check-in
 * was too recent. addressField holds the last resolved address between these steps, so later
 * attempts without a location reuse it.
 */
package com.solvano.app.contractors.ui

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import com.solvano.app.contractors.CovisafeApp
import com.solvano.app.contractors.R
import app.common.ViewIds
import app.common.model.DeviceType
import app.common.util.hasPermissions
import app.common.util.locationPermissions
import app.common.util.requestPermissions
import app.checkin.CheckInDialog
import app.checkin.CheckInListDialog
import app.checkin.DismissClickListener
import app.checkin.FormUrlCallback
import app.checkin.LastLocationCallback
import app.checkin.LocationAddressActivity
import app.checkin.SubmitGuidelinesClickListener
import app.common.checkin.UpdateClickListener
import app.checkin.VersionCheckCallback
import java.util.concurrent.TimeUnit

/**
 * Extends LocationAddressActivity, from which it uses isLocationEnabled, fusedLocationClient and
 * mLocation, and whose onAddressResult it overrides to continue the check-in flow.
 */
class CoviSafe : LocationAddressActivity() {

    /**
     * Links the permission request made in PermissionProceedListener to the branch taken in
     * onRequestPermissionsResult, so both places must use this same value.
     */
    private val CHOOSER_PERMISSIONS_REQUEST_CODE = 7567

    /**
     * Read each time the declaration card is clicked, so the card opens whatever value the field
     * holds at that moment.
     */
    @JvmField var formUrl: String? = "https://forms.office.com/FormsPro/Pages/ResponsePage.aspx?id=YOUR_FORM_ID"
    /**
     * Last address from onAddressResult; null until one arrives, and callers turn that into an
     * empty string with orEmpty.
     */
    private var addressField: String? = null
    /**
     * Created and shown in onCreate and dismissed in onDestroy; nullable so onDestroy can skip it
     * if it was never built.
     */
    @JvmField var guideLineDialog: AlertDialog? = null
    @JvmField var deactiveLayout: LinearLayout? = null
    /**
     * This view and the three after it belong to the guidelines dialog layout. They are kept in
     * fields rather than locals so code outside onCreate can reach them after the dialog is built.
     */
    lateinit var retryBtn: MaterialButton
    lateinit var serverMessage: MaterialTextView
    lateinit var rootDialogLayout: RelativeLayout
    @JvmField var app: CovisafeApp? = null

    /**
     * Builds the whole screen in one pass: it binds the cards, builds and shows the guidelines
     * dialog, then fires the version check. Both network calls run asynchronously, so their
     * callbacks may arrive after the user has already tapped cards.
     */
    @SuppressLint("LogNotTimber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_covi_safe)
        setStatusColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))

        app = application as CovisafeApp
        // The form request goes through the application's API object; if the application cannot
        // create it, the safe calls skip the request and formUrl keeps its initial value.
        app?.createApi()?.selfDeclarationForm("https://api.example/self_declaration_resource")?.enqueue(
            FormUrlCallback(this)
        )

        findViewById<ImageView>(ViewIds.backBtn).setOnClickListener { finish() }

        val resourceCenterTab = findViewById<MaterialCardView>(ViewIds.resourceCenterTab)
        resourceCenterTab.setOnClickListener { openResourceCenter(this) }

        val counsellingTab = findViewById<MaterialCardView>(ViewIds.counsellingTab)
        counsellingTab.setOnClickListener { openCounselling(this) }

        val mindfulnessTab = findViewById<MaterialCardView>(ViewIds.mindfulnessTab)
        mindfulnessTab.setOnClickListener { openMindfulness(this) }

        val selfFamilyTab = findViewById<MaterialCardView>(ViewIds.selfFamilyTab)
        selfFamilyTab.setOnClickListener {
            val intent = Intent(this, BrowserPage::class.java)
            intent.putExtra("webHeader", "COVID+ve Status Declaration")
            intent.putExtra("webUrl", formUrl.toString())
            this.startActivity(intent)
        }

        val selfCheckIn = findViewById<MaterialCardView>(ViewIds.selfCheckIn)
        selfCheckIn.setOnClickListener(CheckInClickListener(this))

        val checkInHistory = findViewById<TextView>(ViewIds.checkInHistory)
        // Falls back to an empty id when no user is stored. The history dialog and the vaccination
        // key both use this id, so both work with the empty value in that case.
        val cId = app?.loadUser()?.let { it.covidId }?: ""
        checkInHistory.setOnClickListener {
            val listDialog: BottomSheetDialogFragment = CheckInListDialog(cId)
            listDialog.show(supportFragmentManager, CheckInListDialog::class.java.name)
        }

        val healthGuide = findViewById<MaterialCardView>(ViewIds.healthGuide)
        healthGuide.setOnClickListener {
            val intent = Intent(this@CoviSafe, HeathGuidelines::class.java)
            startActivity(intent)
        }

        val vaccineCardBtn = findViewById<MaterialCardView>(ViewIds.vaccineTab)
        val callbackUrl = "https://portal.example/contingent/#/main-page/"
        val keyStr = "${cId}_covid"
        // The key's UTF-8 bytes are read as UTF-16 text, and that text is encoded back to UTF-8
        // before Base64. For example, cId "42" gives the key "42_covid" before these steps.
        val gstr64 = Base64.encodeToString(
            String(keyStr.toByteArray(Charsets.UTF_8), Charsets.UTF_16).toByteArray(Charsets.UTF_8),
            Base64.DEFAULT
        )
        // the Base64 padding is escaped for use in the URL path
        val ogstr64 = gstr64.replace("=", "%3d")
        // The URL is built once here, so a user loaded after onCreate does not change it until the
        // activity is created again.
        val _url = "${callbackUrl}${ogstr64}?type=mobile"
        Log.e("generatedUrl", "generatedUrl : $_url")

        vaccineCardBtn.setOnClickListener {
            val intent = Intent(this, BrowserPage::class.java)
            intent.putExtra("webUrl", _url)
            intent.putExtra("webHeader", "Acme Vaccination")
            startActivity(intent)
        }

        val builder = AlertDialog.Builder(this, R.style.Theme_Dialog)

        // The guidelines dialog cannot be dismissed by back or by tapping outside; only the
        // handlers on its buttons move the user on.
        builder.setCancelable(false)
        val dialogView = layoutInflater.inflate(R.layout.dialog_covisafe_guidelines, null)
        builder.setView(dialogView)
        guideLineDialog = builder.create()
        val submitBtn = dialogView.findViewById<MaterialButton>(R.id.submitBtn)
        val acceptBtn = dialogView.findViewById<AppCompatRadioButton>(R.id.acceptBtn)
        retryBtn = dialogView.findViewById(R.id.retryBtn)
        serverMessage = dialogView.findViewById(R.id.serverMessage)
        rootDialogLayout = dialogView.findViewById(R.id.rootDialogLayout)
        deactiveLayout = dialogView.findViewById(R.id.deactiveLayout)
        val versionName = dialogView.findViewById<TextView>(R.id.versionName)
        versionName.text = "v1.0.4"
        val webView = dialogView.findViewById<WebView>(R.id.webView)
        // The submit handler gets the accept radio button together with the submit button, so it
        // can check acceptance before acting.
        submitBtn.setOnClickListener(SubmitGuidelinesClickListener(this@CoviSafe, acceptBtn, submitBtn))

        // dynamic resize size the web view
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The scale is 70 per 360 px of width: 1080 px gives 210, 1000 px gives 194.
        val width = displayMetrics.widthPixels * 70 / 360
        webView.setInitialScale(width)
        webView.loadUrl("file:///android_asset/base.html")
        // Shown on every onCreate, so a configuration change that recreates the activity shows it
        // again.
        guideLineDialog?.show()

        // The version check sends the platform name "android" and the user's id, which is empty
        // when no user is stored.
        val userId = app?.loadUser()?.covidId.orEmpty()
        val versionBody = DeviceType("android", userId)
        app?.createApi()?.checkVersion("https://api.example/checkVersionCovidSafe",versionBody)?.enqueue(
            VersionCheckCallback(
                this
            )
        )
    }

    /**
     * Only the first grant result is checked. Any other request code, an empty result or a denial
     * falls back to checking in with the last known address, or an empty one.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CHOOSER_PERMISSIONS_REQUEST_CODE
            && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            fetchCurrentLocation()
        } else checkIn(addressField.orEmpty())
    }

    /**
     * Continues the check-in once an address is resolved: it hides the spinner, stores the
     * location in the inherited mLocation field, and remembers the address for later fallbacks.
     */
    @SuppressLint("LogNotTimber")
    public override fun onAddressResult(address: String, location: Location?) {
        Log.e("Current Address ", address.toString())
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
        mLocation = location
        address?.let {
            addressField = it
            checkIn(it)
        }
    }

    /**
     * Asks for the last known location when location services are on and shows the spinner while
     * waiting. If they are off, a non-cancelable dialog either opens the system location settings
     * or lets the user check in with an empty address.
     */
    internal fun fetchCurrentLocation() {
        if (!isLocationEnabled()) {
            AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage("Enable location button to get your current location")
                .setCancelable(false) // disable dismiss by tapping outside of the dialog
                .setNegativeButton(
                    "Cancel"
                ) { dialog, id ->
                    dialog?.dismiss()
                    findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
                    checkIn("")
                }
                .setPositiveButton(
                    "Enable"
                ) { dialog, id ->
                    dialog?.dismiss()
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(intent)
                }
                .show()
        } else {
            // Reached only when isLocationEnabled returned true just above. The completion is
            // handled by LastLocationCallback, which is given this activity.
            if (isLocationEnabled()) {
                fusedLocationClient.lastLocation.addOnCompleteListener(LastLocationCallback(this))
            } else {
                Toast.makeText(
                    this,
                    "Enable location to get your current location",
                    Toast.LENGTH_SHORT
                ).show()
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
            }
            // Made visible after the request is started, then hidden again by onAddressResult or
            // checkIn.
            findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
        }
    }

    public override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // The guidelines dialog is shown again by the next onCreate.
        guideLineDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Shows the update prompt that the version check can trigger. The Update button goes to
     * UpdateClickListener.
     */
    fun showUpdateDialog(context: CoviSafe, message: String, isForceUpdate: Boolean) {

        val builder = AlertDialog.Builder(context, R.style.AlertDialogTheme)
        builder.setMessage(message)
        builder.setTitle("New Update Available")
        builder.setPositiveButton("Update", UpdateClickListener(context))
        // The Skip button is only offered when the update is not forced, so a forced update leaves
        // Update as the only choice.
        if (!isForceUpdate) {
            builder.setCancelable(true)
            builder.setNegativeButton("Skip", DismissClickListener.INSTANCE)
        }
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Rate-limits check-ins using the time stored under "last_check_in". A stored 0 means no
     * earlier check-in, so the dialog opens straight away.
     */
    internal fun checkIn(address: String) {
        findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.INVISIBLE
        val checkIn = app?.sharedPreference?.getLong("last_check_in", 0L)
        if (checkIn != 0L) {
            val current = System.currentTimeMillis()
            // Whole minutes are rounded down, so a gap of 5 min 59 s counts as 5 and is rejected,
            // while 6 min passes.
            val minute = TimeUnit.MILLISECONDS.toMinutes(current - checkIn!!)
            if (minute <= 5) {
                Toast.makeText(
                    this,
                    "You have to wait sometime before check in again",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }
        // The address may be empty when the location was refused or unavailable; CheckInDialog
        // receives it as it is.
        val dialog: BottomSheetDialogFragment = CheckInDialog(this, address)
        dialog.show(supportFragmentManager, CheckInDialog::class.java.name)
    }

    private fun openResourceCenter(context: CoviSafe) {
        val intent = Intent(context, ResourceCenter::class.java)
        context.startActivity(intent)
    }

    private fun openCounselling(context: CoviSafe) {
        val activityIntent = Intent(context, BrowserPage::class.java).apply {
            putExtra("webHeader", "Counselling")
            putExtra("webUrl", "file:///android_asset/counselling.html")
        }
        context.startActivity(activityIntent)
    }



    private fun openMindfulness(context: CoviSafe) {
        val intent = Intent(context, MindfulnessSession::class.java)
        context.startActivity(intent)
    }

    private fun startLocationRequest(context: CoviSafe){
        context.fetchCurrentLocation()
    }

    /**
     * Entry point of the check-in flow. With location permission already granted it goes straight
     * to the location lookup; otherwise it first explains why the permission is needed.
     */
    class CheckInClickListener(private val context: CoviSafe): View.OnClickListener {
        override fun onClick(view: View) {
            if (hasPermissions(context, locationPermissions)) {
                context.startLocationRequest(context)
            } else {
                AlertDialog.Builder(context)
                    .setTitle("Permission Required")
                    .setMessage("Location permission is required to get your current check-in location")
                    .setCancelable(false)
                    .setNegativeButton("Dismiss",PermissionDismissListener(this))
                    .setPositiveButton("Proceed", PermissionProceedListener(this))
                    .show()
            }
        }

        /**
         * Refusing the explanation still lets the user check in, using the last resolved address
         * or an empty one.
         */
        class PermissionDismissListener(private val parent: CheckInClickListener) : DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog?.dismiss()
                parent.context.checkIn(parent.context.addressField.orEmpty())
            }
        }

        /**
         * Requests the permissions with the activity's request code, so the outcome comes back
         * through onRequestPermissionsResult.
         */
        class PermissionProceedListener(private val parent: CheckInClickListener) : DialogInterface.OnClickListener{
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog?.dismiss()
                requestPermissions(
                    context = parent.context,
                    permissions = locationPermissions,
                    requestCode =  parent.context.CHOOSER_PERMISSIONS_REQUEST_CODE
                )
            }
        }
    }
}
