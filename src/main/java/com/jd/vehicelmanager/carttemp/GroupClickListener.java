/*
 * Click listener that CartGroupAdapter attaches to each row's time view; its click body has no
 * statements.
 */
package com.jd.vehicelmanager.carttemp;

import android.view.View;

class GroupClickListener implements View.OnClickListener {
		final CartGroupAdapter adapter;

		GroupClickListener(CartGroupAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
				}
			}
