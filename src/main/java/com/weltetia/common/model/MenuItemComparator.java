/*
 * Orders MenuItem objects by ascending sort value. Any pair involving a non-MenuItem, such as a
 * "title" marker string, compares as equal.
 */
package com.weltetia.common.model;

import java.util.Comparator;

//按sort大小排序
class MenuItemComparator implements Comparator<Object> {

    @Override
    public int compare(Object lhs, Object rhs) {
    	int ret = 0;
    	if(lhs instanceof MenuItem && rhs instanceof MenuItem){
    		MenuItem menuItem1 = (MenuItem) lhs;
    		MenuItem menuItem2 = (MenuItem) rhs;
    		ret = menuItem1.getSort() - menuItem2.getSort();
    	}
    	
        return ret;
    }

}
