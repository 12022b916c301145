package com.obdevo.TechnoApp2;

import android.os.Bundle;

/**
 * Help: the main screen's commands and the voice phrases that they answer to.
 */
public class AyudaActivity extends ActionBarActivityAPP {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityCode = ActivityCode.AYUDA;
		getActionBar().hide();
		setContentView(R.layout.activity_ayuda);
	}
}
