/*
 * Switches WeatherChildFragment between two tabs: othercar shows currentData with false, localcar
 * with true, and the fragment's selectedTab holds the one selected tab view.
 */
package com.jd.vehicelmanager.cview;

import android.view.View;

import com.jd.vehicelmanager.R;

class WeatherTabClickListener implements View.OnClickListener {
    final WeatherChildFragment fragment;

    WeatherTabClickListener(WeatherChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Taps on the tab that is already selected are ignored, so the data is not redrawn.
        if (!v.isSelected()) {
            switch (v.getId()) {
                case R.id.othercar:
                    fragment.showData(fragment.currentData, false);
                    v.setSelected(true);
                    // The previous tab is cleared only if one was recorded; on the first tap there
                    // is none.
                    if (fragment.selectedTab != null) fragment.selectedTab.setSelected(false);
                    fragment.selectedTab = v;
                    break;
                case R.id.localcar:
                    fragment.showData(fragment.currentData, true);
                    v.setSelected(true);
                    if (fragment.selectedTab != null) fragment.selectedTab.setSelected(false);
                    fragment.selectedTab = v;
                    break;
            }

        }
    }
}
