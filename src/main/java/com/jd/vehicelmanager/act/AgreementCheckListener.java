package com.jd.vehicelmanager.act;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final RegisterActivity activity;
    
    AgreementCheckListener(RegisterActivity paramRegisterActivity)
    {
        this.activity = paramRegisterActivity;
    }
    
    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
    {
        // Both buttons follow the checkbox, so neither can be used until the agreement is checked.
        if (paramBoolean)
        {
            this.activity.confirmButton.setEnabled(true);
            this.activity.phoneAuthButton.setEnabled(true);
            return;
        }
        this.activity.confirmButton.setEnabled(false);
        this.activity.phoneAuthButton.setEnabled(false);
    }
}
