/*
 * Shows CategoryItem entries as grid cells with an image and a name, below an optional header view
 * passed to the base adapter. Images go through a bitmap cache owned by this adapter instance. A
 * positive item height given at construction fixes the height of every cell when its holder is
 * created.
 */
package pelretia.popularfreeringtones.go.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pelretia.popularfreeringtones.go.R;

import java.util.ArrayList;

import unnamed.BaseItemAdapter;
import unnamed.CategoryItem;
import unnamed.ContentFragment;
import unnamed.ImageLoader;
import unnamed.LruBitmapCache;

public class CategoryAdapter extends BaseItemAdapter<CategoryItem> implements ContentFragment {
    /**
     * One cache per adapter instance, handed to every loadImageWithCache call.
     */
    private final LruBitmapCache imageCache;
    /**
     * Zero or a negative value leaves cell heights as the layout defines them; CategoryHolder
     * applies a positive one.
     */
    private int itemHeight;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> itemList, int itemHeight,
                           View headerView) {
        super(context, itemList, headerView);
        this.itemHeight = itemHeight;
        this.imageCache = new LruBitmapCache(5);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryItem item = items.get(position);
        // Cast without a check, because createItemViewHolder returns only CategoryHolder.
        CategoryHolder genreHolder = (CategoryHolder) holder;
        genreHolder.mTvGenreName.setText(item.getName());

        String imageUrl = item.getImage();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImageWithCache(context, genreHolder.mImgGenre, imageUrl, imageCache,
                    R.drawable.ic_rect_music_default);
        } else {
            genreHolder.mImgGenre.setImageResource(R.drawable.ic_rect_music_default);
        }

        // Set on every bind so that a recycled cell reports the item it currently shows.
        genreHolder.mLayoutRoot.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_grid_genre, parent, false);
        return new CategoryHolder(view);
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_genre)
        public ImageView mImgGenre;
        @BindView(R.id.tv_genre_name)
        public TextView mTvGenreName;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        CategoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Applied once per holder when it is created, not on each bind. The cast assumes
            // layout_root's layout params are FrameLayout.LayoutParams, and the name is marked
            // selected only on this path.
            if (itemHeight > 0) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLayoutRoot.getLayoutParams();
                lp.height = itemHeight;
                mLayoutRoot.setLayoutParams(lp);
                mTvGenreName.setSelected(true);
            }
        }
    }
}
