/*
 * Full-screen, swipeable image preview. launch packs a URL list and a start index into a nested
 * bundle; initData unpacks it and feeds a ViewPager whose adapter loads each URL into a zoomable
 * PhotoView through Glide. A tap on any image closes the screen.
 */
package com.zaldario.zeropay.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

import unnamed.ConfigOptions;
import unnamed.OnItemClickListener;

/**
 * 图片预览类
 */
public class PreviewActivity extends BaseActivity {
    /**
     * Start page read from the extras and applied after the adapter is attached.
     */
    public int      position;
    public List<String> imageUrls;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    /**
     * The list is cast to Serializable, so callers must pass a serializable list such as ArrayList
     * or the cast throws ClassCastException.
     */
    public static void launch(Context context, List<String> imageUrlList, int pos) {
        Intent intent = new Intent(context, PreviewActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("previewList", (Serializable) imageUrlList);
        args.putInt("previewPosition", pos);
        // Both values sit inside one bundle under previewBundle, which initData reads before
        // either value.
        intent.putExtra("previewBundle", args);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getBundleExtra("previewBundle");
        imageUrls = (List<String>) extras.getSerializable("previewList");
        position = extras.getInt("previewPosition");
        ViewPager previewPager = findViewById(R.id.vp_preview);
        PreviewPagerAdapter previewPagerAdapter = new PreviewPagerAdapter(this, imageUrls);
        previewPager.setAdapter(previewPagerAdapter);
        // The tapped position is ignored; any tap finishes the activity.
        previewPagerAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                finish();
            }
        });
        // Called after setAdapter so the index can be applied against the adapter's page count.
        previewPager.setCurrentItem(position);
    }

    public static class PreviewPagerAdapter extends PagerAdapter {
        public List<String>     imageUrls;
        public OnItemClickListener clickListener;
        public Context         context;

        public PreviewPagerAdapter(Context context, List<String> imageUrls) {
            this.context = context;
            this.imageUrls = imageUrls;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // A new PhotoView is made per page, with the same image as placeholder and error
            // fallback; the final position is captured for the click callback.
            PhotoView imageView = new PhotoView(container.getContext());
            ConfigOptions options = new ConfigOptions().placeholder(R.mipmap.banner_main_one).error(R.mipmap.banner_main_one);
            Glide.with(context).load(imageUrls.get(position)).apply(options).into(imageView);
            // The view added here is also the returned key object, which destroyItem removes and
            // isViewFromObject compares by identity.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }
                }
            });
            return imageView;
        }

        public void setClickListener(OnItemClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Page count follows the URL list, so a list of 3 gives pages 0 to 2.
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
