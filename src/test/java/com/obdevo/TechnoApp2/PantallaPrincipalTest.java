/*
 * Robolectric tests for first use and for the main device screen. They cover seeding the database,
 * creating a device, sending the SMS commands and logging them, the SMS permission request,
 * picking a command from recognised speech, editing a device, moving between devices, and opening
 * help. Every test except the first starts from the same one-device fixture built by
 * crearPrimerEquipo.
 */
package com.obdevo.TechnoApp2;

import static com.obdevo.TechnoApp2.Anfitrion.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Data.ColorHelper;
import Data.ConfiguracionSistemaHelper;
import Data.EquipoHelper;
import Util.HexaComLog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.speech.RecognizerIntent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PantallaPrincipalTest {

	/**
	 * Reads the colour of the root layout of the main screen. The cast assumes that background is
	 * a plain ColorDrawable, and fails if it is not.
	 */
	private static int fondo(Activity pantalla) {
		return ((ColorDrawable) pantalla.findViewById(R.id.layoutParenttMain).getBackground()).getColor();
	}

	/**
	 * Returns the lines of the command log file kept in the app's files directory.
	 */
	private static List<String> log() throws Exception {
		return Files.readAllLines(new File(app().getFilesDir(), HexaComLog.ARCHIVO).toPath());
	}

	@Test
	public void primerUsoSiembraLaBaseYElFormularioAbreLaPantallaDelEquipo() {
		Activity inicio = iniciar();
		assertTrue(inicio.isFinishing());
		// The first launch seeds ten colours and a system setting whose entry key is empty.
		assertEquals(10, new ColorHelper(app()).count());
		assertEquals("", new ConfiguracionSistemaHelper(app()).get().ClaveIngreso);

		ConfEquipo2Activity form = siguiente(inicio);
		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Crear equipo", shadowOf(aviso).getTitle());
		assertEquals("Nuevo Equipo", texto(form, R.id.lblTitleEquipo));

		llenar(form, "Casa", "1155550000", "1234");
		tocar(form, R.id.btnColor7);
		tocar(form, R.id.btnGuardarEquipo);
		MainActivity main = siguiente(form);

		assertTrue(form.isFinishing());
		assertEquals("Casa", texto(main, R.id.lblTitleEquipo));
		assertEquals(app().getColor(R.color.celeste1), fondo(main));
		// The first device saved gets id 1.
		assertEquals("1155550000", new EquipoHelper(app()).get(1).NroChip);
	}

	@Test
	public void cadaComandoAbreElMensajeAlChipConClaveYComandoYQuedaEnElLog() throws Exception {
		permisosSms();
		MainActivity main = crearPrimerEquipo("Casa", "1155550000", "1234");
		// Each row holds a button id name, the expected SMS body, the expected status label, and
		// the text the last log line must end with. That last field is null for the status query,
		// so no log line is checked for it.
		String[][] comandos = {
				{ "btnActivar", "1234ACTIVAR", "Se envió comando Activar.", "Activar" },
				{ "btnDesactivar", "1234DESACTIVAR", "Se envió comando Desactivar.", "Desactivar" },
				{ "btnEstado", "1234ESTADO", "Se envió consulta de estado.", null },
				{ "btnSalida1", "1234PRENDER A", "Se envió comando Salida 1 Abrir.", "Salida1 Abrir" },
				{ "btnSalida1c", "1234APAGAR A", "Se envió comando Salida 1 Cerrar.", "Salida1 Cerrar" },
				{ "btnSalida2", "1234PRENDER B", "Se envió comando Salida 2 Abrir.", "Salida2 Abrir" },
				{ "btnSalida2c", "1234APAGAR B", "Se envió comando Salida 2 Cerrar.", "Salida2 Cerrar" } };
		for (String[] c : comandos) {
			// Resolves the button id from its name at run time, so the table can store plain
			// strings.
			tocar(main, main.getResources().getIdentifier(c[0], "id", main.getPackageName()));
			Intent sms = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, sms.getAction());
			assertEquals("smsto:1155550000", sms.getDataString());
			assertEquals(c[1], sms.getStringExtra("sms_body"));
			assertEquals(c[2], texto(main, R.id.lblMsg));
			List<String> lineas = log();
			if (c[3] != null)
				assertTrue(lineas.get(lineas.size() - 1).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d .*" + c[3]));
		}
		// Seven commands give six lines, one for each row that has a log text, so a status query
		// adds no line.
		assertEquals(6, log().size());
	}

	@Test
	public void sinPermisosSmsElComandoLosPideYNoAbreElMensaje() {
		MainActivity main = crearPrimerEquipo("Casa", "1155550000", "1234");
		tocar(main, R.id.btnActivar);
		// The one intent started is not the SMS and nothing follows it, so the command is held
		// back while the three permissions are requested in this order.
		assertNotEquals(Intent.ACTION_SENDTO, shadowOf(main).getNextStartedActivity().getAction());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(Arrays.asList(android.Manifest.permission.READ_PHONE_STATE,
				android.Manifest.permission.SEND_SMS, android.Manifest.permission.RECEIVE_SMS),
				Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
	}

	/**
	 * Taps Voz and checks that speech recognition was started for result with request code 1234.
	 * It then feeds the given phrases back as the recognition results, in the order given.
	 */
	private static void decir(MainActivity main, String... frases) {
		tocar(main, "Voz");
		ShadowActivity.IntentForResult pedido = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1234, pedido.requestCode);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(main).getNextStartedActivity().getAction());
		Intent oido = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList(frases)));
		shadowOf(main).receiveResult(pedido.intent, Activity.RESULT_OK, oido);
	}

	@Test
	public void laFraseReconocidaEligeElComando() {
		permisosSms();
		MainActivity main = crearPrimerEquipo("Casa", "1155550000", "1234");

		// the last phrase that matches wins; the spelling "serrar" counts as "cerrar"
		decir(main, "salida 1 abrir", "hola", "Salida dos serrar");
		assertEquals("1234APAGAR B", shadowOf(main).getNextStartedActivity().getStringExtra("sms_body"));

		// A phrase that matches no command starts nothing.
		decir(main, "prender todo");
		assertNull(shadowOf(main).getNextStartedActivity());

		// A recognised Configurar opens the device editing screen instead of sending an SMS.
		decir(main, "Configurar");
		assertEquals(ConfigurarEquipoActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void configurarAbreElEquipoActualYGuardarloCambiaElEquipo() {
		MainActivity main = crearPrimerEquipo("Casa", "1155550000", "1234");
		tocar(main, R.id.btnConfigurar);
		ConfigurarEquipoActivity conf = siguiente(main);

		assertEquals("Casa", texto(conf, R.id.txtNombreChip));
		assertEquals("1155550000", texto(conf, R.id.txtNroChip));
		escribir(conf, R.id.txtNombreChip, "Oficina");
		tocar(conf, R.id.btnGuardarEquipo);

		assertTrue(conf.isFinishing());
		assertEquals("Oficina", new EquipoHelper(app()).get(1).Nombre);
		// Saving edits device 1 in place rather than adding a second device.
		assertEquals(1, new EquipoHelper(app()).count());
	}

	@Test
	public void elMenuCreaOtroEquipoYSiguienteYAnteriorLoRecorren() {
		MainActivity main = crearPrimerEquipo("Casa", "1155550000", "1234");
		tocar(main, R.id.btnMenu);
		MenuEquipo1Activity menu = siguiente(main);
		tocar(menu, "Nuevo equipo");
		ConfEquipo2Activity form = siguiente(menu);
		assertEquals("Nuevo Equipo", texto(form, R.id.lblTitleEquipo));
		llenar(form, "Campo", "1166660000", "9999");
		// This colour button maps to rojo1, which is checked later on the second device's screen.
		tocar(form, R.id.btnColor4);
		tocar(form, R.id.btnGuardarEquipo);
		assertTrue(form.isFinishing());

		// Siguiente replaces the finished main screen with a new main screen showing the next
		// device, here device 2.
		tocar(main, "Siguiente");
		MainActivity segundo = siguiente(main);
		assertTrue(main.isFinishing());
		assertEquals("Campo", texto(segundo, R.id.lblTitleEquipo));
		assertEquals(app().getColor(R.color.rojo1), fondo(segundo));

		tocar(segundo, "Anterior");
		MainActivity primero = siguiente(segundo);
		assertEquals("Casa", texto(primero, R.id.lblTitleEquipo));

		// next stays on the same kind of screen: the equipo form, the menu
		tocar(primero, R.id.btnConfigurar);
		ConfigurarEquipoActivity conf = siguiente(primero);
		tocar(conf, "Siguiente");
		ConfigurarEquipoActivity otroConf = siguiente(conf);
		assertEquals("Campo", texto(otroConf, R.id.txtNombreChip));
		// The menu opened earlier still answers Siguiente and opens a menu for the next device.
		tocar(menu, "Siguiente");
		MenuEquipo1Activity otroMenu = siguiente(menu);
		assertEquals("Campo", texto(otroMenu, R.id.lblTitleEquipo));
	}

	@Test
	public void ayudaSeAbreDesdeLaPrincipalYDesdeMasComandos() {
		MainActivity main = crearPrimerEquipo("Casa", "1155550000", "1234");
		tocar(main, "Ayuda");
		AyudaActivity ayuda = siguiente(main);
		assertEquals("Casa", texto(ayuda, R.id.lblTitleEquipo));
		// Help opens on top of the main screen without finishing it, unlike Más comandos.
		assertFalse(main.isFinishing());

		tocar(main, "Más comandos");
		LlamarActivity llamar = siguiente(main);
		// The help label on the commands screen leads to the same help screen.
		tocar(llamar, R.id.lblAyuda);
		assertTrue(siguiente(llamar) instanceof AyudaActivity);
	}
}
