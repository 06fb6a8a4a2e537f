/*
 * Opens GoodsListActivity for a tapped accessory. It passes the car model id, the id of the
 * accessory's first category as CataId, the tag "moreAccessories", and the accessory itself.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class MoreAccessoriesItemClickListener implements AdapterView.OnItemClickListener {

  final MoreAccessoriesActivity activity;

  MoreAccessoriesItemClickListener(MoreAccessoriesActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(activity, GoodsListActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("ModelId", activity.carModelId);
    // Only index 0 is read, so an accessory with an empty category array throws here.
    bundle.putLong("CataId", Long.valueOf(activity.accessories.get(position).getCategories()[0].getId()));
    bundle.putString("FromWhere", "moreAccessories");
    // The cast requires the accessory's runtime type to be Serializable.
    intent.putExtra("data", (Serializable) activity.accessories.get(position));
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }

}
