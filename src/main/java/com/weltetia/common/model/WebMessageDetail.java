/*
 * Turns a JSON array of messages into a display list, grouping them by how each message's time
 * compares with a current date. Each element's "common" and "others" objects go to the BaseMessage
 * constructor, and elements that are null or empty, or that yield an empty time, are dropped.
 * Three builders share this walk: one inserts an Integer marker 1, 0 or -1 before the first
 * message of each comparison result, one records where that first message lands in the static
 * index fields, and one does both. Each builder sets only the indexes for groups it meets, so the
 * others keep earlier values or -1.
 */
package com.weltetia.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import com.weltetia.common.utils.DateUtil;
import com.weltetia.common.utils.JsonArray;
import com.weltetia.common.utils.JsonData;

/**
 * 网站消息明细
 */
public class WebMessageDetail extends BaseMessage implements Serializable {

    private static final long serialVersionUID = 8723967992218344066L;

    private static final String MESSAGE_TAG = "MessageDetailForMyWebMessage";

    /**
     * Position of the first positive-group entry in the list last built by an index-setting
     * builder; -1 until set.
     */
    public static int positiveIndex = -1;

    /**
     * Same as positiveIndex for the group whose comparison result is zero.
     */
    public static int zeroIndex = -1;

    /**
     * Same as positiveIndex for the negative group.
     */
    public static int negativeIndex = -1;

    public WebMessageDetail(JsonData common, JsonData others) {
        super(common, others);
    }

    /**
     * 转化List 插入分隔
     */
    public static ArrayList<Object> buildListWithMarkers(JsonArray jsonArray, String calculateDate, String currentDate) {
        ArrayList<Object> messageDetailList = new ArrayList<Object>();
        // An empty list is returned for a null or empty array, and no marker is added.
        if (jsonArray == null || jsonArray.length() < 1) {
            return messageDetailList;
        }
        // Each flag lets a group's marker go in only once, and groups are not assumed to be
        // contiguous: comparisons 1, -1, 1 give [1, m1, -1, m2, m3]. Comparisons 1, 1, 0, -1 give
        // [1, m1, m2, 0, m3, -1, m4].
        boolean positiveFlag = true;
        boolean zeroFlag = true;
        boolean negativeFlag = true;
        for (int i = 0; i < jsonArray.length(); i++) {
            JsonData jsonData = jsonArray.readJsonData(i);
            if (jsonData == null || jsonData.length() <= 0) {
                continue;
            }

            JsonData commonjsonData = jsonData.readJsonData("common");
            JsonData othersjsonData = jsonData.readJsonData("others");
            WebMessageDetail webMessageDetail = new WebMessageDetail(commonjsonData, othersjsonData);
            if (!TextUtils.isEmpty(webMessageDetail.getTime())) {
                try {
                    // The arguments are the message time, currentDate and calculateDate, and only
                    // the sign of the result is used. If the call throws, the stack trace is
                    // printed and the message is left out, since nothing has been added yet.
                    int comp = DateUtil.compareDates(webMessageDetail.getTime(), currentDate, calculateDate);

                    if (comp > 0 && positiveFlag) {
                        positiveFlag = false;
                        messageDetailList.add(1);
                    } else if (comp == 0 && zeroFlag) {
                        zeroFlag = false;
                        messageDetailList.add(0);
                    } else if (comp < 0 && negativeFlag) {
                        negativeFlag = false;
                        messageDetailList.add(-1);
                    }
                    messageDetailList.add(webMessageDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return messageDetailList;
    }

    /**
     * 转化List 提供index
     */
    public static ArrayList<Object> buildListWithIndexes(JsonArray jsonArray, String calculateDate, String currentDate) {
        ArrayList<Object> messageDetailList = new ArrayList<Object>();
        // An empty list is returned for a null or empty array, and the static indexes are left
        // untouched.
        if (jsonArray == null || jsonArray.length() < 1) {
            return messageDetailList;
        }
        boolean positiveFlag = true;
        boolean zeroFlag = true;
        boolean negativeFlag = true;
        for (int i = 0; i < jsonArray.length(); i++) {
            JsonData jsonData = jsonArray.readJsonData(i);
            if (jsonData != null && jsonData.length() > 0) {
                JsonData commonjsonData = jsonData.readJsonData("common");
                JsonData othersjsonData = jsonData.readJsonData("others");
                WebMessageDetail webMessageDetail = new WebMessageDetail(commonjsonData, othersjsonData);
                if (!TextUtils.isEmpty(webMessageDetail.getTime())) {
                    try {
                        int comp = DateUtil.compareDates(webMessageDetail.getTime(), currentDate, calculateDate);

                        if (comp > 0 && positiveFlag) {
                            positiveFlag = false;
                            // The index is the list size before the add, which is the position the
                            // message takes; comparisons 1, 0 give positiveIndex 0 and zeroIndex
                            // 1.
                            positiveIndex = messageDetailList.size();
                        } else if (comp == 0 && zeroFlag) {
                            zeroFlag = false;
                            zeroIndex = messageDetailList.size();
                        } else if (comp < 0 && negativeFlag) {
                            negativeFlag = false;
                            negativeIndex = messageDetailList.size();
                        }
                        messageDetailList.add(webMessageDetail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return messageDetailList;
    }

    /**
     * 转化List 插入分隔 提供index
     */
    public static ArrayList<Object> buildListWithMarkersAndIndexes(JsonArray jsonArray, String calculateDate, String currentDate) {
        ArrayList<Object> messageDetailList = new ArrayList<Object>();
        if (jsonArray == null || jsonArray.length() < 1) {
            return messageDetailList;
        }
        boolean positiveFlag = true;
        boolean zeroFlag = true;
        boolean negativeFlag = true;
        for (int i = 0; i < jsonArray.length(); i++) {
            JsonData jsonData = jsonArray.readJsonData(i);
            if (jsonData == null || jsonData.length() <= 0) {
                continue;
            }

            JsonData commonjsonData = jsonData.readJsonData("common");
            JsonData othersjsonData = jsonData.readJsonData("others");
            WebMessageDetail webMessageDetail = new WebMessageDetail(commonjsonData, othersjsonData);
            if (!TextUtils.isEmpty(webMessageDetail.getTime())) {
                try {
                    int comp = DateUtil.compareDates(webMessageDetail.getTime(), currentDate, calculateDate);

                    if (comp > 0 && positiveFlag) {
                        positiveFlag = false;
                        // Here the index points at the marker, and the message follows at index +
                        // 1; comparisons 1, 0 give [1, m1, 0, m2] with positiveIndex 0 and
                        // zeroIndex 2.
                        positiveIndex = messageDetailList.size();
                        messageDetailList.add(1);
                    } else if (comp == 0 && zeroFlag) {
                        zeroFlag = false;
                        zeroIndex = messageDetailList.size();
                        messageDetailList.add(0);
                    } else if (comp < 0 && negativeFlag) {
                        negativeFlag = false;
                        negativeIndex = messageDetailList.size();
                        messageDetailList.add(-1);
                    }
                    messageDetailList.add(webMessageDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return messageDetailList;
    }
}
