/*
 * Shows a list of comments, each row with the author's avatar, name, a pinned marker,
 * HTML-formatted text with its time, and a container of replies below it. The inner holder's bind
 * reads the outer adapter's dataList and context, fills the row, and passes each reply to
 * addSonComment, which inflates a reply view into that row's container. Taps on a comment or a
 * reply go through onCommentClicked, which turns the tapped bean into JSON for the listener field.
 * No constructor is declared, so dataList, context, inflater and listener must be assigned from
 * outside before the list is bound.
 */
package com.zaldario.zeropay.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.bean.Comment;

import java.util.List;

import unnamed.ImageLoader;

public class CommentAdapter extends RecyclerView.Adapter {

    /**
     * Top-level comments, one per row; each may carry its own list of replies in comments.
     */
    public List<Comment.DataBeanX.DataBean> dataList;
    public Context context;
    public LayoutInflater inflater;

    public String logTag;

    @Override
    public int getItemCount() {
        // One row per top-level comment, since replies add views inside a row rather than rows;
        // dataList must be assigned before this is called.
        return dataList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every row uses the same layout; the holder keeps no view references, so bind looks each
        // view up again on every call.
        return new CommentViewHolder(inflater.inflate(R.layout.comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        //将数据与ViewHolder绑定
        ((CommentViewHolder) holder).bind(position);
    }


    public class CommentViewHolder extends RecyclerView.ViewHolder {


        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);

        }

        public void bind(int position) {

            //当前的DataBean
            Comment.DataBeanX.DataBean dataBean = dataList.get(position);

            // Only the last item gets a transparent divider; a recycled row gets its grey one back.
            if(position == dataList.size()-1) {
                //如果是最后一个评论，那么将分割线颜色置为透明
                itemView.findViewById(R.id.comm_item_devider).setBackgroundColor(context.getResources().getColor(R.color.app_color_transparent));
            } else {
                itemView.findViewById(R.id.comm_item_devider).setBackgroundColor(context.getResources().getColor(R.color.app_color_f6));
            }
            ImageView avatar = itemView.findViewById(R.id.comm_item_avatar);
            ImageLoader.getInstance().load(context, avatar, dataBean.user.avatar);
            LinearLayout firstLayout = itemView.findViewById(R.id.comm_item_first);
            firstLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row position and the top-level bean, so the listener gets this
                    // comment's JSON.
                    onCommentClicked(position, dataBean);
                }
            });
            TextView name = itemView.findViewById(R.id.comm_item_name);
            name.setText(dataBean.user.nickname);
            TextView isTop = itemView.findViewById(R.id.comm_item_is_top);//是否置顶评论
            // Only is_top equal to 1 shows the pinned marker; any other value hides it, which also
            // resets a recycled row.
            if (dataBean.is_top == 1) {
                isTop.setVisibility(View.VISIBLE);
            } else {
                isTop.setVisibility(View.GONE);
            }
            TextView content = itemView.findViewById(R.id.comm_item_cotent);//评论内容
            // Top-level comments pass an empty reply target, so formatCommentHtml always takes its
            // plain form here.
            content.setText(Html.fromHtml(formatCommentHtml("",
                    dataBean.content.content, dataBean.create_time)));

            // A recycled or rebound row still holds the replies and the expand label it showed
            // before, so both are cleared and this comment's replies are added afresh.
            LinearLayout sonLayout = itemView.findViewById(R.id.comm_item_son_container);
            TextView blueWord = itemView.findViewById(R.id.comm_item_son_blue_word);
            sonLayout.removeAllViews();
            blueWord.setVisibility(View.GONE);
            if (dataBean.comments != null && dataBean.comments.size() > 0) {//如果有回复的内容，那么就在评论下边显示 回复的那条评论


                // The container was just emptied, so this append of the newest reply alone never
                // runs; every bind takes the branch below.
                if (sonLayout.getChildCount() > 0) {
                    //当前容器不为空，可能是新增了一条评论
                    int newIndex = dataBean.comments.size() - 1;
                    Log.d(logTag, "新增的一条评论 => " + newIndex);
                    addSonComment(position, newIndex, dataBean.comments.get(newIndex), sonLayout);

                    sonLayout.requestLayout();
                } else {

                    Log.d(logTag, "添加子评论 => " + 0);
                    // Each bind shows only reply 0. Any others wait behind the expand
                    // label.
                    addSonComment(position, 0, dataBean.comments.get(0), sonLayout);
                    sonLayout.requestLayout();

                    if (dataBean.comments.size() >= 2) {
                        //有更多的评论
                        Log.d(logTag, "blueWord.VISIBLE 1 --> ");
                        blueWord.setVisibility(View.VISIBLE);
                        Log.d(logTag, "blueWord.VISIBLE 2 --> ");
                        // Counts the replies still hidden: with 3 replies the label offers 2, and
                        // a tap appends indices 1 and 2.
                        blueWord.setText("展开" + (dataBean.comments.size() - 1) + "条评论");
                        Log.d(logTag, "blueWord.VISIBLE 3 --> ");
                        blueWord.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Hiding the label first keeps a second tap from appending the
                                // same replies again; a later rebind collapses the row back to
                                // reply 0.
                                blueWord.setVisibility(View.GONE);

                                for (int i = 1; i < dataBean.comments.size(); i++) {
                                    Log.d(logTag, "添加子评论 => " + i);
                                    addSonComment(position, i, dataBean.comments.get(i), sonLayout);
                                }
                                sonLayout.requestLayout();

                            }
                        });

                    }

                }
            }

        }
    }

    /**
     * Inflates one reply view and appends it to viewGroup with its avatar, name and
     * reply-formatted text. A tap reports the parent row's position with the reply bean, so a
     * listener tells a reply from its comment only by the JSON. replyIndex is used only in the log
     * line.
     */
    public final void addSonComment(int position, int replyIndex, Comment.DataBeanX.DataBean.CommentsBean commentsBean, ViewGroup viewGroup) {
        //子评论
        View view = LayoutInflater.from(context).inflate(R.layout.comment_son_item, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommentClicked(position, commentsBean);
            }
        });
        ImageView avatar = view.findViewById(R.id.comm_item_son_avatar);
        ImageLoader.getInstance().load(context, avatar, commentsBean.user.avatar);
        TextView name = view.findViewById(R.id.comm_item_son_name);
        name.setText(commentsBean.user.nickname);
        TextView content = view.findViewById(R.id.comm_item_son_content);
        content.setText(Html.fromHtml(formatCommentHtml(commentsBean.content.at, commentsBean.content.content, commentsBean.create_time)));

        viewGroup.addView(view);

        Log.d(logTag, "添加一条完成 - - - >" + replyIndex);
    }

    /**
     * Builds markup for Html.fromHtml: an empty or null myAt gives the content followed by the
     * time in grey, e.g. content "ok" and time "t" give ok   <font color='#999999'>t</font>; a
     * non-empty myAt puts a reply prefix and the target in grey first. The strings are joined as
     * they are, so any markup inside them is parsed too.
     */
    public final String formatCommentHtml(String myAt, String myContent, String time) {

        if (!TextUtils.isEmpty(myAt)) {
            return "回复   <font color='#999999'>" + myAt + "</font>: " + myContent + "   <font color='#999999'>" + time + "</font>";
        } else {
            return myContent + "   <font color='#999999'>" + time + "</font>";
        }
    }

    public final void onCommentClicked(int position, Object dataBean) {
        Log.i(logTag, "评论被点击 => " + position);

        // With no listener set, a tap only logs.
        if (null != listener) {


            // Serializes whichever bean was tapped, a top-level DataBean or a reply CommentsBean,
            // so the receiver must know which shape to parse.
            listener.onItemClick(position, new Gson().toJson(dataBean));

        }
    }


    public interface CommentClickListener {
        void onItemClick(int position, String dataBean);
    }


    public CommentClickListener listener;

}
