/*
 * Shows one daily activity: it reads the activity id from the intent, requests the detail, fills
 * the header, author bar and rules, then pages in comments and lets the user score, share, comment
 * and reply. initData fixes the order: views are looked up, then the intent is read, then the
 * detail is requested, and only a successful detail response binds the screen and asks for the
 * first comment page. The comments field collects every loaded page, and page holds the next page
 * number to ask for. replyTarget and replyPosition carry a reply picked in the list through
 * submitComment to onCommentCommitted. The CommentListRenderer singleton draws the list, takes new
 * items and is released in onDestroy.
 */
package com.zaldario.zeropay.activity.daily;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseActivity;
import com.zaldario.zeropay.bean.Comment;
import com.zaldario.zeropay.bean.CommitCommResult;
import com.zaldario.zeropay.bean.DailyDetail;
import com.zaldario.zeropay.bean.User;
import com.zaldario.zeropay.bean.UserScore;
import com.zaldario.zeropay.view.StarView;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ShareDialog;
import unnamed.ScoreDialog;
import unnamed.ShareCallback;
import unnamed.ImageLoader;
import unnamed.ShareManager;
import unnamed.OnSafeClickListener;
import unnamed.KeyboardHelper;
import unnamed.CommentListRenderer;
import unnamed.ToastUtils;
import unnamed.ApiClient;
import unnamed.DisplayUtils;
import unnamed.RouteHelper;
import unnamed.ScoreUtils;
import unnamed.SalaryDialog;

/**
 * Screen state is kept in public fields; the network callbacks and listeners below read and change
 * them.
 */
