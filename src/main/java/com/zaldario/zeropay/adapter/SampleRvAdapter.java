/*
 * Shows MainRvItems.ItemBean entries as cards inflated from the same image-card layout that
 * MainAdapter uses for its middle rows. Each bind picks one of two bundled images by position
 * parity and copies the title, description, price and people count from the entry into text views.
 * Taps on the card's punch button go to an optional listener as a row position.
 */
package com.zaldario.zeropay.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.bean.MainRvItems;

import java.util.List;

import unnamed.OnItemClickListener;

public class SampleRvAdapter extends  RecyclerView.Adapter<SampleRvAdapter. ImageHolder>{

    /**
     * Kept by reference, so later changes to this list show once the adapter is notified.
     */
    private List<MainRvItems.ItemBean> items;
    private Context context;
    private LayoutInflater inflater;

    private OnItemClickListener clickListener;

    private String TAG;

    public SampleRvAdapter(Context context, List<MainRvItems.ItemBean> items) {
        this.context = context;
        this.items = items;
        inflater=LayoutInflater.from(context);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(inflater.inflate(R.layout.main_rv_item_image,parent,false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder{
        public ImageHolder(@NonNull View itemView) {
            super(itemView);
        }
        public void bind(int position)
        {
            ImageView imageView=itemView.findViewById(R.id.main_rv_item_img);

            // Even positions get list_item_one and odd positions get list_item_two, so rows 0, 2
            // and 4 alternate with rows 1, 3 and 5 whatever the entry holds.
            if (position %2==0)
            Glide.with(context).load(R.mipmap.list_item_one).into(imageView);else
                Glide.with(context).load(R.mipmap.list_item_two).into(imageView);


            TextView title=    itemView.findViewById(R.id.main_rv_item_title);
            TextView description=    itemView.findViewById(R.id.main_rv_item_des);
            TextView price=    itemView.findViewById(R.id.main_rv_item_bottom_price);
            TextView peaplecount=    itemView.findViewById(R.id.main_rv_item_bottom_peaple_count);
            Button btn= itemView.findViewById(R.id.btn_punch);
            // Only the punch button is clickable. It passes the position captured at bind time,
            // and only when a listener has been set.
            btn.setOnClickListener(view -> {
                Log.i(TAG, "去打卡 。 。 ");
                if (clickListener!=null)clickListener.onItemClick(position);
            });

            // Text comes from the entry at this position, while the image depends only on the
            // parity check above.
            title.setText(items.get(position).title);
            description.setText(items.get(position).description);
            price.setText(items.get(position).price);
            peaplecount.setText(items.get(position).peaplecount);
        }
    }
}
