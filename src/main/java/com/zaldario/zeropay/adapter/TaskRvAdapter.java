/*
 * Draws a vertical task timeline from AwardItemBean.DataBean entries by comparing each entry's tag
 * with a progress value fixed at construction. Each row shows its title and reward. It colors its
 * upper and lower connectors, its button and its ball marker red for reached tags and gray for the
 * rest, and swaps in a large ball for the current step. Button taps pass the row position to an
 * optional listener, and binding errors are logged and swallowed.
 */
package com.zaldario.zeropay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.bean.AwardItemBean;

import java.util.List;

import unnamed.OnItemClickListener;
import unnamed.OnSafeClickListener;

/**
 * 任务列表适配器
 */
public class TaskRvAdapter  extends RecyclerView.Adapter{

    private Context context;
    private LayoutInflater inflater;

    /**
     * Threshold for the whole list: a row counts as reached when its tag is at most this value. It
     * is set only in the constructor.
     */
    private int progress;

    private OnItemClickListener clickListener;

    private List<AwardItemBean.DataBean> items;
    private String logTag="zhu";
    public TaskRvAdapter(Context context, List<AwardItemBean.DataBean> items,int progress) {
        this.progress=progress;
        this.context = context;
        this.items = items;
        inflater=LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskHolder(inflater.inflate(R.layout.task_rv_item,parent,false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Exceptions from bind are logged under logTag, so a failing row stays partly bound
        // instead of crashing the list.
        try {
            ((TaskHolder) holder).bind(position);
        }
        catch (Exception e)
        {
            Log.e(logTag, e.toString() );
        }
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class TaskHolder extends RecyclerView.ViewHolder{

        public TaskHolder(@NonNull View itemView) {
            super(itemView);

        }

        public void bind(int position)
        {
            AwardItemBean.DataBean  bean= items.get(position);
            View ball=    itemView.findViewById(R.id.task_item_ball);
            View line_up= itemView.findViewById(R.id.task_item_line_up);
            View line_down= itemView.findViewById(R.id.task_item_line_down);

            TextView content=  itemView.findViewById(R.id.task_item_content);
            TextView money=  itemView.findViewById(R.id.task_item_money);
            TextView btn=  itemView.findViewById(R.id.task_item_btn);

            btn.setOnClickListener(new OnSafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (clickListener!=null)clickListener.onItemClick(position);
                }
            });
            content.setText(bean.title);
            // The reward amount is placed inside fixed Chinese label text.
            money.setText("奖励"+bean.num+"元");

            // The first row hides its upper connector. Otherwise the upper connector is shown (a
            // recycled first row hid it) and red when this row's tag is at most progress.
            if (position==0)
            {   line_up.setVisibility(View.INVISIBLE);
            }else {
             line_up.setVisibility(View.VISIBLE);
             if (items.get(position).tag<=progress)
                line_up.setBackgroundColor(Color.parseColor("#FB4645"));else
                 line_up.setBackgroundColor(Color.parseColor("#DBDBDB"));
            }

           // The last row hides its lower connector. Otherwise the lower connector is shown (a
           // recycled last row hid it) and red when the next row's tag is at most progress.
           if (position==items.size()-1)
           {line_down.setVisibility(View.INVISIBLE);}else {
               line_down.setVisibility(View.VISIBLE);


               if (items.get(position+1).tag<=progress)
                   line_down.setBackgroundColor(Color.parseColor("#FB4645"));else
                   line_down.setBackgroundColor(Color.parseColor("#DBDBDB"));
           }
           // The button follows the same rule as the upper connector: red when the tag is at most
           // progress.
           if (items.get(position).tag<=progress)
           {
               btn.setBackground(context.getResources().getDrawable(R.drawable.task_item_btn_red));
           }else
           {
               btn.setBackground(context.getResources().getDrawable(R.drawable.task_item_btn_gray));
           }

           // Ball rule: a tag below progress is red unless the next tag is beyond progress, a tag
           // equal to progress gets the big ball, and a tag above progress is gray. With tags 1,
           // 2, 3 and progress 2 the balls are red, big and gray. With tags 1, 3, 5 and progress 2
           // the first row gets the big ball and the other two are gray.
           if (items.get(position).tag<progress)
           {
               ball.setBackground(context.getResources().getDrawable(R.drawable.task_item_ball_red));
               // On the last row, position+1 is out of range, so List.get throws and the empty
               // catch leaves the ball red.
               try{
                   if (items.get(position+1).tag>progress)
                   {
                       setBallBackground(ball);
                   }
               }catch (Exception e){}

           } else
           if(items.get(position).tag==progress)
           {
               setBallBackground(ball);
           }
           else {
               ball.setBackground(context.getResources().getDrawable(R.drawable.task_item_ball_gray));
           }

        }
    }
    /**
     * Shared by both current-step cases in bind.
     */
    private void setBallBackground(View ball)
    {
        ball.setBackground(context.getResources().getDrawable(R.mipmap.ball_big));
    }
}
