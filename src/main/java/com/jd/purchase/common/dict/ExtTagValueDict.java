/*
 * Two tag values held as the strings "12" and "13", not as ints.
 */
package com.jd.purchase.common.dict;

public class ExtTagValueDict {
        public static final String GREETING_CARD = "12";
        public static final String GREETING_PACKAGE = "13";
}
