/*
 * Lets the user pick a screenshot with PictureSelector, shows it in a grid where it can be
 * previewed or deleted, and passes the current list to a confirm callback. The adapter is the
 * shared state. The add tile opens the gallery, whose result goes to a callback built around that
 * same adapter. Item taps open an external preview over the adapter's list, and a broadcast from
 * that preview's delete button removes the tile. initRecyclerView reads recyclerView, which only
 * initView assigns, so initView has to run before it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.broadcast.BroadcastAction;
import com.zaldario.zeropay.R;
import com.zaldario.zeropay.activity.base.BasePicActivity;
import com.zaldario.zeropay.activity.main.RedPacketActivity;
import com.zaldario.zeropay.adapter.GridImageAdapter;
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

import java.util.List;

/**
 * Dialog that collects one screenshot in a two-column grid and hands the picked items to the
 * confirm listener. Styles and the grid are built in onCreate, and the views are wired in
 * initView.
 */
public class RedPacketTaskDialog extends BaseDialog {

    /**
     * Owning activity, used as context for colors, the sample dialog, the picker and the preview;
     * the constructor fills it by casting the given context.
     */
    private RedPacketActivity activity;

    /**
     * Passed unchanged to setRecyclerAnimationMode for the picker's item list.
     */
    private int animationMode = AnimationType.DEFAULT_ANIMATION;

    /**
     * Both start at zero and nothing in this class changes them; they are only handed to
     * withAspectRatio in choosePicture.
     */
    private int aspectRatioX = 0, aspectRatioY = 0;

    //可选图片数量
    private int maxSelectNum = 1;

    /**
     * Built once in initStyles; pictureStyle goes to both the gallery and the external preview,
     * while cropStyle and animationStyle only go to the gallery.
     */
    private PictureWindowAnimationStyle animationStyle;
    private PictureParameterStyle pictureStyle;
    private PictureCropParameterStyle cropStyle;

    /**
     * Assigned in initView and given its layout manager, decoration and adapter in
     * initRecyclerView.
     */
    private RecyclerView recyclerView;
    /**
     * Created in initRecyclerView, so the confirm button, item taps, the gallery's selectionData
     * and the delete receiver all depend on onCreate having run.
     */
    private GridImageAdapter adapter;
    private Button confirmButton;

    /**
     * May stay null, in which case confirming a non-empty list does nothing.
     */
    private OnConfirmListener listener;

    /**
     * Replaces any earlier listener; it is read at click time, so it can be set before or after
     * the dialog is shown.
     */
    public void setConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Called only when confirm is pressed with at least one item, receiving the adapter's current
     * list.
     */
    public interface OnConfirmListener {
        void onConfirm(List<LocalMedia> selectList);
    }

    /**
     * The context must be a RedPacketActivity; any other kind throws ClassCastException at this
     * cast.
     */
    public RedPacketTaskDialog(@NonNull Context context) {
        super(context);
        this.activity = (RedPacketActivity) context;
    }

    @Override
    public void initView(View view) {
        TextView subtitle_two = view.findViewById(R.id.tv_subtitle_two);
        // API 24 and up use the overload that takes flags, with legacy mode; older releases only
        // have the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            subtitle_two.setText(Html.fromHtml("截图红包领取界面<font color = '#2D5FEE'>（查看样例）</font>上传到下方", Html.FROM_HTML_MODE_LEGACY));
        } else {
            subtitle_two.setText(Html.fromHtml("截图红包领取界面<font color = '#2D5FEE'>（查看样例）</font>上传到下方"));
        }
        // The whole subtitle is clickable, not just the colored part, and each tap builds a new
        // sample dialog bound to the activity.
        subtitle_two.setOnClickListener(v -> {
            RedPacketSampleDialog dialog = new RedPacketSampleDialog(activity);
            dialog.show();
        });

        recyclerView = findViewById(R.id.recycle_red);

        // Closing only dismisses; the confirm listener is not called.
        findViewById(R.id.dialog_close).setOnClickListener((v) -> {
            dismiss();
        });


