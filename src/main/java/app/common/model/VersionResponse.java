/*
 * Mutable version-check reply with a reply code and message, version, build_name, device,
 * description, an int forceupdate and an is_maintenance string. equals compares all eight fields,
 * the int with == and the strings null-safely. hashCode folds the same eight in the same order, so
 * equal objects share a hash. Only forceupdate is numeric; is_maintenance is text, so its value is
 * matched exactly as a string.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Model class
 */
public final class VersionResponse {

    public String replyCode;

    public String replyMsg;

    public String version;

    public String build_name;

    public String device;

    public String description;

    /**
     * A primitive, so an unset value is 0 rather than null. It enters the hash as its own int
     * value.
     */
    public int forceupdate;

    public String is_maintenance;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof VersionResponse) {
                VersionResponse versionResponse = (VersionResponse) other;
                // forceupdate is compared with == between the description and is_maintenance
                // checks, matching its place in the hash fold.
                if (Intrinsics.areEqual(this.replyCode, versionResponse.replyCode) && Intrinsics.areEqual(this.replyMsg, versionResponse.replyMsg) && Intrinsics.areEqual(this.version, versionResponse.version) && Intrinsics.areEqual(this.build_name, versionResponse.build_name) && Intrinsics.areEqual(this.device, versionResponse.device) && Intrinsics.areEqual(this.description, versionResponse.description) && this.forceupdate == versionResponse.forceupdate && Intrinsics.areEqual(this.is_maintenance, versionResponse.is_maintenance)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String replyCode = this.replyCode;
        int i = 0;
        int replyCodeHash = (replyCode != null ? replyCode.hashCode() : 0) * 31;
        String replyMsg = this.replyMsg;
        int replyMsgHash = (replyCodeHash + (replyMsg != null ? replyMsg.hashCode() : 0)) * 31;
        String version = this.version;
        int versionHash = (replyMsgHash + (version != null ? version.hashCode() : 0)) * 31;
        String buildName = this.build_name;
        int buildNameHash = (versionHash + (buildName != null ? buildName.hashCode() : 0)) * 31;
        String device = this.device;
        int deviceHash = (buildNameHash + (device != null ? device.hashCode() : 0)) * 31;
        String description = this.description;
        // Folds description and forceupdate in one expression: ((deviceHash + descriptionHash)*31
        // + forceupdate)*31. With every string null and forceupdate 1, all earlier terms are 0 and
        // the result is (0*31+1)*31+0 = 31.
        int forceUpdateHash = (((deviceHash + (description != null ? description.hashCode() : 0)) * 31) + this.forceupdate) * 31;
        String isMaintenance = this.is_maintenance;
        if (isMaintenance != null) {
            i = isMaintenance.hashCode();
        }
        return forceUpdateHash + i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("VersionResponse(replyCode=");
        builder.append(this.replyCode);
        builder.append(", replyMsg=");
        builder.append(this.replyMsg);
        builder.append(", version=");
        builder.append(this.version);
        builder.append(", build_name=");
        builder.append(this.build_name);
        builder.append(", device=");
        builder.append(this.device);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", forceupdate=");
        // StringBuilder.append(int) writes the number in decimal.
        builder.append(this.forceupdate);
        builder.append(", is_maintenance=");
        builder.append(this.is_maintenance);
        builder.append(")");
        return builder.toString();
    }
}
