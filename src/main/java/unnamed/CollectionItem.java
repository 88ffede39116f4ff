/*
 * A named collection of ringtones: the ids are the part written to JSON, while the Ringtone
 * objects live only in memory.
 */
package unnamed;

import java.util.ArrayList;

public class CollectionItem extends BaseItem {

    @JsonField("ringtone_ids")
    private ArrayList<Long> ringtoneIds = new ArrayList<>();

    // Rebuilt from list 14 by RingtoneCacheManager after loading.
    private transient ArrayList<Ringtone> ringtones;

    public CollectionItem(long id, String name) {
        super(id, name, null);
    }

    public ArrayList<Long> getRingtoneIds() {
        // Gson can fill this object without running the field initializer, so the list is created
        // here while still null.
        if (ringtoneIds == null) {
            ringtoneIds = new ArrayList<>();
        }
        return ringtoneIds;
    }

    public ArrayList<Ringtone> getRingtones() {
        if (ringtones == null) {
            ringtones = new ArrayList<>();
        }
        return ringtones;
    }

    public int getRingtoneCount() {
        return getRingtoneIds().size();
    }

    public boolean containsRingtone(long id) {
        return getRingtoneIds().contains(id);
    }

    public Ringtone findRingtone(Ringtone item) {
        int index = getRingtones().indexOf(item);
        // getRingtones above has already created the list, so ringtones is not null here.
        return index >= 0 ? ringtones.get(index) : null;
    }

    // Adds the ringtone to the live list; addId also records its id (the persisted part).
    public void select(Ringtone item, boolean addId) {
        if (findRingtone(item) == null) {
            getRingtones().add(item);
        }
        if (addId && !containsRingtone(item.getId())) {
            // containsRingtone has already created ringtoneIds, so this direct field use does not
            // meet null.
            ringtoneIds.add(item.getId());
        }
    }
}
