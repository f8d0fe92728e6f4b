/*
 * Lists check-in records under a header. Position 0 shows the avatar, name, card number and date
 * of a RecordRvItemHeader, and each later position shows the day, creation time and sign of a
 * DakaRecord record. The raw records list must hold the header first and record beans after it,
 * because bind casts each element by its position. getItemViewType returns the position itself, so
 * only position 0 gets the header layout, and RecordHolder serves both layouts by choosing its
 * fields by position. Binding errors are logged and the row is left as it was.
 */
package com.zaldario.zeropay.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.bean.DakaRecord;
import com.zaldario.zeropay.bean.RecordRvItemHeader;

import java.util.ArrayList;

public class RecordRvAdapter  extends RecyclerView.Adapter {

    /**
     * Matches only position 0, because view types are positions.
     */
    private int headerViewType=0;
    private Context context;
    private LayoutInflater inflater;
    private String logTag="zhu";

    private ArrayList  records;

    public RecordRvAdapter(Context context,ArrayList records) {
        this.context = context;
        inflater=LayoutInflater.from(context);
        this.records=records;
    }

    @NonNull
    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View itemView;
         if (viewType==headerViewType)
         {
             itemView=inflater.inflate(R.layout.record_rv_item_header,parent,false);

         }else
         itemView=inflater.inflate(R.layout.record_rv_item,parent,false);
         return new RecordHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return  records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A wrong element type makes the cast in bind throw. Catching it keeps the list from
        // crashing and logs the error under logTag.
        try {

            ((RecordHolder) holder).bind(position);
        }catch (Exception e)
        {
            Log.e(logTag, e.toString() );
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Each position is its own view type, so 10 records give 10 types and a view is only
        // reused for the same position.
        return position;
    }

    class RecordHolder extends    RecyclerView.ViewHolder{

        public RecordHolder(@NonNull View itemView) {
            super(itemView);
        }
        public void bind(int position)
        {
            if (position==0)
            {
              RecordRvItemHeader header=  (RecordRvItemHeader) records.get(0);
                ImageView avatar=itemView.findViewById(R.id.record_rv_item_avatar);
                Glide.with(context).load(header.avatar).into(avatar);

                TextView name=itemView.findViewById(R.id.record_rv_item_user_name);
                name.setText(header.name);
                TextView cardNum=itemView.findViewById(R.id.record_rv_item_card_number);
                cardNum.setText("绑定产品序列号："+header.cardNum);
                TextView date=itemView.findViewById(R.id.record_rv_item_date);
                date.setText("当前时间:"+header.date);
            }else
             {
                DakaRecord.DataBean.RecordsBean bean=  (DakaRecord.DataBean.RecordsBean) records.get(position);
                 TextView index=itemView.findViewById(R.id.record_rv_item_index_day);
                 // The day number is placed inside fixed Chinese label text.
                 index.setText("第"+bean.day+"天打卡");
                 TextView avatar_time=itemView.findViewById(R.id.record_rv_item_avatar_time);
                 avatar_time.setText(bean.create_time);
                 TextView proof_name=itemView.findViewById(R.id.record_rv_item_proof);
                 proof_name.setText(bean.sign);
             }
        }
    }
}
