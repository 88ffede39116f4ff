/*
 * Binds Ringtone items into RecyclerView rows, mixing ringtone rows and ad rows, with an optional
 * header view. getItemViewType returns 1 for items whose isAd is true, shifting by one when a
 * header exists. onCreateItemViewHolder inflates the ad layout for any non-zero type, and
 * onBindItemViewHolder then fills either a RingtoneHolder or an AdViewHolder. Play and equalizer
 * state are read from the PlaybackService singleton only at bind time. Play, favorite and menu
 * taps go to a RingtoneActionListener, while row taps go to the inherited itemClickListener.
 */
package pelretia.popularfreeringtones.go.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.like.LikeButton;
import com.like.OnLikeListener;

import eu.gsottbauer.equalizerview.EqualizerView;

import pelretia.popularfreeringtones.go.R;
import pelretia.popularfreeringtones.go.RingtoneGosFragmentActivity;
import pelretia.popularfreeringtones.go.libs.view.MaterialIconView;

import java.util.ArrayList;

import unnamed.ContentFragment;
import unnamed.PlaybackService;
import unnamed.BaseItemAdapter;
import unnamed.Ringtone;

public class RingtoneGosAdapter extends BaseItemAdapter<Ringtone> implements ContentFragment {

    /**
     * Row callbacks. Each call site checks the listener for null before using it.
     */
    public interface RingtoneActionListener {
        void onPlayClicked(Ringtone ringtone);
        void onFavoriteToggled(Ringtone ringtone, boolean isFavorite);
        void onMenuClicked(View anchor, Ringtone ringtone);
    }

    /**
     * Null until setListener is called. While null, favorite and menu taps do nothing, and play
     * taps only reach the activity's toggle path.
     */
    private RingtoneActionListener listener;

    public RingtoneGosAdapter(Context context, ArrayList<Ringtone> list) {
        this(context, list, null);
    }

    /**
     * The header view is handed to the base class, and getItemViewType uses it to offset positions
     * into items.
     */
    public RingtoneGosAdapter(Context context, ArrayList<Ringtone> list, View headerView) {
        super(context, list, headerView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Ringtone item = items.get(position);
        if (holder instanceof RingtoneHolder) {
            final RingtoneHolder holder1 = (RingtoneHolder) holder;
            holder1.mTvName.setText(item.getName());
            final String tag = item.getTag();
            // Tags are compared case-insensitively. ".RECORD" shows the recorder title,
            // "<unknown>" and an empty or null tag show the app name, and any other tag is shown
            // as-is.
            if (!TextUtils.isEmpty(tag)) {
                if (tag.equalsIgnoreCase(".record")) {
                    holder1.mTvTag.setText(R.string.title_recorder);
                } else if (tag.equalsIgnoreCase("<unknown>")) {
                    holder1.mTvTag.setText(R.string.app_name);
                } else {
                    holder1.mTvTag.setText(item.getTag());
                }
            } else {
                holder1.mTvTag.setText(R.string.app_name);
            }

            // This value is captured by the play click lambda below, so a tap acts on the state at
            // the last bind, not at tap time.
            boolean isCurrentSong = PlaybackService.getInstance().isCurrentSong(item.getId());

            // Every branch sets both the play icon and the equalizer's visibility, because
            // recycled holders would otherwise keep another row's state. Current and loading shows
            // the loading icon with no equalizer. Current and not loading shows the equalizer,
            // animated with a pause icon if playing and stopped with a play icon if not. Any other
            // row shows the play icon.
            if (isCurrentSong) {
                if (PlaybackService.getInstance().isLoading()) { // preparing
                    holder1.mIconPlay.setImageResource(R.drawable.ic_loading_white_60dp);
                    holder1.mEqualizerView.setVisibility(View.GONE);
                } else {
                    boolean isPlaying = PlaybackService.getInstance().isPlaying();
                    holder1.mEqualizerView.setVisibility(View.VISIBLE);
                    if (isPlaying) {
                        holder1.mEqualizerView.animateBars();
                    } else {
                        holder1.mEqualizerView.stopBars();
                    }
                    holder1.mIconPlay.setImageResource(isPlaying ? R.drawable.ic_pause_white_60dp : R.drawable.ic_play_white_60dp);
                }
            } else {
                holder1.mIconPlay.setImageResource(R.drawable.ic_play_white_60dp);
                holder1.mEqualizerView.setVisibility(View.GONE);
            }

            holder1.mTvFileSize.setText(item.getSize());
            // The favorite button's state comes from isDownloaded.
            holder1.mBtnFavorite.setLiked(item.isDownloaded());

            // A new listener is set on every bind so a recycled holder reports the item it now
            // shows, not the one it showed before.
            holder1.mBtnFavorite.setOnLikeListener(new OnLikeListener() {
                @Override
                public void unLiked(LikeButton likeButton) {
                    // Unfavorite was clicked (like is now "off")
                    if (listener != null) {
                        listener.onFavoriteToggled(item, false);
                    }
                }

                @Override
                public void liked(LikeButton likeButton) {
                    // Favorite was clicked (like is now "on")
                    if (listener != null) {
                        listener.onFavoriteToggled(item, true);
                    }
                }
            });

            // The toggle path needs both conditions: this row was current at bind time and the
            // service is prepared. The cast requires the adapter's context to be a
            // RingtoneGosFragmentActivity. Otherwise the tap asks the listener to play this item.
            holder1.mIconPlay.setOnClickListener(v -> {
                if (isCurrentSong && PlaybackService.getInstance().isPrepared()) {
                    ((RingtoneGosFragmentActivity) context).sendPlaybackAction(".action.TOGGLE_PLAYBACK");
                } else {
                    if (listener != null) {
                        listener.onPlayClicked(item);
                    }
                }
            });

            holder1.mIconMenu.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMenuClicked(v, item);
                }
            });

