package com.obdevo.TechnoApp2;

import android.os.Bundle;

/**
 * The current equipo's form in edit mode, opened by Configurar; next and previous move through
 * the other equipos' forms.
 */
public class ConfigurarEquipoActivity extends ConfEquipo2Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityCode = ActivityCode.CONF;
	}
}
