/*
 * Adds a three-column image picker grid, built on the PictureSelector library, to a screen that
 * returns a result. A subclass assigns recyclerView and then calls setupPictureGrid, which builds
 * the shared gallery styles, attaches a GridImageAdapter and restores any saved selection. Tapping
 * the adapter's add cell opens the gallery through addPicClickListener with the current grid
 * contents pre-selected, and ResultCallback writes the returned list back into the adapter.
 * Tapping an existing image opens a full-screen preview of the grid list at that position. Only
 * initPictureStyle fills the style fields, so the gallery and the preview depend on
 * setupPictureGrid having run first.
 */
package com.zaldario.zeropay.activity.base;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldario.zeropay.R;
import com.zaldario.zeropay.adapter.GridImageAdapter;
import com.zaldario.zeropay.view.manager.FullyGridLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.animators.AnimationType;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.language.LanguageConfig;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileConfig;
import unnamed.GlideEngine;
import unnamed.Logger;

public abstract class BasePicActivity extends BaseJumpToActivity {

    /**
     * Holds the selected images. It is created in setupPictureGrid, so it is null until then; the
     * add listener and the preview read it at click time.
     */
    public GridImageAdapter imageAdapter;
    /**
     * Must be assigned by the subclass before setupPictureGrid, which calls methods on it
     * directly.
     */
    public RecyclerView recyclerView;
    /**
     * Six by default. It caps the adapter, which copies it once in setupPictureGrid, and the
     * gallery, which reads it at each add click, so set it before setupPictureGrid to keep the two
     * limits the same.
     */
    public int maxSelectNum = 6;
    /**
     * These three styles are built together by initPictureStyle and passed to the gallery; they
     * stay null until it runs.
     */
    public PictureParameterStyle pictureStyle;
    public PictureCropParameterStyle cropStyle;
    public PictureWindowAnimationStyle animationStyle;
    public int animationMode = AnimationType.DEFAULT_ANIMATION;
    //裁切比例
    public int aspectRatioX = 0, aspectRatioY = 0;

