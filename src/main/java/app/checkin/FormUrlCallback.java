/*
 * Stores the link of the first form returned by the server in CoviSafe.formUrl. A missing body or
 * an empty result list leaves formUrl untouched. A first entry that is null or has no links sets
 * it to the empty string.
 */
package app.checkin;

import app.common.model.FormData;
import app.common.model.SelfFormResponse;
import com.solvano.app.contractors.ui.CoviSafe;

import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FormUrlCallback implements Callback<SelfFormResponse> {

    public final CoviSafe coviSafe;

    /**
     * Failures are ignored, so formUrl keeps its previous value.
     */
    @Override
    public void onFailure(Call<SelfFormResponse> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<SelfFormResponse> call, Response<SelfFormResponse> response) {
        SelfFormResponse body = response.body();
        if (body != null) {
            Collection collection = body.result;
            if (collection != null && (!collection.isEmpty())) {
                List<FormData> list = body.result;
                String formUrl = "";
                if (list != null) {
                    // Only the first entry counts; any further forms are ignored.
                    FormData formData = list.get(0);
                    String links = formData != null ? formData.links : null;
                    if (links != null) {
                        formUrl = links;
                    }
                }
                coviSafe.formUrl = formUrl;
            }
        }
    }

    public FormUrlCallback(CoviSafe coviSafe) {
        this.coviSafe = coviSafe;
    }
}
