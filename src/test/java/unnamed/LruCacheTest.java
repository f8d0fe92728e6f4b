/*
 * Checks LruCache through an anonymous subclass that sizes each item by its string length (null
 * counts 0) and records each evicted key in the shared list, so the assertions can follow both the
 * running size and the eviction order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class LruCacheTest {
    /**
     * Filled by onItemEvicted in eviction order; JUnit makes a fresh instance for each test
     * method, so the list starts empty.
     */
    private final List<String> evicted = new ArrayList<>();

    /** Sizes are the string lengths; evictions are recorded. */
    private LruCache<String, String> cache(long max) {
        return new LruCache<String, String>(max) {
            @Override
            public int getSize(String item) {
                return item == null ? 0 : item.length();
            }

            @Override
            public void onItemEvicted(String key, String item) {
                evicted.add(key);
            }
        };
    }

    @Test
    public void evictsLeastRecentlyUsedAndCountsSizes() {
        LruCache<String, String> c = cache(6);
        c.put("a", "aa");
        c.put("b", "bb");
        c.put("c", "cc");
        c.get("a");
        // Three items of length 2 fill max 6, and reading a made it most recent, so adding d must
        // evict b and keep the size at 6.
        c.put("d", "dd");
        assertEquals(List.of("b"), evicted);
        assertNull(c.get("b"));
        assertEquals(6, c.currentSize);

        // Replacing c returns the old value and reports c as evicted, and the size goes 6 - 2 + 1
        // = 5.
        assertEquals("cc", c.put("c", "c"));
        assertEquals(5, c.currentSize);
        assertEquals(List.of("b", "c"), evicted);
        c.remove("a");
        assertEquals(3, c.currentSize);

        // With d and c left at size 3, the test expects the new entry itself to be evicted and not
        // stored, while d and c stay.
        assertNull(c.put("big", "123456"));
        assertNull(c.get("big"));
        assertEquals("big", evicted.get(2));

        // Expected to evict what remains from least to most recently used, d then c, and to bring
        // the size to 0.
        c.evictAll();
        assertEquals(0, c.currentSize);
        assertEquals(List.of("b", "c", "big", "d", "c"), evicted);
    }
}
