/*
 * Mutable record of an id, a title, a description and a pdf_image, compared by value. The fields
 * are public, so the strings stay null and the id stays 0 until set. equals and hashCode use the
 * same four fields, so instances that compare equal share a hash. Reassigning a field changes the
 * hash of an object already stored in a hash-based collection.
 */
package app.common.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Model class
 */
public final class ResourceData {

    public int id;

    public String title;

    public String description;

    public String pdf_image;

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ResourceData) {
                ResourceData resourceData = (ResourceData) o;
                // The id is compared with ==. The strings go through areEqual, which is null-safe,
                // so two null titles count as equal.
                if (this.id == resourceData.id && Intrinsics.areEqual(this.title, resourceData.title) && Intrinsics.areEqual(this.description, resourceData.description) && Intrinsics.areEqual(this.pdf_image, resourceData.pdf_image)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // With id 1 and all strings null, the fold gives ((1*31+0)*31+0)*31+0 = 29791. Large
        // values wrap silently on int overflow.
        int i = this.id * 31;
        String title = this.title;
        int i2 = 0;
        int titleHash = (i + (title != null ? title.hashCode() : 0)) * 31;
        String description = this.description;
        int descriptionHash = (titleHash + (description != null ? description.hashCode() : 0)) * 31;
        String pdfImage = this.pdf_image;
        if (pdfImage != null) {
            i2 = pdfImage.hashCode();
        }
        return descriptionHash + i2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ResourceData(id=");
        builder.append(this.id);
        builder.append(", title=");
        builder.append(this.title);
        builder.append(", description=");
        builder.append(this.description);
        builder.append(", pdf_image=");
        builder.append(this.pdf_image);
        builder.append(")");
        return builder.toString();
    }
}
