/*
 * Shows BrandGroup names as a list of radio-button rows, marking a row checked when the map given
 * to the constructor holds a non-null value at its position. The map is kept by reference, so the
 * caller can change the selection by editing it and rebinding. Checked rows get a white background
 * and the rest get app_gray_bg. Rows are recycled through a SubjectViewHolder kept in the row tag.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.BrandGroup;

import java.util.HashMap;
import java.util.List;

public class ServiceSubjectAdapter extends BaseAdapter{

	private List<BrandGroup> subjects;
	private Context context;
	/**
	 * Keys are Integer positions. getView looks up its int position boxed as an Integer, so a key
	 * of another type, such as Long, never matches.
	 */
	private HashMap<Integer, Object> checkedItems = null;
	
	public ServiceSubjectAdapter(Context activity, List<BrandGroup> subjects, HashMap<Integer, Object> checkedItems){
		this.context = activity;
		this.subjects = subjects;
		if( checkedItems == null){
			this.checkedItems = new HashMap<Integer, Object>();
		}else{
			this.checkedItems = checkedItems;
		}
	}
	
	@Override
	public int getCount() {
		return this.subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return this.subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SubjectViewHolder subjectViewHolder = null;
		
		if( convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_subjects_of_service, null);
			subjectViewHolder = new SubjectViewHolder(convertView);
			subjectViewHolder.triangleView = (ImageView) convertView.findViewById(R.id.iv_triangle);
			subjectViewHolder.itemBackground = (LinearLayout) convertView.findViewById(R.id.ll_subject_item_bg);
			convertView.setTag(subjectViewHolder);
		}else{
			subjectViewHolder = (SubjectViewHolder) convertView.getTag();
		}
		
		// The checked state is set in both branches because a recycled RadioButton keeps the state
		// it had for its earlier position. For example, with {2: x} in the map, only row 2 is
		// checked and white.
		if( this.checkedItems.get(position) != null){
			subjectViewHolder.radioButton.setChecked(true);
		}else{
			subjectViewHolder.radioButton.setChecked(false);
		}
		
		if( subjectViewHolder.radioButton.isChecked()){
			subjectViewHolder.itemBackground.setBackgroundColor(this.context.getResources().getColor(R.color.white));
			subjectViewHolder.radioButton.setTextColor(this.context.getResources().getColor(R.color.app_common_text_color));
		}else{
			subjectViewHolder.itemBackground.setBackgroundColor(this.context.getResources().getColor(R.color.app_gray_bg));
			subjectViewHolder.radioButton.setTextColor(this.context.getResources().getColor(R.color.app_common_text_color));
		}
		
		subjectViewHolder.radioButton.setText((this.subjects.get(position)).getName());
		
		return convertView;
	}
	
	public static class SubjectViewHolder{
		public RadioButton radioButton;

		private LinearLayout itemBackground;
		
		private ImageView triangleView;
		
		/**
		 * Only the radio button is looked up here; getView fills the triangle and background
		 * fields right after construction.
		 */
		public SubjectViewHolder(View view){
			this.radioButton = (RadioButton) view.findViewById(R.id.rb_subject_item);
		}
	}
}
