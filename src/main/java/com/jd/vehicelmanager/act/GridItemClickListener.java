/*
 * Routes taps on VmMainActivity's service grid to the activity's opening methods, after checking
 * for a network. Without one it only shows a toast. The grid is identified by the parent's view
 * id, and in grid_servicer each of positions 0 to 7 maps to one activity call, some with fixed
 * arguments.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.R;
import com.jd.vehicelmanager.util.NetworkUtil;
import com.jd.vehicelmanager.util.ToastUtil;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final VmMainActivity activity;

    GridItemClickListener(VmMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The network check comes before the grid id is read, so an offline tap never reaches any
        // opener.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            int gridId = parent.getId();
            // A tap on any other grid, or at a position beyond 7, does nothing.
            switch (gridId) {
                case R.id.grid_servicer:
                    switch (position) {
                        case 0:
                            activity.openMainService();
                            break;
                        case 1:
                            // Positions 1 to 3 each pass a fixed number to a different opener: 5
                            // to openServiceByCategory, 6 to openServiceList and 1 to
                            // openServiceType.
                            activity.openServiceByCategory(5);
                            break;
                        case 2:
                            activity.openServiceList(6);
                            break;
                        case 3:
                            activity.openServiceType(1);
                            break;
                        case 4:
                            // Positions 4 and 7 pass the position itself, so the activity receives
                            // 4 or 7.
                            activity.openServiceAtPosition(position);
                            break;
                        case 5:
                            // Positions 5 and 6 open a product by a fixed display name and numeric
                            // id instead of a category.
                            activity.openServiceProduct("内饰清洗", 400103391L);
                            break;
                        case 6:
                            activity.openServiceProduct("铂金喷漆", 400103633L);
                            break;
                        case 7:
                            activity.openMoreService(position);
                            break;
                    }
                    break;
            }
        } else {
            ToastUtil.showToast(activity, "网络出错，请检查网络配置！");
        }
    }
}
