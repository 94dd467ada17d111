/*
 * Shows the guideline documents bundled under the assets folder "guidelines" in a list, and
 * records the user's acceptance of them. Acceptance is sent to the server, and a shared preference
 * flag hides the accept panel on later visits. Opening a document goes through openGuidelineFile.
 * It copies the asset to a folder on external storage and hands it to an outside viewer through a
 * chooser. Storage permission is requested from a dialog here in onCreate, and again from
 * openGuidelineFile when a file is opened without it.
 */
package com.solvano.app.contractors.ui

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.solvano.app.contractors.CovisafeApp
import com.solvano.app.contractors.R

import app.common.ViewIds
import app.common.model.BaseResponse
import app.common.model.IsAgree
import app.checkin.HeathGuidelinesFileFunction
import app.checkin.HeathGuidelinesPermissionListener
import app.checkin.LocationAddressActivity
import app.contractors.ui.adapters.ResourceCenterAdapter
import app.common.util.hasPermissions
import app.common.util.requestPermissions
import app.common.util.storagePermissions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class HeathGuidelines : LocationAddressActivity() {
    /**
     * Set in onCreate. It supplies the preferences, the logged-in user and the API client used
     * below.
     */
    private var app: CovisafeApp? = null
    /**
     * The request code passed with the storage permission request. onRequestPermissionsResult
     * matches on it.
     */
    @JvmField val CHOOSER_PERMISSIONS_REQUEST_CODE = 7557
    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_guide)
        setStatusColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
        app = application as CovisafeApp
        findViewById<ImageView>(ViewIds.backBtn).setOnClickListener { finish() }

        // The flag is written only after a successful acceptance response. Once it is set, the
        // checkbox and accept button stay hidden.
        if (app?.sharedPreference?.getBoolean("isAgree", false) == true) {
            findViewById<LinearLayout>(ViewIds.acceptLayout).visibility = View.GONE
        }


        // The same array of asset names goes to both the adapter and HeathGuidelinesFileFunction,
        // so their positions line up.
        val files = this.resources.assets.list("guidelines")
        findViewById<RecyclerView>(ViewIds.guideLineList).apply {

            layoutManager = LinearLayoutManager(
                    this@HeathGuidelines, RecyclerView.VERTICAL, false)
            adapter = ResourceCenterAdapter(this@HeathGuidelines,
                    "guidelines",
                    files!!,
                    HeathGuidelinesFileFunction(
                            this@HeathGuidelines,
                            files
                    )
            )
        }


        // The dialog explains the need first. The system permission prompt appears only after
        // "Proceed" is tapped.
        if (!hasPermissions(this, storagePermissions)) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Permission Required")
            builder.setMessage("Storage permission is required to open pdf file")
            builder.setPositiveButton("Proceed", { dialog, which ->
                dialog?.dismiss()
                requestPermissions(this@HeathGuidelines,
                        storagePermissions, CHOOSER_PERMISSIONS_REQUEST_CODE)
            })
            builder.create().show()
        }


        // Keeps the accept button enabled only while the checkbox is ticked.
        findViewById<CheckBox>(ViewIds.acceptCheck).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<MaterialButton>(ViewIds.acceptBtn).isEnabled = isChecked
        }

        // Read once when the screen is created. orEmpty turns a missing user or id into an empty
        // string, so the value is never null.
        val ids = app?.loadUser()?.covidId.orEmpty()

        findViewById<MaterialButton>(ViewIds.acceptBtn).setOnClickListener(AcceptClickListener(ids))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CHOOSER_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.isNotEmpty()) {
                val cameraPermission = grantResults[0]
            }
        }
    }


    /**
     * Sends the acceptance for the given id and reacts to the server's answer through
     * AcceptCallback.
     */
    private inner class AcceptClickListener(val ids: String ?) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Disabling the button while the request is in flight stops repeated taps from sending
            // duplicate requests. Both callbacks turn it back on.
            findViewById<MaterialButton>(ViewIds.acceptBtn).isEnabled = false
            findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
            app?.apply {
                val vis = createApi().isAgree(IsAgree("1", ids!!))
                vis?.enqueue(AcceptCallback())
            }
        }

            /**
             * Both outcomes restore the button and hide the progress bar. Only a successful
             * response stores the flag and closes the screen.
             */
            private inner class AcceptCallback : Callback<BaseResponse> {
                override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                    findViewById<MaterialButton>(ViewIds.acceptBtn).isEnabled = true
                    findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                    Toast.makeText(this@HeathGuidelines,
                            "Please try again", Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                    findViewById<MaterialButton>(ViewIds.acceptBtn).isEnabled = true
                    findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                    // A response with a non-success status only re-enables the button and shows no
                    // message.
                    if (response.isSuccessful){
                        app?.sharedPreference?.edit()?.putBoolean("isAgree", true)?.apply()
                        Toast.makeText(this@HeathGuidelines,
                                "You have accepted the guidelines", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }

            }

    }

    companion object {

        /**
         * Opens one guideline asset by name in an outside app. With storage permission, it copies
         * "guidelines/<fileName>" into the covisafe_resources folder at the external storage root,
         * then offers the copy through a chooser. Without permission, it shows a dialog whose
         * "Proceed" is handled by HeathGuidelinesPermissionListener.
         */
        @JvmStatic
        fun openGuidelineFile(context: HeathGuidelines, fileName: String) {
            if (hasPermissions(context, storagePermissions)) {
                var pdfPath = "//assets/guidelines/"
                // Only the name of this File is used, to find the extension. The copy is read
                // through the AssetManager instead.
                var file = File(pdfPath + fileName)
                // The extension is the text after the last dot, so "a.b.pdf" gives "pdf".
                val fileNameExtension = file.name.toString().substring(file.name.lastIndexOf(".") + 1)
                // "guide.pdf" gives "application/pdf". Any other extension gets the PowerPoint
                // type, as does a name with no dot, since lastIndexOf returns -1 and the whole
                // name becomes the extension.
                var type = if (fileNameExtension == "pdf") "application/pdf" else "application/vnd.ms-powerpoint"
                val assetManager: AssetManager = context.assets
                val state = Environment.getExternalStorageState()
                if (Environment.MEDIA_MOUNTED != state) {
                    //we cant read/write the media
                    val toast = "External Storage is not Available"
                    Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
                }
                val rootExternalStorageDir = Environment.getExternalStorageDirectory()
                val pathOfLocalStorage = rootExternalStorageDir.absolutePath + "/covisafe_resources"

                val dir = File(pathOfLocalStorage)
                if (!dir.exists()) {
                    // mkdir creates only this last folder, under the existing storage root.
                    dir.mkdir()
                }

                // FileOutputStream replaces any earlier copy with the same name.
                val outputFile = File(dir.toString() + "/" + fileName)
                try {
                    val inputStream: InputStream = assetManager.open("guidelines/" + fileName)
                    val outputStream = FileOutputStream(outputFile)
                    val bufferedOutputStream = BufferedOutputStream(outputStream)

                    var t = 0
                    val buffer = ByteArray(1024)
                    // read returns the byte count, or -1 at the end. Writing only t bytes keeps
                    // stale buffer data out of the last chunk: a 2500-byte asset is written as
                    // 1024, 1024 and 452.
                    while (inputStream.read(buffer).also({ t = it }) != -1) {
                        bufferedOutputStream.write(buffer, 0, t)
                    }
                    inputStream.close()
                    bufferedOutputStream.flush()
                    bufferedOutputStream.close()
                } catch (e: Exception) {
                    // A failed copy is logged and its partial or older file removed, so the exists
                    // check below offers no viewer.
                    e.message?.let { Log.e("tag", it) }
                    outputFile.delete()
                }
                var msg: String = "The file not exists! "
                if (outputFile.exists()) {
                    var fileUri: Uri
                    // From Android N on, a file URI may not be passed to another app, so a content
                    // URI from FileProvider is used instead. Its authority must match the provider
                    // declared for this package.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fileUri = FileProvider.getUriForFile(
                                context,
                                context.applicationContext.packageName + ".provider",
                                outputFile)
                    } else {
                        fileUri = Uri.fromFile(outputFile)

                    }
                    Log.e("path --- ", fileUri.toString())
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(fileUri, type)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    // Lets the chosen viewer read the content URI it receives.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    val j = Intent.createChooser(intent, "Open file with..")
                    try {
                        context.startActivity(j)
                        // Returning skips the toast below. That toast is reached only when the
                        // copy is missing or no app can open it, and msg tells which.
                        return
                    } catch (e: ActivityNotFoundException) {
                        msg = "Activity Not Found Exception "
                    }
                }
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            } else {
                val builder = AlertDialog.Builder(context)
                builder.setTitle("Permission Required")
                builder.setMessage("Storage permission is required to open pdf file")
                builder.setPositiveButton("Proceed", HeathGuidelinesPermissionListener(context))
                builder.create().show()
            }
        }

    }

}
