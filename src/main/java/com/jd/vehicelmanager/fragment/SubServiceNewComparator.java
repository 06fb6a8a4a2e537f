/*
 * Orders ProductInfo2 entries for SubServiceNewListFragment and reads its sortIndex and sort
 * fields on every compare, so both must be set before sorting. Prices and remarks are strings
 * parsed with Double.valueOf. An entry that is not a ProductInfo2, or a value that is null or does
 * not parse, throws during the sort.
 */
package com.jd.vehicelmanager.fragment;

import com.jd.vehicelmanager.bean.ProductInfo2;

import java.util.Comparator;

class SubServiceNewComparator implements Comparator<Object> {
	
	final SubServiceNewListFragment fragment;
	
	SubServiceNewComparator(SubServiceNewListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// sortIndex 1 orders by JD price: high first when sort is 0, and low first otherwise.
		if (this.fragment.sortIndex.intValue() == 1) {
			if (Double.valueOf(((ProductInfo2) o1).getJdPrice()).doubleValue() > Double
					.valueOf(((ProductInfo2) o2).getJdPrice()).doubleValue()) {
				return this.fragment.sort.intValue() == 0 ? -1 : 1;
			} else if (Double.valueOf(((ProductInfo2) o1).getJdPrice()).doubleValue() < Double
					.valueOf(((ProductInfo2) o2).getJdPrice()).doubleValue()) {
				return this.fragment.sort.intValue() == 0 ? 1 : -1;
			} else {
				return 0;
			}

		} else {
			// Any other sortIndex orders by the parsed remark, ascending regardless of sort; e.g.
			// remarks 4.5 and 3.0 put the 3.0 entry first.
			if (Double.valueOf(((ProductInfo2) o1).getRemark()).doubleValue() > Double
					.valueOf(((ProductInfo2) o2).getRemark()).doubleValue()) {
				return 1;
			} else if (Double.valueOf(((ProductInfo2) o1).getRemark()).doubleValue() < Double
					.valueOf(((ProductInfo2) o2).getRemark()).doubleValue()) {
				return -1;
			} else {
				return 0;
			}
		}
	}
}
