/*
 * A bottom sheet that lets the user check in at home, at an office or at a typed address, and then
 * sends a check-in request. When the view is created, it preselects a radio button based on the
 * address passed in. The radio group listener keeps checkedItem and the address field's visibility
 * in step with the selection. The check-in button builds a UserCheckIn from the selection, the
 * address text, the host's last location and the loaded user, then enqueues it with a
 * CheckInCallback. Choosing the office option opens an OfficePickerDialogFragment that is given
 * this dialog.
 */
package app.checkin

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import app.common.ViewIds
import app.common.model.UserCheckIn
import com.google.android.material.button.MaterialButton
import com.solvano.app.contractors.CovisafeApp
import com.solvano.app.contractors.R
import com.solvano.app.contractors.ui.CoviSafe

@Suppress("CAST_NEVER_SUCCEEDS")
class CheckInDialog(private val coviSafe: CoviSafe, private val address: String) : com.google.android.material.bottomsheet.BottomSheetDialogFragment(), RadioGroup.OnCheckedChangeListener {
    /**
     * Set in onViewCreated from the activity's application and null before that, so later uses go
     * through safe calls.
     */
    @JvmField var app: CovisafeApp? = null
    /**
     * Label sent as the location. onViewCreated writes lower-case values, and onCheckedChanged
     * overwrites it with the checked button's text.
     */
    private var checkedItem: String = "Other"
    /**
     * Starts as the passed-in address. On check-in it is refreshed from the address field, but
     * only while the other button is checked.
     */
    @JvmField var otherLocation: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_check_in,container,false)
    }

    /**
     * Returns null before the view exists or after it is destroyed.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // Replaces a translucent status bar with one painted in colorPrimaryDark.
            // statusBarColor needs API 21, and context!! throws if the fragment is detached.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window?.statusBarColor = androidx.core.content.ContextCompat.getColor(context!!, R.color.colorPrimaryDark)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        app = requireActivity().application as CovisafeApp
        // The listener is registered before the preselection below, so checking a button here also
        // runs onCheckedChanged.
        requireView().findViewById<RadioGroup>(ViewIds.checkInGrp).setOnCheckedChangeListener(this)
        // The literal text "null" counts as no address. With a real address, the other option is
        // preselected and the field filled; otherwise home is selected.
        if (address.isNotEmpty() && address != "null") {
            checkedItem = "other"
            val otherBtn = requireView().findViewById<AppCompatRadioButton>(ViewIds.otherBtn)
            otherBtn.isChecked = true
            requireView().findViewById<EditText>(ViewIds.otherAddress).setText(address)
            otherLocation = address
        }else {
            checkedItem = "home"
            requireView().findViewById<AppCompatRadioButton>(ViewIds.homeBtn).isChecked = true
        }
        requireView().findViewById<ImageView>(ViewIds.backBtn).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<MaterialButton>(ViewIds.checkInBtn).setOnClickListener{
            // Both the field and the stored value being empty gives an empty string. Otherwise the
            // field text is used only if the other button is checked, so a prefilled address such
            // as "12 Main St" is still sent after switching to home.
            if(requireView().findViewById<EditText>(ViewIds.otherAddress).text.isNullOrEmpty() && otherLocation.isNullOrEmpty())
                otherLocation = ""
            else {
                if(requireView().findViewById<AppCompatRadioButton>(ViewIds.otherBtn).isChecked)
                    otherLocation = requireView().findViewById<EditText>(ViewIds.otherAddress).text.toString()
            }
            val location = checkedItem
            val otherLocation = otherLocation
            // Hiding the button while the progress bar shows keeps repeated taps from sending the
            // request twice.
            requireView().findViewById<MaterialButton>(ViewIds.checkInBtn).visibility = View.INVISIBLE
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE

            var latitude = ""
            var longitude = ""
            // Coordinates stay empty strings when the host has no location yet.
            coviSafe.mLocation?.run {
                latitude = this.latitude.toString()
                longitude = this.longitude.toString()
            }
            val authUser = app?.loadUser()
            val covidId = if (authUser != null) authUser.covidId.toString() else ""
            // Sends the address given at construction and the chosen other location as separate
            // fields.
            val request = UserCheckIn(latitude,longitude,covidId ,location,"$address",otherLocation)
            // The call runs asynchronously, and its result goes to CheckInCallback along with this
            // dialog and the user.
            app?.createApi()?.userCheckIn(request)?.enqueue(CheckInCallback(this,authUser))
        }
    }

    /**
     * Returns a plain Dialog themed with customDialogTheme and showing the same layout, rather
     * than the bottom-sheet dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.customDialogTheme).apply {
            setContentView(R.layout.dialog_check_in)
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Any selection change, including a programmatic one, sets checkedItem to the checked
        // button's label.
        checkedItem = group?.findViewById<RadioButton>(checkedId)?.text.toString()
        val officeNewBtn = requireView().findViewById<AppCompatRadioButton>(ViewIds.officeNewBtn)
        // The office button's label is reset to "Office" on every selection change.
        officeNewBtn.text ="Office"

        // Other shows the address field and office hides it. Office also opens the picker on the
        // parent fragment manager, tagged with its class name. Any other button hides the field.
        when (checkedId) {
            R.id.otherBtn -> {
                requireView().findViewById<EditText>(ViewIds.otherAddress).visibility = View.VISIBLE
            }
            R.id.officeNewBtn -> {
                requireView().findViewById<EditText>(ViewIds.otherAddress).visibility = View.GONE
                val officePickerDialog = OfficePickerDialogFragment(this)
                officePickerDialog.show(this.parentFragmentManager,officePickerDialog.javaClass.name )

            }
            else -> {requireView().findViewById<EditText>(ViewIds.otherAddress).visibility = View.GONE}
        }
    }

}
