/*
 * Shows picked media as a grid of thumbnails with delete buttons, followed by an add tile while
 * there is room under maxCount. getItemCount and getItemViewType both derive the add tile from
 * data.size(), so the list, the count and the tile's position move together. A tap on the add tile
 * goes to the OnAddClickListener, a tap on a thumbnail to the picker library's
 * OnItemClickListener. The delete button removes from data before calling notifyRemovedAt, which
 * relies on the already shrunk size to decide whether the add tile comes back.
 */
package com.zaldario.zeropay.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldario.zeropay.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.tools.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    /**
     * The add tile sits at index data.size(). It only exists while data.size() < maxCount,
     * because getItemCount drops it at the limit.
     */
    public final boolean isAddButtonPosition(int position) {
        return position == data.size();
    }

    public interface OnAddClickListener {
        void onAddClick();
    }

    public LayoutInflater inflater;
    /**
     * Owned by the adapter unless setData swaps in the caller's list; changes made from outside
     * need a notify call before the grid shows them.
     */
    public List<LocalMedia> data = new ArrayList<>();
    /**
     * Upper bound on thumbnails; once data.size() reaches maxCount the add tile is no longer
     * counted.
     */
    public int maxCount = 9;//最大9张
    public OnItemClickListener itemClickListener;
    public OnAddClickListener callback;


    public GridImageAdapter(Context context, OnAddClickListener callback) {
        inflater = LayoutInflater.from(context);
        this.callback = callback;
    }


    @Override
    public GridImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.gv_filter_image, viewGroup, false);
        return new GridImageAdapter.ViewHolder(view);
    }


    /**
     * Only changes the list; the caller must follow with notifyRemovedAt so the grid matches the
     * data.
     */
    public void removeAt(int pos) {
        if (data != null && pos < data.size()) {
            data.remove(pos);
        }
    }

    /** Reports the removal at pos; a grid that was full gets its add tile back at the end. */
    public void notifyRemovedAt(int pos) {
        notifyItemRemoved(pos);
        // Checked after the removal: with maxCount 9 and 9 items, removing one leaves 8, and
        // position 8 becomes the add tile again.
        if (data.size() == maxCount - 1) {
            notifyItemInserted(data.size());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView deleteView;
        public TextView durationView;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.fiv);
            deleteView = view.findViewById(R.id.iv_del);
            durationView = view.findViewById(R.id.tv_duration);
        }
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Type 1 is the add tile at data.size(); it shows the add icon and hides the delete
        // button.
        if (getItemViewType(position) == 1) {

            holder.imageView.setImageResource(R.mipmap.ic_add_image);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onAddClick();
                }
            });
            // INVISIBLE still takes up its space in the layout, unlike GONE.
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {

            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time rather than from the bound position, since earlier
                    // deletions shift the rows.
                    int index = holder.getAdapterPosition();
                    // getAdapterPosition() 可能返回-1，需判断以免下标越界
                    if (index != RecyclerView.NO_POSITION && data.size() > index) {
                        data.remove(index);
                        notifyRemovedAt(index);
                        // Binds the rows from the removed index onward again at their new
                        // positions.
                        notifyItemRangeChanged(index, data.size());
                    }
                }
            });
            LocalMedia media = data.get(position);
            // A null entry or empty path returns before any image is set, so the view keeps
            // whatever it showed before.
            if (media == null || TextUtils.isEmpty(media.getPath())) {
                return;
            }
            int chooseModel = media.getChooseModel();
            String path = "";
            // Picks the file to show: a cut but uncompressed image shows the cut path; any
            // compressed image shows the compressed path, since the second condition reduces to
            // isCompressed(); otherwise the original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            Log.i("PictureSelector", "原图地址::" + media.getPath());

            if (media.isCut()) {
                Log.i("PictureSelector", "裁剪地址::" + media.getCutPath());
            }
            if (media.isCompressed()) {
                Log.i("PictureSelector", "压缩地址::" + media.getCompressPath());
                // Reads the compressed file's length from disk only for this log, in whole
                // kilobytes, e.g. 153600 bytes gives 150k.
                Log.i("PictureSelector", "压缩后文件大小::" + new File(media.getCompressPath()).length() / 1024 + "k");
            }
            if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                Log.i("PictureSelector", "Android Q特有地址::" + media.getAndroidQToPath());
            }
            if (media.isOriginal()) {
                Log.i("PictureSelector", "是否开启原图功能::" + true);
                Log.i("PictureSelector", "开启原图功能后地址::" + media.getOriginalPath());
            }

            long duration = media.getDuration();
            // Shown for video types; the audio branch below forces it visible too, and every other
            // type hides it.
            holder.durationView.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            if (chooseModel == PictureMimeType.ofAudio()) {
                holder.durationView.setVisibility(View.VISIBLE);
                // The relative compound drawable call needs API 17, so on older devices no icon is
                // set here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    holder.durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_audio, 0, 0, 0);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    holder.durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_video, 0, 0, 0);
                }
            }
            holder.durationView.setText(DateUtils.formatDurationTime(duration));
            if (chooseModel == PictureMimeType.ofAudio()) {
                holder.imageView.setImageResource(R.drawable.picture_audio_placeholder);
            } else {
                // Audio gets a fixed placeholder, other media is loaded by Glide. A content-scheme
                // path is parsed into a Uri only for uncut, uncompressed media, so only the
                // original picker path is passed as a Uri.
                Glide.with(holder.itemView.getContext())
                        .load(PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed() ? Uri.parse(path) : path)
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imageView);
            }

            //itemView 的点击事件
            if (itemClickListener != null) {
                // Attached only if a listener is set at bind time; the reported position is read
                // when tapped.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();

                        itemClickListener.onItemClick(v, adapterPosition);

                    }
                });
            }
        }
    }


    public List<LocalMedia> getData() {
        // Never returns null, but the empty list given back when data is null is not stored by the
        // adapter.
        return data == null ? new ArrayList<LocalMedia>() : data;
    }


    @Override
    public int getItemCount() {

        // Below the limit one extra item is counted for the add tile: 3 items and maxCount 9 give
        // 4.
        if (data.size() < maxCount) {
            return data.size() + 1;
        } else {
            return data.size();
        }
    }

    @Override
    public int getItemViewType(int position) {

        if (isAddButtonPosition(position)) {
            return 1;
        } else {
            return 2;
        }

    }

    /**
     * Keeps the caller's list by reference, so later deletions change it too; no notify call is
     * made here.
     */
    public void setData(List<LocalMedia> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setMaxCount(int maxCount) {
        // Does not refresh the grid; a new limit takes effect on the next count or bind.
        this.maxCount = maxCount;
    }
}
