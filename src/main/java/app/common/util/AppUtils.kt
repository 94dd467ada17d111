package app.common.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.common.model.Country
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Asked for before a file is downloaded or copied out of the app. */
@JvmField
val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

/** Asked for before the check-in location is read. */
@JvmField
val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** True only when every one of the permissions is granted. */
fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

/** The answer comes back to the activity's onRequestPermissionsResult under requestCode. */
fun requestPermissions(context: Activity, permissions: Array<String>, requestCode: Int) =
    ActivityCompat.requestPermissions(context, permissions, requestCode)

@Suppress("DEPRECATION")
fun isNetworkAvailable(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}

fun readAssetText(context: Context, fileName: String): String =
    context.assets.open(fileName).bufferedReader().use { it.readText() }

/** The dial codes of assets/country_codes.json, as an ArrayList in file order. */
fun Context.loadCountryCodes(): List<Country> =
    Gson().fromJson(readAssetText(this, "country_codes.json"), object : TypeToken<ArrayList<Country>>() {}.type)

fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

/**
 * Keeps suffix at the end of the field: whatever is typed stands before it, and a suffix that was
 * edited is put back whole after the text before its "@".
 */
fun EditText.addSuffix(suffix: String) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(text: Editable) {
            if (text.endsWith(suffix)) return
            val local = text.toString().substringBefore('@')
            text.replace(0, text.length, local + suffix)
            setSelection(local.length)
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}
