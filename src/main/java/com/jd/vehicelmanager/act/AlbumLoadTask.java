/*
 * Loads album images on a background thread and shows them in AlbumActivity. The activity's
 * progress bar is shown before the load, and the list comes from the activity's imageManager. The
 * result then replaces the contents of the activity's albumImages list before its adapter is
 * notified.
 */
package com.jd.vehicelmanager.act;

import android.os.AsyncTask;
import android.view.View;

import com.jd.vehicelmanager.util.AlbumImage;

import java.util.ArrayList;

/**
 * 加载相册异步任务
 */
class AlbumLoadTask extends AsyncTask<Void, Void, ArrayList<AlbumImage>> {

    final AlbumActivity activity;

    AlbumLoadTask(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected ArrayList<AlbumImage> doInBackground(Void... params) {
        return loadAlbums(params);
    }

    @Override
    protected void onPostExecute(ArrayList<AlbumImage> result) {
        showAlbums(result);
    }

    protected ArrayList<AlbumImage> loadAlbums(Void[] params) {
        return activity.imageManager.getImages();
    }

    protected void showAlbums(ArrayList<AlbumImage> result) {
        // A finishing activity gets no update, so a load that completes after the user leaves
        // touches neither the views nor the list.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.progressBar.setVisibility(View.GONE);
        activity.albumImages.clear();
        activity.albumImages.addAll(result);
        activity.adapter.notifyDataSetChanged();
    }

}
