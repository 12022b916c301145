package com.obdevo.TechnoApp2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What Android does around the app in the tests: starts the launcher's screen, binds the voice
 * service, opens each screen that another one starts, and passes on taps.
 */
public final class Anfitrion {

	private Anfitrion() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER entry, with the voice
	 * service ready to be bound by every screen.
	 */
	public static Activity iniciar() {
		VoiceCommandService servicio = Robolectric.setupService(VoiceCommandService.class);
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), VoiceCommandService.class), servicio.onBind(null));
		Intent lanzador = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return abrir(lanzador);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T abrir(Intent intent) {
		try {
			Class<T> clase = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T pantalla = Robolectric.buildActivity(clase, intent).setup().get();
			ShadowLooper.idleMainLooper();
			return pantalla;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Opens the screen that the given one started last.
	 */
	public static <T extends Activity> T siguiente(Activity desde) {
		Intent intent = shadowOf(desde).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("no se abrió ninguna pantalla");
		return abrir(intent);
	}

	public static void tocar(Activity pantalla, int id) {
		tocar(pantalla.findViewById(id));
	}

	/**
	 * Taps the view that shows the given text.
	 */
	public static void tocar(Activity pantalla, String texto) {
		ArrayList<View> vistas = new ArrayList<View>();
		pantalla.getWindow().getDecorView().findViewsWithText(vistas, texto, View.FIND_VIEWS_WITH_TEXT);
		if (vistas.isEmpty())
			throw new AssertionError("no hay vista con el texto " + texto);
		tocar(vistas.get(0));
	}

	private static void tocar(View vista) {
		vista.performClick();
		ShadowLooper.idleMainLooper();
	}

	public static void escribir(Activity pantalla, int id, String texto) {
		((EditText) pantalla.findViewById(id)).setText(texto);
	}

	public static String texto(Activity pantalla, int id) {
		return ((TextView) pantalla.findViewById(id)).getText().toString();
	}

	public static void permisosSms() {
		shadowOf(app()).grantPermissions(android.Manifest.permission.SEND_SMS,
				android.Manifest.permission.RECEIVE_SMS, android.Manifest.permission.READ_PHONE_STATE);
	}

	/**
	 * The first run, as a new user goes through it: the form of the first equipo, filled and
	 * saved, leads to the main screen.
	 */
	public static MainActivity crearPrimerEquipo(String nombre, String chip, String clave) {
		ConfEquipo2Activity form = siguiente(iniciar());
		llenar(form, nombre, chip, clave);
		tocar(form, R.id.btnColor7);
		tocar(form, R.id.btnGuardarEquipo);
		return siguiente(form);
	}

	public static void emergencias(Activity form, String nombre1, String nro1, String nombre2, String nro2) {
		escribir(form, R.id.txtNombreEmergencia1, nombre1);
		escribir(form, R.id.txtNroEmergencia1, nro1);
		escribir(form, R.id.txtNombreEmergencia2, nombre2);
		escribir(form, R.id.txtNroEmergencia2, nro2);
	}

	public static void llenar(Activity form, String nombre, String chip, String clave) {
		escribir(form, R.id.txtNombreChip, nombre);
		escribir(form, R.id.txtNroChip, chip);
		escribir(form, R.id.txtClave, clave);
	}
}
