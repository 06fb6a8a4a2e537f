/*
 * Dropdown-style popup listing IconLabel entries. addModel and clearModels change the models list
 * and set needsRefresh. showAt rebuilds the ModelAdapter only when that flag is set, then shows
 * the window below the anchor view. Taps go through ModelItemClickListener, which dismisses the
 * window and calls the listener given to setSelectListener.
 */
package com.jd.vehicelmanager.cview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.IconLabel;
import com.jd.vehicelmanager.util.DeviceUtil;

import java.util.ArrayList;

public class ModelPopupWindow extends PopupWindow {
    protected final int verticalGap = 10;
    Context context;
    private Rect anchorRect;
    private final int[] location;
    private ListView listView;
    private int gravity;
    private int centerX;
    private int centerY;
    private boolean needsRefresh;
    ArrayList<IconLabel> models;
    ModelSelectListener selectListener;

    public ModelPopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ModelPopupWindow(Context context, int width, int height) {
        super();
        anchorRect = new Rect();
        location = new int[2];
        gravity = Gravity.NO_GRAVITY;
        models = new ArrayList<IconLabel>();

        this.context = context;


        // 设置可触摸弹出窗口
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        centerX = DeviceUtil.screenWidth;
        centerY = DeviceUtil.screenHeight;

        // 设置窗口大小
        this.setWidth(width);
        this.setHeight(height);
        // 设置窗口背景颜色
        this.setBackgroundDrawable(new BitmapDrawable());

        // 设置窗口布局文件
        this.setContentView(LayoutInflater.from(this.context).inflate(
                R.layout.popup_title_model, null));

        bindListView();
    }

    private void bindListView() {
        listView = (ListView) getContentView().findViewById(R.id.popup_list);
        listView.setOnItemClickListener(new ModelItemClickListener(this));
    }

    public void showAt(View view) {
        view.getLocationOnScreen(location);
        anchorRect.set(location[0], location[1], location[0]
                + view.getWidth(), location[1] + view.getHeight());
        // Until a model has been added, needsRefresh stays false and the list has no adapter.
        if (needsRefresh) refreshList();
        // x is centerX − verticalGap − width / 2, where centerX is the screen width from
        // DeviceUtil, and y is the anchor's bottom edge on screen. For example, a screen width of
        // 1080 and a width of 300 give x = 1080 − 10 − 150 = 920.
        showAtLocation(view, gravity, centerX - verticalGap - getWidth() / 2, anchorRect.bottom);
    }

    private void refreshList() {
        needsRefresh = false;
        // A new adapter on each refresh makes the list re-read models, without relying on change
        // notifications.
        listView.setAdapter(new ModelAdapter(this));
    }

    public void addModel(IconLabel model) {
        if (model != null) {
            models.add(model);
            needsRefresh = true;
        }
    }

    //    选项清空
    public void clearModels() {
        // Clearing an already empty list leaves needsRefresh untouched.
        if (!models.isEmpty()) {
            models.clear();
            needsRefresh = true;
        }
    }

    public IconLabel getModel(int index) {
        // Out-of-range indexes, negatives included, give null instead of throwing.
        return (index < 0 || index >= models.size())
                ? null
                : models.get(index);
    }

    /**
     * List Item selection listener
     *
     */
    public interface ModelSelectListener {
        public abstract void onModelSelected(IconLabel model, int index);
    }

    public void setSelectListener(ModelSelectListener listener) {
        selectListener = listener;
    }
}
