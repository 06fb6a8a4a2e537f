/*
 * Lists SpotInfo entries as radio-button rows labelled with each address, checked where the
 * position-keyed map holds a non-null value. When a map is passed in, the adapter uses that same
 * map, so the caller can change the checked positions and then refresh the list; a null map starts
 * empty, with nothing checked.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.SpotInfo;

import java.util.HashMap;
import java.util.List;

public class InvoiceAdapter extends BaseAdapter {

    private List<SpotInfo> invoices;
    private Context context;
    private HashMap<Integer, Object> checkedMap = null;

    public InvoiceAdapter(Context context, List<SpotInfo> invoices, HashMap<Integer, Object> checkedMap) {
        this.context = context;
        this.invoices = invoices;
        if (checkedMap == null) {
            this.checkedMap = new HashMap<Integer, Object>();
        } else {
            this.checkedMap = checkedMap;
        }
    }

    @Override
    public int getCount() {
        return invoices.size();
    }

    @Override
    public Object getItem(int position) {
        return invoices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvoiceViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invoice, null);
            holder = new InvoiceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InvoiceViewHolder) convertView.getTag();
        }
        // Keys are row positions, e.g. a map holding key 2 checks only the third row; setting
        // checked on every bind clears a recycled row's earlier state.
        boolean hasChecked = (checkedMap.get(position) != null);
        holder.radio.setChecked(hasChecked);
        holder.radio.setText(invoices.get(position).getAddress());

        return convertView;
    }

    /**
     * Looks up the radio button once, when the row is inflated.
     */
    public static class InvoiceViewHolder {
        public RadioButton radio;

        public InvoiceViewHolder(View container) {
            radio = (RadioButton) container.findViewById(R.id.radio_invoice);
        }
    }
}
