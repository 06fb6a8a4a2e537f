/*
 * Lets the user pick a date and a time slot for a shop visit. The date strip is built locally from
 * DateUtil.buildDateList, with the first entry selected. The slots come from an "appointment"
 * request with queryType "40" for the shop id passed in the intent. Picking a slot either returns
 * "date slot" to the caller through setResult or, when the page was opened with FromAppCenter,
 * sends it to the server. It is sent as a new appointment (queryType "10") or a change (queryType
 * "20"), depending on the "isnew" extra. Slot-list replies and submit replies go to two separate
 * Handlers.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.adapter.TimeSlotAdapter;
import com.jd.vehicelmanager.bean.AppointmentDate;
import com.jd.vehicelmanager.bean.ServiceDetail;
import com.jd.vehicelmanager.util.DateUtil;
import com.jd.vehicelmanager.util.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ Description: 预约到店时间页面
 */

public class AppointmentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LayoutInflater inflater;
    private RelativeLayout titleBar;
    RelativeLayout loadingLayout;
    LinearLayout failureLayout;
    private LinearLayout confirmLayer;

    private TextView tyreAppointTip;
    private TextView dateText;
    private LinearLayout dateContent;
    private String monthTitle;
    private List<AppointmentDate> dateItems;

    GridView timeGrid;
    List<String> timeSlots;
    TimeSlotAdapter slotAdapter;
    String selectedTime;
    private String selectedDate;
    /**
     * shopId defaults to 0 when the ShopId extra is absent, and that 0 is still sent in the slot
     * and create requests.
     */
    private int shopId;
    private boolean fromAppCenter = false;
    boolean isNew = false;
    private boolean isReal = false;
    /**
     * Set just before a submit. While it stays true, further slot taps do not send another
     * request.
     */
    boolean requestInFlight = false;

    private Button cancelButton;

    /**
     * Read from the intent only when FromAppCenter is true. The submit path is reached only in
     * that same mode, where this object's getters fill the request body.
     */
    private ServiceDetail tradeInfo;
    private boolean pendingFlag = false;

    /**
     * Sent to both handlers as message codes. STATE_SUCCESS is also the result code returned
     * through setResult.
     */
    static final int STATE_SUCCESS = 1;
    static final int STATE_FAILURE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_date);
        init();
    }

    /**
     * initViews must run before readIntentAndDates, which sets view visibility and fills
     * dateContent. readIntentAndDates also creates timeSlots, which the reply to loadTimeSlots
     * adds to.
     */
    private void init() {
        initViews();
        readIntentAndDates();
        loadTimeSlots();
    }

    private void initViews() {
        inflater = LayoutInflater.from(getApplicationContext());
        titleBar = (RelativeLayout) this.findViewById(R.id.layout_appoint_titlebar);
        loadingLayout = (RelativeLayout) this.findViewById(R.id.layout_appoint_loading);
        failureLayout = (LinearLayout) this.findViewById(R.id.layout_appoint_loading_failure);
        failureLayout.setOnClickListener(this);
        TextView titleText = (TextView) titleBar.findViewById(R.id.tv_title_model_text);
        ImageButton backButton = (ImageButton) titleBar.findViewById(R.id.ib_title_model_back);
        titleText.setText("预约服务时间");
        backButton.setOnClickListener(this);
        tyreAppointTip = (TextView) this.findViewById(R.id.tv_tyre_appoint_tip);
        confirmLayer = (LinearLayout) this.findViewById(R.id.layout_appoint_confirm_layer);

        dateText = (TextView) this.findViewById(R.id.tv_appoint_date);
        dateContent = (LinearLayout) this.findViewById(R.id.layout_date_content);
        timeGrid = (GridView) this.findViewById(R.id.grid_appoint_date);
        timeGrid.setOnItemClickListener(this);

        cancelButton = (Button) this.findViewById(R.id.btn_cancle_appoint);
        cancelButton.setOnClickListener(this);

    }

    private void readIntentAndDates() {
        shopId = getIntent().getIntExtra("ShopId", 0);
        isReal = getIntent().getBooleanExtra("isReal", false);
        if (isReal) {
            tyreAppointTip.setVisibility(View.VISIBLE);
        } else {
            tyreAppointTip.setVisibility(View.GONE);
        }
        fromAppCenter = getIntent().getBooleanExtra("FromAppCenter", false);
        if (fromAppCenter) {
            tradeInfo = (ServiceDetail) getIntent().getSerializableExtra("TradeInfo");
        }
        isNew = getIntent().getBooleanExtra("isnew", false);
        String selectedDateTime = getIntent().getStringExtra("SelectTime");
        // The confirm layer shows only when the caller passed a non-empty SelectTime and the page
        // was not opened from the app center. In every other case it is hidden.
        if (selectedDateTime == null || "".equals(selectedDateTime)) {
            confirmLayer.setVisibility(View.GONE);
        } else {
            if (fromAppCenter) {
                confirmLayer.setVisibility(View.GONE);
            } else {
                confirmLayer.setVisibility(View.VISIBLE);
            }
        }

        // Each date gets its own inflated item added to dateContent, so child k matches entry k of
        // dateItems. selectDate depends on this match.
        dateItems = DateUtil.buildDateList();
        for (int i = 0, len = dateItems.size(); i < len; i++) {
            View dateItem = inflater.inflate(R.layout.item_appointment_date, null);
            TextView week = (TextView) dateItem.findViewById(R.id.tv_appoint_week);
            TextView date = (TextView) dateItem.findViewById(R.id.tv_appoint_day);
            ImageView underline = (ImageView) dateItem.findViewById(R.id.iv_appoint_underline);
            AppointmentDate item = dateItems.get(i);
            week.setText(item.getWeek());
            date.setText(item.getDay() + "日");
            // The first date starts selected, with red text and a visible underline. It also sets
            // the month title and selectedDate, joined with "-" in year, month, day order.
            if (i == 0) {
                week.setTextColor(getResources().getColor(R.color.app_red_text));
                date.setTextColor(getResources().getColor(R.color.app_red_text));
                underline.setVisibility(View.VISIBLE);
                monthTitle = item.getYear() + "年" + item.getMonth() + "月";
                selectedDate = item.getYear() + "-" + item.getMonth() + "-" + item.getDay();
            }
            dateContent.addView(dateItem);
            // Each listener keeps its own position and item, so a tap selects exactly that date.
            dateItem.setOnClickListener(new DateClickListener(i, item));
        }

        dateText.setText(monthTitle);
        timeSlots = new ArrayList<String>();
    }

    /**
     * The body holds queryType "40" and shopId and is passed to postEncryptedBodyAlt as its own
     * string, next to functionId "appointment". The reply is parsed by parseTimeSlots. A JSON or
     * network error becomes STATE_FAILURE on handler.
     */
    private void loadTimeSlots() {
        RequestParams params = new RequestParams();
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("queryType", "40");
            paramObject.put("shopId", shopId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("functionId", "appointment");
        RequestHelper.postEncryptedBodyAlt(getApplicationContext(), "http://gateway.example/client", paramObject.toString(), params, new ResponseHandlerEx(
                this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    parseTimeSlots(jsonObject);
                } catch (JSONException e) {
                    handler.obtainMessage(STATE_FAILURE).sendToTarget();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                try {
                    handler.obtainMessage(STATE_FAILURE).sendToTarget();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Needs code "0" and a "data" string of comma-separated slots. A missing key throws into the
     * catch and reports STATE_FAILURE. For data "09:00,10:00", two slots are added and
     * STATE_SUCCESS is sent.
     */
    void parseTimeSlots(JSONObject response) {
        try {
            String code = response.getString("code");
            String slots = response.getString("data");
            if (("0").equals(code) && slots != null) {
                // String.split drops trailing empty strings, so data made only of commas gives
                // length 0 and STATE_FAILURE. An empty string gives a single empty slot.
                String[] timeSolts = slots.split(",");
                if (timeSolts.length > 0) {
                    for (int i = 0; i < timeSolts.length; i++) {
                        // Slots are added to the existing list; the list is not cleared first.
                        timeSlots.add((String) timeSolts[i]);
                    }
                    handler.obtainMessage(STATE_SUCCESS).sendToTarget();
                } else {
                    handler.obtainMessage(STATE_FAILURE).sendToTarget();
                }
            } else {
                handler.obtainMessage(STATE_FAILURE).sendToTarget();
            }
        } catch (Exception e) {
            handler.obtainMessage(STATE_FAILURE).sendToTarget();
        }
    }

    /**
     * isCreate chooses the body. When true, it sends queryType "10" with the shop id, the chosen
     * time and four values read from tradeInfo. When false, it sends queryType "20" with the time
     * and the appointment id from tradeInfo. The reply, or any failure, goes to resultHandler, not
     * handler.
     */
    private void submitAppointment(String date, boolean isCreate) {
        RequestParams params = new RequestParams();
        JSONObject paramObject = new JSONObject();
        try {
            if (isCreate) {
                paramObject.put("queryType", "10");
                paramObject.put("shopId", shopId);
                paramObject.put("appointment", date);
                paramObject.put("shopName", tradeInfo.getYear());
                paramObject.put("Mobile", tradeInfo.getDetailUrl());
                paramObject.put("orderId", tradeInfo.getBrand());
                paramObject.put("orderTime", tradeInfo.getSellerPhone());
            } else {
                paramObject.put("queryType", "20");
                paramObject.put("appointment", date);
                paramObject.put("appointmentId", tradeInfo.getCreatedAt());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("functionId", "appointment");
        RequestHelper.postEncryptedBodyAlt(getApplicationContext(), "http://gateway.example/client", paramObject.toString(), params, new ResponseHandlerEx(
                this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    handleSubmitResult(jsonObject);
                } catch (JSONException e) {
                    resultHandler.obtainMessage(STATE_FAILURE).sendToTarget();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                try {
                    resultHandler.obtainMessage(STATE_FAILURE).sendToTarget();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Only code "0" counts as success. Any other code, or a missing code key, sends STATE_FAILURE
     * to resultHandler.
     */
    final void handleSubmitResult(JSONObject response) {
        try {
            String code = response.getString("code");
            if ("0".equals(code)) {
                resultHandler.obtainMessage(STATE_SUCCESS).sendToTarget();
            } else {
                resultHandler.obtainMessage(STATE_FAILURE).sendToTarget();
            }
        } catch (Exception e) {
            resultHandler.obtainMessage(STATE_FAILURE).sendToTarget();
        }
    }

    /**
     * Slot-list and submit messages both use codes 1 and 2. Keeping two handlers lets each kind of
     * result be told apart by which handler receives it.
     */
    Handler resultHandler = new AppointmentSaveHandler(AppointmentActivity.this);

    /**
     * Rebuilds selectedDate for the tapped item and updates the month heading, then restyles every
     * date item. The chosen item gets the underline and is made unclickable, so tapping it again
     * does nothing. All other items turn gray and become clickable. The first item keeps its red
     * color when chosen; any other chosen item turns dark blue.
     */
    public void selectDate(int position, AppointmentDate dateItem) {
        selectedDate = dateItem.getYear() + "-" + dateItem.getMonth() + "-" + dateItem.getDay();
        if (!monthTitle.equals(dateItem.getMonth() + "月" + dateItem.getYear() + "年")) {
            dateText.setText(dateItem.getYear() + "年" + dateItem.getMonth() + "月");
        }
        int dateItemLen = dateContent.getChildCount();
        for (int k = 0; k < dateItemLen; k++) {
            View item = dateContent.getChildAt(k);
            TextView week = (TextView) item.findViewById(R.id.tv_appoint_week);
            TextView date = (TextView) item.findViewById(R.id.tv_appoint_day);
            ImageView underline = (ImageView) item.findViewById(R.id.iv_appoint_underline);
            if (k == position) {
                if (k == 0) {
                    week.setTextColor(getResources().getColor(R.color.app_red_text));
                    date.setTextColor(getResources().getColor(R.color.app_red_text));
                } else {
                    week.setTextColor(getResources().getColor(R.color.app_dark_blue_text));
                    date.setTextColor(getResources().getColor(R.color.app_dark_blue_text));
                }
                underline.setVisibility(View.VISIBLE);
                item.setClickable(false);
            } else {
                item.setClickable(true);
                week.setTextColor(getResources().getColor(R.color.gray));
                date.setTextColor(getResources().getColor(R.color.gray));
                underline.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * This field initializer runs when the activity is built, before onCreate, so loadTimeSlots
     * can post to it.
     */
    Handler handler = new AppointmentListHandler(AppointmentActivity.this);

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.ib_title_model_back:
                closePage();
                break;
            // Tapping the failure layout sends the slot request again.
            case R.id.layout_appoint_loading_failure:
                loadTimeSlots();
                break;
            // Cancelling returns an empty SelectTime with result code 1, so the caller gets a
            // cleared choice rather than a cancelled result.
            case R.id.btn_cancle_appoint:
                Intent dataIntent = new Intent();
                selectedTime = "";
                dataIntent.putExtra("SelectTime", selectedTime);
                setResult(STATE_SUCCESS, dataIntent);
                closePage();
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The value is the selected date, a space, then the slot text. A slot "09:00" gives
        // selectedDate followed by " 09:00".
        selectedTime = selectedDate + " " + timeSlots.get(position);
        // In app-center mode the slot is submitted instead of returned, and requestInFlight lets
        // only the first tap through.
        if (fromAppCenter) {
            if (!requestInFlight) {
                requestInFlight = true;
                submitAppointment(selectedTime, isNew);
            }
        } else {
            // Otherwise the choice is returned to the caller under "SelectTime" and the page
            // closes.
            Intent dataIntent = new Intent();
            dataIntent.putExtra("SelectTime", selectedTime);
            setResult(STATE_SUCCESS, dataIntent);
            closePage();
        }
    }

    final void closePage() {
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.closePage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the date item views and empties the slot list when the page is destroyed.
        dateContent.removeAllViews();
        timeSlots.clear();
    }

    /**
     * Holds the index and date of one strip item so that its click can call selectDate with them.
     */
    class DateClickListener implements View.OnClickListener {

        private int position;
        private AppointmentDate dateItem;

        public DateClickListener(int position, AppointmentDate dateItem) {
            this.position = position;
            this.dateItem = dateItem;
        }

        @Override
        public void onClick(View v) {
            selectDate(position, dateItem);
        }

    }

}
