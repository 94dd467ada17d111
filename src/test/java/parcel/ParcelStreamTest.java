/*
 * Writes three keyed entries into a Parcel with ParcelStream and finds them again by key,
 * including through a bounded copy. It also checks that TrustAllHostnameVerifier gives the answer
 * of whatever default verifier is installed.
 */
package parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import user.checkin.TrustAllHostnameVerifier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.HostnameVerifier;

/** Keyed entries in a Parcel, and the hostname verifier. */
@RunWith(RobolectricTestRunner.class)
public class ParcelStreamTest {
    /**
     * Entries 1 (int) and 2 (string) are written, plus an empty entry 3 closed by finishEntry. The
     * position is then rewound so reading starts at the top.
     */
    private static Parcel written() {
        Parcel parcel = Parcel.obtain();
        ParcelStream out = new ParcelStream(parcel);
        out.writeEntryHeader(1);
        parcel.writeInt(42);
        out.writeEntryHeader(2);
        parcel.writeString("two");
        out.writeEntryHeader(3);
        out.finishEntry();
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void entriesAreFoundByKeyAndACopyEndsWithTheEntryRead() {
        Parcel parcel = written();
        ParcelStream in = new ParcelStream(parcel);
        assertTrue(in.seekField(2));
        assertEquals("two", parcel.readString());
        // The copy ends where the current entry ends, so entry 3 lies outside it.
        ParcelStream copy = (ParcelStream) in.copy();
        assertEquals(in.nextPosition, copy.endPosition);
        assertFalse(copy.seekField(3));

        ParcelStream again = new ParcelStream(written());
        assertTrue(again.seekField(1));
        assertEquals(42, again.parcel.readInt());
        assertTrue(again.seekField(3));
        // Keys 4 and 0 were never written, so the search fails.
        assertFalse(again.seekField(4));
        assertFalse(new ParcelStream(written()).seekField(0));
    }

    @Test
    public void verifierAnswersAsTheDefaultOne() {
        // The original default verifier is restored in finally, so later tests see it unchanged.
        HostnameVerifier original = HttpsURLConnection.getDefaultHostnameVerifier();
        try {
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> host.equals("service.example"));
            assertTrue(TrustAllHostnameVerifier.INSTANCE.verify("service.example", null));
            assertFalse(TrustAllHostnameVerifier.INSTANCE.verify("other.example", null));
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(original);
        }
    }
}
