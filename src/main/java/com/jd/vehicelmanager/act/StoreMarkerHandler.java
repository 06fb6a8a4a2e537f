/*
 * Applies the outcome of SurroundStoreActivity's store request to the map screen. Before any case
 * it clears ignoreMapStatus and mapDragged and hides loadingLayout. Then 1 redraws one marker for
 * each storeList entry, 2 shows a retry toast, 3 shows the no-data text and 4 shows the
 * no-cooperation layout.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.bean.ShopItem;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.ToastUtil;

class StoreMarkerHandler extends Handler {

    final SurroundStoreActivity activity;

    StoreMarkerHandler(SurroundStoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // These resets run for every message, including unknown codes that fall through to
        // default.
        activity.ignoreMapStatus = false;
        activity.loadingLayout.setVisibility(View.GONE);
        // 是否移动地图
        activity.mapDragged = false;
        switch (msg.what) {
            case 1: // 在地图上添加门店标注
                if (activity.baiduMap != null) {
                    try {
                        // clear removes every overlay before redrawing, so markers from an earlier
                        // result do not linger; a throw partway leaves only the markers added so
                        // far.
                        activity.baiduMap.clear();
                        for (int i = 0; i < activity.storeList.size(); i++) {
                            ShopItem shopItem = activity.storeList
                                    .get(i);
                            Logger.info("info", "======添加标注====="+shopItem.getName());
                            activity.addStoreMarker(shopItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                ToastUtil.showToast(activity.getApplicationContext(), "门店信息获取失败，请稍后重试。");
                break;
            case 3:
                // 3 shows the no-data text and 4 shows the no-cooperation layout.
                activity.noDataText.setVisibility(View.VISIBLE);
                break;
            case 4:
                activity.noCoopLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
