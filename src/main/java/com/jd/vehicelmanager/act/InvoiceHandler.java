/*
 * Applies the outcome of the invoice-content request to the invoice screen. For code 1 it hides
 * the loading views and marks, in selectedItems, every list item whose id equals the trade's
 * current content type. It then binds an InvoiceAdapter over the items and shows the chosen
 * invoice type. Code 2 shows the failure layout and a save-failed toast.
 */
package com.jd.vehicelmanager.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jd.vehicelmanager.adapter.InvoiceAdapter;
import com.jd.vehicelmanager.bean.SpotInfo;
import com.jd.vehicelmanager.util.Logger;
import com.jd.vehicelmanager.util.ToastUtil;

class InvoiceHandler extends Handler {

  final InvoiceActivity activity;

  InvoiceHandler(InvoiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1: {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.loadingFailureLayout.setVisibility(View.GONE);
        // The trade's type is read only when there are items, so a null or empty list leaves the
        // adapter unset.
        if (activity.invoiceItems != null && activity.invoiceItems.size() > 0) {
          int p = activity.realTrade.getInvoiceInfo().getIdInvoiceContentsType();
          Logger.info("info", "=====getIdInvoiceContentsType====" + p);
          for (int i = 0; i < activity.invoiceItems.size(); i++) {
            int id = activity.invoiceItems.get(i).getId();
            // Example: if the trade's type is 3 and the items at positions 0 and 2 have id 3, both
            // positions are put into selectedItems.
            if (id == p) {
              // Keys are list positions, and this handler adds entries without clearing old ones.
              activity.selectedItems.put(i, activity.invoiceItems.get(i));
              Logger.info("info", "====name====" + activity.invoiceItems.get(i).getInvoiceTitle());
            }
          }
          activity.invoiceAdapter = new InvoiceAdapter(activity.getApplicationContext(), activity.invoiceItems, activity.selectedItems);
          activity.contentTypeList.setAdapter(activity.invoiceAdapter);
        }
        // Runs even when the list is empty. A code-1 message must therefore carry a non-null
        // SpotInfo, because its type name (kept in address by the parser) is shown.
        activity.selectedInvoice = (SpotInfo) msg.obj;
        activity.invoiceTypeRadio.setText(activity.selectedInvoice.getAddress());
        break;
      }
      case 2: {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.loadingFailureLayout.setVisibility(View.VISIBLE);
        ToastUtil.showToast(activity.getApplicationContext(), "保存失败");
        break;
      }
      default:
        break;
    }
  }

}
