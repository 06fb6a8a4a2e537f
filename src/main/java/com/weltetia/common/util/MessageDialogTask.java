/*
 * Runnable that builds and shows an alert dialog with a fixed title, the given message and one
 * neutral button that closes the dialog.
 */
package com.weltetia.common.util;

import android.app.AlertDialog;
import com.weltetia.common.host.HostActivity;
import com.weltetia.common.n.PromptStrings;

class MessageDialogTask implements Runnable
{
  private final HostActivity host;
  private final String message;

  MessageDialogTask(HostActivity host, String message)
  {
    this.host = host;
    this.message = message;
  }

  @Override
  public void run() {
    // Each call to run builds a fresh dialog from the host's context, so running the same task
    // twice shows two dialogs.
    AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getContext());
    builder.setTitle(PromptStrings.dialogTitle);
    builder.setMessage(this.message);
    builder.setNeutralButton(PromptStrings.dismissButtonText, new DismissDialogListener(this));
    builder.show();
  }
}
