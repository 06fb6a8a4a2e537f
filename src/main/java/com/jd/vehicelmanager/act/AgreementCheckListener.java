/*
 * Makes the confirm and phone-auth buttons of RegisterActivity follow the agreement checkbox.
 * Checking it enables both buttons and unchecking disables both, so the two buttons always change
 * together.
 */
package com.jd.vehicelmanager.act;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final RegisterActivity activity;
    
    AgreementCheckListener(RegisterActivity activity)
    {
        this.activity = activity;
    }
    
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            this.activity.confirmButton.setEnabled(true);
            this.activity.phoneAuthButton.setEnabled(true);
            return;
        }
        this.activity.confirmButton.setEnabled(false);
        this.activity.phoneAuthButton.setEnabled(false);
    }
}
