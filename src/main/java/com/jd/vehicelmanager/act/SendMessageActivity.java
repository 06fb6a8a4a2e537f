/*
 * Lets the user rate and review the product of one order and, for store orders, the store,
 * attaching photos picked in a separate album screen. onCreate builds image options, then views,
 * then loadProduct, which reads the "product" extra, shows the first item and sends
 * requestOrderInfo; parseCommentDetail turns the reply into shopComment and commentList and
 * reports the outcome through handler. fillCommentData copies any earlier review into the form and
 * locks it. The photo lists, productScore and shopScores are shared between the rating listeners,
 * the album round trip, validateInput and the two submit methods, which add productImageData and
 * shopImageData only when these are non-null.
 */
package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.ImageGridAdapter;
import com.jd.vehicelmanager.app.VMApplication;
import com.jd.vehicelmanager.bean.VirtualServiceOrder;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;
import com.weltetia.common.utils.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jd.wjlogin_sdk.login.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dranovik.example.progressbar.CircularProgress;

public class SendMessageActivity extends Activity implements View.OnClickListener {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to choose which
	 * photo list the album result replaces.
	 */
	private static final int REQUEST_COMMENT_PHOTOS = 0;
	private static final int REQUEST_SHOP_PHOTOS = 1;

	/**
	 * Message codes posted to handler once a reply has been parsed.
	 */
	private static final int STATE_SUCCESS = 1;
	static final int STATE_FAILURE = 2;
	private static final int STATE_EMPTY = 3;
	
	private EditText shopCommentEdit;
	private EditText productCommentEdit;

	/**
	 * These lists are handed to the grid adapters and to the album screen, so they are cleared and
	 * refilled in place rather than replaced.
	 */
	ArrayList<String> commentPhotos = new ArrayList<String>();
	ArrayList<String> shopPhotos = new ArrayList<String>();

	private ImageView albumButton;
	private RatingBar ratingbar;

	private ImageView commentImageView1;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private VirtualServiceOrder product;
	private GridView myGrid;
	private GridView myGrid_stroe;
	private ImageGridAdapter shopPhotoAdapter;
	private ImageGridAdapter commentPhotoAdapter;

	private TextView shopTitle;

	private RelativeLayout locshop_layout;

	/**
	 * Set from the main product rating bar, truncated to a whole number.
	 */
	private int productScore;
	/**
	 * One score per survey row; the array is created with zeros in buildRatingBars and read by
	 * validateInput and submitShopComment.
	 */
	int[] shopScores;
	private ShopComment shopComment;
	private List<CommentItem> commentList;
	private LinearLayout shop_layout;
	RelativeLayout loadingLayout;
	RelativeLayout noDataLayout;
	LinearLayout failureLayout;
	Button commitButton;
	ImageView productImageView;
	String productImageData, shopImageData;
	private LinearLayout ratingbars_layout;
	CircularProgress pb_loadingmore;
	private TextView productTitle;
	/**
	 * Parallel arrays: surveyKeys[i] and surveyTitles[i] describe the same rating row, and their
	 * length decides how many rows are built.
	 */
	private String[] surveyKeys, surveyTitles;
	boolean isShopOrder;

	/**
	 * Created when the activity object is built, so its messages are handled on that thread rather
	 * than on whichever thread delivers a network reply.
	 */
	Handler handler = new SendMessageHandler(this);
	private ImageView ib_title_model_back;

