/*
 * Lets the user enter or scan a service number. The scan button opens the barcode capture screen,
 * the auth button opens ServiceNumDetailActivity and closes this screen, and back closes it with a
 * slide-out animation. Each path hides the soft keyboard first.
 */
package com.jd.vehicelmanager.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jd.vehicelmanager.R;
import com.zxing.android.CaptureActivity;

public class ServiceNumAuthActivity extends BaseActivity implements View.OnClickListener
{
    private ImageButton backButton;
    private Button authButton, barcodeButton;
    private EditText numberEdit;
    /**
     * Set to the newest instance on each onCreate, so code elsewhere can reach the live screen
     * statically.
     */
    public static ServiceNumAuthActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicenum_auth);
        instance = this;
        initViews();
    }

    private void initViews()
    {
        numberEdit = (EditText) findViewById(R.id.edit_servicenum);
        authButton = (Button) findViewById(R.id.btn_service_auth);
        barcodeButton = (Button) findViewById(R.id.btn_servicenum_auth_barcoder);
        backButton = (ImageButton) findViewById(R.id.ib_numauth_back);
        authButton.setOnClickListener(this);
        barcodeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ib_numauth_back:
                goBack();
                break;
            case R.id.btn_servicenum_auth_barcoder:
                hideKeyboard();
                // The capture screen is pushed on top, and this screen stays in the back stack.
                Intent barcorderIntent = new Intent(getApplicationContext(), CaptureActivity.class);
                startActivity(barcorderIntent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                break;
            case R.id.btn_service_auth:
                hideKeyboard();
                Intent toDetailIntent = new Intent(getApplicationContext(), ServiceNumDetailActivity.class);
                startActivity(toDetailIntent);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                // Finishing after starting the detail screen means back from there doesn't return
                // here.
                finish();
                break;
        }
    }

    private void goBack()
    {
        hideKeyboard();
        finish();
        // After finish(), no enter animation plays and this screen slides out to the right.
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    @Override
    public void onBackPressed()
    {
        // super finishes the activity, and goBack then hides the keyboard and applies the exit
        // animation.
        super.onBackPressed();
        goBack();
    }

    /**
     * Uses the window's decor view token, so no focused view is needed.
     */
    private void hideKeyboard()
    {
        ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                this.getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
