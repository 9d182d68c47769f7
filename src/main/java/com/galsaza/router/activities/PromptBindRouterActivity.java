/*
 * Shows the current WiFi SSID, read through RequestUtils when the view is set up, beside a bind
 * button; the click handling lives in separate listener classes that each receive this activity.
 */
package com.galsaza.router.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;

import unnamed.BindBackListener;
import unnamed.BindNowListener;
import unnamed.RequestUtils;

/**
 * Prompts the user to bind a router and shows the current SSID. The back and bind actions are
 * handled by the listener classes.
 */
public class PromptBindRouterActivity extends BaseActivity {

	private TextView ssidText = null;
	private Button bindButton = null;
	
	@Override
	protected void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		bindButton = (Button) findViewById(R.id.btn_bind_now);
		ssidText = (TextView) findViewById(R.id.tv_ssid);
		// Read once here, so the shown SSID does not follow a network change while the screen
		// stays open.
		ssidText.setText(RequestUtils.getSsid(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prompt_to_bind_router);
	}

	@Override
	protected void registerListener() {
		btn_back.setOnClickListener(new BindBackListener(this));
		bindButton.setOnClickListener(new BindNowListener(this));
	}

}