	/**
	 * on created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendmessage);
		// Must run before initViews, because the grid adapters are constructed with options and
		// would otherwise get null.
		initOptions();
		initViews();
		loadProduct();
	}

	private void initViews() {
		ib_title_model_back = (ImageView) findViewById(R.id.ib_title_model_back);
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_order_center_loading);
		failureLayout = (LinearLayout) findViewById(R.id.layout_order_center_loading_failure);
		failureLayout.setOnClickListener(this);
		shopTitle = (TextView) findViewById(R.id.comment_star_title1);
		shopCommentEdit = (EditText) findViewById(R.id.locshop_et);
		albumButton = (ImageView) findViewById(R.id.image_click);
		albumButton.setOnClickListener(this);
		productCommentEdit = (EditText) findViewById(R.id.comment_title_);
		noDataLayout = (RelativeLayout) findViewById(R.id.layout_order_center_nodata);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		locshop_layout = (RelativeLayout) findViewById(R.id.locshop_layout);
		commentImageView1 = (ImageView) findViewById(R.id.image_comment1);
		productImageView = (ImageView) findViewById(R.id.image_comment);
		productTitle = (TextView) findViewById(R.id.comment_title);
		shop_layout = (LinearLayout) findViewById(R.id.shop_layout);
		commitButton = (Button) findViewById(R.id.commit);
		ratingbars_layout = (LinearLayout) findViewById(R.id.ratingbars_layout);
		myGrid = (GridView) findViewById(R.id.myGrid);
		myGrid_stroe = (GridView) findViewById(R.id.myGrid_stroe);
		pb_loadingmore = (CircularProgress) findViewById(R.id.pb_loadingmore);
		TextView titileText=(TextView) findViewById(R.id.tv_title_model_text);

		// Each adapter is given its photo list, so later edits to the list plus
		// notifyDataSetChanged refresh the grid.
		commentPhotoAdapter = new ImageGridAdapter(this, commentPhotos, true,
				options, imageLoader, true);
		myGrid.setAdapter(commentPhotoAdapter);
		shopPhotoAdapter = new ImageGridAdapter(this, shopPhotos, false,
				options, imageLoader, true);
		myGrid_stroe.setAdapter(shopPhotoAdapter);
		ratingbar.setOnRatingBarChangeListener(new RatingChangeListener());
		ib_title_model_back.setOnClickListener(this);
		commentImageView1.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		// The store section stays hidden until buildRatingBars shows it, so non-store orders never
		// show it.
		shop_layout.setVisibility(View.GONE);
		titileText.setText("评价晒单");
	}

	private void initOptions() {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_store_list_icon)
				.showImageForEmptyUri(R.drawable.default_store_list_icon)
				.showImageOnFail(R.drawable.default_store_list_icon).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY).build();

	}

	/**
	 * Expects a "product" extra; with it missing the screen stays with empty views and no request
	 * is sent. The order's item list must hold at least one entry, since element 0 is read
	 * unguarded.
	 */
	private void loadProduct() {
		// init product
		Bundle bundle = getIntent().getExtras();
		product = (VirtualServiceOrder) bundle.get("product");

		// load product info
		if (product != null) {
			isShopOrder = product.isShopOrder();
			// Both branches show the first item's picture and name; they differ in whether the
			// store comment area is visible and in which listener receives the loaded bitmap.
			if (isShopOrder) {
				locshop_layout.setVisibility(View.VISIBLE);
				imageLoader.displayImage(product.getSkuList().get(0).getImageUrl(), productImageView,
						options, new SendMessageBitmapLoadListener(this));
				productTitle.setText(product.getSkuList().get(0).getName());
			} else {
				locshop_layout.setVisibility(View.GONE);
				imageLoader.displayImage(product.getSkuList().get(0).getImageUrl(), productImageView,
						options, new SendMessageBitmapLoadListenerTwo(this));
				productTitle.setText(product.getSkuList().get(0).getName());
			}


			requestOrderInfo();
			if (isShopOrder) {
				// Store orders get three fixed rows whose order (environment, service, skill)
				// matches how fillCommentData and submitShopComment map indexes 0, 1 and 2 to
				// score fields.
				surveyKeys=new String[3];
				surveyKeys[0] = "门店环境满意度";
				surveyKeys[1] = "服务态度满意度";
				surveyKeys[2] = "服务技术满意度";
				surveyTitles=new String[3];
				surveyTitles[0] = "门店环境满意度";
				surveyTitles[1] = "服务态度满意度";
				surveyTitles[2] = "服务技术满意度";	
				buildRatingBars();
				}
		}
	}

