/*
 * Adapter over the owning ModelPopupWindow's models list. It draws each IconLabel as a centred,
 * single-line white TextView showing its label and an optional left icon.
 */
package com.jd.vehicelmanager.cview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.bean.IconLabel;

class ModelAdapter extends BaseAdapter {
    final ModelPopupWindow popup;

    ModelAdapter(ModelPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public int getCount() {
        return popup.models.size();
    }

    @Override
    public Object getItem(int position) {
        return popup.models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v;
        // New rows are styled once in code. Recycled rows keep that styling and only get new text
        // and a new icon.
        if (convertView == null) {
            v = new TextView(popup.context);
            v.setTextColor(popup.context.getResources().getColor(android.R.color.white));
            v.setTextSize(14.0f);
            v.setGravity(Gravity.CENTER);
            v.setPadding(0, 10, 0, 10);
            v.setSingleLine(true);
        } else {
            v = (TextView) convertView;
        }
        IconLabel model = popup.models.get(position);
        v.setText(model.label);
        if (model.icon != null) {
            v.setCompoundDrawablePadding(10);
            v.setCompoundDrawablesWithIntrinsicBounds(model.icon, null, null, null);
        } else {
            v.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return v;
    }
}
