package com.weltetia.common.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltetia.common.host.HostActivity;

import java.util.List;
import java.util.Map;

/**
 * List adapter of the common library over rows of maps, like SimpleAdapter: each row is the given layout with
 * the value of each "from" key shown in the view of the matching "to" id. A row asked for beyond the data (a
 * subclass may count extra rows) is the layout left unbound.
 */
public class ImageProcessorRegistry extends BaseAdapter {

	private final List<? extends Map<String, ?>> data;
	private final int resource;
	private final String[] from;
	private final int[] to;
	private final LayoutInflater inflater;

	public ImageProcessorRegistry(HostActivity host, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;
		this.inflater = LayoutInflater.from(host.getContext());
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data != null && position < data.size() ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(resource, parent, false);
		Object item = getItem(position);
		if (item != null) {
			Map<?, ?> row = (Map<?, ?>) item;
			for (int i = 0; i < from.length && i < to.length; i++) {
				View target = view.findViewById(to[i]);
				Object value = row.get(from[i]);
				if (target instanceof TextView) {
					((TextView) target).setText(value == null ? "" : value.toString());
				}
			}
		}
		return view;
	}
}
