// Stand-in for the AppLovin MAX SDK (not served by any registry): wraps an adapter and, once
// loadAds has been answered, inserts a native placeholder ad row at every repeating-interval
// position; the wrapped adapter's rows and data changes pass through.
package com.applovin.mediation.nativeAds.adPlacer;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

public class MaxRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int AD_VIEW_TYPE = Integer.MIN_VALUE;
    private final MaxAdPlacerSettings settings;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private final Activity activity;
    private final MaxAdPlacer adPlacer = new MaxAdPlacer();
    private final MaxNativeAdLoader loader;
    private MaxAdPlacer.Listener listener;
    private boolean adsLoaded;
    /**
     * Any change to the wrapped adapter reaches the RecyclerView here as a full data-set change,
     * whereas the SDK's adapter passes each range on at its shifted positions.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            notifyDataSetChanged();
        }
    };

    @SuppressWarnings("unchecked")
    public MaxRecyclerAdapter(MaxAdPlacerSettings settings, RecyclerView.Adapter<?> adapter, Activity activity) {
        this.settings = settings;
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        this.activity = activity;
        loader = new MaxNativeAdLoader(settings.adUnitId, activity);
        loader.setRevenueListener(ad -> {
            if (listener != null) listener.onAdRevenuePaid(ad);
        });
        adapter.registerAdapterDataObserver(observer);
    }

    public MaxAdPlacer getAdPlacer() {
        return adPlacer;
    }

    public void setListener(MaxAdPlacer.Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        AppLovinSdk.getInstance(activity).requestAd(settings.adUnitId, error -> {
            if (error != null || adsLoaded) return;
            adsLoaded = true;
            notifyDataSetChanged();
            for (int p = 0; listener != null && p < getItemCount(); p++) if (isAd(p)) listener.onAdLoaded(p);
        });
    }

    public void destroy() {
        adapter.unregisterAdapterDataObserver(observer);
        loader.destroy();
        adsLoaded = false;
        notifyDataSetChanged();
    }

    private int interval() {
        return adsLoaded && settings.repeatingInterval > 1 ? settings.repeatingInterval : 0;
    }

    private boolean isAd(int position) {
        return interval() > 0 && (position + 1) % interval() == 0;
    }

    private int originalPosition(int position) {
        return interval() > 0 ? position - (position + 1) / interval() : position;
    }

    @Override
    public int getItemCount() {
        int n = adapter.getItemCount();
        return interval() > 0 ? n + n / (interval() - 1) : n;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? AD_VIEW_TYPE : adapter.getItemViewType(originalPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != AD_VIEW_TYPE) return adapter.onCreateViewHolder(parent, viewType);
        MaxNativeAdView view = new MaxNativeAdView(adPlacer.binder, activity);
        view.setLayoutParams(new RecyclerView.LayoutParams(px(adPlacer.widthDp), px(adPlacer.heightDp)));
        loader.loadAd(view);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad rows are not rebound here, so a recycled ad view keeps the placeholder it got when it
        // was created, whereas the SDK's adapter renders an ad into the row on each bind.
        if (!isAd(position)) adapter.onBindViewHolder(holder, originalPosition(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    private int px(int dp) {
        return dp < 0 ? dp : AppLovinSdkUtils.dpToPx(activity, dp);
    }
}
