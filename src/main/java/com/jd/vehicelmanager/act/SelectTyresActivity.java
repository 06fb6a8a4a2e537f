/*
 * Offers two ways to shop for tyres: by the user's car or by tyre size. initData reads the first
 * stored vehicle from the local database before initViews, which needs it for the first label.
 * With no stored car, the car option sets the static brandKey and opens VAddActivity with extras
 * marking a tyre change; with a car, it opens GoodsListActivity by that car's model id. The size
 * option opens SearchTyreSpecsActivity.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.VehicleModel;
import com.jd.vehicelmanager.database.LocalDataDao;

/**
 * 更换轮胎页面
 */
public class SelectTyresActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout carTyreLayout, specTyreLayout;// 按车型选购、按规格选购
    private ImageButton backButton;//返回按钮
    private TextView method1Text, method2Text;//两种方法的说明文字
    private LocalDataDao tyreDataHelper;// 本地数据库操作类
    /**
     * Null when the local database returns no vehicle; this chooses which screen the car option
     * opens.
     */
    private VehicleModel selectedCar;//用于按照车型选择轮胎的车型信息
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_kinds_of_tyre);

        // Must run before initViews, which reads selectedCar to pick the first label's text.
        initData();
        initViews();
    }

    private void initData() {
        tyreDataHelper = new LocalDataDao(this);
        selectedCar = tyreDataHelper.getFirstVehicleByFlag();
    }

    private void initViews() {
        method1Text = (TextView) findViewById(R.id.tyre_change_method_1);
        // The label text is replaced only when no car is stored; otherwise the layout's text
        // stays.
        if (selectedCar == null) {
            method1Text.setText("方法一：请选择您的车型，订制专属轮胎");
        }
        // The font is loaded once from assets and used by both labels.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "font/Roboto-Thin.ttf");
        method1Text.setTypeface(typeFace);

        method2Text = (TextView) findViewById(R.id.tyre_change_method_2);
        method2Text.setTypeface(typeFace);

        carTyreLayout = (LinearLayout) findViewById(R.id.select_my_car_tyre);
        carTyreLayout.setOnClickListener(this);
        specTyreLayout = (LinearLayout) findViewById(R.id.select_tyre_with_specs);
        specTyreLayout.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ib_back:
                goBack();
                break;
            case R.id.select_my_car_tyre:
                if (selectedCar == null) {
                    // This static field is set before VAddActivity is started.
                    VSelectNewActivity.brandKey = "com.jd.vehicelmanager.act.GoodsListActivity";
                    intent = new Intent(this, VAddActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IsChangeTyreAction", true);
                    bundle.putInt("FromWhere", 1);
                    // Passes the incoming Module plus one, e.g. 2 becomes 3, and an absent extra
                    // (default 0) becomes 1.
                    bundle.putInt("Module",getIntent().getIntExtra("Module", 0) + 1);
                    bundle.putString("CataName", "更换轮胎");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right,
                            R.anim.slide_out_to_left);
                } else if (selectedCar != null) {
                    intent = new Intent(this, GoodsListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ModelId", selectedCar.getModelId());
                    bundle.putString("CataName", "更换轮胎");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_right,
                            R.anim.slide_out_to_left);
                }
                break;
            case R.id.select_tyre_with_specs:
                // The size search screen is started with no extras.
                intent = new Intent(this, SearchTyreSpecsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left);
                break;
            default:
                break;
        }

    }

    private void goBack() {
        finish();
        // Same slide-back transition the other screens use when closing.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes the activity first; goBack then applies the slide-back
        // transition.
        goBack();
    }
}
