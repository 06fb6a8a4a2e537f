/*
 * Image picker that lets the user choose up to maxSelectCount pictures from a gallery grid or the
 * camera, and shows each chosen one as a thumbnail in a horizontal strip. selectedPaths, seeded
 * from the dataList extra, is the shared selection: the grid adapter, the strip and the count on
 * the done button all follow it. selectedViews maps each path to its strip view so that the view
 * can be removed. Pictures returned to onActivityResult go through addImage, which records them in
 * ImageManager and then selects them in the same way as a grid tap.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.SelectImageAdapter;
import com.jd.vehicelmanager.frame.MyActivity;
import com.jd.vehicelmanager.util.AlbumImage;
import com.jd.vehicelmanager.util.ImageLoader;
import com.jd.vehicelmanager.util.ImageManager;
import com.jd.vehicelmanager.util.TempFiles;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumActivity extends MyActivity {

	ProgressBar progressBar;

	private GridView gridView;
	SelectImageAdapter adapter;

	private View bottomLayout;

	ArrayList<AlbumImage> albumImages = new ArrayList<AlbumImage>();

	LinearLayout selectedLayout;
	private HashMap<String, View> selectedViews = new HashMap<String, View>();
	ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * Selection limit; with 3 pictures chosen the done button reads 完成(3/5).
	 */
	int maxSelectCount = 5;
	HorizontalScrollView scrollView;
	private Button okButton;
	static final int REQUEST_CODE = 1;
	private ImageView cameraButton = null;
	String cameraImagePath;

	ImageManager imageManager = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// 去除默认Title显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		imageManager = ImageManager.getInstance(this);

		// The selection starts from the caller's dataList extra, and initViews builds strip
		// entries for it.
		selectedPaths = (ArrayList<String>) getIntent().getExtras().getSerializable("dataList");
		initViews();
		bindListeners();
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(View.GONE);
		gridView = (GridView) findViewById(R.id.myGrid);
		this.cameraButton = (ImageView) findViewById(R.id.album_cam_image);
		this.bottomLayout = findViewById(R.id.bottom_layout);
		cameraButton.setOnClickListener(new CameraClickListener(this));
		adapter = new SelectImageAdapter(this, albumImages, selectedPaths);
		gridView.setAdapter(adapter);
		loadAlbum();

		selectedLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
		okButton = (Button) findViewById(R.id.ok_button);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);

		// Must run after selectedLayout and okButton are bound, since it adds to the strip and
		// relabels the button.
		refreshSelectedImages();
	}

	private void refreshSelectedImages() {
		// Each pre-selected path gets a strip view. Paths starting with http get the view but no
		// thumbnail, since only local paths are looked up in ImageManager.
		if (selectedPaths != null) {
			if (selectedPaths.size() > 0) {
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
			for (String path : selectedPaths) {
				View deleConvertView = LayoutInflater.from(this).inflate(R.layout.select_image_delete, selectedLayout, false);
				final ImageView selectImageItem = (ImageView) deleConvertView.findViewById(R.id.select_imageView1);
				selectedLayout.addView(deleConvertView);

				selectedViews.put(path, deleConvertView);

				if (!path.startsWith("http")) {
					AlbumImage data = imageManager.getImage(path);
					if (data != null) {
						String imageUrl = data.imageUrl;
						String thumbPath = data.thumbPath;
						ImageLoader.getInstance(this).displayImage(selectImageItem, imageUrl, thumbPath, data.getOrientation());
					}
				}
				selectImageItem.setOnClickListener(new AlbumDeleteListener(this, path));
			}
			okButton.setText("完成(" + selectedPaths.size() + "/" + maxSelectCount + ")");
		}
	}

	private void bindListeners() {
		adapter.setOnSelectListener(new AlbumItemToggleListener(this));
		okButton.setOnClickListener(new AlbumOkListener(this));
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Three cases. A returned content Uri is looked up in MediaStore. Data without a Uri is a
		// camera result, taken from cameraImagePath or from a bitmap in the data extra. No data at
		// all means the camera wrote to cameraImagePath, and its EXIF rotation is read.
		if (requestCode == REQUEST_CODE) {
			if (data != null) {
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						MediaStore.Images.Media.ORIENTATION };
				int orientationColumnIndex = -1;
				int imageColumnIndex = -1;

				int displayColumnIndex = -1;
				int bucketColumnIndex = -1;
				int imageIdColumnIndex = -1;
				if (originalUri != null) {
					Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
					if (cursor.moveToFirst()) {
						imageIdColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
						imageColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						displayColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
						bucketColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
						try {
							// The orientation column is optional; when it is missing the index
							// stays -1 and the orientation falls back to 0.
							orientationColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
						} catch (Exception e) {
						}

						String imageId = cursor.getString(imageIdColumnIndex);
						String path = cursor.getString(imageColumnIndex);
						String name = cursor.getString(displayColumnIndex);
						String bucketId = cursor.getString(bucketColumnIndex);

						int orientation = orientationColumnIndex > -1 ? cursor.getInt(orientationColumnIndex) : 0;

						addImage("", path, orientation);
					}
					cursor.close();
				} else {
					Bundle bundle = data.getExtras();
					File picture = new File(cameraImagePath);
					if (picture.isFile()) {
						addImage("", cameraImagePath, 0);
					} else if (bundle != null) {
						Bitmap mBitmap = (Bitmap) bundle.getParcelable("data");
						if (mBitmap != null) {
							// The bitmap is saved to a temp file so that it can be handled as a
							// path, like the other sources.
							String filePath = TempFiles.saveBitmap(mBitmap, "temp.jpg", 0);
							addImage("", filePath, 0);
						}

					}
				}
			} else {
				File picture = new File(cameraImagePath);
				if (picture.isFile()) {
					int orientation = readExifRotation(cameraImagePath);
					addImage("", cameraImagePath, orientation);
				}
			}
		}

	}

	/**
	 * Maps the EXIF orientation tag to degrees: ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180
	 * and 270. An unreadable file, a missing tag or any other value, such as a mirrored one, gives
	 * 0.
	 */
	public static int readExifRotation(String path) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {

		}
		if (exif != null) {
			final int value = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			int degree = 0;
			if (value != 0) {

				switch (value) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;

					case ExifInterface.ORIENTATION_ROTATE_180:
						degree = 180;
						break;

					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;
				}

			}
			return degree;
		}
		return 0;
	}

	/**
	 * The bucket id is stored as the image url and the path as the thumbnail path. The image is
	 * then selected as if it were checked in the grid, with no toggle and position -1.
	 */
	public void addImage(final String bucktId, final String path, final int orientation) {
		AlbumImage albumImage = new AlbumImage();
		albumImage.setThumbPath(path);
		albumImage.setImageUrl(bucktId);
		albumImage.setOrientation(orientation);

		imageManager.putImage(path, albumImage);

		selectImage(null, -1, path, true);
	}

	public void selectImage(final ToggleButton toggleButton, final int position, final String path, final boolean selected) {
		// At the limit a pick is undone: the toggle is unchecked, and if the path was already
		// selected it is removed instead. With 5 of 5 chosen, a tap on a chosen picture drops the
		// count to 4; otherwise a toast reports the limit.
		if (selectedPaths.size() >= maxSelectCount) {
			if (null != toggleButton)
				toggleButton.setChecked(false);
			if (!removeSelected(path)) {
				Toast.makeText(AlbumActivity.this, "只能选择" + maxSelectCount + "张图片", 200).show();
			}
		} else {
			// The check mark sits in the toggle's parent view. Camera and gallery results have no
			// toggle, so only the strip and the list change.
			ImageView checkImageView = null;
			if (toggleButton != null) {
				checkImageView = (ImageView) ((ViewGroup) toggleButton.getParent()).findViewById(R.id.check);
			}
			if (selected) {

				if (checkImageView != null)
					checkImageView.setVisibility(View.VISIBLE);
				// A path already in the strip is not added again, so selectedPaths holds no
				// duplicates.
				if (!selectedViews.containsKey(path)) {

					View deleConvertView = LayoutInflater.from(this).inflate(R.layout.select_image_delete, selectedLayout, false);
					final ImageView selectImageItem = (ImageView) deleConvertView.findViewById(R.id.select_imageView1);
					selectedLayout.addView(deleConvertView);
					// AlbumScrollRunnable runs 100 ms later, after the new view has been added to
					// the strip.
					selectImageItem.postDelayed(new AlbumScrollRunnable(this), 100);
					selectedViews.put(path, deleConvertView);

					selectedPaths.add(path);

					AlbumImage data = imageManager.getImage(path);
					if (data != null) {
						String imageUrl = data.imageUrl;
						String thumbPath = data.thumbPath;
						ImageLoader.getInstance(this).displayImage(selectImageItem, imageUrl, thumbPath, data.getOrientation());
					}
					selectImageItem.setOnClickListener(new AlbumItemClickListener(this, toggleButton, path, checkImageView));
					okButton.setText("完成(" + selectedPaths.size() + "/" + maxSelectCount + ")");
				}
			} else {
				if (checkImageView != null)
					checkImageView.setVisibility(View.GONE);
				removeSelected(path);
			}
			if (selectedPaths.size() > 0) {
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns false when the path isn't selected; selectImage uses this to decide whether to show
	 * the limit toast.
	 */
	boolean removeSelected(final String path) {
		if (selectedViews.containsKey(path)) {
			View view = selectedViews.get(path);
			selectedLayout.removeView(view);
			selectedViews.remove(path);
			removeFromList(selectedPaths, path);
			okButton.setText("完成(" + selectedPaths.size() + "/" + maxSelectCount + ")");
			if (selectedPaths.size() > 0) {
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
			return true;
		}
		return false;
	}

	/**
	 * Removes only the first entry equal to the path.
	 */
	private void removeFromList(final ArrayList<String> selectedPaths, final String path) {
		for (int i = 0; i < selectedPaths.size(); i++) {
			String imagePath = selectedPaths.get(i);
			if (imagePath.equals(path)) {
				selectedPaths.remove(i);
				break;
			}
		}
	}

	private void loadAlbum() {
		AlbumLoadTask task = new AlbumLoadTask(this);
		task.execute();
	}

	/**
	 * Builds absolute paths of external images and puts any path containing DCIM at the front.
	 * Each such path is inserted at index 0, so camera pictures end up in reverse cursor order.
	 */
	private ArrayList<String> queryGalleryImages() {

		ArrayList<String> imageList;

		String sdcardDir = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath();

		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Uri uri = intent.getData();
		String[] proj = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID };

		imageList = new ArrayList<String>();
		Cursor cursor = managedQuery(uri, proj, null, null, null);

		while (cursor.moveToNext()) {
			String path = cursor.getString(0);

			if (path != null) {
				// 相机目录中的图片排在前面
				if (path.indexOf("DCIM") >= 0) {
					imageList.add(0, new File(path).getAbsolutePath());
				} else {
					imageList.add(new File(path).getAbsolutePath());
				}
			}
		}

		return imageList;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
