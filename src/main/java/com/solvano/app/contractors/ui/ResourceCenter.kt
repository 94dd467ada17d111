/*
 * Shows a resource list and turns a chosen resource into a PDF download that opens in a viewer
 * when it finishes. onCreate registers a download-complete receiver, shows the progress bar and
 * sends the resource-list request, whose result goes to ResourceListCallback with this activity.
 * The companion downloadPdf enqueues a DownloadManager request into the public Downloads folder.
 * The onComplete receiver picks up the finished download, checks its status and file, and starts a
 * PDF viewer. The receiver must be registered in onCreate and unregistered in onDestroy as a pair.
 */
package com.solvano.app.contractors.ui

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.checkin.LocationAddressActivity
import app.checkin.ResourceCenterPermissionListener
import app.checkin.ResourceListCallback
import app.common.model.ResourceData
import app.common.util.hasPermissions
import app.common.util.storagePermissions
import com.solvano.app.contractors.CovisafeApp
import com.solvano.app.contractors.R
import kotlinx.android.synthetic.main.activity_resource_center.*
import java.io.File

class ResourceCenter : LocationAddressActivity() {

    /**
     * Set in onCreate from the application object and null until then.
     */
    var app: CovisafeApp? = null
    @JvmField val CHOOSER_PERMISSIONS_REQUEST_CODE = 7557

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resource_center)
        setStatusColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
        app = application as CovisafeApp
        backBtn.setOnClickListener { finish() }

        // Registering before the request means completions are caught for as long as the activity
        // lives; onDestroy unregisters it, and unregistering a receiver that was never registered
        // throws.
        registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        progressBar.visibility = View.VISIBLE
        // The request runs asynchronously; if app or the API object is null, no request is sent
        // and the progress bar stays visible.
        val call = app?.createApi()?.evaCovisafeResources("https://resources.example/covid_resource")
        call?.enqueue(
            ResourceListCallback(this)
        )
    }

    override fun onDestroy() {
        unregisterReceiver(onComplete)
        super.onDestroy()
    }

    /**
     * Acts on whatever download id the broadcast carries: it opens a viewer only when
     * DownloadManager still has the row, the status is successful and the local file exists, and
     * returns quietly otherwise.
     */
    private val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // -1 is the fallback when the broadcast has no id extra.
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (id == -1L) {
                return
            }
            val query = DownloadManager.Query()
            query.setFilterById(id)
            val cursor = downloadManager.query(query)
            // No row means DownloadManager no longer knows this id, for example because the
            // download was removed.
            if (!cursor.moveToFirst()) {
                cursor.close()
                return
            }
            val statusInt = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            if (statusInt != DownloadManager.STATUS_SUCCESSFUL) {
                cursor.close()
                return
            }
            val downloadPath =
                cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
            val path = downloadPath.replace("file://","")
            val downloadTitle =
                cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE))
            cursor.close()


            Log.e("DownloadPath", path)
            Log.e("DownloadTitle", downloadTitle)


            // Uri.path decodes percent escapes, so "/Download/my%20guide.pdf" becomes
            // "/Download/my guide.pdf", the name actually on disk.
            val realDownloadPath = Uri.parse(path).path
            val downloadPathObj = File(realDownloadPath)
            val pdfIntent = Intent(Intent.ACTION_VIEW)
            if (downloadPathObj.exists()) {
                var downloadFileUri: Uri? = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    downloadFileUri = FileProvider.getUriForFile(
                        this@ResourceCenter,
                        this@ResourceCenter.packageName + "." + "provider",
                        downloadPathObj
                    )
                    // The read grant lets the viewer open the content URI; NO_HISTORY keeps the
                    // viewer out of the back stack.
                    pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                } else {
                    downloadFileUri = Uri.fromFile(downloadPathObj)
                }
                try {
                    pdfIntent.setDataAndType(downloadFileUri, "application/pdf")
                    startActivity(pdfIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        baseContext,
                        "You have to install pdf viewer application to view pdf file.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun downloadPdf(centre: ResourceCenter, data: ResourceData) {
            if (hasPermissions(centre, storagePermissions)) {
                val ext = data.pdf_image.substring(data.pdf_image.indexOf(".") + 1)
                val fileName = data.pdf_image
                val url = "https://resources.example/images/uploads/".plus(fileName)
                val downloadManager =
                    centre.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val uri = Uri.parse(url)
                val request = DownloadManager.Request(uri)
                request.setTitle(fileName)
                request.setDescription("Downloading ...")
                request.setMimeType("application/pdf")
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION)
                request.setVisibleInDownloadsUi(true)
                request.allowScanningByMediaScanner()
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                // The download may use either Wi-Fi or mobile data.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                downloadManager.enqueue(request)
                Toast.makeText(centre, "Downloading Start ...", Toast.LENGTH_SHORT).show()
            } else {
                AlertDialog.Builder(centre).setTitle("Permission Required")
                    .setMessage("Storage permission is required to download pdf file")
                    .setPositiveButton(
                        "Proceed",
                        ResourceCenterPermissionListener(centre)
                    ).create().show()
            }
        }
    }
}
