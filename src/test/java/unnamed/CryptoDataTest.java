/*
 * Checks that TrackOutput.CryptoData equality and hash code follow the key bytes' content, not the
 * array identity, and that changing the first or the last int argument breaks equality.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class CryptoDataTest {
    @Test
    public void equalByKeyContentAndCounts() {
        TrackOutput.CryptoData a = new TrackOutput.CryptoData(1, new byte[] {1, 2}, 9, 1);
        TrackOutput.CryptoData b = new TrackOutput.CryptoData(1, new byte[] {1, 2}, 9, 1);
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new TrackOutput.CryptoData(1, new byte[] {1, 3}, 9, 1));
        assertNotEquals(a, new TrackOutput.CryptoData(2, new byte[] {1, 2}, 9, 1));
        assertNotEquals(a, new TrackOutput.CryptoData(1, new byte[] {1, 2}, 9, 0));
    }
}
