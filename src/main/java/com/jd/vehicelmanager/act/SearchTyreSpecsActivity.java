/*
 * Lets the user pick tyre width, aspect ratio and rim size from three fixed option grids, then
 * opens GoodsListActivity filtered by the combined size. Each grid gets its own listener object,
 * built with this activity; the package-visible fields rimSize, ratio and width hold the chosen
 * values that search reads. search launches the list only when all three are set and otherwise
 * shows a toast.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.BrandAdapter;
import com.jd.vehicelmanager.cview.SGridView;
import com.jd.vehicelmanager.util.ToastUtil;

public class SearchTyreSpecsActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageButton backButton;// 返回按钮
    private Button searchButton;

    /**
     * Grids for rim size, aspect ratio and tread width, in that order.
     */
    private SGridView sizeGrid, ratioGrid, widthGrid;

    BrandAdapter sizeAdapter, ratioAdapter, widthAdapter;

    /**
     * Option arrays fill the three adapters by index, so grid positions follow the order of these
     * arrays.
     */
    String[] sizeOptions, ratioOptions, widthOptions;
    /**
     * Chosen values; null until a grid listener sets them, and search needs all three non-empty.
     */
    String rimSize;
    String ratio;
    String width;

    /**
     * Each listener gets this activity; the variable name says which grid it is attached to in
     * initAdapters.
     */
    AdapterView.OnItemClickListener widthClickListener = new TyreSpecsNameClickListener(
            this);
    AdapterView.OnItemClickListener ratioClickListener = new TyreSpecsBrandClickListener(
            this);
    AdapterView.OnItemClickListener sizeClickListener = new TyreSpecsModelClickListener(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tyre_search);

        init();
    }

    private void init() {
        initViews();
        initData();
        initAdapters();
    }

    // 初始化视图
    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_title_back);
        searchButton = (Button) findViewById(R.id.btn_search_tyre);
        sizeGrid = (SGridView) findViewById(R.id.grid_size);
        ratioGrid = (SGridView) findViewById(R.id.grid_flat_ratio);
        widthGrid = (SGridView) findViewById(R.id.grid_tread);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    // 初始化数据
    private void initData() {
        // Every rim size is two digits plus a one-character suffix, which search depends on when
        // it takes the first two characters.
        sizeOptions = new String[] { "12寸", "13寸", "14寸", "15寸", "16寸", "17寸",
                "18寸", "19寸", "20寸", "21寸", "22寸" };
        ratioOptions = new String[] { "30", "35", "40", "45", "50", "55", "60",
                "65", "70", "75", "80", "85" };
        widthOptions = new String[] { "155", "165", "175", "185", "195", "205",
                "215", "225", "235", "245", "255", "265", "275" };
    }

    // 初始化适配器
    private void initAdapters() {
        // getBaseContext() is passed to every adapter, and each adapter gets an empty second
        // argument.
        sizeAdapter = new BrandAdapter(getBaseContext(), "", sizeOptions);
        sizeGrid.setAdapter(sizeAdapter);
        sizeGrid.setOnItemClickListener(sizeClickListener);

        ratioAdapter = new BrandAdapter(getBaseContext(), "", ratioOptions);
        ratioGrid.setAdapter(ratioAdapter);
        ratioGrid.setOnItemClickListener(ratioClickListener);

        widthAdapter = new BrandAdapter(getBaseContext(), "", widthOptions);
        widthGrid.setAdapter(widthAdapter);
        widthGrid.setOnItemClickListener(widthClickListener);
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
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() already finishes the activity; goBack then applies the slide-back
        // transition.
        goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_title_back:// 返回按钮
            goBack();
            break;
        case R.id.btn_search_tyre:
            search();
            break;
        default:
            break;
        }
    }

    private void search() {

        // TextUtils.isEmpty treats both null and "" as not chosen.
        if (!TextUtils.isEmpty(rimSize) && !TextUtils.isEmpty(width)
                && !TextUtils.isEmpty(ratio)) {
            Intent intent = new Intent(this, GoodsListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("FromWhere", "tyreWithSpecs");
            bundle.putString("CataName", "更换轮胎");
            // Builds width/ratioRrim, e.g. width "205", ratio "55", rimSize "16寸" gives
            // "205/55R16"; substring(0, 2) keeps only the rim size's two digits.
            bundle.putString("tyreSpecs", width + "/" + ratio + "R"
                    + rimSize.substring(0, 2));
            intent.putExtras(bundle);
            startActivity(intent);
            // Called straight after startActivity so the new screen slides in from the right.
            overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        } else {
            ToastUtil.showToast(getBaseContext(), "请选择胎面宽、扁平比或尺寸的大小");
        }
    }

    /**
     * Finishes with the opposite slide to the one search uses on the way in.
     */
    private void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }

}
