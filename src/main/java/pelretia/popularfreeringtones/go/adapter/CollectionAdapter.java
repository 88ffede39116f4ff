/*
 * Lists CollectionItem entries as rows below an optional header, each showing the name, a ringtone
 * count and a background built from the name. Row taps go to the inherited item click listener,
 * while taps on the menu icon go to a separate MenuClickListener set with setMenuClickListener.
 * The hosting activity supplies the background and it is cached on the item, so an item builds it
 * at most once as long as the result is not null.
 */
package pelretia.popularfreeringtones.go.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.RingtoneGosFragmentActivity;
import pelretia.popularfreeringtones.go.libs.view.MaterialIconView;

import java.util.ArrayList;

import unnamed.BaseItemAdapter;
import unnamed.CollectionItem;
import unnamed.ContentFragment;

public class CollectionAdapter
        extends BaseItemAdapter<CollectionItem>
        implements ContentFragment {
    private MenuClickListener menuClickListener;

    public CollectionAdapter(Context context, ArrayList<CollectionItem> collectionItems,
                             View headerView) {
        super(context, collectionItems, headerView);
        // Replaces the inherited inflater with one taken from the context's layout inflater
        // service.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CollectionItem item = items.get(position);

        CollectionHolder collectionHolder = (CollectionHolder) holder;
        collectionHolder.mTvName.setText(item.getName());

        String numberRingtone;
        int numberItem = item.getRingtoneCount();
        // Counts of 0 and 1 use the singular format and larger counts use the plural one. A count
        // of 1 gives format_number_ringtone and 3 gives format_number_ringtones, each filled with
        // the number as a string.
        if (numberItem <= 1) {
            numberRingtone = String.format(context.getString(R.string.format_number_ringtone),
                    String.valueOf(numberItem));
        } else {
            numberRingtone = String.format(context.getString(R.string.format_number_ringtones),
                    String.valueOf(numberItem));
        }

        collectionHolder.mTvNumberMusic.setText(numberRingtone);

        // The listener is read at click time, so it may be set after rows are bound; with none set
        // the tap does nothing.
        collectionHolder.mIconMenu.setOnClickListener(v -> {
            if (menuClickListener != null)
                menuClickListener.onMenuClick(v, item);

        });

        // Build the background once and cache it on the item
        GradientDrawable shapeDrawable = item.getBackgroundDrawable();
        if (shapeDrawable == null) {
            // Requires the adapter's context to be a RingtoneGosFragmentActivity. A null result is
            // stored as null, so creation is tried again on the next bind and the background is
            // left unchanged.
            shapeDrawable = ((RingtoneGosFragmentActivity) context).createGradientDrawable(item.getName());
            item.setBackgroundDrawable(shapeDrawable);
        }

        if (shapeDrawable != null) {
            collectionHolder.mLayoutImg.setBackground(shapeDrawable);
        }

        collectionHolder.mLayoutRoot.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_list_collection, parent, false);
        return new CollectionHolder(view);
    }

    public void setMenuClickListener(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public class CollectionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_collection_name)
        public TextView mTvName;
        @BindView(R.id.tv_number_music)
        public TextView mTvNumberMusic;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;
        @BindView(R.id.layout_img)
        public View mLayoutImg;
        @BindView(R.id.icon_menu)
        public MaterialIconView mIconMenu;

        CollectionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the tapped menu icon view together with the row's item.
     */
    public interface MenuClickListener {
        void onMenuClick(View view, CollectionItem item);
    }
}
