/*
 * Full-screen dialog that lists offices read from the office.json asset and lets the user search
 * and pick one for a CheckInDialog. onViewCreated parses the asset with Gson, feeds the list to an
 * OfficeAdapter and wires the search box so that every edit runs the adapter's filter. Picking an
 * office writes it to the dialog's otherLocation, shows it in the officeNewBtn label and dismisses
 * the picker. Views are looked up through a per-fragment id cache that onDestroyView empties.
 */
package app.checkin;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solvano.app.contractors.R;

import app.common.ViewIds;
import app.common.util.AppUtilsKt;
import app.common.util.StringListTypeToken;
import app.contractors.ui.adapters.OfficeAdapter;
import app.contractors.ui.adapters.OfficeAdapter.OfficeFilter;

import androidx.fragment.app.DialogFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;

public final class OfficePickerDialogFragment extends DialogFragment implements TextWatcher {
    /**
     * Maps each view id to the view found for it. It is created lazily and cleared along with the
     * view hierarchy.
     */
    public HashMap viewCache;
    public final CheckInDialog coviCheckInDialog;
    /**
     * Null until onViewCreated runs, so afterTextChanged does nothing before then.
     */
    public OfficeAdapter officeAdapter;

    /**
     * Returns the cached view for an id, or else searches the fragment's root view and caches the
     * result. Before the view exists it returns null without caching. An id that is not found is
     * stored as null, and because a null entry counts as a miss, it is searched again on the next
     * call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            return layoutInflater.inflate(R.layout.office_picker_dialog, viewGroup, false);
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            // The cached views belong to the destroyed hierarchy. Without clearing, a recreated
            // view would be answered with the old views.
            hashMap.clear();
        }
    }

    public void afterTextChanged(Editable editable) {
        OfficeAdapter officeAdapter = this.officeAdapter;
        if (officeAdapter != null) {
            // A new OfficeFilter is made for each edit. String.valueOf turns a null Editable into
            // "null".
            officeAdapter.new OfficeFilter().filter(String.valueOf(editable));
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Builds the dialog with the customDialogTheme style and the picker layout as its content.
        Dialog dialog = new Dialog(requireActivity(), R.style.customDialogTheme);
        dialog.setContentView(R.layout.office_picker_dialog);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window flags are changed in onStart because the dialog's window exists by then.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // Translucent status must be cleared and system bar backgrounds drawn for
                // setStatusBarColor to take effect. These calls need Lollipop (API 21) or later.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window2 = getDialog().getWindow();
                if (window2 != null) {
                    window2.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                Window window3 = getDialog().getWindow();
                if (window3 != null) {
                    Context context = getContext();
                    if (context != null) {
                        // A fragment with no context throws here instead of skipping the colour.
                        window3.setStatusBarColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimaryDark));
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        // The fragment itself is the TextWatcher, so each edit reaches afterTextChanged and
        // filters the list.
        EditText editText = (EditText) findCachedView(ViewIds.searchEdt);
        editText.addTextChangedListener(this);
        ImageView imageView = (ImageView) findCachedView(ViewIds.clearBtn);
        // Setting empty text also fires afterTextChanged, which refilters with an empty string.
        imageView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                ((EditText) findCachedView(ViewIds.searchEdt)).setText("");
            }
        });
        findCachedView(ViewIds.backBtn).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                dismiss();
            }
        });
        Context context = requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        // The asset text is parsed with Gson into the type given by StringListTypeToken.
        Object officeList = new Gson().fromJson(AppUtilsKt.readAssetText(context, "office.json"), new StringListTypeToken().getType());
        Intrinsics.checkExpressionValueIsNotNull(officeList, "gson.fromJson(jsonData, token.type)");

        // Stores the picked office on the check-in dialog and closes the picker.
        final class OfficeSelectedFunction extends Lambda<Unit> implements Function1<String, Unit> {
            public OfficeSelectedFunction() {
                super(1);
            }

            public Unit invoke(String office) {
                if (office == null) {
                    Intrinsics.checkNotNullParameter(null, "office");
                    throw null;
                }
                CheckInDialog checkInDialog = coviCheckInDialog;
                // otherLocation is set before the label is built, so the label shows the new pick.
                // For "Site A" it reads "Office -  (Site A) ".
                checkInDialog.otherLocation = office;
                ((AppCompatRadioButton) checkInDialog.findCachedView(ViewIds.officeNewBtn))
                        .setText(new StringBuilder("Office -  (").append(checkInDialog.otherLocation).append(") ")
                        .toString());
                // The qualified this is used because the local class has no dismiss of its own.
                OfficePickerDialogFragment.this.dismiss();
                return Unit.INSTANCE;
            }
        }

        this.officeAdapter = new OfficeAdapter((ArrayList) officeList, new OfficeSelectedFunction());
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.officeListView);
        // A vertical list that is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(this.officeAdapter);
    }

    public OfficePickerDialogFragment(CheckInDialog coviCheckInDialog) {
        this.coviCheckInDialog = coviCheckInDialog;
    }
}