        confirmButton = findViewById(R.id.star_dialog_btn);
        confirmButton.setOnClickListener((v)->{
            // With no screenshot picked, size is 0, so a toast is shown and the listener is
            // skipped; with one item the list goes to the listener and the dialog stays open,
            // since nothing here dismisses it.
            List<LocalMedia> selectList = adapter.getData();
            if(selectList.size() == 0){
                ToastUtils.show("请先上传一张领取成功的截图（方法见页面底部的“任务说明”）");
                return;
            }
            if (listener != null) {
                listener.onConfirm(selectList);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Styles come first; the handlers wired in initRecyclerView read these fields when tapped.
        initStyles();

        /**
         * 图片列表展示
         */
        initRecyclerView(savedInstanceState);
    }

    /**
     * Only fills the three style fields from fixed colors and drawables; nothing is shown, so it
     * can run before the dialog is visible.
     */
    private void initStyles() {
        /**
         * 黑色样式
         */
        pictureStyle = new PictureParameterStyle();
        pictureStyle.isChangeStatusBarFontColor = false;
        pictureStyle.isOpenCompletedNumStyle = false;
        pictureStyle.isOpenCheckNumStyle = true;
        pictureStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        pictureStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        pictureStyle.pictureContainerBackgroundColor = ContextCompat.getColor(activity, R.color.app_color_black);
        pictureStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        pictureStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        pictureStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        pictureStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        pictureStyle.pictureTitleTextColor = ContextCompat.getColor(activity, R.color.picture_color_white);
        pictureStyle.pictureCancelTextColor = ContextCompat.getColor(activity, R.color.picture_color_53575e);
        pictureStyle.pictureRightDefaultTextColor = ContextCompat.getColor(activity, R.color.picture_color_53575e);
        // 已选数量圆点背景样式
        pictureStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        pictureStyle.pictureRightSelectedTextColor = ContextCompat.getColor(activity, R.color.picture_color_white);
        pictureStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        pictureStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        pictureStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        pictureStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        pictureStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        pictureStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        pictureStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        pictureStyle.pictureBottomBgColor = ContextCompat.getColor(activity, R.color.picture_color_grey);
        pictureStyle.picturePreviewTextColor = ContextCompat.getColor(activity, R.color.picture_color_white);
        pictureStyle.pictureUnPreviewTextColor = ContextCompat.getColor(activity, R.color.picture_color_9b);
        pictureStyle.pictureCompleteTextColor = ContextCompat.getColor(activity, R.color.picture_color_white);
        pictureStyle.pictureUnCompleteTextColor = ContextCompat.getColor(activity, R.color.picture_color_53575e);
        pictureStyle.picturePreviewBottomBgColor = ContextCompat.getColor(activity, R.color.picture_color_half_grey);
        pictureStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        pictureStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        pictureStyle.pictureOriginalFontColor = ContextCompat.getColor(activity, R.color.app_color_white);
        pictureStyle.pictureExternalPreviewGonePreviewDelete = true;
        pictureStyle.pictureNavBarColor = Color.parseColor("#393a3e");


        // crop style
        cropStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(activity, R.color.app_color_grey),
                ContextCompat.getColor(activity, R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(activity, R.color.app_color_white),
                pictureStyle.isChangeStatusBarFontColor);

        // 窗口动画样式
        animationStyle = new PictureWindowAnimationStyle();
    }

    /**
     * 展示内容集合的RecyclerView
     */
    private void initRecyclerView(Bundle savedInstanceState) {
        // Two vertical columns, matching the span count of 2 given to the spacing decoration
        // below, so both numbers should change together.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(activity,
                2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // 处理图片间隙
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dip2px(activity, 8), false));
        // addPicListener is a field initialized during construction, so it is already set when the
        // adapter is built here.
        adapter = new GridImageAdapter(activity, addPicListener);
        // 恢复已选图片
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorList") != null) {
            adapter.setData(savedInstanceState.getParcelableArrayList("selectorList"));
        }

