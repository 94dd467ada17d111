/*
 * Item click function for the resource list. Invoking it with a ResourceData item asks
 * ResourceCenter to download that item's PDF and returns Unit, and a null item throws. It keeps
 * the list it was built with alongside the screen.
 */
package app.checkin;

import com.solvano.app.contractors.ui.ResourceCenter;

import app.common.model.ResourceData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class ResourceCenterItemFunction extends Lambda<Unit> implements Function1<ResourceData, Unit> {
    public final List list;
    public final ResourceCenter resourceCenter;

    public Unit invoke(ResourceData resourceData) {
        if (resourceData != null) {
            ResourceCenter.downloadPdf(this.resourceCenter, resourceData);
            return Unit.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(null, "resourceData");
        throw null;
    }

    public ResourceCenterItemFunction(List list, ResourceCenter resourceCenter) {
        super(1);
        this.list = list;
        this.resourceCenter = resourceCenter;
    }
}
