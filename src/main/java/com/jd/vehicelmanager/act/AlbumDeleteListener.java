/*
 * Click listener bound to one album item id. A click passes that id to
 * AlbumActivity.removeSelected and then tells the adapter its data changed.
 */
package com.jd.vehicelmanager.act;

import android.view.View;

class AlbumDeleteListener implements View.OnClickListener
{
    final AlbumActivity activity;
    private final String itemId;
    
    AlbumDeleteListener(AlbumActivity activity, String itemId)
    {
        this.activity = activity;
        this.itemId = itemId;
    }
    
    public void onClick(View v)
    {
        this.activity.removeSelected(this.itemId);
        // This runs after removeSelected so the list is redrawn from the updated data.
        this.activity.adapter.notifyDataSetChanged();
    }
}
