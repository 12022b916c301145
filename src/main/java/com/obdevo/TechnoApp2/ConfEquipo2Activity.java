/*
 * Screen that creates or edits one Equipo record (name, chip number, key, description, color and
 * operator) and its two emergency contacts, all stored through the Data helpers. On every resume
 * it fills the form from the database when an existing id is set and newEquipo is false, shows a
 * dialog when firstEquipo is set, and then loads the emergency contacts. The color buttons set
 * isColorDefined and the inherited IdColor, and the save handler checks and writes both. Saving
 * inserts or updates the record, rewrites both emergency slots and closes the screen. The delete
 * button asks for confirmation, deletes by id and closes.
 */
package com.obdevo.TechnoApp2;

import Data.ColorHelper;
import Data.EquipoHelper;
import Data.LlamadaEmergenciaHelper;

import Entity.Color;
import Entity.Equipo;
import Entity.LlamadaEmergencia;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Shares the inherited fields IdEquipo, IdColor, firstEquipo, intent and activityCode across its
 * lifecycle methods and click handlers.
 */
public class ConfEquipo2Activity extends ActionBarActivityAPP {
 
	/**
	 * Set only when the launching intent carries the newEquipo extra equal to "1"; it makes save
	 * insert instead of update and skips loading stored data.
	 */
	public boolean newEquipo;
	/**
	 * Save requires this; it turns true when a color button is clicked or when an existing
	 * record's color is loaded.
	 */
	private boolean isColorDefined;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        activityCode = ActivityCode.MENU2;
		// Before Jelly Bean the window goes fullscreen; from Jelly Bean on, the action bar is
		// hidden instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			ActionBar actionBar = getActionBar();
			actionBar.hide();
		}
		setContentView(R.layout.activity_menu2);

		intent = getIntent();
		
		// The extra's key comes from a string resource; with no extra, or any value other than
		// "1", newEquipo stays false.
		if (intent != null && intent.getStringExtra(this.getString(R.string.newEquipo)) != null
				&& intent.getStringExtra(this.getString(R.string.newEquipo)).equals("1"))
			 
		{
			newEquipo = true;
		}
		
		isColorDefined = false;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.conf_equipo2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so stored values are reloaded and replace any text typed before
		// leaving the screen; the record is filled first, then the first-equipo dialog, then the
		// emergency contacts.
		loadDatos();
		
		checkFirst();
		
		loadLlamadaEmergencia();
	}


	 /**
	  * Fills the two emergency contact rows for an existing Equipo; nothing loads for a new
	  * Equipo, a null or zero id, or an empty list.
	  */
	 private void loadLlamadaEmergencia() {
	 
		 
		 if (IdEquipo == null || IdEquipo == 0 || newEquipo){
			 return;
		 }
		 
		 LlamadaEmergenciaHelper lh = new LlamadaEmergenciaHelper(this);
		 
		 ArrayList<LlamadaEmergencia> lista = lh.SelectByEquipo(IdEquipo);
		 
		 if (lista == null || lista.size() <= 0){
			 return;
		 }
		 
		 
		 		   
			if(lista != null && lista.size() > 0){		
				
				
				
				// Slot one is filled only when the first row has position 0, and slot two only
				// when the second row has position 1, so the list order returned by SelectByEquipo
				// decides what shows.
				if  (lista.get(0).Posicion == 0 ){
				
					//Nombre
		        EditText txtNombreEmergencia1 = (EditText) findViewById(R.id.txtNombreEmergencia1);
		        if (txtNombreEmergencia1 != null) {
		        	txtNombreEmergencia1.setText(lista.get(0).Nombre);
		        }

		        //Nro telefono
		        EditText txtNroEmergencia1 = (EditText) findViewById(R.id.txtNroEmergencia1);
		        if (txtNroEmergencia1 != null) {
		        	txtNroEmergencia1.setText(lista.get(0).NroTelefono);
		        }
				}
			}
						
			if (lista != null && lista.size() > 1){
				
				if (lista.get(1).Posicion==1){
							
				EditText txtNombreEmergencia2 = (EditText) findViewById(R.id.txtNombreEmergencia2);
	        if (txtNombreEmergencia2 != null) {
	        	txtNombreEmergencia2.setText(lista.get(1).Nombre);
	        }

	        //Nro telefono
	        EditText txtNroEmergencia2 = (EditText) findViewById(R.id.txtNroEmergencia2);
	        if (txtNroEmergencia2 != null) {
	        	txtNroEmergencia2.setText(lista.get(1).NroTelefono);
	        }
				}
			}
			
			
			
	 }

	

  
	
	/**
	 * Shows a dialog whenever the inherited firstEquipo flag is set; its button does nothing
	 * beyond closing the dialog.
	 */
	private void checkFirst(){				
 
		if (firstEquipo){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Crear equipo")
			.setMessage("No hay equipos configurados, por favor cree uno.")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) { 
			    }
			 });
			AlertDialog alert = builder.create();
			alert.show();
 
		}
	}
 
	/**
	 * For an existing Equipo, shows the delete button, moves save to the right and copies the
	 * stored record into the form; for a new one only the title changes.
	 */
	private void loadDatos() {

		if (IdEquipo != null && IdEquipo != 0 && !newEquipo) {

			ImageView btnBorrarEquipo = (ImageView) findViewById(R.id.btnBorrarEquipo);
			btnBorrarEquipo.setVisibility(View.VISIBLE);

			 ImageView btnGuardarEquipo = (ImageView) findViewById(R.id.btnGuardarEquipo); 
			
			 RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)btnGuardarEquipo.getLayoutParams();		    
			 // Passing 0 as the subject removes the centering rule, so the right alignment added
			 // next takes effect.
			 lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			 lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			 btnGuardarEquipo.setLayoutParams(lp);
			 
			EquipoHelper eh = new EquipoHelper(this);
			// Reads the record by the inherited IdEquipo, then its Color by IdColor; that color's
			// name picks the button to highlight.
			Equipo equipo = eh.get(IdEquipo);
			
			ColorHelper ch = new ColorHelper(this);
			
			Color color=ch.get(equipo.IdColor);
			

			// Name
			EditText txtNombreChip = (EditText) findViewById(R.id.txtNombreChip);
			if (txtNombreChip != null) {
				txtNombreChip.setText(equipo.Nombre);
			}

			// Nro chip
			EditText txtNroChip = (EditText) findViewById(R.id.txtNroChip);
			if (txtNroChip != null) {
				txtNroChip.setText(equipo.NroChip);
			}
			
			// Clave
			EditText txtClave = (EditText) findViewById(R.id.txtClave);
			if (txtClave != null) {
				txtClave.setText(equipo.Clave);
			}

			// Descripcion
			EditText txtDescripcion = (EditText) findViewById(R.id.txtDescripcion);
			if (txtDescripcion != null) {
				txtDescripcion.setText(equipo.Descripcion);
			}
			
			// Each stored name maps to the selected (_s) drawable on the same button
			// colorChange_onclick uses, e.g. "celeste1" highlights btnColor7; a name outside these
			// ten highlights no button.
			switch (color.Nombre){
			case "celeste1":
				findViewById(R.id.btnColor7).setBackgroundResource(R.drawable.button1_celeste1_s);
				break;
			case "verde1":
				findViewById(R.id.btnColor1).setBackgroundResource(R.drawable.button1_verde1_s);
				break;
			case "verde2":
				findViewById(R.id.btnColor5).setBackgroundResource(R.drawable.button1_verde2_s);
				break;
			case "azul1":
				findViewById(R.id.btnColor8).setBackgroundResource(R.drawable.button1_azul1_s);
				break;
			case "rojo1":
				findViewById(R.id.btnColor4).setBackgroundResource(R.drawable.button1_rojo1_s);
				break;
			case "rosa1":
				findViewById(R.id.btnColor9).setBackgroundResource(R.drawable.button1_rosa1_s);
				break;
			case "rosa2": 
				findViewById(R.id.btnColor10).setBackgroundResource(R.drawable.button1_rosa2_s);
				break;
			case "amarillo1":
				findViewById(R.id.btnColor3).setBackgroundResource(R.drawable.button1_amarillo1_s);
				break;
			case "naranja1":
				findViewById(R.id.btnColor2).setBackgroundResource(R.drawable.button1_naranja1_s);
				break;
			case "naranja2":
				findViewById(R.id.btnColor6).setBackgroundResource(R.drawable.button1_naranja2_s);
				break;
				
			}
			
			// Treats the loaded color as chosen, so saving an unchanged record passes the color
			// check.
			isColorDefined = true;
			
			 
			// selecciona operador
			if (equipo.IdAvisadorGSM > -1
					&& equipo.IdAvisadorGSM < 3) {
				int i = -1;

				// These numbers mirror the child index that guardar_onclick stores, so the layout
				// order of the three buttons must match this mapping.
				switch (equipo.IdAvisadorGSM) {
				case 0: // Claro
					i = R.id.oblaro;
					break;
				case 1: // Personal
					i = R.id.obPersonal;
					break;
				case 2: // Movistar
					i = R.id.obMovistar;
					break;

				}

				if (i != -1) {
					RadioGroup ogOperador = (RadioGroup) findViewById(R.id.ogOperador);
					ogOperador.check(i);
				}
			}
		}

		// Runs separately from the branch above, so a new Equipo keeps the form empty apart from
		// this title.
		if (newEquipo) {
			// Title
			((TextView) findViewById(R.id.lblTitleEquipo))
					.setText("Nuevo Equipo");
		}

	}

	/**
	 * Asks for confirmation; on yes it shows a toast, deletes the record with the current IdEquipo
	 * and closes the screen, while no only dismisses the dialog.
	 */
	public void tryBorrarEquipo_onclick(View v) {
		new AlertDialog.Builder(this).setTitle("Eliminar Equipo?")
				.setMessage("Confirma que desea eliminar el equipo?")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Toast.makeText(ConfEquipo2Activity.this, "Equipo eliminado",
										Toast.LENGTH_SHORT).show();
								borrarEquipo(IdEquipo);
								finish();
							}
						}).setNegativeButton(android.R.string.no, null).show();
	}

	/**
	 * The parameter shadows the inherited IdEquipo field, so the value passed by the caller is the
	 * one deleted.
	 */
	public void borrarEquipo(int IdEquipo) {
		EquipoHelper eh = new EquipoHelper(this);
		eh.Delete(null, IdEquipo);
	}

	public void guardar_onclick(View v) {

		EditText txtNombreChip = (EditText) findViewById(R.id.txtNombreChip);
		EditText txtNroChip = (EditText) findViewById(R.id.txtNroChip);
		EditText txtClave = (EditText) findViewById(R.id.txtClave);
		EditText txtDescripcion = (EditText) findViewById(R.id.txtDescripcion);

		// Every failed check appends a line, so one toast lists all gaps; e.g. no color and an
		// empty key give "Falta completar:\n- Color.\n- Clave." The description field is optional.
		boolean validForm = true;
		String mensaje = "Falta completar:";

		// Valida color
		if (!isColorDefined) {
			mensaje += "\n- Color."; 
			validForm = false;
		} 
			
		 
		// Valida nombre
		if (txtNombreChip.getText().toString().equals("")) {
			mensaje += "\n- Nombre equipo.";
			validForm = false;
		} 
			
			// valida nro chip
		if (txtNroChip.getText().toString().equals("")) {
			mensaje += "\n- Número de Chip.";
			validForm = false;
		}
		
		// Valida clave
		if (txtClave.getText().toString().equals("")) {
			mensaje += "\n- Clave.";
			validForm = false;
		}
		  

		if (!validForm) {

			Toast.makeText(getApplicationContext(), mensaje, Toast.LENGTH_LONG)
					.show();
		} else {
			EquipoHelper eh = new EquipoHelper(this);

			Equipo e;

			// A new Equipo takes a fresh id from the helper; otherwise the stored record is
			// reloaded and its fields are overwritten.
			if (newEquipo) {
				e = new Equipo();
				e.IdEquipo = eh.getNewId();
			} else {
				e = eh.get(IdEquipo); // IdEquipo global
			}

			e.Clave = txtClave.getText().toString();
			e.Nombre = txtNombreChip.getText().toString();
			e.NroChip = txtNroChip.getText().toString();
			// IdColor is the inherited value last set by colorChange_onclick.
			e.IdColor = IdColor; 
			e.Descripcion = txtDescripcion.getText().toString();

			RadioGroup ogOperador = (RadioGroup) findViewById(R.id.ogOperador);

			// Stays -1 when no operator is checked; otherwise it becomes the checked button's
			// position among the group's children, e.g. the second child gives 1.
			int radioId = -1;

			if (ogOperador.getCheckedRadioButtonId() != -1) {
				int id = ogOperador.getCheckedRadioButtonId();
				View radioButton = ogOperador.findViewById(id);
				radioId = ogOperador.indexOfChild(radioButton);
			}

			e.IdAvisadorGSM = radioId;

			// update or insert
			if (newEquipo) {
				eh.insert(e);
			} else {
				eh.update(e);
			}

			// Updating the inherited id here lets the emergency rows below point at a newly
			// inserted Equipo.
			IdEquipo = e.IdEquipo;
			
			
			
			// For the first Equipo, MainActivity is started before this screen finishes.
			if (firstEquipo ) {

				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);

			}

			// Both contact slots are written on every valid save, even when their fields are
			// empty; each gets its own new id, and the delete by position runs before its insert.
			if (!(IdEquipo == null || IdEquipo == 0)){						
					
				LlamadaEmergenciaHelper lh = new LlamadaEmergenciaHelper(this);
				LlamadaEmergencia le = new LlamadaEmergencia();
				le.IdEquipo = IdEquipo;
				le.IdLlamadaEmergencia = lh.getNewId();
				
				//Pos1
				EditText txtNombreEmergencia1 = (EditText) findViewById(R.id.txtNombreEmergencia1);
				if (txtNombreEmergencia1 != null) {
					le.Nombre = txtNombreEmergencia1.getText().toString();
				}
				EditText txtNroEmergencia1 = (EditText) findViewById(R.id.txtNroEmergencia1);
				if (txtNroEmergencia1 != null) {
					le.NroTelefono = txtNroEmergencia1.getText().toString();
				}
				le.Posicion =0;			
				lh.DeleteByPosicion(le);
				
				lh.insert(le);
				
				//Pos2
				LlamadaEmergencia le1 = new LlamadaEmergencia();
				le1.IdEquipo = IdEquipo;
				le1.IdLlamadaEmergencia = lh.getNewId();
				
				EditText txtNombreEmergencia2 = (EditText) findViewById(R.id.txtNombreEmergencia2);
				if (txtNombreEmergencia2 != null) {
					le1.Nombre = txtNombreEmergencia2.getText().toString();
				}
				EditText txtNroEmergencia2 = (EditText) findViewById(R.id.txtNroEmergencia2);
				if (txtNroEmergencia2 != null) {
					le1.NroTelefono = txtNroEmergencia2.getText().toString();
				}
				le1.Posicion =1;
				lh.DeleteByPosicion(le1);
				
				lh.insert(le1);
								 						
			}
			
			// Reached only after validation passes; invalid input keeps the screen open with the
			// toast.
			finish();

		}

	} 
	
	/**
	 * Kept in fields so the posted Runnable can read them when it runs later.
	 */
	private EditText txtNroChip;
	private String numeroEditar;

	/**
	 * Posts the setText to the view's message queue so it runs on the UI thread; through string
	 * concatenation a null number shows as the text "null".
	 */
	@Override
	public void setTextFromNumber(String numero) {
		this.numeroEditar = numero;

		txtNroChip = (EditText) findViewById(R.id.txtNroChip);
		if (txtNroChip != null) {
			txtNroChip.post(new Runnable() {
				public void run() {
					txtNroChip.setText("" + numeroEditar);
				}
			});

		}
	} 
				
	/**
	 * Highlights the clicked color button, records its IdColor by name lookup and tints the whole
	 * layout with that color's resource value.
	 */
	public void colorChange_onclick(View v) {

		String colorHex = "";
		
		ColorHelper ch = new ColorHelper(this);
		isColorDefined = true;
		// Resetting all ten buttons first leaves only the clicked button shown as selected.
		limpiarBotones();

		switch (v.getId()) {
		case R.id.btnColor1:
			v.setBackgroundResource(R.drawable.button1_verde1_s);
			// getString on a color resource returns its text value, which parseColor below reads
			// as a hex color.
			colorHex = this.getResources().getString(R.color.verde1);
			IdColor=ch.getByNombre("verde1").IdColor;
			break;
		case R.id.btnColor2:	 
			v.setBackgroundResource(R.drawable.button1_naranja1_s);
			colorHex = this.getResources().getString(R.color.naranja1);
			IdColor=ch.getByNombre("naranja1").IdColor;
			break;
		case R.id.btnColor3:
			v.setBackgroundResource(R.drawable.button1_amarillo1_s);
			colorHex = this.getResources().getString(R.color.amarillo1);
			IdColor=ch.getByNombre("amarillo1").IdColor;
			break;
		case R.id.btnColor4:
			v.setBackgroundResource(R.drawable.button1_rojo1_s);
			colorHex = this.getResources().getString(R.color.rojo1);
			IdColor=ch.getByNombre("rojo1").IdColor;
			break;
		case R.id.btnColor5: 
			v.setBackgroundResource(R.drawable.button1_verde2_s);
			colorHex = this.getResources().getString(R.color.verde2);
			IdColor=ch.getByNombre("verde2").IdColor;
			break;
		case R.id.btnColor6:
			v.setBackgroundResource(R.drawable.button1_naranja2_s);
			colorHex = this.getResources().getString(R.color.naranja2);
			IdColor=ch.getByNombre("naranja2").IdColor;
			break;
		case R.id.btnColor7:
			v.setBackgroundResource(R.drawable.button1_celeste1_s);
			colorHex = this.getResources().getString(R.color.celeste1);
			IdColor=ch.getByNombre("celeste1").IdColor;
			break;
		case R.id.btnColor8:
			v.setBackgroundResource(R.drawable.button1_azul1_s);
			colorHex = this.getResources().getString(R.color.azul1);
			IdColor=ch.getByNombre("azul1").IdColor;
			break;
		case R.id.btnColor9:
			v.setBackgroundResource(R.drawable.button1_rosa1_s);
			colorHex = this.getResources().getString(R.color.rosa1);
			IdColor=ch.getByNombre("rosa1").IdColor;
			break;
		case R.id.btnColor10:
			v.setBackgroundResource(R.drawable.button1_rosa2_s);
			colorHex = this.getResources().getString(R.color.rosa2);
			IdColor=ch.getByNombre("rosa2").IdColor;
			break;

		}

		View layoutParent = findViewById(R.id.layoutParenttMain);
		layoutParent.setBackgroundColor(android.graphics.Color.parseColor(colorHex));

	}

	/**
	 * Returns every color button to its unselected drawable, the name without the _s suffix.
	 */
	private void limpiarBotones() {
		findViewById(R.id.btnColor1).setBackgroundResource(
				R.drawable.button1_verde1);
		findViewById(R.id.btnColor2).setBackgroundResource(
				R.drawable.button1_naranja1);
		findViewById(R.id.btnColor3).setBackgroundResource(
				R.drawable.button1_amarillo1);
		findViewById(R.id.btnColor4).setBackgroundResource(
				R.drawable.button1_rojo1);
		findViewById(R.id.btnColor5).setBackgroundResource(
				R.drawable.button1_verde2);
		findViewById(R.id.btnColor6).setBackgroundResource(
				R.drawable.button1_naranja2);
		findViewById(R.id.btnColor7).setBackgroundResource(
				R.drawable.button1_celeste1);
		findViewById(R.id.btnColor8).setBackgroundResource(
				R.drawable.button1_azul1);
		findViewById(R.id.btnColor9).setBackgroundResource(
				R.drawable.button1_rosa1);
		findViewById(R.id.btnColor10).setBackgroundResource(
				R.drawable.button1_rosa2); 

	}

}
