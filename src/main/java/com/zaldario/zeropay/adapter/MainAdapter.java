/*
 * Backs a RecyclerView whose rows are chosen by position: row 0 is an image carousel, row 1 a text
 * row, the last row a footer, and every row between them a card built from an IndexListBean.
 * getItemViewType maps a position to one of four type codes, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder hands the position to that holder's bind. The untyped item
 * list carries both shapes: element 0 must be a List of image URL strings and the middle elements
 * must be IndexListBean objects. Carousel taps go to bannerClickListener and card taps go to
 * clickListener, each receiving an index.
 */
package com.zaldario.zeropay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.bean.IndexListBean;
import com.zaldario.zeropay.view.RoundImageView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.List;

import unnamed.OnItemClickListener;
import unnamed.OnSafeClickListener;

/**
 * 底部数据适配器
 */
public class MainAdapter extends RecyclerView.Adapter{

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder, so each must
     * stay distinct.
     */
    private int bannerType=0,textType=1,imageType=2,lastType=3;

    private Context context;
    /**
     * Shared rather than per holder: BannerHolder.bind looks up the carousel in this field instead
     * of in its own itemView.
     */
    private View bannerView;
    /**
     * Element 0 is cast to List<String> and positions 2 to size-2 are cast to IndexListBean; the
     * elements at position 1 and at the last position are never read.
     */
    private List items;
    private LayoutInflater inflater;
    /**
     * May be null; the carousel click handler checks it before calling.
     */
    private OnItemClickListener bannerClickListener;

    /**
     * Card rows call this with no null check, so it must be set before cards can be tapped.
     */
    private OnItemClickListener clickListener;

    public MainAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Positions 0 and 1 are tested before the last position. With 5 items the types are 0 banner,
     * 1 text, 2 and 3 image, and 4 last. With 2 items, position 1 stays a text row and no footer
     * appears.
     */
    @Override
    public int getItemViewType(int position) {
        if (position==0){
            return bannerType;
        }
        if (position==1){
            return textType;
        }
        if (position==items.size()-1)
        {
            return lastType;
        }
        return imageType;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not a banner, text or image holder is treated as the footer.
        if (holder instanceof BannerHolder)
        {
            ((BannerHolder) holder).bind(position);
        }else
        if (holder instanceof TextHolder)
        ((TextHolder) holder).bind(position);else
            if (holder instanceof ImageHolder)
           ((ImageHolder) holder).bind(position);else
           ((LastHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each banner inflate overwrites bannerView with the newest banner view; BannerHolder.bind
        // reads it from this field.
        if (viewType==bannerType) {
            bannerView=inflater.inflate(R.layout.main_rv_item_banner,parent,false);
            return  new BannerHolder(bannerView);
        }
        else if (viewType==textType) {
            return  new TextHolder(inflater.inflate(R.layout.main_rv_item_text,parent,false));
        }
        else if (viewType==imageType){
            return  new ImageHolder(inflater.inflate(R.layout.main_rv_item_image,parent,false));
        }
        else
        {
            return new LastHolder(inflater.inflate(R.layout.main_rv_item_last,parent,false));
        }
    }

     class BannerHolder extends   RecyclerView.ViewHolder{

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Ignores position and always shows the list held in element 0, and does nothing before a
         * banner view has been inflated.
         */
        public void bind(int position)
        {
            if (bannerView==null)return;
            Banner banner=bannerView.findViewById(R.id.mybanner);

           List<String> mDatas= (List<String>) items.get(0);

            // A fresh carousel adapter is built on every bind from the current element 0.
            MyBannerAdapter adapter=new MyBannerAdapter(mDatas);
            //设置轮播图
            // Only the first bind adds the lifecycle observer; a rebound banner already has an adapter.
            if (banner.getAdapter()==null) banner.addBannerLifecycleObserver((AppCompatActivity) context);
            banner.setAdapter(adapter)
                    .setIndicator(new RectangleIndicator(context))
                    .setIndicatorSelectedWidth(BannerUtils.dp2px(12))
                    .setIndicatorSpace(BannerUtils.dp2px(4))
                    .setIndicatorRadius(5);
           // pos is the index of the tapped image inside the carousel list, not the outer row
           // position.
           banner.setOnBannerListener((data, pos) -> {
               if (bannerClickListener!=null)
               {
                   bannerClickListener.onItemClick(pos);
               }
           });
        }



    }

    private class LastHolder extends RecyclerView.ViewHolder{

        public LastHolder(@NonNull View itemView) {
            super(itemView);
        }
        /**
         * Binds nothing; the footer shows only its inflated layout.
         */
        public void bind(int position)
        {

        }
    }

    private class ImageHolder extends   RecyclerView.ViewHolder{

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(int position)
        {   LinearLayout linearLayout=itemView.findViewById(R.id.item_main_LL);
            // The cast throws if a middle element is not an IndexListBean.
            IndexListBean bean= (IndexListBean) items.get(position);
            RoundImageView imageView=itemView.findViewById(R.id.main_rv_item_img);
            String  imgUrl= bean.getCover();
            Glide.with(context).load(imgUrl).into(imageView);

            TextView title=    itemView.findViewById(R.id.main_rv_item_title);
            TextView description=    itemView.findViewById(R.id.main_rv_item_des);
            TextView price=    itemView.findViewById(R.id.main_rv_item_bottom_price);
            TextView peaplecount=    itemView.findViewById(R.id.main_rv_item_bottom_peaple_count);

            title.setText(bean.getTitle());
            description.setText(bean.getDesc());
            // Price and people count are placed inside fixed Chinese label text around the bean
            // values.
            price.setText("打卡价 "+bean.getPrice()+"元");
            peaplecount.setText(bean.getPeople()+"人正在打卡");
            // The whole card layout, not just the image, reports the position captured at this
            // bind.
            linearLayout.setOnClickListener(new OnSafeClickListener(4000L) {
                @Override
                public void onSafeClick(View view) {
                    clickListener.onItemClick(position);
                }
            });
        }

    }

    private class TextHolder extends RecyclerView.ViewHolder{

        public TextHolder(@NonNull View itemView) {
            super(itemView);
        }
        /**
         * Binds nothing; the text row shows only its inflated layout.
         */
        public void bind(int position)
        {

        }

    }



    public void setBannerClickListener(OnItemClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }
}
