/*
 * About screen that shows the installed version name prefixed with V (for example 1.0.3 becomes
 * V1.0.3). It closes through AboutUsBackClickListener on the back button.
 */
package com.galsaza.router.activities;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;
import com.galsaza.util.AndroidVersionCheckUtils;

import unnamed.AboutUsBackClickListener;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initView() {
        // btn_back is inherited, not declared in this class.
        btn_back =(ImageButton)findViewById(R.id.btn_back);
        TextView versionText = (TextView)findViewById(R.id.tv_version);
        versionText.setText("V"+ AndroidVersionCheckUtils.getVersionName(this));
    }

    @Override
    protected void registerListener() {
        btn_back.setOnClickListener(new AboutUsBackClickListener(this));
    }

}
