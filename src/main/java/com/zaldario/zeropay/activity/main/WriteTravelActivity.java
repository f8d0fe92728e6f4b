/*
 * Runs a screen for writing or re-editing a travel note: a title, body text and a grid of 3 to 6
 * images picked through PictureSelector. onCreate builds the image grid, prefills it from a
 * "reedit" intent extra when present, requests the attractions list, and wires the submit button
 * and the body's scroll handling. Submitting validates the input, then uploadAndSubmit chains
 * RxJava steps: fetch credentials, build an S3 client, upload the adapter's images, join their
 * URLs, post the form in send, and show a success dialog. Fields such as title, content,
 * placeName, travelDetailsBean, credentialInfo and isSend carry state between these steps, and
 * isSend becomes the result passed back by handleBack. A receiver registered in initData and
 * unregistered in onDestroy drops images deleted from the external preview.
 */
package com.zaldario.zeropay.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;
import com.luck.picture.lib.broadcast.BroadcastAction;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BaseJumpToActivity;
import com.zaldario.zeropay.activity.base.BasePicActivity;
import com.zaldario.zeropay.adapter.GridImageAdapter;
import com.zaldario.zeropay.bean.AttractionsBean;
import com.zaldario.zeropay.bean.AttractionsDataBean;
import com.zaldario.zeropay.bean.CommonBean;
import com.zaldario.zeropay.bean.EventMsg;
import com.zaldario.zeropay.bean.TravelDetailsBean;
import com.zaldario.zeropay.view.dialog.CommonDialog;
import com.zaldario.zeropay.view.manager.FullyGridLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.animators.AnimationType;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.language.LanguageConfig;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import unnamed.GlideEngine;
import unnamed.S3Uploader;
import unnamed.OnSafeClickListener;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;
import unnamed.ApiClient;
import org.greenrobot.eventbus.EventBus;
import unnamed.ViewStyler;
import unnamed.Analytics;
import unnamed.FileConfig;
import unnamed.Logger;
import unnamed.CredentialInfo;

/**
 * Overrides getLayoutId, initData and handleBack from BaseJumpToActivity, and relies on it for
 * showLoadingDialog, dismissLoadingDialog and finishWithResult.
 */
public class WriteTravelActivity extends BaseJumpToActivity
{
    public static final String TAG = WriteTravelActivity.class.getSimpleName() + "--->";
    /**
     * Filled by loadAttractions only when the server answers with code 0; until then, or after a
     * failure, it stays null.
     */
    public List<AttractionsDataBean> attractions;//地点列表
    public GridImageAdapter adapter;//适配器
    /**
     * Assigned in the first flatMap of uploadAndSubmit; the upload step reads its bucket name, so
     * this assignment must happen before that step runs.
     */
    public CredentialInfo credentialInfo;//秘钥
    /**
     * Captured raw, untrimmed, from the edit texts in onSubmitClick; send reads them later, so it
     * posts the text as it was when the button was clicked.
     */
    public String title, content;
    /**
     * Set to true only inside the success dialog's dismiss listener, just before handleBack, so
     * leaving any other way reports false.
     */
    public boolean isSend = false;

    public RecyclerView mRecyclerView;
    public Button btPush;
    public EditText edTitle, edContent;

    public PictureParameterStyle mPictureParameterStyle;
    public PictureCropParameterStyle mCropParameterStyle;
    public PictureWindowAnimationStyle mWindowAnimationStyle;

    public int animationMode = AnimationType.DEFAULT_ANIMATION;
    /**
     * Caps the selection in two places, the adapter's max count and the picker's maxSelectNum;
     * together with the minimum of 3 in onSubmitClick, 3 to 6 images can be submitted.
     */
    public int maxSelectNum = 6;

    /**
     * Both 0 are passed to withAspectRatio; the picker is opened with cropping disabled.
     */
    public int aspect_ratio_x = 0, aspect_ratio_y = 0;
    /**
     * Non-null only when the intent carried a "reedit" extra; send then adds the note's id to the
     * request.
     */
    public TravelDetailsBean travelDetailsBean;
    /**
     * Stays empty for a new note; loadReeditTravel copies the existing place name, and send always
     * posts it as place_name.
     */
    public String placeName = "";


