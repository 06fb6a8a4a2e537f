/*
 * Full-width share board popup with four platform buttons. A click first asks UMShareAPI whether
 * the matching platform app is installed. If it is, the click builds a ShareAction with the same
 * image, text, target URL and title and calls share, with outcomes reported through
 * ShareResultListener; if not, it shows a toast. setShareTitle changes the title for later clicks,
 * since each click reads the field when it builds its action.
 */
package com.jd.vehicelmanager.cview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jd.vehicelmanager.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {


    Activity activity;

    /**
     * Default share content; of these, only the title can be changed from outside, through
     * setShareTitle.
     */
    private String shareUrl = "http://car.m.example/download.html";
    private String shareText = "下载爱车助手App";
    private String shareTitle = "爱车助手";
    /**
     * Built once in the constructor from the activity and the launcher icon resource, then reused
     * for every share.
     */
    private com.umeng.socialize.media.k shareImage;
    /**
     * One listener instance serves every platform and shows its toasts on this window's activity.
     */
    private UMShareListener shareListener = new ShareResultListener(this);

    public SharePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        shareImage = new com.umeng.socialize.media.k(this.activity, R.drawable.ic_launcher);
        initContentView(activity);
    }

    private void initContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_board, null);
        view.findViewById(R.id.wechat).setOnClickListener(this);
        view.findViewById(R.id.wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.qq).setOnClickListener(this);
        view.findViewById(R.id.qzone).setOnClickListener(this);


        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the window takes input focus while shown; outside touch is not enabled
        // here.
        setFocusable(true);
        setTouchable(true);
    }

    /**
     * 自定义分享点击
     */

    @Override
    public void onClick(View v) {
        // Each case resets isHave to the install check for its own button's platform.
        boolean isHave=false;
        switch (v.getId()) {
            case R.id.wechat:
                // The same WEIXIN constant is passed to the install check and to the share, so
                // both refer to one target.
                isHave=UMShareAPI.get(activity).isInstall(activity, com.umeng.socialize.c.c.WEIXIN);
                if(isHave)
                {
                    // setCallback comes before share so that the outcome reaches shareListener;
                    // the other builder calls only attach content.
                    new ShareAction(activity).setPlatform(com.umeng.socialize.c.c.WEIXIN)
                            .setCallback(shareListener)
                            .withMedia(shareImage)
                            .withText(shareText)
                            .withTargetUrl(shareUrl)
                            .withTitle(shareTitle)
                            .share();
                }
                else
                {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.wechat_circle:
                // Same flow as the first button, with WEIXIN_CIRCLE as the target.
                isHave=UMShareAPI.get(activity).isInstall(activity, com.umeng.socialize.c.c.WEIXIN_CIRCLE);
                if(isHave)
                {
                    new ShareAction(activity).setPlatform(com.umeng.socialize.c.c.WEIXIN_CIRCLE)
                            .setCallback(shareListener)
                            .withMedia(shareImage)
                            .withText(shareText)
                            .withTargetUrl(shareUrl)
                            .withTitle(shareTitle)
                            .share();
                }
                else
                {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.qq:
                // Same flow with QQ as the target; its not-installed toast uses its own message.
                isHave=UMShareAPI.get(activity).isInstall(activity, com.umeng.socialize.c.c.QQ);
                if(isHave)
                {
                    new ShareAction(activity).setPlatform(com.umeng.socialize.c.c.QQ)
                            .setCallback(shareListener)
                            .withMedia(shareImage)
                            .withText(shareText)
                            .withTargetUrl(shareUrl)
                            .withTitle(shareTitle)
                            .share();
                }
                else
                {
                    Toast.makeText(activity, "未安装QQ", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.qzone:
                // Same flow with QZONE as the target.
                isHave=UMShareAPI.get(activity).isInstall(activity, com.umeng.socialize.c.c.QZONE);
                if(isHave)
                {
                    new ShareAction(activity).setPlatform(com.umeng.socialize.c.c.QZONE)
                            .setCallback(shareListener)
                            .withMedia(shareImage)
                            .withText(shareText)
                            .withTargetUrl(shareUrl)
                            .withTitle(shareTitle)
                            .share();
                }
                else
                {
                    Toast.makeText(activity, "未安装QZONE", Toast.LENGTH_SHORT).show();
                }
                break;
            // Clicks from any other view do nothing.
            default:
                break;
        }
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

}
