/*
 * Prints what a user sees on launch. It starts the app through Anfitrion and follows each screen
 * that finishes itself by opening the one it started. It then lists the visible views of the last
 * screen and any dialog still showing.
 */
package com.obdevo.TechnoApp2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start: the app started as Android's launcher starts it, under Robolectric, and
 * the screen that comes up printed. Not part of the test run (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

	@Test
	public void iniciar() {
		Activity pantalla = Anfitrion.iniciar();
		Intent siguiente;
		// The chain is followed only while the screen is finishing and has started another one. A
		// screen that stays open ends the walk.
		while (pantalla.isFinishing() && (siguiente = shadowOf(pantalla).getNextStartedActivity()) != null) {
			System.out.println(pantalla.getClass().getSimpleName() + " abre " + siguiente.getComponent().getShortClassName());
			pantalla = Anfitrion.abrir(siguiente);
		}
		System.out.println("Pantalla: " + pantalla.getClass().getSimpleName());
		// The final screen needs a view with id layoutParenttMain, since mostrar reads it without
		// a null check.
		mostrar(pantalla.findViewById(R.id.layoutParenttMain), "  ");
		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		if (aviso != null && aviso.isShowing())
			System.out.println("Aviso: " + shadowOf(aviso).getTitle() + " - " + shadowOf(aviso).getMessage());
	}

	private static void mostrar(View vista, String sangria) {
		// Views that are not visible are skipped, along with everything inside them.
		if (vista.getVisibility() != View.VISIBLE)
			return;
		String nombre = vista.getId() == View.NO_ID ? "" : vista.getResources().getResourceEntryName(vista.getId());
		if (vista instanceof TextView) {
			TextView tv = (TextView) vista;
			// Empty text prints the hint in brackets. Line breaks print as " | " to keep one
			// output line per view.
			String texto = tv.getText().length() > 0 ? tv.getText().toString() : "(" + tv.getHint() + ")";
			System.out.println(sangria + vista.getClass().getSimpleName() + " " + nombre + ": " + texto.replace("\n", " | "));
		} else if (vista instanceof ViewGroup) {
			// Children keep the same indent, so the listing is flat rather than nested.
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
				mostrar(((ViewGroup) vista).getChildAt(i), sangria);
		} else {
			System.out.println(sangria + vista.getClass().getSimpleName() + " " + nombre);
		}
	}
}
