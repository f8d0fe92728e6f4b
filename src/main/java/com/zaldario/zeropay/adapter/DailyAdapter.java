/*
 * Feeds a RecyclerView with daily-list rows, each bound from one DataBean: a cover loaded with
 * Glide, the title, price and people text, and the start time. The adapter owns a list copied at
 * construction, so it grows only through addData, which appends and announces just the inserted
 * range. A row tap goes to the optional click listener with the holder's current adapter position.
 */
package com.zaldario.zeropay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.bean.Daily;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnItemClickListener;

/**
 * Rows of the daily list: cover, title, price, people and start time. It keeps its own copy of
 * the rows, so later pages arrive only through addData.
 */
public class DailyAdapter extends RecyclerView.Adapter<DailyAdapter.Holder> {

    private final Context context;
    private final List<Daily.DataBeanX.DataBean> items;
    private OnItemClickListener listener;

    public DailyAdapter(Context context, List<Daily.DataBeanX.DataBean> items) {
        this.context = context;
        // Copying means later changes to the caller's list never reach the adapter.
        this.items = new ArrayList<>(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addData(List<Daily.DataBeanX.DataBean> more) {
        // The old size is the index of the first new row; for example, 10 rows plus 5 more gives
        // an insert at 10 for 5, and the existing rows are not rebound.
        int start = items.size();
        items.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_daily, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Daily.DataBeanX.DataBean bean = items.get(position);
        Glide.with(context).load(bean.thumb_cover).into(holder.cover);
        holder.title.setText(bean.title);
        holder.price.setText("打卡价 " + bean.price + "元");
        holder.people.setText(bean.people + "人正在打卡");
        holder.time.setText(bean.start_time);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time, not captured at bind time, so it stays
                // correct after inserts shift the row. The listener is also looked up at click
                // time, so one set after binding still works.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title, price, people, time;

        Holder(@NonNull View view) {
            super(view);
            cover = view.findViewById(R.id.daily_item_cover);
            title = view.findViewById(R.id.daily_item_title);
            price = view.findViewById(R.id.daily_item_price);
            people = view.findViewById(R.id.daily_item_people);
            time = view.findViewById(R.id.daily_item_time);
        }
    }
}