	/**
	 * Asks the server for the review already stored for this order; the reply goes to
	 * SendMessageResponseHandler. The account name comes from the current login session, and isLOC
	 * is "1" for store orders and "0" otherwise. Needs product to be set.
	 */
	private void requestOrderInfo() {
		RequestParams requestParams = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("queryType", "110");
			jsonObject.put("orderId", String.valueOf(product.getOrderId()));
			jsonObject.put("pin",
					new SessionManager(this, VMApplication.getClientInfo()).getAccountName());
			jsonObject.put("userClient", "4");
			jsonObject.put("isLOC", isShopOrder ? "1" : "0");
		} catch (Exception e) {
		}
		requestParams.put("functionId", "order");
		RequestHelper.sendRequest(getApplicationContext(), "http://gateway.example/client",
				jsonObject.toString(), requestParams, new SendMessageResponseHandler(this));
	}

	/**
	 * Reads the order review reply. It reports success only when "code" is "0" and "data" is
	 * present; any missing optional field falls back to 0, "" or null instead of failing. Any JSON
	 * error, including a commentList element that is not an object, is caught and reported as
	 * failure.
	 */
	final void parseCommentDetail(JSONObject response) {
		try {
			JSONObject dataJsonObject = null;
			if (!response.isNull("data")) {
				dataJsonObject = response.getJSONObject("data");
			}
			if ("0".equals(response.getString("code")) && dataJsonObject != null) {
				// parse data
				JSONObject commentJson = null;
				if (!dataJsonObject.isNull("shopComment")) {
					commentJson = dataJsonObject.getJSONObject("shopComment");
				}

				if (commentJson != null) {
					// isShopComment is taken from the outer data object, not from shopComment, and
					// is kept only when a shopComment block exists.
					shopComment = new ShopComment();
					String content = commentJson.isNull("content") ? "" : commentJson
							.getString("content");
					int quality = commentJson.isNull("service") ? 0 : commentJson
							.getInt("service");
					String images = commentJson.isNull("images") ? "" : commentJson
							.getString("images");
					int icon_quality = commentJson.isNull("environment") ? 0
							: commentJson.getInt("environment");
					int word_quality = commentJson.isNull("skill") ? 0 : commentJson
							.getInt("skill");
					int canComment = dataJsonObject.isNull("isShopComment") ? 0
							: dataJsonObject.getInt("isShopComment");
					shopComment.content = content;
					shopComment.images = images;
					shopComment.environment = icon_quality;
					shopComment.service = quality;
					shopComment.skill = word_quality;
					shopComment.isShopComment = canComment;
				}

				// commentList
				JSONArray commentListJson = null;
				if (!dataJsonObject.isNull("commentList")) {
					commentListJson = dataJsonObject.getJSONArray("commentList");
				}
				// The list is always replaced, even when the reply has no commentList, so a reload
				// discards entries from an earlier reply.
				commentList = new ArrayList<CommentItem>();

				if (commentListJson != null) {
					for (int i = 0; i < commentListJson.length(); i++) {
						CommentItem item = new CommentItem();
						JSONObject json = (JSONObject) commentListJson.get(i);
						if (json != null) {
							int isComment = json.isNull("isComment") ? 0 : json
									.getInt("isComment");
							String skuId = json.isNull("skuId") ? null : json
									.getString("skuId");
							String commentGuId = json.isNull("commentGuId") ? null
									: json.getString("commentGuId");
							int isDiscussion = json.isNull("isDiscussion") ? 0 : json
									.getInt("isDiscussion");
							JSONObject detailJsonObject = null;
							if (!json.isNull("detail")) {
								detailJsonObject = json.getJSONObject("detail");
							}
							// Each item gets at most one detail, built from its "detail" object;
							// an item without one keeps an empty list.
							List<CommentDetail> detailList = new ArrayList<CommentDetail>();
							if (detailJsonObject != null) {
								CommentDetail detail = new CommentDetail();
								// Content
								String content = detailJsonObject.isNull("content") ? null
										: detailJsonObject.getString("content");
								int score = detailJsonObject.isNull("score") ? 0
										: detailJsonObject.getInt("score");
								// Image
								String images = detailJsonObject.isNull("images") ? null
										: detailJsonObject.getString("images");
								detail.content = content;
								detail.score= score;
								detail.images= images;
								detailList.add(detail);
							}
							item.commentGuId = commentGuId;
							item.skuId = skuId;
							item.isDiscussion = isDiscussion;
							item.isComment = isComment;
							item.details= detailList;
							commentList.add(item);
						}
					}
				}
				// load success
				handler.obtainMessage(STATE_SUCCESS).sendToTarget();
			} else {
				// load failure
				handler.obtainMessage(STATE_FAILURE).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(STATE_FAILURE).sendToTarget();
		}
	}

	/**
	 * Sends a survey query keyed by the order type; the reply goes to SendMessageSubmitHandler.
	 */
	private void requestSurvey() {
		RequestParams requestParams = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("queryType", "90");
			jsonObject.put("orderType", product.getOrderType());
		} catch (Exception e) {
		}
		requestParams.put("functionId", "order");
		RequestHelper.sendSurveyRequest(getApplicationContext(), "http://gateway.example/client",
				jsonObject.toString(), requestParams, new SendMessageSubmitHandler(this));
	}

	/**
	 * Rebuilds the rating row keys and titles from the names and values of data.survey. For
	 * example {"survey":{"a":"Clean"}} gives surveyKeys ["a"] and surveyTitles ["Clean"], with row
	 * order following the order of names(). A missing "survey" object throws and is reported as
	 * failure.
	 */
	final void parseSurvey(JSONObject result) {
		try {
			JSONObject dataJsonObject = null;
			if (!result.isNull("data")) {
				dataJsonObject = result.getJSONObject("data");
			}

			if ("0".equals(result.getString("code")) && dataJsonObject != null) {

				// parse data
				JSONObject surveyJson = dataJsonObject.getJSONObject("survey");
				JSONArray keys = surveyJson.names();
				surveyKeys = new String[keys.length()];
				surveyTitles = new String[keys.length()];
				for (int i = 0; i < keys.length(); i++) {
					surveyKeys[i] = new String(keys.getString(i));
					surveyTitles[i] = new String(surveyJson
							.getString(surveyKeys[i]));
				}			
				// load success
				handler.obtainMessage(STATE_SUCCESS).sendToTarget();
			} else {
				// load failure
				handler.obtainMessage(STATE_FAILURE).sendToTarget();
			}
		} catch (JSONException e) {
			// load failure
			handler.obtainMessage(STATE_FAILURE).sendToTarget();
		}
	}

	/**
	 * Copies an earlier review into the form. Any non-empty stored text makes that field read-only
	 * and hides the submit button and the matching photo picker, so a review is shown rather than
	 * resent.
	 */
	final void fillCommentData() {
		commitButton.setVisibility(View.VISIBLE);
		if (shopComment != null) {
			if (!TextUtils.isEmpty(shopComment.content)) {
				shopCommentEdit.setText(shopComment.content);
				setEditMode(shopCommentEdit, false);
				commitButton.setVisibility(View.GONE);
				albumButton.setVisibility(View.GONE);
			}
			
			// rating bars
			for (int index = 0; index < ratingbars_layout.getChildCount(); index++) {
				RatingBar ratingbar = (RatingBar) ratingbars_layout
						.getChildAt(index).findViewById(R.id.ratingbar);
				if (index == 0) {
					ratingbar.setRating(shopComment.environment);
				} else if (index == 1) {
					ratingbar.setRating(shopComment.service);
				} else {
					ratingbar.setRating(shopComment.skill);
				}
				ratingbar.setIsIndicator(true);
			}

			// photos
			if (!TextUtils.isEmpty(shopComment.images)) {
				ArrayList<String> dataList = new ArrayList<String>();
				String[] fileNameList = shopComment.images.split(";");
				for (int x = 0; x < fileNameList.length; x++) {
					if (fileNameList[x].startsWith("http://")) {
						dataList.add(fileNameList[x]);
					} else {
						dataList.add("http://photos.example/car/s240x240_"
								+ fileNameList[x]);
					}
				}
				shopPhotos.clear();
				shopPhotos.addAll(dataList);
				shopPhotoAdapter.setImagePaths(dataList);
				// Photos loaded from an earlier review are shown without delete controls.
				shopPhotoAdapter.setDeleteVisible(false);
				shopPhotoAdapter.notifyDataSetChanged();
			}
		}

		// Only the first comment item and its first detail fill the product review area.
		if (commentList != null && commentList.size() > 0) {
			CommentItem item = commentList.get(0);
			if (item.details != null && item.details.size() > 0) {
				if (!TextUtils.isEmpty(item.details.get(0).content)) {
					Logger.info("info",item.details.get(0).content);
					Logger.info("info","text1"+productCommentEdit.getText().toString());
					
					if(productCommentEdit.length()>0)						
					{productCommentEdit.getText().clear();}
					productCommentEdit.setText(item.details.get(0).content);
					setEditMode(productCommentEdit, false);					
					commitButton.setVisibility(View.GONE);					
					commentImageView1.setVisibility(View.GONE);
					Logger.info("info","text2"+productCommentEdit.getText().toString());

				}
				// The product rating is shown and locked even when the stored text was empty, so
				// an earlier score alone already stops the user from changing it.
				ratingbar.setRating(item.details.get(0).score);
				ratingbar.setIsIndicator(true);

				// photos
				if (!TextUtils.isEmpty(item.details.get(0).images)) {
					ArrayList<String> dataList = new ArrayList<String>();
					String[] fileNameList = item.details.get(0).images.split(";");
					for (int x = 0; x < fileNameList.length; x++) {
						if (fileNameList[x].startsWith("http://")) {
							dataList.add(fileNameList[x]);
						} else {
							dataList.add("http://photos.example/car/s240x240_"
									+ fileNameList[x]);
						}
					}
					commentPhotos.clear();
					commentPhotos.addAll(dataList);
					commentPhotoAdapter.setImagePaths(dataList);
					commentPhotoAdapter.setDeleteVisible(false);
					commentPhotoAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Inflates one titled rating bar per survey key and resets every store score to zero. The
	 * fully qualified listener name is needed because the inner RatingChangeListener class would
	 * otherwise hide the top-level class of the same name; each bar's listener is given its row
	 * index.
	 */
	private void buildRatingBars() {
		ratingbars_layout.removeAllViews();
		shop_layout.setVisibility(View.VISIBLE);
		if (isShopOrder) {
			shopTitle.setText("门店满意度评价");
			locshop_layout.setVisibility(View.VISIBLE);
		} else {
			shopTitle.setText("服务评价");
			locshop_layout.setVisibility(View.GONE);
		}
		shopScores = new int[surveyKeys.length];
		for (int index = 0; index < surveyKeys.length; index++) {
			shopScores[index] = 0;
			View view = LayoutInflater.from(this).inflate(
					R.layout.ratingbar_item_layout, null);
			TextView keyView = (TextView) view.findViewById(R.id.ratingbar_title);
			keyView.setText(surveyTitles[index]);
			RatingBar ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
			ratingbar
					.setOnRatingBarChangeListener(new com.jd.vehicelmanager.act.RatingChangeListener(this,
							index));
			ratingbars_layout.addView(view);
		}
	}

	/**
	 * Sends the product review for the first item of the order with the whole-number score and the
	 * comment text; the reply goes to SkuCommitResponseHandler.
	 */
	private void submitProductComment() {
		RequestParams requestParams = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("queryType", "80");
			jsonObject.put("orderId", String.valueOf(product.getOrderId()));
			jsonObject.put("pin", new SessionManager(this, VMApplication.getClientInfo()).getAccountName());
			jsonObject.put("userClient", "4");
			jsonObject.put("score", String.valueOf(productScore));
			jsonObject.put("skuId", product.getSkuList().get(0).getSkuId());
			jsonObject.put("content", productCommentEdit.getText().toString());
			if (productImageData != null) {
				jsonObject.put("image", productImageData);
			}
		} catch (Exception e) {
		}
		requestParams.put("functionId", "order");
		RequestHelper.sendRequest(getApplicationContext(), "http://gateway.example/client",
				jsonObject.toString(), requestParams, new SkuCommitResponseHandler(this));
	}

	/**
	 * Sends the store review; it reads shopScores[0] to [2], so it relies on the three rows built
	 * for store orders. The product score is sent here too.
	 */
	private void submitShopComment() {
		RequestParams requestParams = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("queryType", "130");
			jsonObject.put("orderType", product.getOrderType());
			jsonObject.put("orderId", String.valueOf(product.getOrderId()));
			jsonObject.put("pin", new SessionManager(this, VMApplication.getClientInfo()).getAccountName());
			jsonObject.put("userClient", "4");
			jsonObject.put("score", String.valueOf(productScore));
			jsonObject.put("jd_shopid", product.getShop().getShopId());
			jsonObject.put("content", shopCommentEdit.getText().toString());
			jsonObject.put("environment", shopScores[0]);
			jsonObject.put("service", shopScores[1]);
			jsonObject.put("skill", shopScores[2]);
			if (shopImageData != null) {
				jsonObject.put("image", shopImageData);
			}
		} catch (Exception e) {
		}
		requestParams.put("functionId", "order");
		RequestHelper.sendRequest(getApplicationContext(), "http://gateway.example/client",
				jsonObject.toString(), requestParams, new ShopCommitResponseHandler(this));
	}

	/**
	 * click event
	 */
	@Override
	public void onClick(View v) {

		// Both photo buttons open the album screen with the current list minus placeholders and
		// use their own request code, so the result lands in the right list.
		switch (v.getId()) {
		case R.id.ib_title_model_back:
			closeActivity();
			break;
		case R.id.image_comment1:
		{
			Intent intent = new Intent();
			intent.setClass(SendMessageActivity.this,	AlbumActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("dataList",filterPhotos(commentPhotos));
			intent.putExtras(bundle);
			startActivityForResult(intent,REQUEST_COMMENT_PHOTOS);
		}
		break;
		case R.id.image_click:
		{
			Intent intent = new Intent();
			intent.setClass(SendMessageActivity.this,AlbumActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("dataList", filterPhotos(shopPhotos));
			intent.putExtras(bundle);
			startActivityForResult(intent,REQUEST_SHOP_PHOTOS);
		}
		break;
		case R.id.commit:
			// Nothing is sent unless validateInput passes. The store review goes first for store
			// orders, then the product review, then a fresh order query to reload what was stored;
			// the three replies are handled independently.
			if (validateInput()) {
				pb_loadingmore.setVisibility(View.VISIBLE);
				if (isShopOrder) {
					submitShopComment();
				}
				submitProductComment();
				requestOrderInfo();
				// INVISIBLE keeps the button's space in the layout while preventing a second
				// submit.
				commitButton.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Compresses the bitmap as JPEG and returns it as Base64 text.
	 */
	String bitmapToBase64(Bitmap bitmap) {
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// lower the JPEG quality step by step until the image fits in 20 KB
		while (baos.toByteArray().length / 1024 > 20 && quality >= 0) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}	
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Feeds the main product rating bar; for example a rating of 3.5 is stored as 3, and 0.5 as 0,
	 * which validateInput treats as not rated.
	 */
	class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			productScore = (int) rating;
		}
	}

	/**
	 * Removes the first matching path from the chosen list, refreshes its grid and then starts the
	 * image task through refreshGallery.
	 */
	public void removePhoto(String path, boolean isCommentPhoto) {
		if (isCommentPhoto) {
			if (commentPhotos.contains(path)) {
				commentPhotos.remove(path);
			}
			commentPhotoAdapter.setImagePaths(commentPhotos);
			commentPhotoAdapter.notifyDataSetChanged();
		} else {
			if (shopPhotos.contains(path)) {
				shopPhotos.remove(path);
			}
			shopPhotoAdapter.setImagePaths(shopPhotos);
			shopPhotoAdapter.notifyDataSetChanged();
		}
		refreshGallery();
	}

	/**
	 * Builds a new list without null entries and without paths containing "camera_default"; the
	 * input list is left unchanged.
	 */
	public ArrayList<String> filterPhotos(ArrayList<String> pathList) {
		ArrayList<String> temp = new ArrayList<String>();
		for (String t : pathList) {
			if (t != null) {
				if (!t.contains("camera_default")) {
					temp.add(t);
				}
			}
		}
		return temp;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without result data nothing changes. Any request code other than REQUEST_COMMENT_PHOTOS
		// is treated as a store photo result.
		if (data != null) {
			ArrayList<String> filesArrayList = (ArrayList<String>) data
					.getExtras().getSerializable("dataList");
			if (requestCode == REQUEST_COMMENT_PHOTOS) {
				if (resultCode == RESULT_OK) {
					// A null list keeps the old photos in the field, while the adapter is still
					// handed the returned value as it is.
					if (filesArrayList != null) {
						commentPhotos.clear();
						commentPhotos.addAll(filesArrayList);
					}
					commentPhotoAdapter.setImagePaths(filesArrayList);
					commentPhotoAdapter.notifyDataSetChanged();
				}
			} else {
				if (resultCode == RESULT_OK) {
					if (filesArrayList != null) {
						shopPhotos.clear();
						shopPhotos.addAll(filesArrayList);
					}
					shopPhotoAdapter.setImagePaths(filesArrayList);
					shopPhotoAdapter.notifyDataSetChanged();
				}
			}
			// Runs for every result with data, including cancelled ones.
			refreshGallery();
		}
	}

	/**
	 * Each call starts a new thread for SendMessageImageUploadTask; synchronized only orders the
	 * calls that start threads, not the work those threads do.
	 */
	private synchronized void refreshGallery() {
		new Thread(new SendMessageImageUploadTask(this)).start();
	}

	/**
	 * Decodes a file at half width and half height in 16-bit RGB_565, using a 100 KB scratch
	 * buffer. For example a 2000x1500 photo becomes 1000x750, about 1.5 MB at 2 bytes per pixel.
	 * Returns null if the file cannot be opened or decoded; the stream is closed in every case.
	 */
	Bitmap loadBitmapFile(String filePath) {
		Bitmap result = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(filePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = new byte[100 * 1024];
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inSampleSize = 2;
			options.inInputShareable = true;
			result = BitmapFactory.decodeStream(fis, null, options);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Finishes and plays the slide-to-the-right transition, used both for the title back button
	 * and for the system back key.
	 */
	private void closeActivity() {
		finish();
		overridePendingTransition(R.anim.slide_in_from_left,R.anim.slide_out_to_right);
	}

	/**
	 * on backPressed key
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeActivity();
	}

	/**
	 * Store review values parsed from the order reply: the three scores line up with the three
	 * rating rows, and images is a semicolon-separated list.
	 */
	public class ShopComment {
		public String content;
		public String images;
		public int skill;
		public int environment;
		public int service;
		public int isShopComment;
	}

	/**
	 * One reviewable item from the order reply; only details is read when filling the form.
	 */
	public class CommentItem {
		public String skuId;
		public String remark;
		public String commentGuId;
		public int isDiscussion;
		public int isComment;
		public List<CommentDetail> details;
	}

	public class CommentDetail {
		public String content; // content
		public String images; // image
		int score; // score
	}

	/**
	 * Checks the fields in a fixed order and shows a toast for the first failure only: a product
	 * score above zero, non-empty product text of at least two characters, then, for store orders,
	 * every store score above zero, store text when the store comment area is visible, and at
	 * least two characters in any store text.
	 */
	public boolean validateInput() {
		boolean result = false;
		if (productScore <= 0) {
			ToastHelper.showToast("请完成商品评分!");
		} else if (TextUtils.isEmpty(productCommentEdit.getText())) {
			ToastHelper.showToast("请填写商品评价!");
		} else if (!TextUtils.isEmpty(productCommentEdit.getText())
				&& productCommentEdit.getText().length() < 2) {
			ToastHelper.showToast("商品评价内容不能小于两个字符");
		} else {
			if (isShopOrder) {
				for (int i = 0; i < shopScores.length; i++) {
					if (shopScores[i] <= 0) {
						ToastHelper.showToast("请完成门店评分!");
						return result;
					}
				}
				if (locshop_layout.getVisibility() == View.VISIBLE
						&& TextUtils.isEmpty(shopCommentEdit.getText())) {
					ToastHelper.showToast("请填写门店评价!");
					return result;
				}
				if (!TextUtils.isEmpty(shopCommentEdit.getText())
						&& shopCommentEdit.getText().length() < 2) {
					ToastHelper.showToast("门店评价内容不能小于两个字符");
					return result;
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Swaps the field's input filters and its text color; fillCommentData passes false to lock
	 * fields that already hold a stored review, which also gives them the lighter grey.
	 */
	private void setEditMode(EditText editText, boolean editable) {
		if (editable) {
			editText.setFilters(new InputFilter[] { new NoOpInputFilter(this) });
			editText.setTextColor(0xFF494949);
		} else {
			editText.setFilters(new InputFilter[] { new LengthInputFilter(this) });
			editText.setTextColor(0xFFA4AFB8);
		}
	}
}
