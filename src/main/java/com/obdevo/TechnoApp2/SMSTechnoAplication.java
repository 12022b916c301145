package com.obdevo.TechnoApp2;

import android.app.Application;

/**
 * The application object: holds the app's state for the whole run, so the login flag is shared
 * by every screen.
 */
public class SMSTechnoAplication extends Application {

	private final AppStateManager stateManager = new AppStateManager();

	public AppStateManager getStateManager() {
		return stateManager;
	}
}
