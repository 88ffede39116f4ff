/*
 * Holds lists of items under int keys. register and registerWithLimit give a key a Gson type,
 * which makes it persistent and, with a limit, capped; get loads a registered key lazily, and set,
 * put and remove write it back through save. All public methods lock on the store, so calls from
 * several threads do not interleave.
 */
package unnamed;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// Keyed lists: registered keys are kept as JSON files in the provider's folder, others in memory only.
public class CacheStore {

    /**
     * Asked for the folder on every load and save; a null folder makes every key memory-only for
     * that call.
     */
    public interface DirProvider {
        File getDir();
    }

    private final DirProvider provider;
    /**
     * Keys stored in files, with the element type Gson reads them as.
     */
    private final Map<Integer, Type> types = new HashMap<>();
    /**
     * Most items kept per key; save trims the tail down to it.
     */
    private final Map<Integer, Integer> caps = new HashMap<>();
    private final Set<Integer> memoryKeys = new HashSet<>();
    /**
     * Lists now in memory; a key missing here is read from its file on the next get.
     */
    private final Map<Integer, ArrayList<Object>> lists = new HashMap<>();

    public CacheStore(DirProvider provider) {
        this.provider = provider;
    }

    // A memory-only key that outlives invalidateAll.
    public synchronized void keepInMemory(int key) {
        memoryKeys.add(key);
    }

    public synchronized void register(int key, Type type) {
        types.put(key, type);
    }

    public synchronized void registerWithLimit(int key, Type type, int max) {
        types.put(key, type);
        caps.put(key, max);
    }

    // The list for key, loaded from its file on first use; null when there is none.
    public synchronized ArrayList<?> get(int key) {
        // A missing file or a failed load puts nothing in, so the next get tries the file again.
        if (!lists.containsKey(key) && types.containsKey(key)) {
            ArrayList<Object> loaded = load(key);
            if (loaded != null) {
                lists.put(key, loaded);
            }
        }
        return lists.get(key);
    }

    public synchronized void set(int key, ArrayList<?> items) {
        // A copy, so later changes to the caller's list do not reach the store.
        lists.put(key, new ArrayList<>(items));
        save(key);
    }

    // Inserts at index (0 is newest first), dropping an equal entry and anything past the cap.
    public synchronized void put(int key, int index, Object item) {
        // Does nothing unless the key's list is already in memory, for example after get or set.
        ArrayList<Object> list = lists.get(key);
        if (list != null) {
            list.remove(item);
            // An index past the end appends. With cap 3, list [a, b, c] and d put at 0, the list
            // becomes [d, a, b, c] and save trims it to [d, a, b].
            list.add(Math.min(index, list.size()), item);
            save(key);
        }
    }

    // Removes the item and persists; false when it was not there.
    public synchronized boolean remove(int key, Object item) {
        get(key);
        // The get above loads the file first, so items saved in an earlier run can be removed.
        ArrayList<Object> list = lists.get(key);
        if (list != null && list.remove(item)) {
            save(key);
            return true;
        }
        return false;
    }

    // Reloads key from its file, or starts it empty.
    public synchronized void resetKey(int key) {
        ArrayList<Object> loaded = types.containsKey(key) ? load(key) : null;
        lists.put(key, loaded != null ? loaded : new ArrayList<>());
    }

    // Drops the in-memory copy; the next get reads the file again.
    public synchronized void clearKey(int key) {
        lists.remove(key);
    }

    public synchronized void invalidateAll() {
        // Keys not marked by keepInMemory are dropped; registered ones reload from their file,
        // others lose their data.
        lists.keySet().retainAll(memoryKeys);
    }

    /**
     * Unlike invalidateAll, this drops memory-only keys too.
     */
    public synchronized void destroy() {
        lists.clear();
    }

    private File fileOf(int key) {
        File dir = provider.getDir();
        // Registered key 5 is kept as list_5.json.
        return dir != null ? new File(dir, "list_" + key + ".json") : null;
    }

    private ArrayList<Object> load(int key) {
        File file = fileOf(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (Reader reader = new FileReader(file)) {
            return JsonField.GSON.fromJson(reader, types.get(key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void save(int key) {
        ArrayList<Object> list = lists.get(key);
        Integer cap = caps.get(key);
        // Trimming runs for every key with a cap, before the write and even when there is no file.
        while (cap != null && list.size() > cap) {
            list.remove(list.size() - 1);
        }
        File file = types.containsKey(key) ? fileOf(key) : null;
        if (file == null) {
            return;
        }
        try (Writer writer = new FileWriter(file)) {
            JsonField.GSON.toJson(list, types.get(key), writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