            // The gradient is built once per item and cached on the Ringtone, so rebinding the
            // same item reuses the same drawable. If createGradientDrawable returns null, the
            // holder's background is left unchanged.
            GradientDrawable drawable = item.getBackgroundDrawable();
            if (drawable == null) {
                drawable = ((RingtoneGosFragmentActivity) context).createGradientDrawable(item.getName());
                item.setBackgroundDrawable(drawable);
            }

            if (drawable != null) {
                holder1.mLayoutImg.setBackground(drawable);
            }

            // A row tap is reported separately from the play and menu taps, through the base
            // class's itemClickListener.
            holder1.mLayoutRoot.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            });
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // The holder is cleared first, since a recycled holder may still contain another
            // item's ad view.
            adHolder.adRoot.removeAllViews();
            // Each ad item gets one MaxAdView, stored on the item, so scrolling back reuses the
            // same view instead of requesting a new ad. The context must be an Activity for the
            // cast. The 300 by 250 dp size is converted to pixels and centered in adRoot.
            if (item.getAdView() == null) {
                MaxAdView view = new MaxAdView("YOUR_MREC_AD_UNIT_ID", MaxAdFormat.MREC, (Activity) context);
                int width = AppLovinSdkUtils.dpToPx(context, 300);
                int height = AppLovinSdkUtils.dpToPx(context, 250);

                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(width, height);
                relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                view.setLayoutParams(relativeLayoutParams);
                view.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        view.setVisibility(View.VISIBLE);
                    }

                    // After a load or display failure, the view is hidden and startAutoRefresh is
                    // called. onAdLoaded makes the view visible again.
                    @Override
                    public void onAdLoadFailed(String adUnitId, int errorCode) {
                        Log.e("DCM", "=======>onAdLoadFailed=" + errorCode);
                        try {
                            view.setVisibility(View.GONE);
                            view.startAutoRefresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                        Log.e("DCM", "=======>errorCode=" + errorCode);
                        try {
                            view.setVisibility(View.GONE);
                            view.startAutoRefresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The remaining callbacks take no action.
                    @Override
                    public void onAdDisplayed(MaxAd ad) {

                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {

                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {

                    }

                    @Override
                    public void onAdExpanded(MaxAd ad) {

                    }

                    @Override
                    public void onAdCollapsed(MaxAd ad) {

                    }
                });
                item.setAdView(view);
                view.loadAd();
            }
            try {
                // A view can have only one parent, so the cached ad view is first removed from the
                // row that held it before. Otherwise addView would throw IllegalStateException.
                // Errors are printed, leaving the row without an ad instead of crashing.
                View adView = item.getAdView();
                if (adView != null && adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                if (adView != null) {
                    adHolder.adRoot.addView(adView);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 gets the ringtone layout. Any other value reaching this method, including the 1
        // from getItemViewType, gets the ad layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_list_ringtone, parent, false);
            holder = new RingtoneHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_native_ads, parent, false);
            holder = new AdViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the header, so item index is position minus 1. For example,
        // position 3 reads items[2]. Without a header, the position is used directly. Header and
        // non-ad positions fall through to the base type.
        if (position > 0 && headerView != null) {
            boolean isAdView = items.get(position - 1).isAd();
            if (isAdView) {
                return 1;
            }
        } else if (headerView == null) {
            boolean isAdView = items.get(position).isAd();
            if (isAdView) {
                return 1;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Replaces any earlier listener. Passing null stops forwarding.
     */
    public void setListener(RingtoneActionListener listener) {
        this.listener = listener;
    }

    /**
     * The fields are public because the separate ViewBinding class assigns them. ButterKnife.bind
     * in the constructor triggers that assignment.
     */
    public class RingtoneHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        public TextView mTvName;

        @BindView(R.id.tv_file_size)
        public TextView mTvFileSize;

        @BindView(R.id.tv_tag)
        public TextView mTvTag;

        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        @BindView(R.id.layout_img)
        public View mLayoutImg;

        @BindView(R.id.btn_favourite)
        public LikeButton mBtnFavorite;

        @BindView(R.id.icon_menu)
        public MaterialIconView mIconMenu;

        @BindView(R.id.icon_play)
        public ImageView mIconPlay;

        @BindView(R.id.song_equalizer)
        public EqualizerView mEqualizerView;

        RingtoneHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The ad row's adRoot is found directly by id and hosts the item's cached MaxAdView.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adRoot;

        AdViewHolder(View itemView) {
            super(itemView);
            adRoot = itemView.findViewById(R.id.layout_ad_root);
        }
    }

}
