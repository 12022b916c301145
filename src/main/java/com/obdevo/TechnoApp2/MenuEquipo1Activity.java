package com.obdevo.TechnoApp2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Menu of the current equipo: next and previous equipo, and a new equipo.
 */
public class MenuEquipo1Activity extends ActionBarActivityAPP {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityCode = ActivityCode.MENU1;
		getActionBar().hide();
		setContentView(R.layout.activity_menu1);
	}

	/**
	 * Opens the equipo form in new-equipo mode; the current id travels as a string extra.
	 */
	public void nuevoEquipo_onclick(View v) {
		Intent intent = new Intent(this, ConfEquipo2Activity.class);
		intent.putExtra(getString(R.string.newEquipo), "1");
		intent.putExtra(getString(R.string.id_equipo), String.valueOf(IdEquipo));
		startActivity(intent);
	}
}
