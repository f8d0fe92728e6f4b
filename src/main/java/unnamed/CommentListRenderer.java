/*
 * Builds comment rows and their nested reply rows into a container view from a shared list of
 * comment data, and keeps the list and the views in step as comments and replies are added. A
 * single shared instance is set up with init, then renderAll attaches the container. addComment
 * and addReply rely on that container and on list positions matching child positions. Clicks on a
 * comment or reply find its current position from the view tree and pass that position, plus the
 * item as JSON, to the registered listener.
 */
package unnamed;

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

import com.google.gson.Gson;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.adapter.CommentAdapter;
import com.zaldario.zeropay.bean.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentListRenderer {

    /**
     * Created lazily by getInstance and dropped by release; init and renderAll return this shared
     * object, not the receiver.
     */
    public static CommentListRenderer instance;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Position i in this list is shown by child i of container, and addComment inserts into both
     * at the same index to keep that true.
     */
    public List<Comment.DataBeanX.DataBean> comments;
    public CommentAdapter.CommentClickListener listener;

    public ViewGroup container;

    public String logTag = "zhu";

    public static CommentListRenderer getInstance() {
        if (instance == null) {
            instance = new CommentListRenderer();
        }
        return instance;
    }

    public CommentListRenderer init(Context context, List<Comment.DataBeanX.DataBean> comments) {
        this.context = context;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
        return instance;
    }

    public void release() {
        instance = null;
    }

    /**
     * 渲染容器中的所有评论
     *
     * @param container 父容器
     */
    public CommentListRenderer renderAll(ViewGroup container) {
        // Kept so addComment and addReply can reach the views later; call this before either of
        // them. Comments that already have a view (earlier pages) are not rendered again.
        this.container = container;
        for (int i = container.getChildCount(); i < comments.size(); i++) {
            container.addView(createCommentView(i));
        }
        return instance;
    }

    /**
     * 添加一个评论
     *
     * @param pos     添加位置
     * @param comment 数据
     */
    public void addComment(int pos, Comment.DataBeanX.DataBean comment) {
        // The item must be in the list before createCommentView runs, because that method reads it
        // back by position and compares the position against the list size.
        comments.add(pos, comment);
        View commentView = createCommentView(pos);
        container.addView(commentView, pos);
    }

    /**
     * 添加一个回复
     *
     * @param pos   父评论位置
     * @param reply 回复数据
     */
    public void addReply(int pos, Comment.DataBeanX.DataBean.CommentsBean reply) {
        // The reply list is created on the first reply. bindReplies then updates the existing view
        // at pos rather than rebuilding it.
        if (comments.get(pos).comments == null) {
            comments.get(pos).comments = new ArrayList<>();
        }
        comments.get(pos).comments.add(reply);
        bindReplies(pos, container.getChildAt(pos), comments.get(pos));
    }

    public View createCommentView(int position) {
        // Inflated without a parent; the caller attaches it.
        View itemView = inflater.inflate(R.layout.comment_item, null, false);
        Comment.DataBeanX.DataBean itemData = comments.get(position);
        //分割线
        if (position == comments.size() - 1) {
            // Only the view built for the last list position gets a transparent divider.
            int color = context.getResources().getColor(R.color.app_color_transparent);
            itemView.findViewById(R.id.comm_item_devider).setBackgroundColor(color);
        }
        // A view that goes after the last one in the container gives that one its divider back.
        if (position > 0 && position == container.getChildCount()) {
            int color = context.getResources().getColor(R.color.app_color_f6);
            container.getChildAt(position - 1).findViewById(R.id.comm_item_devider).setBackgroundColor(color);
        }
        //头像
        if (itemData != null && itemData.user != null && !TextUtils.isEmpty(itemData.user.avatar)) {
            ImageView ivAvatar = itemView.findViewById(R.id.comm_item_avatar);
            ImageLoader.getInstance().load(context, ivAvatar, itemData.user.avatar);
        }
        //监听整个评论条目点击
        itemView.findViewById(R.id.comm_item_first).setOnClickListener(v -> onItemClick(positionOf(v), itemData));
        //名字
        if (itemData != null && itemData.user != null && !TextUtils.isEmpty(itemData.user.nickname)) {
            ((TextView) itemView.findViewById(R.id.comm_item_name)).setText(itemData.user.nickname);
        }
        //置顶评论
        itemView.findViewById(R.id.comm_item_is_top).setVisibility(itemData.is_top == 1 ? View.VISIBLE : View.GONE);
        //评论内容
        String replyTo = "", content = itemData.content.content, date = itemData.create_time;
        ((TextView) itemView.findViewById(R.id.comm_item_cotent)).setText(Html.fromHtml(formatContent(replyTo, content, date)));
        //绑定回复列表
        bindReplies(position, itemView, itemData);
        return itemView;
    }

    public final void onItemClick(int position, Object data) {
        Log.i(logTag, "评论被点击 => " + position);
        if (listener != null) {
            // The item reaches the listener as a JSON string made by Gson. With no listener set,
            // the click is only logged.
            listener.onItemClick(position, new Gson().toJson(data));
        }

    }

    /**
     * 绑定回复列表
     *
     * @param commentPosition 父评论位置
     * @param itemView        评论父布局
     * @param itemData        评论数据
     */
    public final void bindReplies(int commentPosition, View itemView, Comment.DataBeanX.DataBean itemData) {
        // With no replies, the reply area is left untouched.
        if (itemData.comments == null || itemData.comments.size() <= 0) {
            return;
        }

        LinearLayout container = itemView.findViewById(R.id.comm_item_son_container);
        TextView blueWord = itemView.findViewById(R.id.comm_item_son_blue_word);

        // With an empty reply area, the first reply is shown directly; later calls find it already
        // there and skip this step.
        if (container.getChildCount() == 0) {
            Comment.DataBeanX.DataBean.CommentsBean comment = itemData.comments.get(0);
            addReplyView(commentPosition, comment, container);
        }

        // Trace with three replies and none expanded: the first is shown, the link counts 2 more,
        // and a click adds replies 1 and 2. After expansion, each addReply finds two or more reply
        // views and appends only the newest reply.
        if (itemData.comments.size() >= 2) {
            //至少两条回复
            if (container.getChildCount() >= 2) {
                //已展开 只添加最后一条
                addReplyView(commentPosition, itemData.comments.get(itemData.comments.size() - 1), container);
            } else {
                //未展开 展示蓝色文字区域
                blueWord.setVisibility(View.VISIBLE);
                // The tag is "0" while the link is shown and "8" once it has been clicked and
                // hidden.
                blueWord.setTag("0");
                blueWord.setText("展开" + (itemData.comments.size() - 1) + "条评论");
                // The loop reads the list at click time, so replies added before expanding are
                // included. Each re-bind also replaces this listener and the count text.
                blueWord.setOnClickListener(v -> {
                    blueWord.setVisibility(View.GONE);
                    blueWord.setTag("8");
                    for (int i = 1; i < itemData.comments.size(); i++) {
                        addReplyView(commentPosition, itemData.comments.get(i), container);
                    }
                });
            }
        }
    }

    /**
     * 添加回复视图
     *
     * @param commentPosition 父评论位置
     * @param replyData       回复数据
     * @param container       回复列表容器
     */
    public final void addReplyView(int commentPosition, Comment.DataBeanX.DataBean.CommentsBean replyData, ViewGroup container) {
        View childView = inflater.inflate(R.layout.comment_son_item, null);
        // The parent comment's position is worked out at click time, because the captured
        // commentPosition no longer matches once addComment inserts above it.
        childView.setOnClickListener(v -> onItemClick(positionOf(v), replyData));
        //头像
        if (replyData != null && replyData.user != null && !TextUtils.isEmpty(replyData.user.avatar)) {
            ImageView ivIcon = childView.findViewById(R.id.comm_item_son_avatar);
            ImageLoader.getInstance().load(context, ivIcon, replyData.user.avatar);
        }
        //名字
        if (replyData != null && replyData.user != null && !TextUtils.isEmpty(replyData.user.nickname)) {
            ((TextView) childView.findViewById(R.id.comm_item_son_name)).setText(replyData.user.nickname);
        }
        //回复对象
        String replyTo = replyData.content.at;
        //回复内容
        String content = replyData.content.content;
        //日期
        String date = replyData.create_time;
        ((TextView) childView.findViewById(R.id.comm_item_son_content)).setText(Html.fromHtml(formatContent(replyTo, content, date)));
        //将回复视图添加到回复列表中
        container.addView(childView);
    }

    /**
     * The list position of the comment whose view holds v, worked out when v is clicked, so comments
     * added before it since its view was made are counted.
     */
    private int positionOf(View v) {
        // Climbs from the clicked view to the row that is a direct child of container, so v must
        // sit inside that container.
        while (v.getParent() != container) {
            v = (View) v.getParent();
        }
        return container.indexOfChild(v);
    }

    public void setOnReplyClickListener(CommentAdapter.CommentClickListener l) {
        listener = l;
    }

    public final String formatContent(String replyTo, String content, String date) {
        // For example, replyTo "u1", content "hi" and date "3-1" give 回复 u1: hi 3-1, with u1 and
        // the date in #999999 grey. An empty replyTo drops the 回复 prefix.
        if (TextUtils.isEmpty(replyTo)) {
            return htmlText(content) + "   <font color='#999999'>" + htmlText(date) + "</font>";
        } else {
            return "回复   <font color='#999999'>" + htmlText(replyTo) + "</font>: "
                    + htmlText(content) + "   <font color='#999999'>" + htmlText(date) + "</font>";
        }
    }

    private static String htmlText(String text) {
        // Escapes <, >, & and quotes so user text shows as typed inside the markup; a null value
        // becomes the text "null".
        return TextUtils.htmlEncode(String.valueOf(text));
    }
}
