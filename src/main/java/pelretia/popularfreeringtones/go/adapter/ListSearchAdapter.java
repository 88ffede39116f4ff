/*
 * Lists BannerItem keywords as rows, optionally below a header view, and gives each row two tap
 * targets. A tap on the row goes to the inherited item click listener, and a tap on the close icon
 * goes to the KeywordCloseListener set with setCloseListener; both receive the row's item. If a
 * listener is absent, its tap is ignored.
 */
package pelretia.popularfreeringtones.go.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.libs.view.MaterialIconView;

import java.util.ArrayList;

import unnamed.BannerItem;
import unnamed.BaseItemAdapter;

public class ListSearchAdapter
        extends BaseItemAdapter<BannerItem> {
    private KeywordCloseListener closeListener;

    public ListSearchAdapter(Context context, ArrayList<BannerItem> keywordList,
                             View headerView) {
        super(context, keywordList, headerView);
        // Both constructors set the inflater the same way. Only this one passes a header view to
        // the base adapter.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Other holder classes are skipped, so only keyword rows are filled.
        if (holder instanceof KeywordHolder) {
            KeywordHolder keywordHolder = (KeywordHolder) holder;
            BannerItem item = items.get(position);
            keywordHolder.mTvKeywordName.setText(item.getName());

            // Both listeners are set again on every bind so that a recycled row acts on the item
            // it now shows.
            keywordHolder.mLayoutRoot.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            });

            // The close listener is read when the icon is tapped, so setCloseListener may be
            // called after binding.
            keywordHolder.mImgClose.setOnClickListener(v -> {
                if (closeListener != null) {
                    closeListener.onKeywordClose(item);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_keyword_search, parent, false);
        return new KeywordHolder(view);
    }

    public void setCloseListener(KeywordCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Variant without a header view.
     */
    public ListSearchAdapter(Context context, ArrayList<BannerItem> keywordList) {
        super(context, keywordList);
        inflater = LayoutInflater.from(context);
    }

    public class KeywordHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_keyword_name)
        public TextView mTvKeywordName;
        @BindView(R.id.icon_close)
        public MaterialIconView mImgClose;
        @BindView(R.id.layout_root)
        public RelativeLayout mLayoutRoot;


        KeywordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called with the item whose close icon was tapped; any removal that follows is left to the
     * implementer.
     */
    public interface KeywordCloseListener {
        void onKeywordClose(BannerItem item);
    }
}
