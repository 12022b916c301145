/*
 * Robolectric tests of the data helpers on the app's SQLite database. Each test builds helpers on
 * the test application, fills tables through insert, and checks reads, ids, counts and deletes.
 * getNewId follows the last row in query order, so the expected ids below depend on the ids
 * inserted. The last test checks Ejemplo1's printed output by swapping System.out.
 */
package Data;

import static org.junit.Assert.*;

import Entity.Agenda;
import Entity.AvisadorGSM;
import Entity.Color;
import Entity.ConfiguracionSistema;
import Entity.Ejemplo1;
import Entity.Equipo;
import Entity.LlamadaEmergencia;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatosTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	private static Equipo equipo(int id, String nombre) {
		Equipo e = new Equipo();
		e.IdEquipo = id;
		e.Nombre = nombre;
		return e;
	}

	@Test
	public void equipoSeGuardaActualizaLeeCuentaYBorra() {
		EquipoHelper eh = new EquipoHelper(ctx);
		assertEquals(1, eh.getNewId());
		eh.insert(equipo(1, "Casa"));
		Equipo e = eh.get(1);
		e.NroChip = "1155550000";
		e.IdAvisadorGSM = 2;
		eh.update(e);

		Equipo leido = eh.get(1);
		assertEquals("Casa", leido.Nombre);
		assertEquals("1155550000", leido.NroChip);
		assertEquals(2, leido.IdAvisadorGSM);
		assertEquals(1, eh.count());
		// An id with no row gives null rather than an exception.
		assertNull(eh.get(5));

		eh.Delete(null, 1);
		assertEquals(0, eh.count());
	}

	@Test
	public void siguienteAnteriorYNuevoIdDeEquipo() {
		EquipoHelper eh = new EquipoHelper(ctx);
		for (int id : new int[] { 1, 2, 7 })
			eh.insert(equipo(id, "e" + id));

		// The new id follows the last row, 7, not the number of rows, so it is 8.
		assertEquals(8, eh.getNewId());
		assertEquals(2, eh.getNextId(1));
		// No equipo follows 7, which gives 0, while getPrevId wraps around: before 1 comes 7.
		assertEquals(0, eh.getNextId(7));
		assertEquals(2, eh.getPrevId(7));
		assertEquals(7, eh.getPrevId(1));
		assertEquals(1, eh.getPrevId(2));
		assertEquals(3, eh.SelectAll().size());
	}

	private static LlamadaEmergencia contacto(int idEquipo, int posicion, String nombre) {
		LlamadaEmergencia le = new LlamadaEmergencia();
		le.IdEquipo = idEquipo;
		le.Posicion = posicion;
		le.Nombre = nombre;
		le.NroTelefono = "11" + posicion;
		return le;
	}

	@Test
	public void contactosDeEmergenciaPorEquipoYPosicion() {
		LlamadaEmergenciaHelper lh = new LlamadaEmergenciaHelper(ctx);
		for (LlamadaEmergencia le : new LlamadaEmergencia[] { contacto(1, 1, "Beto"), contacto(1, 0, "Ana"),
				contacto(2, 0, "Otro") }) {
			// Each id is taken right before its insert, giving 1, 2 and 3, so the next one is 4.
			le.IdLlamadaEmergencia = lh.getNewId();
			lh.insert(le);
		}
		assertEquals(4, lh.getNewId());
		assertEquals("Ana", lh.SelectByEquipo(1).get(0).Nombre);
		assertEquals("Beto", lh.SelectByEquipo(1).get(1).Nombre);

		// Carla takes Beto's position 1. Deleting by equipo and position first keeps a single row
		// in that slot.
		LlamadaEmergencia nuevo = contacto(1, 1, "Carla");
		lh.DeleteByPosicion(nuevo);
		assertNull(lh.get(1, 1));
		nuevo.IdLlamadaEmergencia = lh.getNewId();
		lh.insert(nuevo);
		assertEquals("Carla", lh.get(1, 1).Nombre);
		assertEquals("Ana", lh.get(1, 0).Nombre);
		assertEquals("Otro", lh.get(2, 0).Nombre);
		assertEquals(2, lh.SelectByEquipo(1).size());
	}

	private static Agenda agenda(int id, String grupo, int idEquipo) {
		Agenda a = new Agenda();
		a.IdAgenda = id;
		a.NroTelefono = "15" + id;
		a.CodigoGrupo = grupo;
		a.IdEquipo = idEquipo;
		return a;
	}

	@Test
	public void agendaPorGrupoIdsYBorradoDelGrupo() {
		AgendaHelper ah = new AgendaHelper(ctx);
		ah.insert(agenda(1, "E1", 1));
		ah.insert(agenda(2, "E2", 1));
		ah.insert(agenda(5, "E1", 1));
		ah.insert(agenda(6, "E1", 2));

		// Group E1 of equipo 1 holds ids 1 and 5. Id 6 is also E1, but it belongs to equipo 2 and
		// is left out.
		assertEquals(2, ah.SelectByGroup("E1", 1).size());
		// The group's first row is id 1, whose number was built as "15" + 1.
		assertEquals("151", ah.GetFirstByGroup("E1", 1).NroTelefono);
		assertNull(ah.GetFirstByGroup("C", 1));
		assertEquals("E2", ah.get(2).CodigoGrupo);
		// The next id after 2 is 5, skipping the missing 3 and 4. The new id is the last id, 6,
		// plus one.
		assertEquals(5, ah.getNextId(2));
		assertEquals(7, ah.getNewId());

		// Deleting the group touches only equipo 1's rows, so equipo 2's E1 entry stays.
		ah.deleteGroup("E1", 1);
		assertEquals(0, ah.SelectByGroup("E1", 1).size());
		assertEquals(1, ah.SelectByGroup("E1", 2).size());
	}

	@Test
	public void coloresPorNombreYCodigoCuentaBorradoYDrop() {
		ColorHelper ch = new ColorHelper(ctx);
		// The same object is inserted twice with IdColor never set. The asserts below expect ids 1
		// and 2 in insert order.
		Color c = new Color();
		c.Nombre = "rojo1";
		c.CodigoHex = 2131034115;
		ch.insert(c);
		c.Nombre = "azul1";
		c.CodigoHex = 2131034112;
		ch.insert(c);

		assertEquals(2, ch.getByNombre("azul1").IdColor);
		// The code is looked up as a string, not an int.
		assertEquals("rojo1", ch.getByCode("2131034115").Nombre);
		assertEquals(2131034112, ch.get(2).CodigoHex);
		assertEquals(2, ch.count());

		// DeleteAll empties the rows but keeps the table. Only Drop removes the table itself.
		ch.DeleteAll();
		assertEquals(0, ch.count());
		ch.Drop();
		assertFalse(ch.isTableExists());
	}

	@Test
	public void configuracionVaciaAntesDeSembrarYLeidaDespues() {
		ConfiguracionSistemaHelper csh = new ConfiguracionSistemaHelper(ctx);
		assertTrue(csh.isTableEmpty());
		ConfiguracionSistema cs = new ConfiguracionSistema();
		cs.IdEquipoDefault = 1;
		cs.ClaveIngreso = "";
		csh.insert(cs);

		// A second helper on the same database sees the row that the first one inserted.
		ConfiguracionSistemaHelper otra = new ConfiguracionSistemaHelper(ctx);
		assertFalse(otra.isTableEmpty());
		cs.ClaveIngreso = "4321";
		otra.update(cs);
		assertEquals("4321", otra.get().ClaveIngreso);
	}

	@Test
	public void avisadorSeGuardaYSeLee() {
		AvisadorGSMHelper ah = new AvisadorGSMHelper(ctx);
		AvisadorGSM a = new AvisadorGSM();
		a.Nombre = "Claro";
		ah.insert(a);

		// IdAvisadorGSM is left 0, yet the row is found as id 1 through a fresh helper, so the
		// value comes from the database.
		assertEquals("Claro", new AvisadorGSMHelper(ctx).get(1).Nombre);
	}

	@Test
	public void ejemploImprimeSusDosJugadoresEnOrden() {
		// System.out is restored in finally, so a throwing call cannot leave the redirect in
		// place.
		PrintStream salida = System.out;
		ByteArrayOutputStream impreso = new ByteArrayOutputStream();
		System.setOut(new PrintStream(impreso, true));
		try {
			new Ejemplo1().Ejemplo1();
		} finally {
			System.setOut(salida);
		}
		// Carriage returns are removed so the check holds with either line ending.
		assertEquals("gonzalo: 30 anos\ntevez: 31 anos\n", impreso.toString().replace("\r", ""));
	}
}
