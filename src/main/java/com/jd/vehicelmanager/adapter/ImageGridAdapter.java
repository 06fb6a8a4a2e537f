package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.act.SendMessageActivity;
import com.jd.vehicelmanager.util.AlbumImage;
import com.jd.vehicelmanager.util.ImageManager;
import com.jd.vehicelmanager.util.LocalImageLoader;
import com.weltetia.common.MyApplication;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> images = null;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private boolean showDelete = true;
    /**
     * Package-visible, like editable and activity, because ImageDeleteClickListener reads these
     * fields when a delete button is clicked.
     */
    ArrayList<String> imagePaths;
    /**
     * Path of the cell being bound; ImageLoadListener copies it in its constructor, so it must be
     * set before that listener is created.
     */
    String currentPath = "";
    boolean editable;
    SendMessageActivity activity;
    private int screenWidth;

    public ImageGridAdapter(Context context, ArrayList<String> imgPaths, boolean editable, DisplayImageOptions displayOptions, ImageLoader imageLoader, boolean showDelete) {
        this.context = context;
        this.imagePaths = imgPaths;
        this.editable = editable;
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
        this.showDelete = showDelete;
        // The cast throws ClassCastException unless the context is a SendMessageActivity.
        activity = (SendMessageActivity) this.context;
        screenWidth = ((WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * Takes effect on the next getView; no redraw is requested here.
     */
    public void setDeleteVisible(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list without notifying observers, so the grid shows the new paths only after
     * notifyDataSetChanged or another redraw.
     */
    public void setImagePaths(ArrayList<String> paths) {
        this.imagePaths = paths;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;

        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.imageitem, parent, false);
            // Row height is a quarter of the screen width, e.g. a screen 1080 px wide gives cells
            // 270 px high.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, screenWidth / 4));
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.image_delete);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        if (!showDelete) {
            holder.deleteView.setVisibility(View.GONE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        // 超出图片列表的位置显示拍照占位图
        if (imagePaths != null && position < imagePaths.size()) {
            this.currentPath = imagePaths.get(position);
        } else {
            this.currentPath = "camera_default";
        }
        // The listener keeps only this position, so the path it removes is read from imagePaths at
        // click time.
        holder.deleteView.setOnClickListener(new ImageDeleteClickListener(this, position));
        if (!TextUtils.isEmpty(currentPath) && currentPath.startsWith("http://")) {
            imageLoader.displayImage(currentPath, holder.imageView, displayOptions, new ImageLoadListener(this, holder));
        } else if ("camera_default".equals(currentPath)) {
            holder.imageView.setImageResource(R.drawable.camera_default);
            // The placeholder never shows a delete button, even when showDelete is set.
            holder.deleteView.setVisibility(View.GONE);
        } else {
            if (showDelete)
                holder.deleteView.setVisibility(View.VISIBLE);
            // A path not known to ImageManager gives null, and the image view is then left
            // untouched.
            AlbumImage image = ImageManager.getInstance(context).getImage(currentPath);
            if (image != null) {
                String fileName = image.fileName;
                String dir = image.dir;
                LocalImageLoader.getInstance(context).displayImage(holder.imageView, fileName, dir, image.getDisplayOption());
            }
        }

        return convertView;
    }

    class ImageViewHolder {
        public ImageView imageView;
        public ImageView deleteView;

        private ImageViewHolder() {
        }
    }

}
