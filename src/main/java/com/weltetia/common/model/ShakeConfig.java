/*
 * Carries the display settings for a shake feature read from one JSON object: image and text
 * resources, rule text, ranking display flags and URL, popup background, close button and
 * animation values, and a jump URL. The JsonData constructor copies each key through its setter,
 * while the no-argument constructor leaves everything null for callers that fill it through
 * setters. Every String getter returns an empty string when its field is null or empty, so callers
 * never receive null text; the two Integer getters pass null through unchanged.
 */
package com.weltetia.common.model;

import android.text.TextUtils;

import com.weltetia.common.utils.JsonData;

import java.io.Serializable;

public class ShakeConfig implements Serializable {

    private static final long serialVersionUID = -7409393307153955168L;
    /*摇一摇按钮title */
    private String iconTitle;
    /*摇一摇按钮中默认图片 */
    private String icon;
    /*摇一摇界面背景 */
    private String background;
    /*摇摇logo */
    private String shakeLogo;
    private String ad;
    /**
     * Kept as raw text rather than parsed to a number, so whatever format the JSON gives is handed
     * on as is.
     */
    private String times;
    /*抽奖规则 */
    private String rule;
    /*抽奖规则显示 */
    private Integer displayRule;
    /*排行榜显示 */
    private Integer displayRanking;
    /*排行榜URL */
    private String rankingUrl;
    /*弹层背景 */
    private String popupBackground;
    /*关闭按钮*/
    private String closeButton;
    /*弹层内部入场动画*/
    private String popupInnerAn;
    /*弹层边缘动画*/
    private String popupEdgeAn;
    /*跳转地址*/
    private String url;

    public ShakeConfig(){}

    /**
     * Each key is read with an OrNull accessor, so a missing key leaves its field null and the
     * getters later supply the empty-string default. A null jdata fails on the first read. Setter
     * order does not matter, since each writes a separate field.
     */
    public ShakeConfig(JsonData jdata) {
        setIconTitle(jdata.getStringOrNull("iconTitle"));
        setIcon(jdata.getStringOrNull("icon"));
        setBackground(jdata.getStringOrNull("background"));
        setShakeLogo(jdata.getStringOrNull("shakeLogo"));
        setAd(jdata.getStringOrNull("ad"));
        setTimes(jdata.getStringOrNull("times"));
        setRule(jdata.getStringOrNull("rule"));
        // These two come back as Integer and stay null when absent; callers that unbox them must
        // check for null first.
        setDisplayRule(jdata.getIntegerOrNull("displayRule"));
        setDisplayRanking(jdata.getIntegerOrNull("displayRanking"));
        setRankingUrl(jdata.getStringOrNull("rankingUrl"));
        setPopupBackground(jdata.getStringOrNull("popupBackground"));
        setCloseButton(jdata.getStringOrNull("closeButton"));
        setPopupEdgeAn(jdata.getStringOrNull("popupEdgeAn"));
        setPopupInnerAn(jdata.getStringOrNull("popupInnerAn"));
        setUrl(jdata.getStringOrNull("url"));
    }

    /*摇一摇按钮title */
    public String getIconTitle() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so both cases collapse
        // to the same empty-string result.
        return TextUtils.isEmpty(iconTitle)?"":iconTitle;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    /*摇一摇按钮中默认图片 */
    public String getIcon() {
        return TextUtils.isEmpty(icon)?"":icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /*摇一摇界面背景 */
    public String getBackground() {
        return TextUtils.isEmpty(background)?"":background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /*摇摇logo */
    public String getShakeLogo() {
        return TextUtils.isEmpty(shakeLogo)?"":shakeLogo;
    }

    public void setShakeLogo(String shakeLogo) {
        this.shakeLogo = shakeLogo;
    }

    public String getAd() {
        return TextUtils.isEmpty(ad)?"":ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getTimes() {
        return TextUtils.isEmpty(times)?"":times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    /*抽奖规则 */
    public String getRule() {
        return TextUtils.isEmpty(rule)?"":rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    /*抽奖规则显示 */
    public Integer getDisplayRule() {
        // Unlike the String getters, no default is applied here, so null reaches the caller.
        return displayRule;
    }

    public void setDisplayRule(Integer displayRule) {
        this.displayRule = displayRule;
    }

    /*排行榜显示 */
    public Integer getDisplayRanking() {
        return displayRanking;
    }

    public void setDisplayRanking(Integer displayRanking) {
        this.displayRanking = displayRanking;
    }

    /*排行榜URL */
    public String getRankingUrl() {
        return TextUtils.isEmpty(rankingUrl)?"":rankingUrl;
    }

    public void setRankingUrl(String rankingUrl) {
        this.rankingUrl = rankingUrl;
    }

    /*弹层背景 */
    public String getPopupBackground() {
        return TextUtils.isEmpty(popupBackground)?"":popupBackground;
    }

    public void setPopupBackground(String popupBackground) {
        this.popupBackground = popupBackground;
    }

    /*关闭按钮*/
    public String getCloseButton() {
        return TextUtils.isEmpty(closeButton)?"":closeButton;
    }

    public void setCloseButton(String closeButton) {
        this.closeButton = closeButton;
    }

    /*弹层内部入场动画*/
    public String getPopupInnerAn() {
        return TextUtils.isEmpty(popupInnerAn)?"":popupInnerAn;
    }

    public void setPopupInnerAn(String popupInnerAn) {
        this.popupInnerAn = popupInnerAn;
    }

    /*弹层边缘动画*/
    public String getPopupEdgeAn() {
        return TextUtils.isEmpty(popupEdgeAn)?"":popupEdgeAn;
    }

    public void setPopupEdgeAn(String popupEdgeAn) {
        this.popupEdgeAn = popupEdgeAn;
    }

    /*跳转地址*/
    public String getUrl() {
        return TextUtils.isEmpty(url)?"":url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
