/*
 * Maps a touched index letter to a list row: only the first character is looked up in the adapter,
 * and a result of -1 leaves the list where it is.
 */
package com.jd.vehicelmanager.act;

import com.jd.vehicelmanager.cview.SideBar;

/**
 * 字母索引触摸监听
 */
class SideBarTouchListener implements SideBar.SectionChangeListener {

    final VSelectNewActivity activity;

    SideBarTouchListener(VSelectNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSectionChanged(String sectionLetter) {
        int position = activity.adapter.getPositionForSection(sectionLetter.charAt(0));
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
