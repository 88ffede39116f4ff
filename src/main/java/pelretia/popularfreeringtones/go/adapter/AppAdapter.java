/*
 * Feeds a RecyclerView with AdSlot items, each shown either as an app row or as an ad banner.
 * getItemViewType gives ad items type 1, createItemViewHolder inflates the ad layout for every
 * type other than 0, and bindItemViewHolder branches on the holder class. App rows report install
 * taps to the inherited item click listener. Each ad item gets one MaxAdView, built on its first
 * bind and cached on the item, so the same view moves between recycled holders instead of loading
 * again.
 */
package pelretia.popularfreeringtones.go.adapter;

import android.app.Activity;
import android.content.Context;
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

import pelretia.popularfreeringtones.go.R;

import java.util.ArrayList;

import unnamed.AdSlot;
import unnamed.BaseItemAdapter;
import unnamed.ContentFragment;
import unnamed.ImageLoader;

public class AppAdapter extends BaseItemAdapter<AdSlot> implements ContentFragment {

    public AppAdapter(Context context, ArrayList<AdSlot> datas) {
        super(context, datas);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdSlot item = items.get(position);
        if (holder instanceof AppHolder) {
            AppHolder appHolder = (AppHolder) holder;
            appHolder.mTvName.setText(item.getName());
            appHolder.mTvDes.setText(item.getDescription());

            String url = item.getImage();
            // TextUtils.isEmpty covers both null and the empty string, so items without an image
            // get the default drawable directly and skip the loader.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadImage(context, appHolder.mIconApps, url,
                        R.drawable.ic_rect_music_default);
            } else {
                appHolder.mIconApps.setImageResource(R.drawable.ic_rect_music_default);
            }

            // Only the install button reacts to taps. The listener is set again on every bind so
            // that a recycled row reports its current item.
            appHolder.mTvInstall.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            });
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // A recycled ad holder may still hold an earlier item's ad view, so the container is
            // emptied before this item's view is attached.
            adHolder.adRoot.removeAllViews();

            if (item.getAdView() == null) {
                // Runs once per AdSlot, because the new view is stored with setAdView below and
                // later binds of the same item skip creation and loading. The cast needs the
                // adapter's context to be an Activity.
                MaxAdView adView = new MaxAdView("YOUR_MREC_AD_UNIT_ID",
                        MaxAdFormat.MREC, (Activity) context);

                // 300 by 250 dp is converted to device pixels, for example 600 by 500 px at a
                // density of 2.0. The view is centred in the RelativeLayout container.
                int width = AppLovinSdkUtils.dpToPx(context, 300);
                int heightPx = AppLovinSdkUtils.dpToPx(context, 250);
                RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(width, heightPx);
                adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                adView.setLayoutParams(adViewParams);

                adView.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, int errCode) {
                        // A failure to show and a failure to load are handled the same way: the
                        // banner is hidden and auto refresh is started, and onAdLoaded makes it
                        // visible again on a later success.
                        Log.e("DCM", "=======>errorCode=" + errCode);
                        try {
                            adView.setVisibility(View.GONE);
                            adView.startAutoRefresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, int errCode) {
                        Log.e("DCM", "=======>onAdLoadFailed=" + errCode);
                        try {
                            adView.setVisibility(View.GONE);
                            adView.startAutoRefresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {

                    }

                    @Override
                    public void onAdCollapsed(MaxAd ad) {

                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {

                    }

                    @Override
                    public void onAdExpanded(MaxAd ad) {

                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {

                    }
                });

                item.setAdView(adView);
                adView.loadAd();
            }

            try {
                View adView = item.getAdView();
                // An Android view can have only one parent. If the cached ad is still attached to
                // another holder's container, that container is emptied first, because addView
                // would otherwise throw.
                if (adView != null && adView.getParent() != null) {
                    ViewGroup parentView = (ViewGroup) adView.getParent();
                    parentView.removeAllViews();
                }

                if (adView != null)
                    adHolder.adRoot.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Type 0 is the app row. Every other value, including the 1 returned for ads, gets the ad
        // layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_list_app, parent, false);
            holder = new AppHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_native_ads, parent, false);
            holder = new AdViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        AdSlot item = items.get(position);
        if (item.isAd()) {
            return 1;
        }

        return super.getItemViewType(position);
    }

    public class AppHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_app_name)
        public TextView mTvName;
        @BindView(R.id.tv_des)
        public TextView mTvDes;
        @BindView(R.id.btn_install_now)
        public TextView mTvInstall;
        @BindView(R.id.img_apps)
        public ImageView mIconApps;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        AppHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout adRoot;

        AdViewHolder(View itemView) {
            super(itemView);
            // The container is found with findViewById rather than through ButterKnife. It must be
            // a RelativeLayout, because the ad view carries RelativeLayout params with
            // CENTER_IN_PARENT.
            adRoot = itemView.findViewById(R.id.layout_ad_root);
        }
    }
}
