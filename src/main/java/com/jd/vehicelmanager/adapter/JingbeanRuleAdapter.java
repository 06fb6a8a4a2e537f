/*
 * Shows the rule and title string arrays from resources as rows, pairing them by position.
 * getCount uses only the rule array, so the title array needs at least as many entries.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jd.vehicelmanager.R;

public class JingbeanRuleAdapter extends BaseAdapter {

	private String[] ruleTexts;
	private String[] titleTexts;
	private LayoutInflater inflater;

	public JingbeanRuleAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		ruleTexts = context.getResources().getStringArray(R.array.jingbean_rule);
		titleTexts = context.getResources().getStringArray(R.array.jingbean_title);
	}

	@Override
	public int getCount() {
		return ruleTexts.length;
	}

	@Override
	public Object getItem(int position) {
		return ruleTexts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		View view = inflater.inflate(R.layout.item_jingbean_rule, null);
		TextView title = (TextView)view.findViewById(R.id.tv_bean_title);
		TextView ruleText = (TextView)view.findViewById(R.id.tv_bean_rule);
		
		// The last rule is split at its first full-width "（"; the part from there on is wrapped in
		// an orange font tag, and the whole string is parsed as HTML. So "Earn（max 5）" shows "（max
		// 5）" in orange. That rule must contain "（", or indexOf returns -1 and substring throws.
		if (position == ruleTexts.length - 1) {
			String text = ruleTexts[position];
			ruleText.setText(Html.fromHtml(text.substring(0,text.indexOf("（")) + "<font color = '#ff9800'>" +
					text.substring(text.indexOf("（"), text.length()) + "</font>"));
		}else {
			ruleText.setText(ruleTexts[position]);
		}
		
		title.setText(titleTexts[position]);
		return view;
	}

}
