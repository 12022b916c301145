/*
 * Holds a public login flag; getState always returns an empty string.
 */
package com.obdevo.TechnoApp2;

class AppStateManager {

	public boolean isLoggedIn;

	 
	public String getState() {
		String state = "";
		return state;
	}
}
