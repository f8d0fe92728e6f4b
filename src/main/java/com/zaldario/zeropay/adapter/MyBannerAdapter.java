/*
 * Feeds the banner library a list of image URL strings and shows each one as a full-size,
 * center-cropped RoundImageView loaded with Glide. onCreateHolder builds the image view in code
 * instead of inflating a layout, and onBindView loads the entry for the given position into it.
 * MainAdapter creates one of these each time it binds its carousel row.
 */
package com.zaldario.zeropay.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.view.RoundImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import unnamed.ConfigOptions;

public class MyBannerAdapter extends BannerAdapter<String, MyBannerAdapter.BannerImageHolder> {

    public MyBannerAdapter(List<String> mDatas) {
        super(mDatas);
    }


    @Override
    public void onBindView(MyBannerAdapter.BannerImageHolder holder, String data, int position, int size) {

        // One bundled image serves as the placeholder, the error image and the fallback image.
        ConfigOptions configOptions = new ConfigOptions()
                .placeholder(R.mipmap.banner_main_one)
                .error(R.mipmap.banner_main_one)
                .fallback(R.mipmap.banner_main_one);

        Glide.with(holder.image.getContext()).load(mDatas.get(position)).apply(configOptions).into(holder.image);
    }

    @Override
    public MyBannerAdapter.BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        RoundImageView imageView=new RoundImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                ,ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return  new  MyBannerAdapter.BannerImageHolder(imageView);
    }
    /**
     * Keeps the view typed as RoundImageView so onBindView can load into it directly.
     */
    public class BannerImageHolder extends RecyclerView.ViewHolder {
        public RoundImageView image;

        public BannerImageHolder(@NonNull RoundImageView view) {
            super(view);
            this.image = view;
        }
    }
}
