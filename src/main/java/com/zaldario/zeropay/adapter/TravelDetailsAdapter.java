/*
 * Carousel adapter that shows each image URL string as a full-size, center-cropped plain ImageView
 * loaded with Glide. Unlike MyBannerAdapter, it uses whatever the recycled view already shows as
 * its placeholder, so the old image stays until the new one loads.
 */
package com.zaldario.zeropay.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldario.zeropay.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import unnamed.ConfigOptions;

/**
 * 轮播图适配器
 */
public class TravelDetailsAdapter extends BannerAdapter<String,TravelDetailsAdapter.TravelBannerHolder> {

    public TravelDetailsAdapter(List< String > mDatas) {
        super(mDatas);
    }
    @Override
    public void onBindView(TravelDetailsAdapter.TravelBannerHolder holder, String data, int position, int size) {

        // A newly created ImageView has no drawable, so its first load has no placeholder image.
        ConfigOptions configOptions = new ConfigOptions()
                .placeholder(holder.image.getDrawable())
                .error(R.mipmap.banner_main_one)
                .fallback(R.mipmap.banner_main_one);

        // Loads the entry at position from the list given to the constructor, and shows the
        // bundled image on error or when the entry is null.
        Glide.with(holder.image.getContext()).load(mDatas.get(position)).apply(configOptions).into(holder.image);
    }

    @Override
    public TravelDetailsAdapter.TravelBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView=new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return  new TravelDetailsAdapter.TravelBannerHolder(imageView);
    }
    public class TravelBannerHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public TravelBannerHolder(@NonNull ImageView view) {
            super(view);
            this.image = view;
        }
    }
}
