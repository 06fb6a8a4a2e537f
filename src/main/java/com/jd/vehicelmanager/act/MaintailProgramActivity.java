/*
 * Shows the maintenance-plan screen. It reads the car model, plan type, source, mileage and a
 * serialized ItemCatalog from the launching Intent, then lets the user open either the sub-service
 * list or the recommended-parts screen, and both receive that same catalog under "combileEntity".
 * onCreate must set the layout before init, because initViews looks views up in it before initData
 * reads the extras. A receiver for the "autoActFinish" broadcast is registered during creation and
 * unregistered in onDestroy, so the two calls must stay paired.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarOrder;
import com.jd.vehicelmanager.bean.ItemCatalog;
import com.jd.vehicelmanager.bean.MenuItem;
import com.jd.vehicelmanager.bean.ProductInfo2;
import com.jd.vehicelmanager.broadcast.ActFinishBroadCastReceiver;

import java.util.List;

public class MaintailProgramActivity extends BaseActivity implements View.OnClickListener {
    
    private RelativeLayout titleBar;
    //保养方案型号类型
    private String maintainType;
    //保养方案车型Id
    private String carModelId;
    //保养方案来源
    private String fromWhere;
    //保养方案跳转参数
    private String carMileage;
    //加载中布局
    private RelativeLayout loadingLayout;
    //加载失败布局
    private LinearLayout failureLayout;
    //无数据显示布局
    private RelativeLayout noDataLayout;
    
    private TextView buyComboText;
    
    private TextView buyPartsText;
    
    //加载中
    private static final int FLAG_LOADING = 1;
    //加载失败
    private static final int FLAG_FAILURE = 2;
    //加载无数据
    private static final int FLAG_NODATA = 3;
    
    /**
     * Never null once initData has run, because a missing "combileEntity" extra is replaced by an
     * empty ItemCatalog, so both launch methods always have an object to pass on.
     */
    private ItemCatalog maintainCombo;
    /**
     * Built with this activity as its argument in initData and unregistered in onDestroy.
     */
    private ActFinishBroadCastReceiver finishReceiver;
    
    private List<CarOrder> goodsList;
    //推荐配件
    private List<ProductInfo2> recommendParts;
    
    private List<MenuItem> cellList;
    
    //分隔线
    private View distanceView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintail_program);
        
        // Views are bound first so that later steps can rely on the fields being set.
        init();
    }
    
    private void init() {
        initViews();
        initData();
    }
    
    
    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.layout_maintail_program_titlebar);
        TextView title = (TextView) titleBar.findViewById(R.id.tv_title_model_text);
        title.setText("保养方案");
        
        ImageButton backButton = (ImageButton) titleBar.findViewById(R.id.ib_title_model_back);
        backButton.setOnClickListener(this);
        
        //查看保养套餐
        buyComboText = (TextView) findViewById(R.id.tv_buy_combo);
        buyComboText.setOnClickListener(this);
        //查看推荐配件
        buyPartsText = (TextView) findViewById(R.id.tv_buy_parts);
        buyPartsText.setOnClickListener(this);
        
        //数据加载布局
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_maintain_loading);
        //数据加载失败布局
        failureLayout = (LinearLayout) findViewById(R.id.layout_maintain_loading_failure);
        failureLayout.setOnClickListener(this);
        //无数据显示布局
        noDataLayout = (RelativeLayout) findViewById(R.id.layout_maintain_nodata);
        
        //分隔线
        distanceView = findViewById(R.id.distance);
        
    }
    
    
    private void initData() {
        finishReceiver = new ActFinishBroadCastReceiver(this);
        registerFinishReceiver();
        
        // getExtras returns null when the launching Intent has no extras, so callers must supply
        // them or the getString calls below throw NullPointerException.
        Bundle bundle = getIntent().getExtras();
        maintainType = bundle.getString("maintainType");
        carModelId = bundle.getString("carModelId");
        fromWhere = bundle.getString("FromWhere");
        carMileage = bundle.getString("carMileage");
        maintainCombo = (ItemCatalog) bundle.getSerializable("combileEntity");
        if (maintainCombo == null) {
            maintainCombo = new ItemCatalog();
        }
    }
    
    //跳转到服务子类选择列表页面
    private void openSubServiceList() {
        Intent intent = new Intent(getApplicationContext(), SubServiceListActivity.class);
        Bundle bundle = new Bundle();
        // Passes the catalog under the same key it arrived with, so the next screen can read it
        // the same way this one did.
        bundle.putSerializable("combileEntity", maintainCombo);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    //跳转到推荐配件页面
    private void openRecommendParts() {
        Intent intent = new Intent(getApplicationContext(), RecommendPartsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("combileEntity", maintainCombo);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    @Override
    public void onClick(View v) {
        
        // Dispatches on the clicked view's id: back finishes, and each text link starts one
        // screen. Any other id, including the failure layout registered in initViews, falls to
        // default and does nothing.
        switch (v.getId()) {
            
            case R.id.ib_title_model_back:
                finish();
                break;
            
            //查看保养套餐（详情列表）
            case R.id.tv_buy_combo:
                openSubServiceList();
                break;
            
            //查看推荐配件
            case R.id.tv_buy_parts:
                openRecommendParts();
                break;
            
            default:
                break;
        
        }
        
    }
    
    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // MaintainDeteActivity builds the same filter, so a single "autoActFinish" broadcast
        // reaches both screens.
        intentFilter.addAction("autoActFinish");
        registerReceiver(finishReceiver, intentFilter);
    }
    
    private void unregisterFinishReceiver() {
        unregisterReceiver(finishReceiver);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initData; each registered receiver must be unregistered
        // before the activity is gone.
        unregisterFinishReceiver();
    }
    
}
