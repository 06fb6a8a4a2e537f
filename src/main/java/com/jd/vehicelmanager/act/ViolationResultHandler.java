/*
 * Turns violation-query outcomes, posted as message codes, into UI on the query screen. Loading is
 * hidden first. Code 1 opens the result screen with the first violation in message.obj, and code 3
 * opens it flagged as having no data. Codes 2 and 4 show toasts, and code 5 reloads the auth-code
 * image for the first group's category. Both result launches also carry the form's plate, province
 * prefix, city, engine and frame numbers.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.bean.ServiceGroup2;
import com.jd.vehicelmanager.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

class ViolationResultHandler extends Handler {

    final MuCangQueryViolationActivity activity;

    ViolationResultHandler(MuCangQueryViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        activity.loadingLayout.setVisibility(View.GONE);

        switch (message.what) {
            case 1:// 成功

                Intent intent = new Intent(activity.getApplicationContext(), MuCangQueryViolationResultActivity.class);
                Bundle bundle = new Bundle();
                // Only the first element is passed on; message.obj must be a non-empty list whose
                // entries are Serializable.
                bundle.putSerializable("Violate", (Serializable) ((List) message.obj).get(0));
                bundle.putString("carNo", activity.carNumEdit.getText().toString());
                bundle.putString("proAlias", activity.carBelongText.getText().toString());
                bundle.putString("cityName", activity.cityText.getText().toString());
                bundle.putString("einNo", activity.engineNumEdit.getText().toString());
                bundle.putString("vinNo", activity.frameNumEdit.getText().toString());
                intent.putExtras(bundle);
                // Both result launches use request code 200, so results from either path come back
                // under the same code.
                activity.startActivityForResult(intent, 200);
                break;
            case 2:
                ToastUtil.showToast(activity.getApplicationContext(), "请求失败，请稍后重试！");
                break;
            case 3:
                Intent intentNoviolate = new Intent(activity.getApplicationContext(), MuCangQueryViolationResultActivity.class);
                Bundle bundleNoviolate = new Bundle();
                bundleNoviolate.putBoolean("isNodata", true);
                bundleNoviolate.putString("carNo", activity.carNumEdit.getText().toString());
                bundleNoviolate.putString("proAlias", activity.carBelongText.getText().toString());
                bundleNoviolate.putString("cityName", activity.cityText.getText().toString());
                bundleNoviolate.putString("einNo", activity.engineNumEdit.getText().toString());
                bundleNoviolate.putString("vinNo", activity.frameNumEdit.getText().toString());
                intentNoviolate.putExtras(bundleNoviolate);
                activity.startActivityForResult(intentNoviolate, 200);

                break;
            case 4:

                // Code 4 shows whatever message.obj holds as text, so it must be non-null.
                ToastUtil.showToast(activity.getApplicationContext(), message.obj.toString());

                break;
            case 5:

                // Unchecked cast: message.obj must be a non-empty list of ServiceGroup2, or get(0)
                // fails.
                List<ServiceGroup2> groupList = (List) message.obj;

                String category = groupList.get(0).getCategory();

                /**
                 * 加载授权码图片
                 */
                activity.loadAuthImage(category);

                // The toast shows the list's own toString, not a field of any group.
                ToastUtil.showToast(activity.getApplicationContext(), message.obj.toString());
                break;

            default:
                break;
        }
    }
}
