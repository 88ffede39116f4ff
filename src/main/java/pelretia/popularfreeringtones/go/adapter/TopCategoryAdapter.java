/*
 * Shows CategoryItem entries in a RecyclerView as square tiles, each with a name and an image.
 * Every holder's root is sized to the constructor's size when the holder is created. Images load
 * through ImageLoader, falling back to a default drawable, and tile taps go to the inherited
 * itemClickListener.
 */
package pelretia.popularfreeringtones.go.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pelretia.popularfreeringtones.go.R;

import java.util.ArrayList;

import unnamed.CategoryItem;
import unnamed.ImageLoader;
import unnamed.ContentFragment;
import unnamed.BaseItemAdapter;

public class TopCategoryAdapter extends BaseItemAdapter<CategoryItem> implements ContentFragment {
    /**
     * Tile width and height, applied as layout params in pixels to each holder's root.
     */
    private int itemSize;

    public TopCategoryAdapter(Context context, ArrayList<CategoryItem> list, int size) {
        super(context, list);
        itemSize = size;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryItem item = items.get(position);
        // The unconditional cast holds because onCreateItemViewHolder only ever creates
        // TopCategoryHolder.
        TopCategoryHolder holder1 = (TopCategoryHolder) holder;
        holder1.mTvGenreName.setText(item.getName());

        final String imageUrl = item.getImage();

        // A null or empty URL sets the default drawable directly. Otherwise the same default is
        // passed to ImageLoader along with the URL.
        if (!TextUtils.isEmpty(imageUrl)){
            ImageLoader.loadImage(context, holder1.mImgGenre, imageUrl, R.drawable.ic_rect_music_default);
        } else {
            holder1.mImgGenre.setImageResource(R.drawable.ic_rect_music_default);
        }

        holder1.mLayoutRoot.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_top_category, parent, false);
        return new TopCategoryHolder(view);
    }

    public class TopCategoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_genre)
        public ImageView mImgGenre;

        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        @BindView(R.id.tv_genre_name)
        public TextView mTvGenreName;

        TopCategoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // layout_root's params must be RelativeLayout.LayoutParams, or this cast throws
            // ClassCastException. Sizing happens once per holder rather than per bind, because
            // every tile shares itemSize, which is read from the enclosing adapter.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLayoutRoot.getLayoutParams();
            lp.height = itemSize;
            lp.width = itemSize;
            mLayoutRoot.setLayoutParams(lp);
        }
    }
}
