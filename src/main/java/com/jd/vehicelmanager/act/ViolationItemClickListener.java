/*
 * Opens the location screen for the tapped violation. The entry at the clicked position of
 * activity.violations is passed as the serializable extra "violate".
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class ViolationItemClickListener implements AdapterView.OnItemClickListener {

    final MuCangQueryViolationResultActivity activity;

    ViolationItemClickListener(MuCangQueryViolationResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Intent intent = new Intent(activity, ViolationLocationActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires each list entry to be Serializable; a non-serializable entry fails
        // here with ClassCastException.
        bundle.putSerializable("violate", (Serializable) activity.violations.get(position));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
