/*
 * Robolectric tests of the entry password and the voice service, driven through Anfitrion as a
 * user would drive them: launch, type, tap and open the next screen. The first test seeds an
 * equipo and a configuration with a password before launch. The second goes through the first-run
 * form and then fakes recognition results through the recognizer's shadow.
 */
package com.obdevo.TechnoApp2;

import static com.obdevo.TechnoApp2.Anfitrion.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Data.ConfiguracionSistemaHelper;
import Data.EquipoHelper;
import Entity.ConfiguracionSistema;
import Entity.Equipo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccesoYVozTest {

	/**
	 * Types into the dialog's own EditText view and presses OK. It then runs the main looper, so
	 * the toast and any dismiss have happened before the asserts.
	 */
	private static void ingresar(AlertDialog dialogo, String clave) {
		((EditText) shadowOf(dialogo).getView()).setText(clave);
		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void conClaveGuardadaSePideUnaVezPorEjecucionYSeRechazaLaIncorrecta() {
		Equipo equipo = new Equipo();
		equipo.IdEquipo = 1;
		equipo.Nombre = "Casa";
		equipo.IdColor = 1;
		new EquipoHelper(app()).insert(equipo);
		ConfiguracionSistema conf = new ConfiguracionSistema();
		conf.IdEquipoDefault = 1;
		conf.ClaveIngreso = "4321";
		new ConfiguracionSistemaHelper(app()).insert(conf);

		MainActivity main = (MainActivity) iniciar();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ingrese la contraseña para continuar.", shadowOf(dialogo).getMessage());

		ingresar(dialogo, "1111");
		assertEquals("Contraseña incorrecta.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialogo.isShowing());

		ingresar(dialogo, "4321");
		assertEquals("Ha ingresado correctamente.", ShadowToast.getTextOfLatestToast());
		assertFalse(dialogo.isShowing());

		// Opening the screen started from Más comandos builds no new password dialog: the latest
		// one is still the one already answered.
		tocar(main, "Más comandos");
		siguiente(main);
		assertSame(dialogo, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void elServicioEscuchaAlConectarseYLoQueOyeSaleEnLaPantallaActual() {
		MainActivity main = crearPrimerEquipo("Casa", "1155550000", "1234");
		SpeechRecognizer reconocedor = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		ShadowSpeechRecognizer escucha = shadowOf(reconocedor);
		// The recognizer is already listening once the main screen is up, so the bound screen has
		// sent message 1.
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, escucha.getLastRecognizerIntent().getAction());

		Bundle oido = new Bundle();
		oido.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
				new ArrayList<String>(Arrays.asList("estado", "es todo")));
		// Only the first match, estado, reaches the label.
		escucha.triggerOnResults(oido);
		assertEquals("estado", texto(main, R.id.lblMsg));

		tocar(main, "Más comandos");
		LlamarActivity llamar = siguiente(main);
		// The same result now lands on the newly opened screen's label.
		escucha.triggerOnResults(oido);
		assertEquals("estado", texto(llamar, R.id.lblMsg));
	}
}
