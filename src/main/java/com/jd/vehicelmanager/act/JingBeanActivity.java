/*
 * Shows an integer "amount" extra with a fixed unit suffix, plus a list of rules supplied by
 * JingbeanRuleAdapter. The title bar's back icon closes the screen.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.JingbeanRuleAdapter;

/**
 * description ：京豆说明页面
 */
public class JingBeanActivity extends BaseActivity implements View.OnClickListener {

    private TextView beanAmountText;
    private ListView beanRuleList;
    private JingbeanRuleAdapter beanRuleAdapter;

    private RelativeLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingbean);
        initViews();
    }

    private void initViews() {
        // findViews must run first, because initData writes into the text and list views it looks
        // up.
        findViews();
        initData();
    }

    private void findViews() {
        titleBar = (RelativeLayout) findViewById(R.id.layout_bean_title);
        ((TextView) titleBar.findViewById(R.id.tv_title_model_text)).setText("京豆");
        ((ImageButton) titleBar.findViewById(R.id.ib_title_model_back)).setOnClickListener(this);
        beanAmountText = (TextView) findViewById(R.id.tv_bean_amount);
        beanRuleList = (ListView) findViewById(R.id.list_bean_rule);
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 when "amount" is absent. Example: amount 120 shows "120"
        // followed by the suffix.
        String amount = new StringBuilder(String.valueOf(bundle.getInt("amount"))).append("京豆").toString();
        beanAmountText.setText(amount);
        beanRuleAdapter = new JingbeanRuleAdapter(getApplicationContext());
        beanRuleList.setAdapter(beanRuleAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_model_back:
                // Plain finish without the slide transition used by the other screens in this
                // package.
                finish();
                break;
        }
    }
}
