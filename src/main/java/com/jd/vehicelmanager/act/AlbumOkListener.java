package com.jd.vehicelmanager.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * "完成": hands the picked picture paths back to the caller under "dataList" and closes the album.
 */
class AlbumOkListener implements View.OnClickListener {

	final AlbumActivity activity;

	AlbumOkListener(AlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("dataList", activity.selectedPaths);
		data.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
