/*
 * One-argument function object that, when invoked with a file name, asks HeathGuidelines to open
 * that guideline file and returns Unit. A null name throws instead.
 */
package app.checkin;

import com.solvano.app.contractors.ui.HeathGuidelines;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HeathGuidelinesFileFunction extends Lambda<Unit> implements Function1<String, Unit> {
    public final HeathGuidelines heathGuidelines;
    public final String[] listItem;

    public Unit invoke(String fileName) {
        if (fileName != null) {
            HeathGuidelines.openGuidelineFile(this.heathGuidelines, fileName);
            return Unit.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(null, "fileName");
        throw null;
    }

    public HeathGuidelinesFileFunction(HeathGuidelines heathGuidelines, String[] strArr) {
        // super(1) gives the lambda an arity of one parameter.
        super(1);
        this.heathGuidelines = heathGuidelines;
        this.listItem = strArr;
    }
}
