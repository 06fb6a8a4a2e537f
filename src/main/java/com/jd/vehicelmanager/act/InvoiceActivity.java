/*
 * Lets the user set invoice details before returning them to the calling screen.
 * requestInvoiceList posts a request whose JSON body holds an empty "queryType".
 * parseInvoiceResponse adds each content entry to invoiceItems and picks the invoice type whose Id
 * is 1. It then posts MSG_SUCCESS, carrying that SpotInfo, or MSG_FAILURE to the InvoiceHandler.
 * Tapping a content row makes it selectedInvoice. Save requires a non-empty title, fills fixed
 * type ids into selectedInvoice and returns it under "Invoice" with result code 200. Tapping the
 * failure layout clears the list and repeats the request.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.InvoiceAdapter;
import com.jd.vehicelmanager.bean.OrderRecord;
import com.jd.vehicelmanager.bean.SpotInfo;
import com.jd.vehicelmanager.cview.SlistView;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.RequestHelper;
import com.jd.vehicelmanager.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description ：发票信息配置页面
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Message obj is the parsed type SpotInfo; MSG_FAILURE messages carry no obj.
     */
    private static final int MSG_SUCCESS = 1;

    static final int MSG_FAILURE = 2;

    private ImageButton backButton;

    private EditText addressEdit;

    private Button saveButton;

    /**
     * Appended to by parseInvoiceResponse and indexed by list position in onItemClick; it is
     * cleared before each retry so a repeated request does not duplicate rows.
     */
    List<SpotInfo> invoiceItems;

    SlistView contentTypeList;

    RelativeLayout loadingLayout;

    LinearLayout loadingFailureLayout;

    InvoiceAdapter invoiceAdapter;

    /**
     * Holds at most one entry, mapping the selected position to its SpotInfo, because onItemClick
     * clears it before each put.
     */
    HashMap<Integer, Object> selectedItems = null;

    RadioButton invoiceTypeRadio;

    OrderRecord realTrade;

    SpotInfo pendingInvoice;

    /**
     * Starts as an empty SpotInfo from initData. After a row is tapped it refers to that same
     * object in invoiceItems, so saving writes the title and ids into the list element itself.
     */
    SpotInfo selectedInvoice = null;

    Handler handler = new InvoiceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        initViews();
    }

    private void initViews() {
        findViews();
        // initData must run before requestInvoiceList, because parsing appends into the
        // invoiceItems list that initData creates.
        initData();
        requestInvoiceList();
    }

    private void findViews() {
        backButton = (ImageButton) findViewById(R.id.ib_invoice_back);
        backButton.setOnClickListener(this);

        invoiceTypeRadio = (RadioButton) findViewById(R.id.radio_invoice_type);
        addressEdit = (EditText) findViewById(R.id.et_group_address);

        contentTypeList = (SlistView) findViewById(R.id.list_invoice_content_type);
        contentTypeList.setOnItemClickListener(this);

        saveButton = (Button) findViewById(R.id.btn_save_consignee);
        saveButton.setOnClickListener(this);

        loadingLayout = (RelativeLayout) findViewById(R.id.layout_invoice_loading);

        loadingFailureLayout = (LinearLayout) findViewById(R.id.layout_invoice_loading_failure);

        loadingFailureLayout.setOnClickListener(this);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        realTrade = (OrderRecord) bundle.getSerializable("RealTrade");

        invoiceItems = new ArrayList<SpotInfo>();

        selectedItems = new HashMap<Integer, Object>();
        selectedInvoice = new SpotInfo();
    }

    /**
     * 请求发票配置信息
     */
    private void requestInvoiceList() {
        RequestParams param = new RequestParams();

        JSONObject parObj = new JSONObject();

        try {
            parObj.put("queryType", "");
        } catch (Exception e) {

        }

        param.put("functionId", "invoice");
        // The same JSON string is sent both as the "body" parameter and as the separate body
        // argument of postEncryptedBodyAlt.
        param.put("body", parObj.toString());

        RequestHelper.postEncryptedBodyAlt(getApplicationContext(), "http://gateway.shop.example/client", parObj.toString(),
                param, new InvoiceResponseHandler(this));
    }

    void parseInvoiceResponse(JSONObject response) {
        try {
            // The code is compared as the string "0". Any other code, or a null "data", leads to
            // MSG_FAILURE.
            String code = response.getString("code");

            org.json.JSONObject dataObj = response.isNull("data") ? null : response.getJSONObject("data");
            // Any exception in the steps below, such as from a missing "invoiceInfo" or a missing
            // "Name" or "Id" key, is caught at the end and posts MSG_FAILURE.
            SpotInfo invoice = null;

            if ("0".equals(code) && dataObj != null) {

                /* 获取发票信息json容器 */
                org.json.JSONObject invoiceInfo = dataObj.isNull("invoiceInfo")
                        ? null : dataObj.getJSONObject("invoiceInfo");

                /* 获取发票内容信息json容器 */
                org.json.JSONObject invoiceContentsInfo = invoiceInfo.isNull("invoiceContentsInfo")
                        ? null : invoiceInfo.getJSONObject("invoiceContentsInfo");

                if (invoiceContentsInfo != null) {
                    /* 获取发票内容json数组 */
                    JSONArray invoiceContents = invoiceContentsInfo.isNull("invoiceContents")
                            ? null : invoiceContentsInfo.getJSONArray("invoiceContents");

                    /* 填充发票内容 */
                    if (invoiceContents != null && invoiceContents.length() > 0) {
                        // Each content entry becomes one row in list order; rows already parsed
                        // stay in invoiceItems even if a later step throws.
                        for (int i = 0; i < invoiceContents.length(); i++) {
                            org.json.JSONObject obj = invoiceContents.getJSONObject(i);

                            String address = obj.getString("Name");
                            int id = obj.getInt("Id");

                            SpotInfo spotInfo = new SpotInfo();

                            // Content rows keep the server Id as id and Name in address.
                            spotInfo.setId(id);

                            spotInfo.setAddress(address);

                            Logger.info("info", "=====name===" + address);
                            invoiceItems.add(spotInfo);
                        }
                    }
                }

                /* 获取发票类型存入json数组 */
                JSONArray invoiceTypesInfo = invoiceInfo.isNull("invoiceTypesInfo")
                        ? null : invoiceInfo.getJSONArray("invoiceTypesInfo");

                if (invoiceTypesInfo != null && invoiceTypesInfo.length() > 0) {
                    for (int j = 0; j < invoiceTypesInfo.length(); j++) {
                        org.json.JSONObject obj = invoiceTypesInfo.getJSONObject(j);

                        String address = obj.getString("Name");
                        int id = obj.getInt("Id");

                        // Only the entry with Id 1 is kept; if several entries have Id 1, the last
                        // one wins. Example: types [{Id:1,Name:"A"},{Id:2,Name:"B"}] yield a
                        // SpotInfo with type id 1 and address "A".
                        if (id == 1) {
                            invoice = new SpotInfo();

                            invoice.setInvoiceTypeId(id);

                            invoice.setAddress(address);
                        }
                    }
                }

                // With code "0" but no type of Id 1, MSG_FAILURE is posted.
                if (invoice != null) {
                    Logger.info("info", "=====成功====" + invoice.getAddress());
                    handler.obtainMessage(MSG_SUCCESS, invoice).sendToTarget();
                } else {
                    handler.obtainMessage(MSG_FAILURE).sendToTarget();
                }
            } else {
                handler.obtainMessage(MSG_FAILURE).sendToTarget();
            }

        } catch (Exception e) {
            Logger.info("info", "=====解析错误=====" + e);
            handler.obtainMessage(MSG_FAILURE).sendToTarget();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_invoice_back:
                exitActivity();
                break;
            case R.id.btn_save_consignee:

                // Only an empty title is rejected; a title of spaces passes, since the text is not
                // trimmed.
                if (addressEdit.getText().toString() == null || "".equals(addressEdit.getText().toString())) {
                    ToastUtil.showToast(getApplicationContext(), "发票抬头不能为空");
                } else {
                    Intent data = new Intent();

                    selectedInvoice.setInvoiceTitle(addressEdit.getText().toString());

                    // Invoice type id 1 is the same value the parser stores for the type with Id 1.
                    selectedInvoice.setInvoiceTypeId(1);

                    // The content-type and header-type ids are written as constants on every save,
                    // whatever row was chosen.
                    selectedInvoice.setInvoiceContentTypeBookId(-1);

                    selectedInvoice.setInvoiceHeaderTypeId(5);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Invoice", selectedInvoice);

                    data.putExtras(bundle);
                    // The caller receives result code 200 with the SpotInfo under the "Invoice"
                    // extra.
                    this.setResult(200, data);
                    exitActivity();
                }
                break;
            case R.id.layout_invoice_loading_failure:
                // Cleared before the new request because parsing only appends.
                invoiceItems.clear();
                requestInvoiceList();
                break;
        }
    }

    private void exitActivity() {
        this.finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitActivity();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new holder is built around the tapped row view so its radio state can be read and
        // changed directly.
        InvoiceAdapter.InvoiceViewHolder holder = new InvoiceAdapter.InvoiceViewHolder(view);
        Logger.info("info", "=====" + invoiceItems.get(position).getAddress() + "=========" + holder.radio);
        // Tapping a row that is already checked does nothing, so the current selection stays.
        if (!holder.radio.isChecked()) {

            holder.radio.setChecked(true);

            /* 处理动作 选中item并把之前选中的item取消 */

            selectedItems.clear();

            selectedItems.put(position, invoiceItems.get(position));

            // notifyDataSetChanged redraws the rows so the adapter can uncheck the previously
            // selected one.
            invoiceAdapter.notifyDataSetChanged();

            Logger.info("info", "====选中的name====" + invoiceItems.get(position).getAddress());

            selectedInvoice = invoiceItems.get(position);

        }
    }
}
