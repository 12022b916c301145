/*
 * Robolectric tests for the screen with the extra commands. Each test runs a fresh first-run setup
 * through masComandos: one device with key 1234 and two emergency contacts. The tests then check
 * four things on that screen: the SMS intents sent to the chip, the call intents for the emergency
 * contacts, the toast shown when a call cannot start, and the return and close buttons.
 */
package com.obdevo.TechnoApp2;

import static com.obdevo.TechnoApp2.Anfitrion.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LlamarTest {

	/**
	 * Builds the same fixture every time: a device named Casa with chip 1155550000, key 1234, the
	 * first colour, and contacts Ana with 1111# and Beto with 2222. It also asserts that the main
	 * screen finishes when it hands over to this screen.
	 */
	private static LlamarActivity masComandos() {
		ConfEquipo2Activity form = siguiente(iniciar());
		llenar(form, "Casa", "1155550000", "1234");
		tocar(form, R.id.btnColor1);
		emergencias(form, "Ana", "1111#", "Beto", "2222");
		tocar(form, R.id.btnGuardarEquipo);
		MainActivity main = siguiente(form);
		tocar(main, "Más comandos");
		assertTrue(main.isFinishing());
		return siguiente(main);
	}

	@Test
	public void cadaConsultaAbreElMensajeAlChipConClaveYComando() {
		LlamarActivity llamar = masComandos();
		// Each row holds a button id, the expected SMS body and the expected status label. The
		// body is the key followed directly by the command, with no separator: for btnsenial, 1234
		// plus AT+CSQ gives 1234AT+CSQ.
		Object[][] comandos = { { R.id.btnsenial, "1234AT+CSQ", "Consultando nivel de señal." },
				{ R.id.btnComandos, "1234.WHO?,C", "Consultando agenda." },
				{ R.id.btnAgendae1, "1234.WHO?,E1", "Consultando agenda." },
				{ R.id.btnAgendae2, "1234.WHO?,E2", "Consultando agenda." },
				{ R.id.btnllamame, "1234LLAMAME", "Se envió mensaje de llamado." } };
		for (Object[] c : comandos) {
			tocar(llamar, (Integer) c[0]);
			// getNextStartedActivity removes the intent from the queue, so each pass of the loop
			// inspects only the intent started by its own tap.
			Intent sms = shadowOf(llamar).getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, sms.getAction());
			assertEquals("smsto:1155550000", sms.getDataString());
			assertEquals(c[1], sms.getStringExtra("sms_body"));
			assertEquals(c[2], texto(llamar, R.id.lblMsg));
		}
	}

	@Test
	public void lasLlamadasDeEmergenciaLlamanASuContactoQueNombraSuEtiqueta() {
		LlamarActivity llamar = masComandos();
		assertEquals("Ana", texto(llamar, R.id.lblEmergencia1));
		assertEquals("Beto", texto(llamar, R.id.lblEmergencia2));

		tocar(llamar, R.id.btnemergencia1);
		Intent llamada = shadowOf(llamar).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		assertEquals("1111#", llamada.getData().getSchemeSpecificPart());
		tocar(llamar, R.id.btnemergencia2);
		assertEquals("2222", shadowOf(llamar).getNextStartedActivity().getData().getSchemeSpecificPart());
		// The Encender button also dials the first contact, so it yields 1111#.
		tocar(llamar, "Encender");
		assertEquals("1111#", shadowOf(llamar).getNextStartedActivity().getData().getSchemeSpecificPart());
	}

	@Test
	public void unaLlamadaQueNoPuedeEmpezarAvisaDelError() {
		LlamarActivity llamar = masComandos();
		// With activity checking on, Robolectric throws when no activity can handle an intent, so
		// the call fails and the screen falls back to its error toast.
		shadowOf(app()).checkActivities(true);
		tocar(llamar, R.id.btnemergencia2);
		assertEquals("Se produjo un error, revise que el telefono de emergencia esté configurado.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void volverAbreLaPrincipalYCerrarCierraLaPantalla() {
		LlamarActivity llamar = masComandos();
		tocar(llamar, "Volver");
		assertTrue(llamar.isFinishing());
		MainActivity main = siguiente(llamar);
		assertEquals("Casa", texto(main, R.id.lblTitleEquipo));

		tocar(main, "Más comandos");
		LlamarActivity otra = siguiente(main);
		tocar(otra, "Cerrar");
		assertTrue(otra.isFinishing());
		// Closing ends the screen without starting any other one, unlike the return button.
		assertNull(shadowOf(otra).getNextStartedActivity());
	}
}
