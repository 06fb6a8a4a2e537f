/*
 * Feeds an IphoneTreeView with groups of ServiceGroup. Each group row shows its name with an
 * expand indicator, and each child row shows the app id of an AuthInfo entry. The tree view calls
 * back through TreeViewAdapterCallback: getHeaderState picks a header state from a child's
 * position and from whether the tree view reports the group expanded, and updateGroupView
 * refreshes the header's name. setGroupExpandState and getGroupExpandState keep a per-group value
 * in expandStates. Group and child rows reuse recycled views through holders kept in each view's
 * tag.
 */
package com.jd.vehicelmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.bean.AuthInfo;
import com.jd.vehicelmanager.bean.ServiceGroup;
import com.jd.vehicelmanager.cview.IphoneTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityExpandableAdapter extends BaseExpandableListAdapter implements IphoneTreeView.TreeViewAdapterCallback {
    private Context context;
    private List<ServiceGroup> groups = new ArrayList<ServiceGroup>();

    /**
     * 保存收缩状态的 
     */
    private HashMap<Integer, Integer> expandStates;
    /**
     * 公用的inflater对象
     */
    private LayoutInflater inflater;

    /**
     * Used only by getHeaderState, to ask the tree view whether a group is expanded.
     */
    private IphoneTreeView treeView;

    public CityExpandableAdapter(Context context, List<ServiceGroup> groups, IphoneTreeView treeView) {
        this.context = context;
        this.treeView = treeView;
        this.inflater = LayoutInflater.from(context);
        expandStates = new HashMap<Integer, Integer>();
        // A null group list becomes an empty one, so getGroupCount returns zero.
        if (groups == null) {
        	this.groups = new ArrayList<ServiceGroup>();
        }else {
        	this.groups = groups;
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getEntries().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
   
            convertView = inflater.inflate(R.layout.item_city, null);
            holder = new ChildViewHolder();

            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_city_name);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder)convertView.getTag();
        }

        // Every entry is cast to AuthInfo, so a group's entries must be AuthInfo objects or this
        // line throws ClassCastException.
        AuthInfo item = (AuthInfo)groups.get(groupPosition).getEntries().get(childPosition);
        holder.nameView.setText(item.getAppId());
        
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getEntries().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_province, null);
            holder = new GroupViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_province_name);
            holder.indicatorView = (ImageView) convertView.findViewById(R.id.iv_province_indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder)convertView.getTag();
        }

        holder.nameView.setText(groups.get(groupPosition).getName());
        // The indicator is set on every bind, not only when the view is inflated, because a
        // recycled group view may come from a group in the other state.
        if (isExpanded) {
        	holder.indicatorView.setImageResource(R.drawable.qb_down);
		}else {
			holder.indicatorView.setImageResource(R.drawable.mail_arrow);
		}
        

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }



    @Override
    public int getHeaderState(int groupPosition, int childPosition) {

        // Returns 2 for a group's last child, 0 when childPosition is -1 and the tree view reports
        // the group collapsed, and 1 otherwise. For a group with no entries the last index is -1,
        // so childPosition -1 matches the first branch and yields 2 whether or not the group is
        // expanded.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else if (childPosition == -1 && !treeView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Looks up the name view inside the view the tree view passes in, on each call, instead of
     * using a holder; flatPosition and center are not read.
     */
    @Override
    public void updateGroupView(View view, int groupPosition, int flatPosition, int center) {
    	((TextView)view.findViewById(R.id.tv_province_name)).setText(groups.get(groupPosition).getName());
    }

    @Override
    public void setGroupExpandState(int groupPosition, int state) {
        // States are keyed by group position, so a stored value belongs to whichever group is at
        // that position.
        expandStates.put(groupPosition, state);
    }

    @Override
    public int getGroupExpandState(int groupPosition) {
        // A group whose state was never set reports 0.
        if (expandStates.containsKey(groupPosition)) {
            return expandStates.get(groupPosition);
        }
        return 0;
    }

    class GroupViewHolder {
        TextView nameView;
        ImageView indicatorView;
    }
    
    public class ChildViewHolder {
    	public TextView nameView;
    }
    
}