public class DailyDetailActivity extends BaseActivity {
    public String tag = "zhu";
    /**
     * activityId comes from the "id" extra. page is the next comment page to request: it starts at
     * 1 and goes up only after a page loads with code 0.
     */
    public int activityId, page = 1;
    public User user;
    public DailyDetail detail;
    /**
     * Null until the first comment page arrives. Later pages add their items to
     * comments.data.data, so this list holds every loaded comment.
     */
    public Comment comments;
    public EditText commentEdit;
    public TextView replyHint;
    /**
     * Raw JSON string of the comment being replied to, as the list renderer hands it over. Null or
     * empty means the next send is a top-level comment.
     */
    public String replyTarget;
    /**
     * List index of the comment being replied to. -1 means a top-level comment, and
     * onCommentCommitted branches on it.
     */
    public int replyPosition = -1;
    /** True while a page of comments is on its way, so scrolling at the bottom asks only once. */
    public boolean loadingComments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_detail;
    }

    @Override
    public void initData() {
        // initView runs first because later callbacks use commentEdit and replyHint.
        // loadIntentData must run before loadDetail, which sends activityId.
        initView();
        loadIntentData();
        loadDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The renderer singleton was given this activity in renderComments, and it is released
        // when the activity goes away.
        CommentListRenderer.getInstance().release();
    }

    public final void initView() {
        findViewById(R.id.daily_activity_toobar_back).setOnClickListener(v -> finish());
        //获取评论输入框
        commentEdit = findViewById(R.id.daily_activity_edit);
        replyHint = findViewById(R.id.daily_activity_reply_peaple);
    }

    public final void loadDetail() {
        // When checkNetwork fails this returns quietly, before any loading dialog is shown.
        if (!checkNetwork()) return;

        showLoadingDialog();
        ApiClient.getInstance().getDetail(activityId, response -> {
            try {
                // The dialog is dismissed before parsing, so it closes even when parsing or
                // binding throws and the catch shows its toast.
                dismissLoadingDialog();
                detail = new Gson().fromJson(response, DailyDetail.class);
                // A non-zero code or missing data binds nothing and loads no comments, and the
                // user gets no message.
                if (detail.code == 0 && detail.data != null) {
                    //绑定作者信息和分享
                    bindAuthor(detail.data);
                    //绑定头部
                    bindHeader(detail.data);
                    //渲染活动规则
                    bindRules(detail.data.rule);
                    //显示评论
                    loadComments();
                    //绑定事件
                    bindActions(detail.data);
                }
            } catch (Exception e) {
                ToastUtils.show("服务器数据错误!");
            }
        }, error -> {
            dismissLoadingDialog();
            ToastUtils.show("服务器访问失败!");
        });
    }

    public final void loadIntentData() {
        //获取上一个页面传递过来的id
        activityId = getIntent().getIntExtra("id", 0);
        //获取用户信息(当前登录过才能用这个)
        user = User.getInstance().getUserObj();
    }

    /**
     * Adds one view per rule to rule_layout in list order. Types other than title, desc and image
     * are skipped. Text sizes are converted from sp to px and set with COMPLEX_UNIT_PX, so they
     * are applied once, in pixels.
     */
    public final void bindRules(List<DailyDetail.DataBean.RuleBean> rules) {
        if (rules == null || rules.size() == 0) {
            return;
        }

        LinearLayout layout = findViewById(R.id.rule_layout);
        for (int i = 0; i < rules.size(); i++) {
            switch (rules.get(i).type) {
                case "title":  //标题
                    TextView title = new TextView(this);
                    title.setText(rules.get(i).content);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.sp2px(this, 15));
                    title.setTextColor(getResources().getColor(R.color.app_color_333));
                    layout.addView(title);

                    // getLayoutParams is non-null only after addView, which gives the view default
                    // LinearLayout params. That is why addView comes before the margin is set.
                    LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) title.getLayoutParams();
                    titleParams.topMargin = DisplayUtils.dp2px(this, 15);
                    title.setLayoutParams(titleParams);
                    break;
                case "desc":  //描述
                    TextView desc = new TextView(this);
                    desc.setText(rules.get(i).content);
                    desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.sp2px(this, 14));
                    desc.setTextColor(getResources().getColor(R.color.app_color_999));
                    layout.addView(desc);

                    LinearLayout.LayoutParams descParams = (LinearLayout.LayoutParams) desc.getLayoutParams();
                    descParams.topMargin = DisplayUtils.dp2px(this, 10);
                    desc.setLayoutParams(descParams);
                    break;
                case "image":  //图片
                    ImageView theImg = new ImageView(this);
                    // The image view is added before the bitmap loads, so it keeps its place among
                    // the rules even if the picture arrives after later items.
                    layout.addView(theImg);
                    final String imgUrl = rules.get(i).content;
                    ImageLoader.getInstance().loadBitmap(this, imgUrl, bitmap -> {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // The picture spans the rule layout; a bitmap from memory comes at once, before the
                        // new view is measured.
                        int layoutWidth = layout.getMeasuredWidth();

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) theImg.getLayoutParams();
                        params.topMargin = DisplayUtils.dp2px(this, 15);
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // The height keeps the bitmap's aspect ratio at the layout's width. A 1080
                        // px layout and a 600x400 bitmap give 1080*400/600 = 720, and integer
                        // division drops any fraction.
                        params.height = (layoutWidth * height) / width;
                        theImg.setLayoutParams(params);
                        theImg.setImageBitmap(bitmap);
                    });
                    break;
            }
        }
        // Asks for a new layout pass after all rule views have been added.
        layout.requestLayout();
    }

    /**
     * The author avatar and name are filled only when author is present. The share button is bound
     * either way.
     */
    public final void bindAuthor(DailyDetail.DataBean data) {
        if (data.author != null) {
            //写入头像
            ImageView avatar = findViewById(R.id.daily_activity_toobar_avartar);
            ImageLoader.getInstance().load(this, avatar, data.author.avatar);
            //写入发布者昵称
            TextView author = findViewById(R.id.daily_activity_toobar_username);
            author.setText(data.author.nickname + "发布的活动");
        }
        //绑定分享
        findViewById(R.id.daily_activity_toobar_share).setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!checkNetwork()) return;
                // Login is checked here by the token saved in shared preferences, not by the user
                // field that isNotLoggedIn uses.
                if (TextUtils.isEmpty(User.getInstance().getTokenFromSP())) {
                    ToastUtils.show("请先登录!");
                    return;
                }
                String shareURL = data.share_page;
                Log.i(tag, "分享的url = " + shareURL);
                Activity thiz = DailyDetailActivity.this;
                try{
                    ShareDialog dialog = new ShareDialog(thiz);
                    // Nothing is shared until a channel is picked in the dialog. The chosen
                    // channel, the page URL, title, description and thumbnail go to ShareManager,
                    // and the dialog is handed to the callback.
                    dialog.setOnChannelSelected(channel -> {
                        ShareManager.getInstance().share(thiz,shareURL,data.title,data.desc,data.thumb_cover,channel).setCallback(new ShareCallback(thiz, dialog));
                    });
                    dialog.show();
                }catch(Exception e){
                    // An exception while building or showing the dialog is only logged.
                    Log.i(tag,"弹窗报错"+e);
                }
            }
        });

    }

    /**
     * Stops while a page is in flight, or once the loaded count reaches the server's total. With a
     * total of 40 and 30 loaded, page 3 is requested.
     */
    public final void loadMore() {
        if (loadingComments || comments.data.data.size() >= comments.data.total) {
            Log.i(tag, "没有更多");
            return;
        }
        loadComments();
    }

    public final void loadComments() {
        // Each request asks for the page in the page field, 15 comments at a time, for this
        // activity's id.
        Map<String, String> params = new HashMap<>();
        params.put("article_id", activityId + "");
        params.put("page", page + "");
        params.put("pageSize", "15");

        // Set before sending so bottom scrolls during the request do not start a second one. Both
        // callbacks clear it.
        loadingComments = true;
        ApiClient.getInstance().getComments(params, response -> {
            loadingComments = false;
            try {
                Log.d(tag, "评论列表 => " + response);
                Comment _comment = new Gson().fromJson(response, Comment.class);
                if (_comment.code == 0) {
                    // For later pages the new items are added to the stored list before rendering,
                    // so the renderer gets the full list. The first page replaces comments as a
                    // whole. page is raised only here, so a failed page is asked for again with
                    // the same number on the next bottom scroll.
                    if (page > 1) {
                        comments.data.data.addAll(_comment.data.data);
                        renderComments(_comment.data, true);
                        page++;
                    } else {
                        comments = _comment;
                        page++;
                        renderComments(_comment.data, false);
                    }
                }
            } catch (Exception e) {
                ToastUtils.show("服务器评论数据异常");
            }
        }, error -> {
            loadingComments = false;
            ToastUtils.show("服务器获取评论失败!");
        });
    }

    /**
     * isAppend only decides whether the user's avatar is set above the list. The count text and
     * the list are rendered on every call.
     */
    public final void renderComments(Comment.DataBeanX data, boolean isAppend) {
        //评论的标题(多少条评论)
        TextView count = findViewById(R.id.daily_activity_comment_count);
        // Shows the server's total, not how many are loaded: with 40 total and one page loaded,
        // it reads 40.
        count.setText(MessageFormat.format("共{0}条评论", comments.data.total));
        //评论区顶部当前用户的头像
        if (!isAppend) {
            if (user != null && !TextUtils.isEmpty(user.avatar)) {
                ImageView icon = findViewById(R.id.daily_activity_comment_icon);
                ImageLoader.getInstance().load(this, icon, user.avatar);
            }
        }

        LinearLayout listView = findViewById(R.id.daily_activity_comment_rv);
        // The renderer keeps the accumulated list, so list index and view index stay the same.
        CommentListRenderer renderer = CommentListRenderer.getInstance().init(this, comments.data.data);
        // A reply click in the list stores its position before showReplyTarget takes the item, so
        // both are set before the user sends.
        renderer.renderAll(listView).setOnReplyClickListener((position, item) -> {
            replyPosition = position;
            showReplyTarget(item);
        });
    }

    /**
     * Focus and keyboard come first, and replyTarget is stored before parsing. A string without
     * user.nickname therefore still becomes the target, but the hint is not changed and the error
     * is only logged.
     */
    public final void showReplyTarget(String item) {
        try {
            focusReplyEdit();
            replyTarget = item;
            JSONObject itemObj = new JSONObject(item);
            JSONObject user = itemObj.getJSONObject("user");
            String nickname = user.getString("nickname");
            replyHint.setText("回复" + nickname + ":");

            String editText = commentEdit.getText().toString();
            // Puts the cursor after any text already typed.
            commentEdit.setSelection(editText.length());
        } catch (Exception e) {
            Log.i(tag, "解析失败: " + e);
        }
    }

    // 发送评论
    public final boolean sendComment(DailyDetail.DataBean item) {
        String editText = commentEdit.getText().toString();
        // Empty input clears the reply hint and with it the reply target. Returning false
        // leaves the IME action unconsumed.
        if (TextUtils.isEmpty(editText)) {
            commentEdit.setText("");
            replyHint.setText("");
            replyTarget = null;
            replyPosition = -1;
            ToastUtils.show("输入内容不能为空!");
            return false;
        }
        // submitComment sends the request in the background. The input and hint are cleared right
        // away, whatever the request later returns. replyPosition is kept for onCommentCommitted.
        submitComment(editText, item);
        commentEdit.setText("");
        replyHint.setText("");
        commentEdit.clearFocus();
        hideKeyboard(commentEdit);
        return true;
    }

    public void hideKeyboard(View view) {
        // Sets the window's soft input state to hidden and also hides the keyboard through the
        // view's window token.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public final void focusReplyEdit() {
        // The null check covers calls made before initView has found the field. Focusability is
        // set again on each call before focus is requested.
        if (commentEdit != null) {
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
            showKeyboard(commentEdit);
        }
    }

    public void showKeyboard(View view) {
        // Marks the soft input as visible for the window, then asks the input method to show it
        // for the view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, 0);
    }

    /**
     * Runs only after a successful detail load, so the comment button, scroll paging, send key and
     * bottom button do nothing before that.
     */
    public final void bindActions(@NonNull DailyDetail.DataBean data) {
        //绑定评论按钮
        findViewById(R.id.daily_activity_comment_btn).setOnClickListener(v -> {
            focusReplyEdit();
        });
        //绑定滚动事件
        Rect scrollBounds = new Rect();
        NestedScrollView scrollView = findViewById(R.id.daily_activity_scrollview);
        scrollView.getHitRect(scrollBounds);
        // The bottom is reached when scrollY plus the visible height inside the padding equals the
        // child's height exactly. For example, a child 3000 px tall, a 1000 px view with no
        // padding and scrollY 2000 give 3000, so loadMore runs.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scr, int x, int y, int oldX, int oldY) {
                // 滚动到底部时加载更多评论
                if (scr.getScrollY() + scr.getHeight() - scr.getPaddingTop() - scr.getPaddingBottom() ==
                        scr.getChildAt(0).getHeight()) {
                    Log.d(tag, "底部了");
                    loadMore();
                }
            }
        });
        //绑定软键盘回车事件
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is handled. sendComment's result tells the editor
                // whether the action was used.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    return sendComment(data);
                }
                return false;
            }
        });
        //灰色的评论引导也能输入
        findViewById(R.id.daily_activity_edit_p).setOnClickListener(v -> {
            focusReplyEdit();
        });
        //底部的按钮
        Button goBtn = findViewById(R.id.daily_activity_link_btn);
        String sendLabel = getResources().getString(R.string.link_btn_send);
        goBtn.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The button does two jobs. While the keyboard is shown its label is the send
                // text, and a click sends the comment. Otherwise a click opens open_url when it is
                // set.
                if (goBtn.getText().toString().equals(sendLabel)) {
                    sendComment(data);
                    return;
                }
                if (data != null && !TextUtils.isEmpty(data.open_url)) {
                    try {
                        RouteHelper.getInstance().openUrl(DailyDetailActivity.this, data.open_url);
                    } catch (Exception e) {
                        // An error while opening the link is only logged.
                        Log.e(tag, e.toString());
                    }
                }
            }
        });

        //对软件盘切换事件进行注册
        KeyboardHelper.register(this, new KeyboardHelper.Listener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                goBtn.setText(R.string.link_btn_buy);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                goBtn.setText(sendLabel);
            }
        });
    }

    /**
     * Fetches this user's stored scores to fill the score dialog. Confirming posts the new scores
     * through submitScore.
     */
    public final void showScoreDialog(int id) {
        if (!checkNetwork()) return;
        if (isNotLoggedIn()) return;

        showLoadingDialog();
        //获取个人服务器评分
        ApiClient.getInstance().getPersonalScore(id, response -> {
            dismissLoadingDialog();
            UserScore userScore = new Gson().fromJson(response, UserScore.class);
            // With code 0, the dialog opens holding the server's pro_score and dif_score as text.
            // Any other code shows a toast.
            if (userScore.code == 0) {
                ScoreDialog dialog = new ScoreDialog(this);
                dialog.setProScore(userScore.data.pro_score + "");
                dialog.setDiffScore(userScore.data.dif_score + "");
                dialog.setOnConfirmListener((proScore, diffScore) -> {
                    submitScore(id, proScore, diffScore);
                });
                dialog.show();
            } else {
                dismissLoadingDialog();
                ToastUtils.show("获取服务端个人评分失败!");
            }
        }, error -> {
            dismissLoadingDialog();
            ToastUtils.show("获取个人评分失败!");
        });
    }

    /**
     * Checks the user read in loadIntentData, so a login made after this screen opened is not seen
     * here.
     */
    public final boolean isNotLoggedIn() {
        if (user == null) {
            ToastUtils.show("请先登录!");
            return true;
        }
        return false;
    }

    public final void bindHeader(DailyDetail.DataBean data) {
        //活动头图
        ImageView coverImg = findViewById(R.id.daily_activity_header_cover);
        Glide.with(this).load(data.cover).placeholder(R.mipmap.daily_detail_icon).into(coverImg);
        //活动标题
        TextView title = findViewById(R.id.daily_activity_header_title);
        // The price is wrapped in a red font tag, and Html.fromHtml turns the string into styled
        // text.
        String info = data.title + "    <font color='#E02020'>" + data.price + "</font>";
        title.setText(Html.fromHtml(info));
        //活动参考时薪
        TextView salary = findViewById(R.id.daily_activity_header_salary);
        salary.setText(data.salary);
        //时薪问号
        findViewById(R.id.daily_activity_header_question).setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                SalaryDialog dialog = new SalaryDialog(DailyDetailActivity.this);
                dialog.setType(2);
                dialog.setContent("时薪评估：用于评价每花费一个小时打卡时间能值回多少钱的估算值。"
                        + " 例如: A活动的商品价格1000元，打卡180天，每天阅读30分钟，则时薪评估 = 1000/（180*30/60） = 11.11元/小时");
                dialog.show();
            }
        });
        //几个人参与了
        TextView people = findViewById(R.id.daily_activity_header_people);
        people.setText(data.view_people + "人参与");
        //跟我一样?
        View meTooBtn = findViewById(R.id.daily_activity_header_me_too);
        //评价星星
        String proScore = ScoreUtils.calcAverage(data.pro_sum, data.score_people);
        StarView proStar = findViewById(R.id.daily_activity_header_evaluate_star);
        TextView proLable = findViewById(R.id.daily_activity_header_evaluate_tv);
        proStar.setValue(Math.round(Float.parseFloat(proScore)));
        proLable.setText(proScore);
        //难易星星
        String difScore = ScoreUtils.calcAverage(data.dif_sum, data.score_people);
        StarView difStar = findViewById(R.id.daily_activity_header_diffi_star);
        TextView difLable = findViewById(R.id.daily_activity_header_diffi_tv);
        difStar.setValue(Math.round(Float.parseFloat(difScore)));
        difLable.setText(difScore);
        //点击星星或参与按钮打开评分弹窗
        OnSafeClickListener scoreClick = new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                showScoreDialog(activityId);
            }
        };
        proStar.setOnClickListener(scoreClick);
        difStar.setOnClickListener(scoreClick);
        meTooBtn.setOnClickListener(scoreClick);
    }

    /**
     * The body holds article_id as a string and nests both scores as strings in a "score" map.
     */
    public final void submitScore(int id, int proScore, int diffScore) {
        showLoadingDialog();
        Map<String, Object> scoreMap = new HashMap<>();
        scoreMap.put("article_id", id + "");
        Map<String, String> scores = new HashMap<>();
        scores.put("pro_score", proScore + "");
        scores.put("dif_score", diffScore + "");
        scoreMap.put("score", scores);

        // Any response counts as success here; only the error callback shows a failure.
        ApiClient.getInstance().postScore(scoreMap, response -> {
            Log.i(tag, "提交评分 =>  " + response);
            ToastUtils.show("评分成功!");
            dismissLoadingDialog();
        }, error -> {
            dismissLoadingDialog();
            ToastUtils.show("服务器提交评分失败!");
        });
    }

    public final void submitComment(String content, DailyDetail.DataBean item) {
        if (!checkNetwork()) return;
        if (isNotLoggedIn()) return;
        // Text starting with the reply prefix drops everything up to the first ASCII colon, so
        // "回复Tom:hi" becomes "hi". With no colon, indexOf gives -1 and substring(0) keeps the whole
        // text.
        if (content.startsWith("回复")) {
            content = content.substring(content.indexOf(":") + 1);
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("回复内容不能为空");
            return;
        }
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        // A top-level comment goes with pid 0 and an empty at field. A reply takes its pid and at
        // nickname from the target's JSON.
        if (TextUtils.isEmpty(replyTarget)) {
            //直接评论
            params.put("article_id", item.id);
            params.put("pid", 0);
            Map<String, String> comment = new HashMap<>();
            comment.put("at", "");
            comment.put("content", content);
            params.put("content", comment);
        } else {
            //回复
            try {
                JSONObject targetJson = new JSONObject(replyTarget);
                //回复别人的
                params.put("article_id", item.id + "");
                String targetId = targetJson.getString("id");
                String targetPid = targetJson.getString("pid");
                // A target that is itself a reply has pid > 0, so the new reply is filed under
                // that pid. Target id 57 with pid 12 sends 12, and target id 12 with pid 0 also
                // sends 12.
                params.put("pid", Integer.parseInt(targetPid) > 0 ? targetPid : targetId);
                Map<String, String> comment = new HashMap<>();
                final JSONObject userObj = targetJson.getJSONObject("user");
                if (userObj != null) {
                    comment.put("at", userObj.getString("nickname"));
                }
                comment.put("content", content);
                params.put("content", comment);
            } catch (Exception e) {
                Log.i(tag, "组装失败: " + e);
            }
        }

        // Cleared before the request returns, so the next send is top-level unless a new reply is
        // picked. replyPosition stays set for onCommentCommitted.
        replyTarget = null;
        ApiClient.getInstance().postComment(params, response -> {
            Log.d(tag, "提交评论接口返回 => " + response);
            dismissLoadingDialog();
            CommitCommResult data = new Gson().fromJson(response, CommitCommResult.class);
            if (data.code == 0) {
                onCommentCommitted(data);
            } else {
                // Failure resets the reply position, so the next successful send is handled as a
                // top-level comment.
                replyPosition = -1;
                ToastUtils.show("评论失败,请勿发布敏感内容!");
            }
        }, error -> {
            dismissLoadingDialog();
            replyPosition = -1;
            ToastUtils.show("提交评论失败!");
        });
    }

    /**
     * Builds a list item from the server's reply to the post. A top-level comment raises the total
     * and refreshes the heading; a reply does not change the total.
     */
    public final void onCommentCommitted(CommitCommResult data) {
        if (replyPosition == -1) {
            //总数加一
            comments.data.total++;
            ((TextView) findViewById(R.id.daily_activity_comment_count)).setText(MessageFormat.format("共{0}条评论", comments.data.total));
            //提示评论成功
            ToastUtils.show("评论成功!");
            //给消息号
            CommitCommResult.DataBean dataBean = data.data;
            Comment.DataBeanX.DataBean item = new Comment.DataBeanX.DataBean();
            item.id = dataBean.id;
            item.article_id = dataBean.article_id;
            item.pid = dataBean.pid;
            Comment.DataBeanX.DataBean.ContentBean content = new Comment.DataBeanX.DataBean.ContentBean();
            content.content = data.data.content.content;
            item.content = content;
            item.create_time = data.data.create_time;
            //装配用户信息
            Comment.DataBeanX.DataBean.UserBean user = new Comment.DataBeanX.DataBean.UserBean();
            user.id = data.data.user.id;
            user.nickname = data.data.user.nickname;
            user.avatar = data.data.user.avatar;
            item.user = user;
            //插入到最后一条置顶评论之后
            int top = -1;
            for (int i = 0; i < comments.data.data.size(); i++) {
                if (comments.data.data.get(i).is_top == 1) {
                    top = i;
                }
            }
            CommentListRenderer.getInstance().addComment(top + 1, item);
        } else {
            //提示回复成功
            ToastUtils.show("回复成功!");
            //给消息号
            CommitCommResult.DataBean dataBean = data.data;
            // A reply is built as a nested CommentsBean and carries the at nickname, unlike a
            // top-level comment.
            Comment.DataBeanX.DataBean.CommentsBean item = new Comment.DataBeanX.DataBean.CommentsBean();
            item.id = dataBean.id;
            item.article_id = dataBean.article_id;
            item.pid = dataBean.pid;
            Comment.DataBeanX.DataBean.CommentsBean.ContentBeanX content = new Comment.DataBeanX.DataBean.CommentsBean.ContentBeanX();
            //装配内容
            content.at = data.data.content.at;
            content.content = data.data.content.content;
            item.content = content;
            item.create_time = data.data.create_time;
            //装配用户信息
            Comment.DataBeanX.DataBean.CommentsBean.UserBeanX user = new Comment.DataBeanX.DataBean.CommentsBean.UserBeanX();
            user.id = data.data.user.id;
            user.nickname = data.data.user.nickname;
            user.avatar = data.data.user.avatar;
            item.user = user;

            CommentListRenderer.getInstance().addReply(replyPosition, item);
            // Reset after inserting, so the next send counts as a top-level comment.
            replyPosition = -1;
        }
    }

}
