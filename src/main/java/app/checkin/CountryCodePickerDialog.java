/*
 * Shows a searchable list of country dialing codes and writes the chosen code into the login
 * screen. onViewCreated wires a search field, a clear button and a list whose adapter is built
 * from the codes returned by loadCountryCodes. Each change to the search text runs the adapter's
 * filter over the full query. Selecting a row sets LoginActivity's countryCode field and dismisses
 * the dialog. Views are looked up through a per-fragment cache that onDestroyView empties, and
 * onStart restyles the dialog window's status bar.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ViewIds;
import app.contractors.ui.adapters.CountryCodeAdapter;
import app.contractors.ui.adapters.CountryCodeAdapter.CountryCodeFilter;
import app.common.model.Country;
import app.common.util.AppUtilsKt;

import androidx.fragment.app.DialogFragment;

import com.solvano.app.contractors.R;
import com.solvano.app.contractors.ui.LoginActivity;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CountryCodePickerDialog extends DialogFragment implements TextWatcher {
    /**
     * Maps view ids to views found under the fragment's root; findCachedView creates it lazily and
     * onDestroyView empties it.
     */
    public HashMap viewCache;

    /**
     * Null until onViewCreated runs, which is why afterTextChanged checks for it.
     */
    public CountryCodeAdapter countryCodeAdapter;
    /**
     * Receives the chosen dial code and also serves as the context for the list's layout manager.
     */
    public final LoginActivity loginActivity;

    public CountryCodePickerDialog(LoginActivity loginActivity) {
        super();
        this.loginActivity = loginActivity;
    }

    /**
     * Returns the cached view for id i, looking it up under getView on a miss. Before the view
     * exists or after it is destroyed, getView is null, so null is returned and nothing is cached.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            // A null lookup is stored too, but get returns null for it, so the next call searches
            // again.
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.code_picker_dialog, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            // Cleared so views from a destroyed hierarchy are not handed out after the view is
            // recreated.
            hashMap.clear();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Filtering is skipped until onViewCreated has created the adapter. Each edit filters on the whole
        // current text.
        CountryCodeAdapter adapter = this.countryCodeAdapter;
        if (adapter != null) {
            adapter.new CountryCodeFilter().filter(String.valueOf(editable));
        }
    }

    @Override
    public void onStart() {
        Window window;
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // setStatusBarColor only takes effect with translucent status cleared and system bar
            // backgrounds drawn, hence the two flag changes.
            if (!(dialog == null || (window = dialog.getWindow()) == null)) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // Draw an opaque status bar in the primary dark colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!(dialog == null || (window = dialog.getWindow()) == null)) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    Context context = getContext();
                    if (context != null) {
                        window2.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                    } else {
                        // With no context attached, throw null raises a NullPointerException.
                        throw null;
                    }
                }
            }
        }
    }

    /**
     * The text listener is attached before the adapter exists, which is why afterTextChanged
     * tolerates a null adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ((EditText) findCachedView(ViewIds.searchEdt)).addTextChangedListener(this);
        findCachedView(ViewIds.clearBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                ((EditText) CountryCodePickerDialog.this.findCachedView(ViewIds.searchEdt)).setText("");
            }
        });
        Context context = requireContext();
        List<Country> loadCountryCodes = AppUtilsKt.loadCountryCodes(context);
        // Picking a code fills it into the login screen and closes the dialog.
        this.countryCodeAdapter = new CountryCodeAdapter(loadCountryCodes, new Function1<Country, Unit>() {
            @Override
            public Unit invoke(Country countryCode) {
                CountryCodePickerDialog dialog = CountryCodePickerDialog.this;
                LoginActivity loginActivity = dialog.loginActivity;
                // dial_code is written as it stands and replaces whatever the login field held.
                String dialCode = countryCode.dial_code;
                ((EditText) loginActivity.findCachedView(ViewIds.countryCode)).setText(dialCode);
                dialog.dismiss();
                return Unit.INSTANCE;
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.codeListView);
        // The layout manager is built on the activity context, not the fragment's.
        recyclerView.setLayoutManager(new LinearLayoutManager(this.loginActivity));
        recyclerView.setAdapter(this.countryCodeAdapter);
    }

    /**
     * Only afterTextChanged is used; the other TextWatcher callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Uses customDialogTheme. The content is the same code_picker_dialog layout that onCreateView inflates.
     */
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new Dialog(requireActivity(), R.style.customDialogTheme);
        dialog.setContentView(R.layout.code_picker_dialog);
        return dialog;
    }
}
