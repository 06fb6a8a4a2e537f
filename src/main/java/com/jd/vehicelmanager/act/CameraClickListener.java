/*
 * Starts the system camera from the album picker when the user can still add a photo. It first
 * compares the activity's selected paths with its maximum. It then picks an output directory: a
 * "camera" subfolder of the public DCIM directory when that folder exists or can be created,
 * otherwise the temp directory. The chosen file path is stored in activity.cameraImagePath before
 * the capture intent is launched, so the activity can find the photo when the result for
 * REQUEST_CODE arrives.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.jd.vehicelmanager.util.TempFiles;

import java.io.File;

class CameraClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    CameraClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // At or above the limit, no intent is started and cameraImagePath is left unchanged.
        if (activity.selectedPaths.size() >= activity.maxSelectCount) {
            Toast.makeText(activity, "只能选择" + activity.maxSelectCount + "张图片", 200).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        if (path != null && !"".equals(path)) {
            path += "/";
            String cameraPath = path + "camera/";
            if (!new File(path).isDirectory()) {
                if (!new File(path).isDirectory()) {
                    path = TempFiles.getTempDirPath();
                }
            } else {
                File cameraDir = new File(cameraPath);
                // mkdirs only runs when the subfolder is missing; if creating it fails, the temp
                // directory is used instead.
                path = cameraDir.isDirectory() || cameraDir.mkdirs() ? cameraPath : TempFiles.getTempDirPath();
            }

        } else {
            path = TempFiles.getTempDirPath();
        }
        // The file name is a generated name plus ".jpg". The camera app is asked, through
        // EXTRA_OUTPUT, to write the picture to this path.
        activity.cameraImagePath = path + TempFiles.generateFileName() + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.cameraImagePath)));
        activity.startActivityForResult(intent, AlbumActivity.REQUEST_CODE);
    }
}
