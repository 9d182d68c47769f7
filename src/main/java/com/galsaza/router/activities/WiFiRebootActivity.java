/*
 * Shows a spinning image while the router reboots. After a fixed 20 second wait it closes every
 * activity and opens MainDesktopActivity. The back key is disabled so the wait cannot be cut
 * short.
 */
package com.galsaza.router.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.galsaza.router.BaseActivity;
import com.galsaza.router.R;

import unnamed.RotationAnimator;

public class WiFiRebootActivity extends BaseActivity{
	private ImageView rebootingImage = null;
	
	
	@Override
	protected void initView() {
		rebootingImage = (ImageView)findViewById(R.id.iv_rebooting);
		RotationAnimator.startRotation(rebootingImage);
		new RebootWaitTask().execute(null,null,null);
	}
	
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_reboot);
	}

	@Override
	protected void registerListener() {
	}
	
	// Waits for the router to reboot, then returns to the main screen
	class RebootWaitTask extends AsyncTask<Object, Object, Object>{
		@Override
		protected Object doInBackground(Object... params) {
			try {
				// Sleeps 20000 ms off the UI thread; an interruption is only printed, and
				// onPostExecute still runs after it.
				Thread.sleep(20*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			finishAllActivity();
			startActivity(WiFiRebootActivity.this, MainDesktopActivity.class);
		}
	}

}
