/*
 * A bottom sheet that lists check-ins for the employee id it was built with. Once the view exists,
 * it shows the progress bar and enqueues a userCheckInList request. The results go to a
 * CheckInHistoryCallback that is given this fragment, and the back button dismisses the sheet.
 */
package app.checkin

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import app.common.ViewIds
import app.common.model.EmployeeId
import com.solvano.app.contractors.CovisafeApp
import com.solvano.app.contractors.R

@Suppress("CAST_NEVER_SUCCEEDS")
class CheckInListDialog(private val employeeId: String) : com.google.android.material.bottomsheet.BottomSheetDialogFragment() {
    /**
     * Set in onViewCreated and null before that.
     */
    private var app: CovisafeApp? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_checkin_list,container,false)
    }

    /**
     * Returns null when the fragment has no view.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // Swaps the translucent status bar for colorPrimaryDark on API 21 and above. context!!
            // throws if the fragment is detached.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window?.statusBarColor = androidx.core.content.ContextCompat.getColor(context!!, R.color.colorPrimaryDark)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        app = requireActivity().application as CovisafeApp
        requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility= View.VISIBLE
        // The id is wrapped in EmployeeId as the request body. A new request starts each time the
        // view is created.
        app?.createApi()?.userCheckInList(EmployeeId(employeeId))?.enqueue(CheckInHistoryCallback(this))
        requireView().findViewById<ImageView>(ViewIds.backBtn).setOnClickListener {
            dismiss()
        }

    }

    /**
     * Returns a plain themed Dialog showing the same layout instead of the bottom-sheet dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.customDialogTheme).apply {
            setContentView(R.layout.dialog_checkin_list)
        }
    }

}
