/*
 * Lists local record entries, one row each with a time string, a user action and a result. The
 * holder reads the outer adapter's items list at bind time, and any error during binding is caught
 * and logged under logTag instead of reaching RecyclerView.
 */
package com.zaldario.zeropay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.bean.LocalItem;

import java.util.List;

public class LocalRecordRvAdapter extends RecyclerView.Adapter {
    public LocalRecordRvAdapter(Context context, List<LocalItem> items) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;

    }


    @NonNull
    @Override
    public LocalRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.local_rv_item, parent, false);
        return new LocalRecordViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position and
        // rows are never recycled across entries.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception from bind, such as a missing item or view, is only logged and leaves the
        // row partly filled.
        try {
            ((LocalRecordViewHolder) holder).bind(position);
        } catch (Exception e) {
            Log.e(logTag, e.toString());
        }
    }


    public class LocalRecordViewHolder extends RecyclerView.ViewHolder {

        public LocalRecordViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(int position) {
            TextView timeStrTv = itemView.findViewById(R.id.local_rv_item_timestr);
            timeStrTv.setText(items.get(position).getTimeStr());

            TextView actionTv = itemView.findViewById(R.id.local_rv_item_action);
            actionTv.setText(items.get(position).getUserAction());

            TextView resultTv = itemView.findViewById(R.id.local_rv_item_result);
            String resultStr = items.get(position).getResult();
            // An empty or null result skips setText, so the view keeps whatever text it already
            // shows.
            if (!TextUtils.isEmpty(resultStr)) {
                resultTv.setText(resultStr);
            }


        }
    }


    public List<LocalItem> items;

    public LayoutInflater inflater;

    public Context context;

    public String logTag = "kai";
}
