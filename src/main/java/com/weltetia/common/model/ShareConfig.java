/*
 * Describes share content read from JSON: one image and two sets of per-platform texts, one for
 * normal sharing and one for prize sharing, each held in an inner ShareText. The ShareConfig
 * constructor builds both ShareText objects unconditionally and ShareText accepts a null JSON
 * object, so after that constructor the two text getters never return null and every text getter
 * yields an empty string when no text was given.
 */
package com.weltetia.common.model;

import android.text.TextUtils;

import com.weltetia.common.utils.JsonData;

import java.io.Serializable;

public class ShareConfig implements Serializable {

    private static final long serialVersionUID = -1214384260909572378L;
    /** 普通分享图片 */
    private String normalShareImg;

    private ShareText normalShareText;

    private ShareText prizeShareText;

    public String getNormalShareImg() {
        return TextUtils.isEmpty(normalShareImg) ? "" : normalShareImg;
    }

    public void setNormalShareImg(String normalShareImg) {
        this.normalShareImg = normalShareImg;
    }

    public ShareText getNormalShareText() {
        return normalShareText;
    }

    public void setNormalShareText(ShareText normalShareText) {
        this.normalShareText = normalShareText;
    }

    public ShareText getPrizeShareText() {
        return prizeShareText;
    }

    public void setPrizeShareText(ShareText prizeShareText) {
        this.prizeShareText = prizeShareText;
    }

    /**
     * jdata itself must not be null; only the nested "normalShareText" and "prizeShareText"
     * objects may be missing, since getJsonDataOrNull then hands null to ShareText, which keeps
     * all its fields null.
     */
    public ShareConfig(JsonData jdata) {
        setNormalShareImg(jdata.getStringOrNull("normalShareImg"));
        setNormalShareText(new ShareText(jdata.getJsonDataOrNull("normalShareText")));
        setPrizeShareText(new ShareText(jdata.getJsonDataOrNull("prizeShareText")));
    }

    /**
     * ShareText is an inner, non-static class, so each instance needs an enclosing ShareConfig
     * instance to be created, as the constructor above provides.
     */
    public class ShareText implements Serializable {

        private static final long serialVersionUID = 653282265430279340L;
        /** 分享到腾讯微博文字 */
        private String tencentWeibo;

        /** 分享到微信文字 */
        private String wechat;

        /** QQ空间文字 */
        private String qzone;

        /** QQ */
        private String qq;

        /** 新浪微博文字 */
        private String weibo;

        /** 朋友圈 */
        private String wechatMoments;

        public ShareText(JsonData jdata) {
            // Returning early on a missing sub-object leaves every platform text null; the getters
            // below then report each one as an empty string.
            if (jdata == null) {
                return;
            }
            setTencentWeibo(jdata.getStringOrNull("tencentWeibo"));
            setWechat(jdata.getStringOrNull("wechat"));
            setQzone(jdata.getStringOrNull("qzone"));
            setQq(jdata.getStringOrNull("qq"));
            setWeibo(jdata.getStringOrNull("weibo"));
            setWechatMoments(jdata.getStringOrNull("wechatMoments"));
        }

        /**
         * Null and zero-length texts both map to the empty string.
         */
        public String getTencentWeibo() {
            return TextUtils.isEmpty(tencentWeibo) ? "" : tencentWeibo;
        }

        public void setTencentWeibo(String tencentWeibo) {
            this.tencentWeibo = tencentWeibo;
        }

        public String getWechat() {
            return TextUtils.isEmpty(wechat) ? "" : wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getQzone() {
            return TextUtils.isEmpty(qzone) ? "" : qzone;
        }

        public void setQzone(String qzone) {
            this.qzone = qzone;
        }

        public String getQq() {
            return TextUtils.isEmpty(qq) ? "" : qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getWeibo() {
            return TextUtils.isEmpty(weibo) ? "" : weibo;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }

        public String getWechatMoments() {
            return TextUtils.isEmpty(wechatMoments) ? "" : wechatMoments;
        }

        public void setWechatMoments(String wechatMoments) {
            this.wechatMoments = wechatMoments;
        }
    }
}
