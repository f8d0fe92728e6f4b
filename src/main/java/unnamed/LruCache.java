package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
    public final Map<T, Y> cache = new LinkedHashMap<>(100, 0.75f, true);

    /**
     * Returns the item's size in the cache. Each item counts as 1 by default.
     *
     * @param item The item to get the size of.
     * @return The size of the given item.
     */
    public int getSize(@Nullable Y item) {
        return 1;
    }

    /**
     * Callback called whenever an item is evicted from the cache. Does nothing by default.
     *
     * @param key  The key of the evicted item.
     * @param item The evicted item.
     */
    public void onItemEvicted(@NonNull T key, @Nullable Y item) {
        // Do nothing.
    }

    /**
     * Constructor for LruCache.
     *
     * @param size The maximum size of the cache, the units must match the ones used in {getSize(Object)}.
     */
    public LruCache(long size) {
        maxSize = size;
    }

    /**
     * Returns the current maximum size of the cache.
     */
    public synchronized long getMaxSize() {
        return maxSize;
    }

    /**
     * Returns the cached item for the given key.
     *
     * @param key The key.
     * @return The item in the cache for the given key or null if no such item exists.
     */
    @Nullable
    public synchronized Y get(@NonNull T key) {
        return cache.get(key);
    }

    /**
     * Adds the given item to the cache with the given key and returns any previous entry for the
     * given key that may have already been in the cache.
     *
     * <p> If the size of the item is at least the maximum cache size, the item will not be added
     * to the cache and instead {@link #onItemEvicted(Object, Object)} will be called synchronously.
     *
     * @param key  The key to add the item at.
     * @param item The item to add.
     */
    @Nullable
    public synchronized Y put(@NonNull T key, @Nullable Y item) {
        long itemSize = getSize(item);
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }
        if (item != null) {
            currentSize += itemSize;
        }
        Y oldItem = cache.put(key, item);
        if (oldItem != null) {
            currentSize -= getSize(oldItem);
            if (!oldItem.equals(item)) {
                onItemEvicted(key, oldItem);
            }
        }
        trimToMaxSize();
        return oldItem;
    }

    /**
     * Removes the item at the given key and returns the removed item if present, and null otherwise.
     *
     * @param key The key to remove the item at.
     */
    @Nullable
    public synchronized Y remove(@NonNull T key) {
        Y value = cache.remove(key);
        if (value != null) {
            currentSize -= getSize(value);
        }
        return value;
    }

    /**
     * Clears all items from the cache.
     */
    public void evictAll() {
        trimToSize(0);
    }

    public final void trimToMaxSize() {
        trimToSize(maxSize);
    }

    // Evicts the least recently used items until the current size is at most the given size.
    public synchronized void trimToSize(long size) {
        Map.Entry<T, Y> last;
        Iterator<Map.Entry<T, Y>> cacheIterator;
        while (currentSize > size) {
            cacheIterator = cache.entrySet().iterator();
            last = cacheIterator.next();
            final Y toRemove = last.getValue();
            currentSize -= getSize(toRemove);
            final T key = last.getKey();
            cacheIterator.remove();
            onItemEvicted(key, toRemove);
        }
    }

    public long maxSize;

    public long currentSize;
}
