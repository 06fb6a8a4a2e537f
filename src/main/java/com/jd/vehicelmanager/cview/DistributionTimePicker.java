/*
 * Builds the content of a time-selection popup: a list of KeyValue2 entries plus cancel and done
 * buttons. A tapped entry goes through DistributionItemClickListener, which reads this view's
 * package-visible items, displayView and handler fields, writes the choice into displayView and
 * sends it to handler. Cancel and done only close the PopupWindow passed to setwin, so setwin
 * should be called once the window exists.
 */
package com.jd.vehicelmanager.cview;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.KeyValue2;

import java.util.List;

public class DistributionTimePicker extends LinearLayout implements View.OnClickListener {

    private TextView cancelView, doneView;
    private ListView timeList;
    private DistributionTimeAdapter adapter;
    private PopupWindow popupWindow;
    private LinearLayout dialogLayout;
    List<KeyValue2> items;
    private DistributionSelectListener listener;
    Handler handler;
    /**
     * Created during field initialisation, before the constructor body assigns items, handler and
     * displayView. This works because the listener reads those fields only when an item is tapped.
     */
    private AdapterView.OnItemClickListener itemClickListener =
            new DistributionItemClickListener(this);
    TextView displayView;
    private Context context;


    public DistributionTimePicker(Context context, List<KeyValue2> items, Handler handler, TextView displayView) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.select_distribution_time, this, true);
        this.context  = context;
        this.items = items;
        this.handler = handler;
        this.displayView = displayView;
        initViews();

    }

    private void initViews() {
        cancelView = (TextView) findViewById(R.id.cancel);
        doneView = (TextView) findViewById(R.id.done);
        doneView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        timeList = (ListView) findViewById(R.id.time);
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        dialogLayout.setOnClickListener(this);
        // The adapter gets the same list object, so positions in the adapter and in the click
        // listener match. A null list gives the adapter an empty list while items stays null.
        adapter = new DistributionTimeAdapter(context,items);
        timeList.setAdapter(adapter);
        timeList.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClick(View view) {
        // Only the cancel and done ids are matched; clicks on dialogLayout arrive here but change
        // nothing.
        switch (view.getId()) {
            case R.id.cancel:
                if (popupWindow != null) popupWindow.dismiss();
                break;
            case R.id.done:
                if (popupWindow != null) popupWindow.dismiss();
                break;
        }
    }

    public void setwin(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }


    public interface DistributionSelectListener {
        public abstract void onTimeSelected(KeyValue2 time);
    }

    public void setDistributionTime(DistributionSelectListener listener) {
        this.listener = listener;
    }
}
