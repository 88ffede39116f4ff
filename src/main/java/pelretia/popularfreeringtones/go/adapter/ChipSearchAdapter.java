/*
 * Shows BannerItem entries as keyword chips, each a single text view holding the item's name. A
 * tap on the chip text goes to the inherited item click listener. The adapter is built without a
 * header view.
 */
package pelretia.popularfreeringtones.go.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pelretia.popularfreeringtones.go.R;

import java.util.ArrayList;

import unnamed.BannerItem;
import unnamed.BaseItemAdapter;

public class ChipSearchAdapter extends BaseItemAdapter<BannerItem> {

    public ChipSearchAdapter(Context context, ArrayList<BannerItem> datas) {
        super(context, datas);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of other classes are left untouched; only ChipHolder has a keyword view to fill.
        if (holder instanceof ChipHolder) {
            ChipHolder chipHolder = (ChipHolder) holder;
            BannerItem item = items.get(position);
            chipHolder.mTvKeywordName.setText(item.getName());

            // Set again on every bind so that a recycled chip reports its current item.
            chipHolder.mTvKeywordName.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_chip_search, parent, false);
        return new ChipHolder(view);
    }

    public class ChipHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_keyword)
        public TextView mTvKeywordName;

        ChipHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
