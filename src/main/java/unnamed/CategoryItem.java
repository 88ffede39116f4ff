/*
 * A list item that also carries the "is_top" value from JSON.
 */
package unnamed;

public class CategoryItem extends BaseItem {

    @JsonField("is_top")
    private int isTop;

    /**
     * The constructor leaves isTop at 0.
     */
    public CategoryItem(long id, String name, String image) {
        super(id, name, image);
    }

    public int getIsTop() {
        return isTop;
    }
}
