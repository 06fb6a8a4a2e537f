/*
 * Feeds a list view with one text row per CarInfo, showing its name. The list from the constructor
 * or from setSubjects is held by reference, and null is replaced by an empty list so getCount
 * never meets a null list. setSubjects then calls notifyDataSetChanged so the view binds its rows
 * again.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.CarInfo;

import java.util.ArrayList;
import java.util.List;

public class ChildSubjectAdapter extends BaseAdapter {

	private List<CarInfo> subjects ;
	LayoutInflater inflater;
	Context context;
	public ChildSubjectAdapter(Context context,List<CarInfo> subjects) {
		this.context = context;
		
		if(subjects!=null){
			this.subjects = subjects; 
		}else{
			this.subjects = new ArrayList<CarInfo>();
		}
		
		inflater = LayoutInflater.from(context);
 	}

	public void setSubjects(List<CarInfo> subjects) {
		if(subjects!=null){
			this.subjects = subjects;
		}else{
			this.subjects = new ArrayList<CarInfo>();
		}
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
 		// The position doubles as the row id, so an id marks a row slot and not a CarInfo.
 		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChildSubjectViewHolder viewHolder;
		// A new row is inflated and its text view looked up once; a recycled row carries its
		// holder as the view tag.
		if(convertView==null){
			viewHolder = new ChildSubjectViewHolder();
			convertView = inflater.inflate(R.layout.item_child_subjects_of_service, null);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_child_subject_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ChildSubjectViewHolder) convertView.getTag();
		}
		
 
		CarInfo subject = subjects.get(position);
		viewHolder.nameView.setText(subject.getName());
  
		
		return convertView;
	}
	
	public class ChildSubjectViewHolder{
		TextView nameView;
	}

}
