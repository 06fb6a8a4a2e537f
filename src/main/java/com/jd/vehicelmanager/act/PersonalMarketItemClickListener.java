/*
 * Grid item taps in PersonalMarketLayout open the tapped category through openProduct.
 */
package com.jd.vehicelmanager.act;

import android.view.View;
import android.widget.AdapterView;

import com.jd.vehicelmanager.bean.CategoryInfo;

class PersonalMarketItemClickListener implements AdapterView.OnItemClickListener {
    final PersonalMarketLayout owner;

    PersonalMarketItemClickListener(PersonalMarketLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes owner.items directly, the same list the grid adapter was built on.
        this.owner.openProduct((CategoryInfo) this.owner.items.get(position));
    }
}