    /**
     * Returns the activity itself, so the broadcast manager and adapter are bound to this screen's
     * context.
     */
    public Context getContext()
    {
        return this;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_edit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ImageView backView = findViewById(R.id.iv_common_back);
        ViewStyler.applyStyle(backView);
        // The back arrow and the title both go through handleBack, so either way the result
        // carries isSend.
        backView.setOnClickListener(view -> handleBack());

        TextView mTvToGo = findViewById(R.id.tv_common_togo);
        // The link is hidden, yet it keeps a listener that would open TravelListActivity if it
        // were made visible.
        mTvToGo.setVisibility(View.GONE);
        mTvToGo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(WriteTravelActivity.this, TravelListActivity.class));
            }
        });
        TextView tvTitle = findViewById(R.id.tv_common_title);
        tvTitle.setText(R.string.write_a_travel);
        tvTitle.setOnClickListener(view -> handleBack());

        edTitle = findViewById(R.id.ed_travel_title);
        edContent = findViewById(R.id.ed_travel_content);
        mRecyclerView = findViewById(R.id.recycler);
        btPush = findViewById(R.id.btn_push);

        // The adapter is created here and loadReeditTravel fills it next, so this call must come
        // first. Re-edit data then replaces any list restored from saved state.
        initRecycler(savedInstanceState);
        loadReeditTravel();

        // Runs on every create, independently of submission; its result only lands in attractions.
        loadAttractions();

        initPushListener();
        initContentTouch();

        // Posting to the button queues the analytics call on its handler, so it runs after
        // onCreate has returned rather than during it.
        btPush.post(new Runnable()
        {
            @Override
            public void run()
            {
                Analytics.getInstance().logEvent("进入了写游记界面", "");
            }
        });
    }

    @Override
    public void initData()
    {
        // Registration here is paired with the unregister in onDestroy for the same action; both
        // must name the same receiver and action.
        BroadcastManager broadcastManager = BroadcastManager.getInstance(getContext());
        //监听自定义预览界面id删除、选中
        broadcastManager.registerReceiver(broadcastReceiver, BroadcastAction.ACTION_DELETE_PREVIEW_POSITION);
    }

    @Override
    public void handleBack()
    {
        // isSend is false unless a submission succeeded and its dialog was dismissed.
        super.finishWithResult(isSend);
    }

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Intents without an action are ignored before the action is compared.
            if (TextUtils.isEmpty(action))
            {
                return;
            }
            if (BroadcastAction.ACTION_DELETE_PREVIEW_POSITION.equals(action))
            {
                //外部预览删除按钮回调
                Bundle extras = intent.getExtras();
                if (extras != null)
                {
                    // getInt returns 0 when the key is missing, so a bundle without the position
                    // removes the first image.
                    int position = extras.getInt(PictureConfig.EXTRA_PREVIEW_DELETE_POSITION);
                    //删除外部预览当前位置的图片
                    adapter.removeAt(position);
                    adapter.notifyRemovedAt(position);
                }
            }
        }
    };


    /**
     * s3上传图片，发布游记，完成的回调
     */
    public final Observable<Object> showSubmitSuccess()
    {
        // Nothing is emitted until the user dismisses the dialog, so the success log in
        // uploadAndSubmit fires only after that tap.
        return Observable.create(emitter ->
        {
            Analytics.getInstance().logEvent("游记提交结果", "提交成功");
            CommonDialog commonDialog = new CommonDialog(this);
            // Shown first: its views are bound when it is created.
            commonDialog.show();
            // Hides the hint and shows a single confirm button labelled with got_it.
            commonDialog.setHintText("", View.INVISIBLE);
            commonDialog.setConfirmButton(getString(R.string.got_it), View.VISIBLE);
            // Inside the listener, isSend is set before handleBack, so the result reports success;
            // the EventBus message tells other screens a note was written.
            commonDialog.setDismissListener(() ->
            {
                commonDialog.dismiss();
                isSend = true;
                EventBus.getDefault().post(new EventMsg(EventMsg.WRITE_TO_TRAVELIST, null));
                emitter.onNext("提交成功");
                emitter.onComplete();
                handleBack();
            });
        });
    }

    /**
     * 发布游记接口的回调
     */
    public final Observable<Object> send(String imgs)
    {
        return Observable.create(emitter ->
        {
            // The id goes in only when re-editing; a new note is posted with title, imgs, content
            // and place_name alone.
            Map<String, String> params = new HashMap<>();
            if (travelDetailsBean != null) {
                params.put("id", "" + travelDetailsBean.getData().getId());//游记ＩＤ
            }
            params.put("title", title);
            // imgs is the single string produced by joinUrls from the uploaded image URLs.
            params.put("imgs", imgs);
            params.put("content", content);
            params.put("place_name", placeName);
            ApiClient.getInstance().submitTravel(params, response ->
            {
                // Code 0 counts as success; any other code shows the server's message and fails
                // the chain.
                CommonBean result = new Gson().fromJson(response, CommonBean.class);

                if (result.getCode() == 0)
                {
                    // The loading dialog is closed on both outcomes here, so the success dialog
                    // appears without it.
                    dismissLoadingDialog();
                    emitter.onNext("提交成功");
                    emitter.onComplete();
                }
                else
                {
                    ToastUtils.show(result.getMsg());
                    dismissLoadingDialog();
                    Analytics.getInstance().logEvent("游记提交结果", "提交失败");
                    // The "99999" message marks a failure the user has already been told about;
                    // uploadAndSubmit's error handler compares this exact text, so the two must
                    // change together.
                    emitter.onError(new Exception("99999"));
                }
            }, error ->
            {
                // Transport errors show the error's own text, then fail the chain the same way as
                // a non-zero code.
                ToastUtils.show(error.toString());
                dismissLoadingDialog();
                Analytics.getInstance().logEvent("游记提交结果", "提交失败");
                emitter.onError(new Exception("99999"));
            });
        });
    }


    /**
     * 提交前的校验
     */
    public final void onSubmitClick()
    {

        title = edTitle.getText().toString();
        content = edContent.getText().toString();
        // Checks run in a fixed order and the first failure shows its toast and stops. A title of
        // only spaces trims to empty and is rejected here.
        if (TextUtils.isEmpty(title.trim()) || title.trim().length() <= 0)
        {
            ToastUtils.showLong("标题不能为空");
            return;
        }

        if (TextUtils.isEmpty(content.trim()) || content.trim().length() <= 0)
        {
            ToastUtils.showLong("游记内容不能为空");
            return;
        }

        // The limit counts trimmed characters: a 51-character title fails, a 50-character one
        // passes.
        if (title.trim().length() > 50)
        {
            ToastUtils.showLong("请输入50字以内的标题");
            return;
        }

        // A body of 29 characters after trimming fails; 30 passes.
        if (content.trim().length() < 30)
        {
            ToastUtils.showLong("游记内容不少于30字");
            return;
        }

        List<LocalMedia> selectData = adapter.getData();
        // Fewer than 3 images blocks submission; with the cap of 6 that leaves 3 to 6.
        if ((selectData.size() == 0) || (selectData.size() < 3))
        {
            ToastUtils.showLong("请选择至少3张图片");
            return;
        }

        Analytics.getInstance().logEvent("点击了提交游记", "");
        uploadAndSubmit();
    }

    /**
     * 获取凭证，上传图片到s3，再发布游记
     */
    public final void uploadAndSubmit()
    {
        // The loading dialog is closed by send on both outcomes, or by the error handler below
        // when an earlier step fails.
        showLoadingDialog();
        S3Uploader.getInstance().fetchCredentials()
                .flatMap(credential ->
                {
                    // Stored in a field because the upload step two flatMaps later needs the
                    // bucket name, which the client value alone does not carry.
                    credentialInfo = (CredentialInfo) credential;
                    return S3Uploader.getInstance().createS3Client(credentialInfo);
                })
                .flatMap(client -> S3Uploader.getInstance().uploadImages(adapter.getData(), credentialInfo.getBucketName(), (AmazonS3Client) client))
                .flatMap(urls -> S3Uploader.getInstance().joinUrls((List<String>) urls))
                .flatMap(joinedUrls -> send((String) joinedUrls))
                .flatMap(sent -> showSubmitSuccess())
                .subscribe(o -> Log.d(TAG, "suc = " + o), e ->
                {
                    Log.e(TAG, "err = " + e.toString());
                    // send has already told the user of its own failure ("99999"); the steps
                    // before it (credentials, client, upload) have not.
                    if (!"99999".equals(e.getMessage()))
                    {
                        dismissLoadingDialog();
                        ToastUtils.show("提交失败");
                    }
                });
    }

    public void loadAttractions()
    {
        ApiClient.getInstance().getAttractions(s ->
        {
            AttractionsBean attractionsBean = new Gson().fromJson(s, AttractionsBean.class);
            // On a non-zero code only the server message is shown and attractions keeps its
            // previous value.
            if (attractionsBean.getCode() == 0)
            {
                attractions = attractionsBean.getData();
                Logger.log("获取地点成功----》" + attractions.toString());
            }
            else
            {
                ToastUtils.show(attractionsBean.getMsg());

            }
        }, error ->
        {
            ToastUtils.show("获取景点列表失败");
            Logger.log(TAG + "获取景点列表失败");
        });
    }

    public final void initRecycler(Bundle savedInstanceState)
    {
        // 图片选择器配置
        initPictureStyles();
        // Three columns; the decoration also uses 3 so its spacing matches, with 8dp converted to
        // pixels for the screen density.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(WriteTravelActivity.this, 3, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // The picker styles are built first, because both the preview here and the gallery in
        // onAddPicListener read them.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                ScreenUtils.dip2px(this, 8), false));
        // 使用适配器，显示图片选择器界面
        adapter = new GridImageAdapter(getContext(), onAddPicListener);
        // 恢复保存的数据
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorList") != null)
        {
            adapter.setData(savedInstanceState.getParcelableArrayList("selectorList"));
        }
        // Set after any restore, so the cap applies to restored data as well.
        adapter.setMaxCount(maxSelectNum);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(View v, int position)
            {
                List<LocalMedia> data = adapter.getData();
                // The size guard keeps an empty grid from opening a preview; deletions made in
                // that preview come back through broadcastReceiver.
                if (data.size() > 0)
                {
                    Logger.log("11111-》" + data.get(position).getCompressPath());
                    PictureSelector.create(WriteTravelActivity.this)
                            .themeStyle(R.style.picture_default_style) // xml设置主题
                            .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 屏幕方向不限制
                            .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                            .imageEngine(GlideEngine.getInstance())
                            .openExternalPreview(position, data);
                }
            }
        });


    }

    /**
     * 提交点击
     */
    public final void initPushListener()
    {
        btPush.setOnClickListener(new OnSafeClickListener()
        {
            @Override
            public void onSafeClick(View view)
            {
                // Without a connection only a toast is shown and validation is not run.
                if (!NetworkUtils.isConnected())
                {
                    ToastUtils.show(getString(R.string.no_network));
                }
                else
                {
                    onSubmitClick();
                }
            }

        });
    }

    /**
     * 设置文字超出部分滑动
     */
    public final void initContentTouch()
    {
        edContent.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Only the body field is handled; any other id falls through without effect.
                switch (view.getId())
                {
                    case R.id.ed_travel_content:
                    {
                        // While the text exceeds its max lines, the parent is told not to
                        // intercept so the field can scroll itself; on ACTION_UP the parent is
                        // released again.
                        if (isTextOverflow(edContent))
                        {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                            {
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
                // Returning false lets the EditText still handle the event normally, such as
                // placing the cursor.
                return false;
            }
        });
    }

    /**
     * 选择图片
     */
    public GridImageAdapter.OnAddClickListener onAddPicListener = new GridImageAdapter.OnAddClickListener()
    {
        @Override
        public void onAddClick()
        {

            // Opens a multi-select image-only gallery with no camera, crop or GIFs. The current
            // adapter list is passed as selectionData, so the picker starts from the existing
            // selection and hands the whole new selection back through ResultCallback. Images are
            // compressed at quality 80, except those under 100 KB.
            PictureSelector.create(WriteTravelActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.getInstance())
                    .theme(R.style.picture_WeChat_style)// xml设置主题
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .setLanguage(LanguageConfig.CHINESE)// 设置语言
                    .isPageStrategy(true)// 是否开启分页策略
                    .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                    .setPictureCropStyle(mCropParameterStyle)// 动态自定义裁剪主题
                    .setPictureWindowAnimationStyle(mWindowAnimationStyle)// 自定义相册启动退出动画
                    .setRecyclerAnimationMode(animationMode)// 列表动画效果
                    .isWithVideoImage(false)// 图片和视频是否可以同选,只在ofAll模式下有效
                    .isMaxSelectEnabledMask(false)// 选择数到了最大阀值列表是否启用蒙层效果
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .maxVideoSelectNum(1) // 视频最大选择数量
                    .imageSpanCount(4)// 每行显示个数 int
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                    .closeAndroidQChangeWH(true)// 图片有旋转角度时不对换宽高
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 视频有旋转角度时是否对换宽高
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 屏幕方向 -1：不限制、0:横屏、1：竖屏
                    .isOriginalImageControl(false)// 是否显视原图按钮 true or false
                    .selectionMode(PictureConfig.MULTIPLE)// 多选
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回
                    .isPreviewImage(true)// 是否可预览图片 true or false
                    .isPreviewVideo(false)// 是否可预览视频 true or false
                    .isEnablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(false)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .isEnableCrop(false)// 是否裁剪 true or false
                    .isCompress(true)// 是否压缩 true or false
                    .compressQuality(80)// 图片压缩后输出质量 0~ 100
                    .synOrAsy(true)// 同步或异步压缩
                    .compressSavePath(FileConfig.compressPath)//压缩图片保存地址
                    .withAspectRatio(aspect_ratio_x, aspect_ratio_y)// 裁剪比例
                    .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 true or false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 true or false
                    .isOpenClickSound(false)// 是否开启点击声音 true or false
                    .selectionData(adapter.getData())// 传入已选图片 List<LocalMedia> list
                    .cutOutQuality(90)// 裁剪输出质量
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(new BasePicActivity.ResultCallback(adapter));// 结果回调
        }
    };


    // 判断文字是否超出最大行数
    public final boolean isTextOverflow(EditText editText)
    {
        if (editText.getLineCount() > editText.getMaxLines())
        {
            return true;
        }
        return false;
    }


    /**
     * 初始化选择界面样式UI
     */
    public final void initPictureStyles()
    {
        // 图片选择样式
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)样式
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = true;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor =
                Color.parseColor("#393a3e");
        // 设置相册Activity标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor =
                Color.parseColor("#393a3e");
        // 设置相册Activity列表背景色
        mPictureParameterStyle.pictureContainerBackgroundColor = ContextCompat.getColor(this, R.color.app_color_black);
        // 设置相册Activity文件夹弹出样式向上箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        // 设置相册Activity文件夹弹出样式向下箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // 相册文件夹列表选中圆点
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 设置相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        // 设置标题栏文字颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 设置相册右侧文字颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 设置完成按钮背景样式
        mPictureParameterStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // The complete and uncomplete backgrounds pair with the colors below to show the done
        // button's two states.
        mPictureParameterStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        mPictureParameterStyle.pictureRightDefaultTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        mPictureParameterStyle.pictureRightSelectedTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 设置相册列表勾选图标样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 设置微信风格标题背景样式
        mPictureParameterStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        // 设置微信风格选择框样式
        mPictureParameterStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        // 设置相册返回箭头
        mPictureParameterStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        // 设置相册底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);
        // 设置相册列表不可预览文字颜色
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        // 设置相册列表已完成文字颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 相册列表未完成文字颜色
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 数字选择背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 设置相册预览文字颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 设置相册预览下方背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_half_grey);
        // 设置外部预览删除样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 设置 原图按钮\勾选样式 背景色
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // Original-image controls are turned off in the picker, so this style applies only if they
        // are enabled.
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.app_color_white);
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 导航栏颜色
        mPictureParameterStyle.pictureNavBarColor = Color.parseColor("#393a3e");

        // 裁剪主题
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.app_color_grey),
                ContextCompat.getColor(this, R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(this, R.color.app_color_white),
                mPictureParameterStyle.isChangeStatusBarFontColor);

        // 动态自定义相册动画
        mWindowAnimationStyle = new PictureWindowAnimationStyle();
    }

    /**
     * 进行判断是重写编辑还是新建
     */
    public final void loadReeditTravel()
    {
        // A null extra means a new note; the fields then keep their empty defaults.
        travelDetailsBean = (TravelDetailsBean) getIntent().getSerializableExtra("reedit");
        if (travelDetailsBean != null)
        {
            List<LocalMedia> selectList = new ArrayList<>();
            // Each stored image path becomes a LocalMedia with only its path set.
            for (int i = 0; i < travelDetailsBean.getData().getImgs().size(); i++)
            {
                String path = travelDetailsBean.getData().getImgs().get(i);
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(path);
                selectList.add(localMedia);
            }

            // Replaces whatever initRecycler restored from saved state, so the re-edit data wins.
            adapter.setData(selectList);
            edTitle.setText(travelDetailsBean.getData().getTitle());
            edContent.setText(travelDetailsBean.getData().getContent());
            // This is the only place placeName is set.
            placeName = travelDetailsBean.getData().getPlace_name();
        }
    }

    @Override
    public void onDestroy()
    {
        // Unregisters with the same receiver and action that initData registered.
        super.onDestroy();
        BroadcastManager broadcastManager = BroadcastManager.getInstance(getContext());
        //注销监听自定义预览界面id删除、选中
        broadcastManager.unregisterReceiver(broadcastReceiver, BroadcastAction.ACTION_DELETE_PREVIEW_POSITION);
    }
}
