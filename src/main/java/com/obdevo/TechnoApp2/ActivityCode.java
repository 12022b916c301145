/*
 * Named codes an activity stores to identify its screen; the Equipo settings screen uses MENU2.
 */
package com.obdevo.TechnoApp2;

public enum ActivityCode {

	MAIN,
	MENU1,
	MENU2,
	CONF,
	LLAMAR, 
	AYUDA
}
