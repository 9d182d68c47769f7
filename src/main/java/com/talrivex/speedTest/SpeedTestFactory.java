/*
 * Hands out the TalrivexSpeedTest singleton as an ISpeedTest, returning null instead of throwing
 * when construction fails.
 */
package com.talrivex.speedTest;

import android.content.Context;

import com.talrivex.speedTest.impl.TalrivexSpeedTest;

public class SpeedTestFactory {
	public static ISpeedTest getSpeedTest(Context context) {
		ISpeedTest service = null;
		try {
			service = TalrivexSpeedTest.getInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return service;
	}
}
