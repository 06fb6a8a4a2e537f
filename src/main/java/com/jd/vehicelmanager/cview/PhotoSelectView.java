/*
 * Content view for a photo-source popup with take-photo, pick-photo and cancel buttons. Each photo
 * action runs only when prepareStorage finds external storage mounted, and every button closes the
 * PopupWindow passed to setwin whatever the outcome. Results return to the activity's
 * onActivityResult under request code 199 for the camera, 299 or 499 for the gallery chooser
 * depending on platform level, or PICK_REQUEST_CODE for the direct pick, so the activity must
 * handle those codes.
 */
package com.jd.vehicelmanager.cview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.VehicleModel;

import java.io.File;

public class PhotoSelectView extends LinearLayout implements View.OnClickListener {

    private Button takePhotoButton;
    private Button pickPhotoButton;
    private Button cancelButton;
    private LinearLayout dialogLayout;
    private PopupWindow popupWindow;
    VehicleModel data;

    private String imagePath;
    public static final String PHOTO_PATH_KEY = "photo_path";
    private String photoDir = "/sdcard/baai/pictures/";
    private Activity activity;
    private int pickCount = 0;

    public PhotoSelectView(Activity activity, VehicleModel data) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.select_pic_layout, this, true);
        this.activity = activity;
        this.data = data;
        initViews();
    }

    private void initViews() {
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        dialogLayout.setOnClickListener(this);
        takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
        takePhotoButton.setOnClickListener(this);
        pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
        pickPhotoButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_take_photo:
                if (prepareStorage()) takePhoto();
                // The window closes even when storage is unavailable, so this view gives no other
                // feedback in that case.
                if (popupWindow != null) popupWindow.dismiss();
                break;
            case R.id.btn_pick_photo:
                // When pickCount is above 0, the picker opens directly through pickImage;
                // otherwise a chooser is shown through pickFromGallery. pickCount starts at 0.
                if (prepareStorage()) {
//                    获取选择的图片
                    if(pickCount>0) pickImage();else pickFromGallery();

                }
                if (popupWindow != null) popupWindow.dismiss();
                break;
            case R.id.btn_cancel:
                if (popupWindow != null) popupWindow.dismiss();
                break;
        }
    }

    public void setwin(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * Returns true only when the external storage state is MEDIA_MOUNTED, and creates photoDir
     * first if it does not exist.
     */
    public Boolean prepareStorage() {
        Boolean saveToSDCard = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File photoDirectory = new File(photoDir);
            if (!photoDirectory.exists()) {
                photoDirectory.mkdirs();
            }
            saveToSDCard = true;
        }
        return saveToSDCard;
    }


    /**
     * 拍照
     */
    private void takePhoto() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera app writes the full image to jdauto.jpg at the
        // external storage root. The result handler reads that file rather than the returned
        // intent's data.
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "jdauto.jpg")));
        activity.startActivityForResult(i, 199);
    }

    /**
     * 从图库中选择
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Limits the pick to images in external media storage and wraps the intent in a chooser.
        // The two request codes let the result handler tell platform levels apart.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        //低于4.4与4.4及以上使用不同的请求码
        if(Build.VERSION.SDK_INT  < 19) {
            activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 299);
        }
        else
        {
            activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 499);
        }
    }

    private static final int PICK_REQUEST_CODE=0x100001;
    public void pickImage()
    {
        // Opens the picker directly, without a chooser, and reports the result under
        // PICK_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, PICK_REQUEST_CODE);
    }

}
