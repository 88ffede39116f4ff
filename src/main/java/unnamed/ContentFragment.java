/*
 * Constants shared by the content screens: storage permissions to request, interstitial ad ids and
 * ad positions in lists.
 */
package unnamed;

import android.Manifest;

public interface ContentFragment {

    String STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Read and write storage, asked for together.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, STORAGE_PERMISSION};

    String[] INTERSTITIAL_IDS = {"interstitial-main", "interstitial-alt"};

    // "More apps" list: an ad slot after each of these positions.
    int[] AD_SLOT_POSITIONS = {3, 9};

    // Ringtone lists: an ad row at each of these positions.
    int[] RINGTONE_AD_POSITIONS = {3, 10};
}
