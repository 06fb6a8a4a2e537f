/*
 * Shows either the first vehicle stored in the local database or an add-vehicle prompt, and routes
 * taps to the add or the manage screen. The constructor inflates and binds the views but reads no
 * data; refresh() must be called to load the vehicle through LocalDataDao and switch layouts. When
 * a vehicle exists, showCarInfo fills the brand, mileage and logo, with the logo fetched by the
 * caller's ImageLoader. onClick dispatches on the tapped view's id, and adding a vehicle is only
 * allowed while the network is available.
 */
package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.database.LocalDataDao;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

public class CarAreaView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private Activity activity; 
    private LocalDataDao carDao;
    /**
     * Vehicle read by the latest refresh(); null means none was returned and the not-added layout
     * is shown.
     */
    private VehicleModel car;
    
    // 客户未添加车辆时车辆信息区域
    private LinearLayout notAddCarLayout;
    // 添加车辆布局
    private RelativeLayout addCarLayout;
    
    // 客户已添加车辆时车辆信息区域
    private LinearLayout addedCarLayout;
    // 汽车图标
    private ImageView carLogo;
    // 汽车品牌及型号
    private TextView brandName;
    // 当前汽车行驶里程
    private TextView mileage;
    
    /**
     * Supplied by the caller and used only to load the vehicle logo.
     */
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    
    public CarAreaView(Context context, Activity activity, 
            ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.displayOptions = displayOptions;
        this.imageLoader = imageLoader;
        
        // attachToRoot is true, so the inflated children belong to this view, which lets findViews
        // look them up with findViewById.
        LayoutInflater.from(this.context).inflate(R.layout.layout_car_area, this, true);
        
        initViews();
    }
    
    private void initViews() {
        findViews();
    }
    
    private void loadCarData() {
        // A new DAO is made on each refresh, so every call reads the current stored data rather
        // than a cached vehicle.
        carDao = new LocalDataDao(context);
        car = carDao.getFirstVehicleByFlag();
    }
    
    private void findViews() {
        notAddCarLayout = (LinearLayout) findViewById(R.id.notAddCarLayout);
        addCarLayout = (RelativeLayout) findViewById(R.id.addCarLayout);
        addedCarLayout = (LinearLayout) findViewById(R.id.addedCarLayout);
        carLogo = (ImageView) findViewById(R.id.ivCarLogo);
        brandName = (TextView) findViewById(R.id.tvBrandName);
        mileage = (TextView) findViewById(R.id.tvMileage);
        
        // Both listeners point to this view's onClick, which tells the two apart by view id.
        addCarLayout.setOnClickListener(this);
        addedCarLayout.setOnClickListener(this);
    }
    
    public void refresh() {
        loadCarData();
        
        // Visibility is set for both layouts in each branch, so a vehicle removed since the last
        // refresh flips the view back to the prompt.
        if (car == null) {
            notAddCarLayout.setVisibility(View.VISIBLE);
            addedCarLayout.setVisibility(View.GONE);
        } else {
            addedCarLayout.setVisibility(View.VISIBLE);
            notAddCarLayout.setVisibility(View.GONE);
            
            showCarInfo();
        }
    }
    
    private void showCarInfo() {
        // Mileage is shown with a kilometre suffix, so a mileage of 12000 displays as "12000公里".
        brandName.setText(car.getBrandName() + " " + car.getModelName());
        mileage.setText(car.getMileage() + "公里");
        
        // An empty or null logo URL skips the image load, leaving carLogo as it was.
        if (!TextUtils.isEmpty(car.getLogoUrl())) {
            imageLoader.displayImage(car.getLogoUrl(), carLogo, displayOptions);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.addCarLayout:
            // Without a network connection only a toast is shown and no screen opens.
            if (NetworkUtil.isNetworkAvailable(context)) {
                Intent intent = new Intent(activity, VAddActivity.class);
                Bundle bundle = new Bundle();
                // FromWhere=1 is passed as an extra for VAddActivity to read.
                bundle.putInt("FromWhere", 1);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                // The slide transition is applied right after startActivity so it takes effect for
                // this launch.
                activity.overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
            } else {
                ToastUtil.showToast(context, "网络出错，请检查网络配置！");
            }
            break;
        case R.id.addedCarLayout:
            Intent intent = new Intent(activity, VehicelManagerActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
            break;
        }
    }
}
