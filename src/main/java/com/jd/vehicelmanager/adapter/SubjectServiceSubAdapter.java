/*
 * Feeds a list with one text row per service item, showing each item's name. setSubjects swaps the
 * whole backing list and redraws, so one adapter instance can serve every category in turn. Both
 * the constructor and setSubjects turn a null list into an empty one, so the subjects field is
 * never null and getCount returns 0 for it instead of throwing.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.ServiceItem;

import java.util.ArrayList;
import java.util.List;

/** Right column of the maintenance-service picker: the services of the checked category. */
public class SubjectServiceSubAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<ServiceItem> subjects;

	/** A null list shows no rows. The list is kept, not copied. */
	public SubjectServiceSubAdapter(Context context, List<ServiceItem> subjects) {
		this.inflater = LayoutInflater.from(context);
		this.subjects = subjects == null ? new ArrayList<ServiceItem>() : subjects;
	}

	/** Shows another category's services. */
	public void setSubjects(List<ServiceItem> subjects) {
		this.subjects = subjects == null ? new ArrayList<ServiceItem>() : subjects;
		// Without this notification the list view keeps drawing with the previous list's row
		// count.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so after setSubjects the same id can name a different service.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView;
		if (convertView == null) {
			// New rows only; a recycled convertView already carries its text view in the tag.
			convertView = inflater.inflate(R.layout.item_child_subjects_of_service, null);
			nameView = (TextView) convertView.findViewById(R.id.tv_child_subject_name);
			// The tag must stay this TextView, or the cast in the else branch fails for recycled
			// rows.
			convertView.setTag(nameView);
		} else {
			nameView = (TextView) convertView.getTag();
		}
		nameView.setText(subjects.get(position).getName());
		return convertView;
	}
}
