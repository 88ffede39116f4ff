/*
 * An item with an id, a name and an image, and no fields beyond BaseItem's.
 */
package unnamed;

public class BannerItem extends BaseItem {

    public BannerItem(long id, String name, String image) {
        super(id, name, image);
    }
}
