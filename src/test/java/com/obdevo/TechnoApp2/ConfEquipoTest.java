/*
 * Robolectric tests of the equipo form ConfEquipo2Activity and its edit form
 * ConfigurarEquipoActivity. They cover validation on save, colour choice, operator and emergency
 * contacts, deleting an equipo, and picking the chip number from contacts. Each test launches the
 * app with no equipo stored, which opens the form, then taps and types through Anfitrion. It
 * checks the screens, toasts and database helpers. Contactos is registered as the contacts
 * provider for the last test.
 */
package com.obdevo.TechnoApp2;

import static com.obdevo.TechnoApp2.Anfitrion.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Data.EquipoHelper;
import Data.LlamadaEmergenciaHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfEquipoTest {

	/**
	 * Reads which drawable resource a view's background was built from. This is how the form shows
	 * the selected colour.
	 */
	private static int fondoCreadoDe(Activity form, int id) {
		return shadowOf(form.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void guardarSinDatosListaTodoLoQueFaltaEnUnAviso() {
		ConfEquipo2Activity form = siguiente(iniciar());
		tocar(form, R.id.btnGuardarEquipo);

		// Every missing field is listed in one toast, in this order, and nothing is saved.
		assertEquals("Falta completar:\n- Color.\n- Nombre equipo.\n- Número de Chip.\n- Clave.",
				ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals(0, new EquipoHelper(app()).count());
	}

	@Test
	public void elColorElegidoSeMarcaPintaLaPantallaYVuelveAlEditar() {
		ConfEquipo2Activity form = siguiente(iniciar());
		// Choosing colour 3 after colour 2 gives 3 its selected (_s) drawable and puts 2 back to
		// its plain one.
		tocar(form, R.id.btnColor2);
		tocar(form, R.id.btnColor3);
		assertEquals(R.drawable.button1_amarillo1_s, fondoCreadoDe(form, R.id.btnColor3));
		assertEquals(R.drawable.button1_naranja1, fondoCreadoDe(form, R.id.btnColor2));

		llenar(form, "Casa", "1155550000", "1234");
		tocar(form, R.id.btnGuardarEquipo);
		MainActivity main = siguiente(form);
		// Reopened through Configurar, the stored colour shows as selected again, and the delete
		// button is visible in edit mode.
		tocar(main, R.id.btnConfigurar);
		ConfigurarEquipoActivity conf = siguiente(main);
		assertEquals(R.drawable.button1_amarillo1_s, fondoCreadoDe(conf, R.id.btnColor3));
		assertEquals(View.VISIBLE, conf.findViewById(R.id.btnBorrarEquipo).getVisibility());
	}

	@Test
	public void operadorYContactosDeEmergenciaSeGuardanYSeMuestranAlEditar() {
		ConfEquipo2Activity form = siguiente(iniciar());
		llenar(form, "Casa", "1155550000", "1234");
		tocar(form, R.id.btnColor1);
		// Taps the radio button labelled Personal, which is stored as IdAvisadorGSM 1.
		tocar(form, "Personal");
		emergencias(form, "Ana", "1111", "Beto", "2222");
		tocar(form, R.id.btnGuardarEquipo);
		MainActivity main = siguiente(form);
		assertEquals(1, new EquipoHelper(app()).get(1).IdAvisadorGSM);

		tocar(main, R.id.btnConfigurar);
		ConfigurarEquipoActivity conf = siguiente(main);
		// The edit form restores the operator button and both contacts from the database.
		assertEquals(R.id.obPersonal, ((RadioGroup) conf.findViewById(R.id.ogOperador)).getCheckedRadioButtonId());
		assertEquals("Ana", texto(conf, R.id.txtNombreEmergencia1));
		assertEquals("2222", texto(conf, R.id.txtNroEmergencia2));

		// saving again replaces each position instead of adding rows
		escribir(conf, R.id.txtNombreEmergencia2, "Carla");
		tocar(conf, R.id.btnGuardarEquipo);
		LlamadaEmergenciaHelper lh = new LlamadaEmergenciaHelper(app());
		assertEquals(2, lh.SelectByEquipo(1).size());
		assertEquals("Carla", lh.get(1, 1).Nombre);
	}

	@Test
	public void borrarPideConfirmacionYEliminaElEquipo() {
		MainActivity main = crearPrimerEquipo("Casa", "1155550000", "1234");
		tocar(main, R.id.btnConfigurar);
		ConfigurarEquipoActivity conf = siguiente(main);
		tocar(conf, R.id.btnBorrarEquipo);
		// Deleting asks first, and the equipo stays stored until OK is pressed.
		AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Eliminar Equipo?", shadowOf(pregunta).getTitle());
		assertEquals(1, new EquipoHelper(app()).count());

		// OK deletes the equipo, shows a toast and finishes the edit screen.
		pregunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Equipo eliminado", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new EquipoHelper(app()).count());
		assertTrue(conf.isFinishing());
	}

	/**
	 * The contacts app's provider: one contact, Ana, with one number.
	 */
	public static class Contactos extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers two kinds of query. Phone queries are filtered on the first selection argument,
		 * taken as the contact id. Any other query returns the picked contact itself, whose id is
		 * the URI's last segment.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
				MatrixCursor telefonos = new MatrixCursor(new String[] { "contact_id", "data1" });
				// Only contact 7 has a number, so any other id gets an empty phone cursor. The
				// selection arguments are read without a null check.
				if ("7".equals(a[0]))
					telefonos.addRow(new Object[] { "7", "1177770000" });
				return telefonos;
			}
			MatrixCursor contacto = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
					ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME });
			// The contact row always reports a phone and the name Ana, whatever id is asked for.
			contacto.addRow(new Object[] { uri.getLastPathSegment(), "1", "Ana" });
			return contacto;
		}

		/**
		 * The remaining methods only complete ContentProvider and change nothing.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void elNumeroDeChipSeEligeDeLosContactos() {
		// Registers Contactos under the contacts authority and grants READ_CONTACTS, so the form's
		// lookup reaches it.
		Robolectric.setupContentProvider(Contactos.class, ContactsContract.AUTHORITY);
		shadowOf(app()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
		ConfEquipo2Activity form = siguiente(iniciar());
		tocar(form, "Contactos");

		Intent elegir = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, elegir.getAction());
		// Returns the contact URI for id 7 as the contacts app would. The form resolves it to the
		// number 1177770000.
		shadowOf(form).receiveResult(elegir, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		ShadowLooper.idleMainLooper();
		assertEquals("1177770000", texto(form, R.id.txtNroChip));
	}
}
