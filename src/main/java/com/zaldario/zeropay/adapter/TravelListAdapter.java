/*
 * Feeds a RecyclerView from a list of TravelListBean.DataBean rows. onCreateViewHolder inflates
 * item_travel_list, and onBindViewHolder passes the position to the holder, which sets the title
 * and shows or hides the status label. A click on a row's ConstraintLayout goes to the shared
 * listener field with that row's position. The adapter keeps the caller's list object itself, so
 * changes to it appear only after the caller notifies the adapter.
 */
package com.zaldario.zeropay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.bean.TravelListBean;

import java.util.List;

import unnamed.OnItemClickListener;

public class TravelListAdapter extends RecyclerView.Adapter<TravelListAdapter.TravelItemViewHolder> {
    /**
     * Must be non-null before the RecyclerView asks for a count, since getItemCount calls size()
     * on it.
     */
    public List<TravelListBean.DataBean> dataList;
    public Context context;
    public LayoutInflater inflater;

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public TravelListAdapter(Context context, List<TravelListBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        // Built once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public TravelItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new TravelItemViewHolder(inflater.inflate(R.layout.item_travel_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TravelItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public class TravelItemViewHolder extends RecyclerView.ViewHolder {

        public TravelItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(int pos) {
            // The three views are looked up again on each bind instead of being stored in the
            // holder.
            TextView title = itemView.findViewById(R.id.item_tl_title);
            TextView sub = itemView.findViewById(R.id.item_tl_status);
            ConstraintLayout layout = itemView.findViewById(R.id.item_tl_cl);
            title.setText(dataList.get(pos).getTitle());
            // A status of 0 shows the status label. Any other value hides it with GONE, so it
            // takes no space in the row.
            if (dataList.get(pos).getStatus() == 0) {
                sub.setVisibility(View.VISIBLE);
            } else {
                sub.setVisibility(View.GONE);
            }
            // setOnItemClickListener must be called before any row is clicked. The click reports the position
            // captured at bind time.
            layout.setOnClickListener(v -> {
                listener.onItemClick(pos);
            });
        }

    }

}