        // Uses the same limit as the picker's maxSelectNum, so the grid and the gallery agree on
        // how many images fit.
        adapter.setMaxCount(maxSelectNum);
        recyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                List<LocalMedia> selectList = adapter.getData();
                // Guards against indexing an empty list; position then indexes the same list
                // handed to the preview, so the preview opens at the tapped image.
                if (selectList.size() > 0) {
                    Logger.log("11111-》" + selectList.get(position).getCompressPath());
                    PictureSelector.create(activity)
                            .themeStyle(R.style.picture_default_style) // xml设置主题
                            .setPictureStyle(pictureStyle)// 动态自定义相册主题
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 旋转方向
                            .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                            .imageEngine(GlideEngine.getInstance())
                            .openExternalPreview(position, selectList);
                }
            }
        });
    }

    /**
     * Opens the gallery for images only, with the camera and crop turned off and 4 per row. It
     * selects at least 1 and at most maxSelectNum, which is 1 here, and compresses at quality 80.
     * The adapter's current items are passed as already selected, so reopening shows them checked
     * and they count toward the limit. The result goes to a callback built on the same adapter.
     */
    private void choosePicture() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.getInstance())
                .theme(R.style.picture_WeChat_style) // xml设置主题
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .setLanguage(LanguageConfig.CHINESE)
                .isPageStrategy(true)
                .setPictureStyle(pictureStyle) // 动态自定义相册主题
                .setPictureCropStyle(cropStyle) // 动态自定义裁剪主题
                .setPictureWindowAnimationStyle(animationStyle)// 自定义相册启动退出动画
                .setRecyclerAnimationMode(animationMode)// 列表动画效果
                .isWithVideoImage(false)// 是否选择图片和视频
                .isMaxSelectEnabledMask(false)// 选择数到了时候，是否开启遮罩
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1) // 视频最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//如果视频有旋转角度则对换宽高
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isOriginalImageControl(false)//显示原图按钮
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .isSingleDirectReturn(false)// 单选模式下是否直接返回
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(false)// 是否可预览视频
                .isEnablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .isEnableCrop(false)// 是否裁剪
                .isCompress(true)// 是否压缩
                .compressQuality(80)// 图片压缩后输出质量
                .synOrAsy(true)
                .compressSavePath(FileConfig.compressPath)//压缩图片保存地址
                .withAspectRatio(aspectRatioX, aspectRatioY)// 裁剪比例
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .isOpenClickSound(false)// 是否开启点击声音
                .selectionData(adapter.getData())// 传入已选图片
                .cutOutQuality(90)// 裁剪输出质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(new BasePicActivity.ResultCallback(adapter));
    }

    /**
     * 点击添加图片跳转
     */
    private GridImageAdapter.OnAddClickListener addPicListener = new GridImageAdapter.OnAddClickListener() {
        @Override
        public void onAddClick() {
            // Runs each time the grid's add tile is tapped.
            choosePicture();
        }
    };

    /**
     * 删除图片的回调
     */
    private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null or empty action is ignored before any comparison.
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (BroadcastAction.ACTION_DELETE_PREVIEW_POSITION.equals(action)) {
                // 外部预览删除按钮回调
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Bundle.getInt yields 0 when the key is absent, so a missing extra would
                    // remove the first tile.
                    int position = extras.getInt(PictureConfig.EXTRA_PREVIEW_DELETE_POSITION);
                    adapter.removeAt(position);
                    // A removal is reported rather than a full refresh, so the remaining tiles
                    // animate into place.
                    adapter.notifyRemovedAt(position);
                }
            }
        }
    };

    @Override
    public void onStart() {
        // Dialog.onStart runs when the dialog is shown, so the receiver listens from show until
        // dismiss, including while the preview activity covers the dialog.
        super.onStart();
        //注册broadcast
        BroadcastManager.getInstance(getContext()).registerReceiver(deleteReceiver, BroadcastAction.ACTION_DELETE_PREVIEW_POSITION);
    }

    @Override
    public void onStop() {
        super.onStop();
        // This matches the registration made in onStart.
        BroadcastManager.getInstance(getContext()).unregisterReceiver(deleteReceiver, BroadcastAction.ACTION_DELETE_PREVIEW_POSITION);
    }

    /**
     * The layout must define tv_subtitle_two, recycle_red, dialog_close and star_dialog_btn, which
     * initView looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.dialog_red_task;
    }
}
