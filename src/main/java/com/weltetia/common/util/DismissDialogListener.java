/*
 * Dismisses the dialog it is attached to when its button is clicked, whichever button index is
 * passed.
 */
package com.weltetia.common.util;

import android.content.DialogInterface;

class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final MessageDialogTask owner;

  DismissDialogListener(MessageDialogTask owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