    public void setupPictureGrid(Bundle savedInstanceState) {
        initPictureStyle();
        // Three columns with 8 dp gaps converted to pixels for this screen; the span count of 3 in
        // the decoration must match the layout manager's for the spacing to line up.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 8), false));
        imageAdapter = new GridImageAdapter(this, addPicClickListener);
        // When the activity is recreated, images saved under the key selectorList are put back
        // before the adapter is attached, so the first layout already shows them.
        if (savedInstanceState != null) {
            //恢复已选图片
            ArrayList<LocalMedia> list = savedInstanceState.getParcelableArrayList("selectorList");
            if (list != null) {
                imageAdapter.setData(savedInstanceState.getParcelableArrayList("selectorList"));
            }
        }
        // The limit is copied into the adapter only here; a later change to maxSelectNum reaches
        // the gallery but not the adapter.
        imageAdapter.setMaxCount(maxSelectNum);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<LocalMedia> selectList = imageAdapter.getData();
                // Skips an empty list, because the preview indexes selectList by the tapped
                // position.
                if (selectList.size() > 0) {
                    // Logs the compressed file path of the tapped image.
                    Logger.log("11111-》" + selectList.get(position).getCompressPath());
                    // The preview gets the whole grid list so the user can swipe to other images.
                    // Downloading is turned off, and pictureStyle hides the delete button, so
                    // previewing cannot change the grid list.
                    PictureSelector.create(BasePicActivity.this)
                            .themeStyle(R.style.picture_default_style) // xml设置主题
                            .setPictureStyle(pictureStyle)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .isNotPreviewDownload(true)
                            .imageEngine(GlideEngine.getInstance())
                            .openExternalPreview(position, selectList);
                }
            }
        });
    }

    /**
     * Final, so subclasses cannot replace it. It fills all three style fields from fixed colours
     * and drawables, mostly one dark grey shade for the bars.
     */
    public final void initPictureStyle() {
        pictureStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        pictureStyle.isChangeStatusBarFontColor = false;
        // 是否开启右下角已完成(0/9)风格
        pictureStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        pictureStyle.isOpenCheckNumStyle = true;
        // 状态栏背景色
        pictureStyle.pictureStatusBarColor = Color.parseColor("#393a3e");
        // 标题栏背景色
        pictureStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e");
        // 相册父容器背景色
        pictureStyle.pictureContainerBackgroundColor = ContextCompat.getColor(this, R.color.app_color_black);
        // 相册标题箭头图标
        pictureStyle.pictureTitleUpResId = R.drawable.picture_icon_wechat_up;
        pictureStyle.pictureTitleDownResId = R.drawable.picture_icon_wechat_down;
        // 相册返回箭头
        pictureStyle.pictureLeftBackIcon = R.drawable.picture_icon_close;
        // 标题文字颜色
        pictureStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        // 厢册右侧取消按钮樣式
        pictureStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 厢册右侧不可点击完成文字颜色
        pictureStyle.pictureRightDefaultTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 厢册右侧可点击完成文字颜色
        pictureStyle.pictureRightSelectedTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        //相册文件夹列表选中图标样式
        pictureStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        //相册列表勾选图片样式
        pictureStyle.pictureCheckedStyle = R.drawable.picture_wechat_num_selector;
        // 相册列表标题背景样式
        pictureStyle.pictureWeChatTitleBackgroundStyle = R.drawable.picture_album_bg;
        // 相册右侧 ·未完成· 样式
        pictureStyle.pictureUnCompleteBackgroundStyle = R.drawable.picture_send_button_default_bg;
        // 相册右侧 ·已完成· 样式
        pictureStyle.pictureCompleteBackgroundStyle = R.drawable.picture_send_button_bg;
        // 相册列表勾选图片样式
        pictureStyle.pictureWeChatChooseStyle = R.drawable.picture_wechat_select_cb;
        //相册返回箭头
        pictureStyle.pictureWeChatLeftBackStyle = R.drawable.picture_icon_back;
        // 相册底部背景色
        pictureStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_grey);
        //相册列表底部预览字体色
        pictureStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        //相册列表已完成字体色
        pictureStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_white);
        //未完成字体
        pictureStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_53575e);
        // 选择相册目录背景样式
        pictureStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 已选数量圆点背景样式
        pictureStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表底下预览文字色值(预览按钮可点击时的色值)
        pictureStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_white);

        // 预览界面底部背景色
        pictureStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_half_grey);

        // 外部预览界面删除按钮样式
        pictureStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete;
        // 设置NavBar Color
        pictureStyle.pictureNavBarColor = Color.parseColor("#393a3e");
        // 外部预览界面是否隐藏删除按钮
        pictureStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 设置原图字体色
        pictureStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.app_color_white);
        // 设置原图按钮图标
        pictureStyle.pictureOriginalControlStyle = R.drawable.picture_original_wechat_checkbox;
        // The crop style reuses the dark grey of the gallery bars and the same status-bar font
        // flag, so the crop screen matches the gallery.
        cropStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.app_color_grey),
                ContextCompat.getColor(this, R.color.app_color_grey),
                Color.parseColor("#393a3e"),
                ContextCompat.getColor(this, R.color.app_color_white),
                pictureStyle.isChangeStatusBarFontColor);
        // A default animation object, created here so it is never null when passed to the gallery.
        animationStyle = new PictureWindowAnimationStyle();
    }

    /**
     * A field initializer, so it exists before setupPictureGrid hands it to the adapter; each tap
     * starts a new gallery session.
     */
    public GridImageAdapter.OnAddClickListener addPicClickListener = new GridImageAdapter.OnAddClickListener() {
        @Override
        public void onAddClick() {
            // The gallery allows images only, with multiple selection from 1 to maxSelectNum, no
            // camera and no cropping. Chosen images are compressed at quality 80 into
            // FileConfig.compressPath, and files under 100 KB are skipped.
            PictureSelector.create(BasePicActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.getInstance())
                    .theme(R.style.picture_WeChat_style)// xml设置主题
                    .isWeChatStyle(true)// 是否开启微信图片选择风格
                    .isUseCustomCamera(false)// 是否使用自定拍照
                    .setLanguage(LanguageConfig.CHINESE)// 设置语言
                    .isPageStrategy(true)// 是否开启分页策略
                    .setPictureStyle(pictureStyle)// 动态自定义相册主题
                    .setPictureCropStyle(cropStyle)// 动态自定义裁剪主题
                    .setPictureWindowAnimationStyle(animationStyle)// 自定义相册启动退出动画
                    .setRecyclerAnimationMode(animationMode)// 列表动画效果
                    .isWithVideoImage(false)// 图片和视频是否可以同选
                    .isMaxSelectEnabledMask(false)// 选择数到了最大阀值列表是否启用蒙层效果
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .maxVideoSelectNum(1)// 视频最大选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                    .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高
                    .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置相册Activity方向
                    .isOriginalImageControl(false)// 是否显示原图选项
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .isSingleDirectReturn(false)// 单选模式下是否直接返回
                    .isPreviewImage(true)// 是否可预览图片
                    .isPreviewVideo(false)// 是否可预览视频
                    .isEnablePreviewAudio(false) // 是否可播放音频
                    // 是否显示拍照按钮
                    .isCamera(false)
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .isEnableCrop(false)// 是否裁剪
                    // 是否压缩
                    .isCompress(true)
                    .compressQuality(80)// 图片压缩后输出质量
                    .synOrAsy(true)//同步true或异步false 压缩
                    // 压缩保存地址
                    .compressSavePath(FileConfig.compressPath)
                    .withAspectRatio(aspectRatioX, aspectRatioY)// 裁剪比例
                    .hideBottomControls(false)// 是否隐藏uCrop工具栏
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .isOpenClickSound(false)// 是否开启点击声音
                    .selectionData(imageAdapter.getData())
                    .cutOutQuality(90)// 裁剪输出质量
                    .minimumCompressSize(100)// 最小压缩大小(kb)
                    .forResult(new ResultCallback(imageAdapter));
        }
    };

    /**
     * 返回结果回调
     */
    public static class ResultCallback implements OnResultCallbackListener<LocalMedia> {
        /**
         * Held weakly so that a pending gallery result does not keep the adapter, or the activity
         * it was built with, from being freed.
         */
        public WeakReference<GridImageAdapter> adapterRef;

        public ResultCallback(GridImageAdapter imageAdapter) {
            this.adapterRef = new WeakReference<>(imageAdapter);
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            // If the adapter has been collected, the result is dropped. The current grid list is
            // passed as selectionData, so the result is the full new selection: two images kept
            // plus three added gives five. That is why setData replaces the list instead of
            // appending to it.
            if (adapterRef.get() != null) {
                adapterRef.get().setData(result);
                adapterRef.get().notifyDataSetChanged();
            }
        }

        @Override
        public void onCancel() {
            // Cancelling leaves the grid unchanged and only writes a log line.
            Logger.info("PictureSelector Cancel");
        }
    }

    public String logTag = "zhu";

}
