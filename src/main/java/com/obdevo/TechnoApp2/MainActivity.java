/*
 * Main control screen for a piece of equipment that is driven by text messages. On first launch,
 * onCreate seeds the local tables with a default equipment entry, a system configuration row and
 * ten colours. It sends the user to the equipment setup screen whenever no equipment is stored.
 * Button handlers and the voice-command dispatcher feed the same command methods. Each command
 * checks three permission fields from the superclass, opens the device's SMS app with ClaveEquipo
 * prefixed to a fixed keyword, and logs the command through hcLog. onResume must run before
 * configurar(), because it builds the shared intent and finds layoutOverlay.
 */
package com.obdevo.TechnoApp2;

import Data.ColorHelper;
import Data.ConfiguracionSistemaHelper;
import Data.EquipoHelper;

import Entity.Color;
import Entity.ConfiguracionSistema;
import Entity.Equipo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class MainActivity extends ActionBarActivityAPP implements
		ActivityCompat.OnRequestPermissionsResultCallback {
	/**
	 * Created in onResume as a new view that is never added to the layout, and kept invisible.
	 */
	private ImageView loadingImage;
	/**
	 * Looping frame animation built from the anim_hexa drawable, with an empty finish callback.
	 */
	private CustomAnimationDrawableNew animateImages;
	/**
	 * Handler that runs timerRunnable on the thread that created it, so the animations run there
	 * too.
	 */
	private Handler h2;
	private Runnable timerRunnable;
	/**
	 * Set to true on the first onResume and never cleared in this class.
	 */
	private boolean runningAnims;

	/**
	 * Request code sent with every permission request here and matched again in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_READ_PHONE_STATE = 1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityCode = ActivityCode.MAIN;
		// Below Jelly Bean the window is made fullscreen; from Jelly Bean on, the action bar is
		// hidden instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) 
		{
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                              WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		} else 
		{
			ActionBar actionBar = getActionBar();
			actionBar.hide();	
		}
		
		// An empty configuration table means first run, so the default rows are created before the
		// colour and equipment checks below read them.
		ConfiguracionSistemaHelper configuracionSistemaHelper = new ConfiguracionSistemaHelper(
				this);
		if (configuracionSistemaHelper.isTableEmpty()) {
			createDbObjects();
		}

		// Order matters: createDbObjects may leave a single colour row, and checkColoresBd then
		// replaces it. checkEquipoExist may start the setup screen and call finish(), but
		// setContentView still runs afterwards, since finish() does not return early.
		checkColoresBd();
		checkEquipoExist();
		setContentView(R.layout.activity_main);
	}

	@Override
	public void enviarComandoVoz(int comando) {
		// Maps recognised voice command numbers to the same methods the buttons use. 1
		// deactivates, 2 activates, 3 asks for status, 4 configures, 5 to 8 open and close outputs
		// 1 and 2; any other number does nothing.
		switch (comando) {
		case 1:
			desactivar();
			break;
		case 2:
			activar();
			break;
		case 3:
			estado();
			break;
		case 4:
			configurar();
			break;
		case 5:
			salida1Abrir();
			break;
		case 6:
			salida1Cerrar();
			break;
		case 7:
			salida2Abrir();
			break;
		case 8:
			salida2Cerrar();
			break;
		}
	}

	private void checkColoresBd() {
		ColorHelper colorHelper = new ColorHelper(this);
		// With fewer than two rows the table is treated as unseeded: it is wiped and refilled with
		// ten colours, ids 1 to 10. On a fresh install createDbObjects inserts one row (azul1, id
		// 1), so count is 1 here and that row is replaced by the full set.
		if (colorHelper.count() < 2) {
			colorHelper.DeleteAll();
			Color color = new Color();
			color.Nombre = "verde1";
			// CodigoHex holds the colour resource id, not a hex value.
			color.CodigoHex = R.color.verde1;
			color.IdColor = 1;
			colorHelper.insert(color);

			Color color2 = new Color();
			color2.Nombre = "naranja1";
			color2.CodigoHex = R.color.naranja1;
			color2.IdColor = 2;

			colorHelper.insert(color2);

			Color color3 = new Color();
			color3.Nombre = "amarillo1";
			color3.CodigoHex = R.color.amarillo1;
			color3.IdColor = 3;

			colorHelper.insert(color3);

			Color color4 = new Color();
			color4.Nombre = "rojo1";
			color4.CodigoHex = R.color.rojo1;
			color4.IdColor = 4;
			colorHelper.insert(color4);

			Color color5 = new Color();
			color5.Nombre = "verde2";
			color5.CodigoHex = R.color.verde2;
			color5.IdColor = 5;
			colorHelper.insert(color5);

			Color color6 = new Color();
			color6.Nombre = "naranja2";
			color6.CodigoHex = R.color.naranja2;
			color6.IdColor = 6;
			colorHelper.insert(color6);

			Color color7 = new Color();
			color7.Nombre = "celeste1";
			color7.CodigoHex = R.color.celeste1;
			color7.IdColor = 7;
			colorHelper.insert(color7);

			Color color8 = new Color();
			color8.Nombre = "azul1";
			color8.CodigoHex = R.color.azul1;
			color8.IdColor = 8;
			colorHelper.insert(color8);

			Color color9 = new Color();
			color9.Nombre = "rosa1";
			color9.CodigoHex = R.color.rosa1;
			color9.IdColor = 9;
			colorHelper.insert(color9);

			Color color10 = new Color();
			color10.Nombre = "rosa2";
			color10.CodigoHex = R.color.rosa2;
			color10.IdColor = 10;
			colorHelper.insert(color10);
		}
	}

	private void checkEquipoExist() {
		EquipoHelper equipoHelper = new EquipoHelper(this);
		int count = equipoHelper.count();

		// With no stored equipment, the setup screen opens in first-equipment mode and this
		// activity finishes. The flags are sent as the string "1", and the equipment id as "0".
		if (count == 0) {
			Intent intent = new Intent(this, ConfEquipo2Activity.class);
			intent.putExtra(getString(R.string.newEquipo), "1");
			intent.putExtra(getString(R.string.firstEquipo), "1");
			intent.putExtra(getString(R.string.id_equipo), "0");
			startActivity(intent);
			finish();
		}
	}

	private void createDbObjects() {
		EquipoHelper equipoHelper = new EquipoHelper(this);
		// The default equipment is inserted only when isTableExists reports false. If the table
		// exists but is empty, nothing is inserted here and checkEquipoExist later sends the user
		// to setup.
		if (!equipoHelper.isTableExists()) {
			Equipo equipoInicial = new Equipo();
			equipoInicial.Nombre = "Equipo de prueba1";
			equipoInicial.IdEquipo = 1;
			equipoInicial.IdColor = 1;
			equipoHelper.insert(equipoInicial);

		}

		// The configuration row is inserted every time this method runs, and it points at
		// equipment id 1 as the default.
		ConfiguracionSistema confSistema = new ConfiguracionSistema();
		confSistema.IdEquipoDefault = 1;
		confSistema.ClaveIngreso = "";
		ConfiguracionSistemaHelper configuracionSistemaHelper = new ConfiguracionSistemaHelper(
				this);
		configuracionSistemaHelper.insert(confSistema);

		ColorHelper colorHelper = new ColorHelper(this);
		if (colorHelper.isTableExists()) {
			// Seeds one placeholder colour only when the table exists and has fewer than two rows;
			// checkColoresBd replaces it straight after.
			if (colorHelper.count() < 2) {
				Color colorInicial = new Color();
				colorInicial.Nombre = "azul1";
				colorInicial.IdColor = 1;
				colorHelper.insert(colorInicial);
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Listeners are attached again on every resume, after the layout from onCreate is in
		// place. addListener is inherited from ActionBarActivityAPP.
		ImageView btnConfigurar = (ImageView) findViewById(R.id.btnConfigurar);
		ImageView btnEstado = (ImageView) findViewById(R.id.btnEstado);
		ImageView btnDesactivar = (ImageView) findViewById(R.id.btnDesactivar);
		ImageView btnActivar = (ImageView) findViewById(R.id.btnActivar);

		this.addListener(btnConfigurar);
		this.addListener(btnEstado);
		this.addListener(btnDesactivar);
		this.addListener(btnActivar);

		ImageView btnSalida1 = (ImageView) findViewById(R.id.btnSalida1);

		ImageView btnSalida1c = (ImageView) findViewById(R.id.btnSalida1c);

		ImageView btnSalida2 = (ImageView) findViewById(R.id.btnSalida2);

		ImageView btnSalida2c = (ImageView) findViewById(R.id.btnSalida2c);

		this.addListener(btnSalida1);

		this.addListener(btnSalida1c);

		this.addListener(btnSalida2);

		this.addListener(btnSalida2c);

		TextView btnNext = (TextView) findViewById(R.id.btnNext);
		// The boolean passed to addListener differs for the two text views: true for btnNext,
		// false for lblmascomandos.
		this.addListener(btnNext, true);

		TextView lblmascomandos = (TextView) findViewById(R.id.lblmascomandos);
		this.addListener(lblmascomandos, false);

		layoutOverlay = findViewById(R.id.layoutOverlay);
		// Shared intent that configurar() launches. It carries the current IdEquipo as a string,
		// so it picks up the value as of the latest resume.
		intent = new Intent(this, ConfigurarEquipoActivity.class);

		intent.putExtra(getString(R.string.id_equipo),
				String.valueOf(IdEquipo));

		loadingImage = new ImageView(this);

		animateImages = new CustomAnimationDrawableNew(
				(AnimationDrawable) getResources().getDrawable(
						R.drawable.anim_hexa)) {
			@Override
			void onAnimationFinish() {
			}
		};
		// setOneShot(false) makes the hexagon animation loop instead of stopping after its last
		// frame.
		animateImages.setOneShot(false);
		loadingImage.setVisibility(View.INVISIBLE);

		// Hides the overlay each time the screen returns, in case a command or navigation left it
		// visible.
		layoutOverlay.setVisibility(View.INVISIBLE);

		if (!runningAnims) {
			runningAnims = true;
		}
	}

	private void startRunnable() {
		// The first tick comes after 1500 ms. Each tick then posts itself again 2000 ms later, so
		// it keeps running until the callbacks are removed from h2.
		h2 = new Handler();

		timerRunnable = new Runnable() {
			public @SuppressLint("NewApi")
			void run() {

				startRandomAnim();
				h2.postDelayed(this, 2000);
			}
		};
		h2.postDelayed(timerRunnable, 1500);
	}

	private @SuppressLint("NewApi")
	void startRandomAnim() {
		Random random = new Random();
		// nextInt(28) gives 0 to 27. 0–7 fade one button, 8–15 rotate it around Y, 16–23 around X,
		// and 24–26 fade and rotate together. 27 has no case, so roughly one tick in 28 does
		// nothing.
		int num = random.nextInt(28);
		switch (num) {
		case 0:
			imgFade(0, R.id.btnDesactivar);
			break;
		case 1:
			imgFade(0, R.id.btnActivar);
			break;
		case 2:
			imgFade(0, R.id.btnEstado);
			break;
		case 3:
			imgFade(0, R.id.btnConfigurar);
			break;
		case 4:
			imgFade(0, R.id.btnSalida1);
			break;
		case 5:
			imgFade(0, R.id.btnSalida1c);
			break;
		case 6:
			imgFade(0, R.id.btnSalida2);
			break;
		case 7:
			imgFade(0, R.id.btnSalida2c);
			break;
		case 8:
			imgRotacion(0, R.id.btnDesactivar, "rotationY");
			break;
		case 9:
			imgRotacion(0, R.id.btnActivar, "rotationY");
			break;
		case 10:
			imgRotacion(0, R.id.btnEstado, "rotationY");
			break;
		case 11:
			imgRotacion(0, R.id.btnConfigurar, "rotationY");
			break;
		case 12:
			imgRotacion(0, R.id.btnSalida1, "rotationY");
			break;
		case 13:
			imgRotacion(0, R.id.btnSalida1c, "rotationY");
			break;
		case 14:
			imgRotacion(0, R.id.btnSalida2, "rotationY");
			break;
		case 15:
			imgRotacion(0, R.id.btnSalida2c, "rotationY");
			break;
		case 16:
			imgRotacion(0, R.id.btnDesactivar, "rotationX");
			break;
		case 17:
			imgRotacion(0, R.id.btnActivar, "rotationX");
			break;
		case 18:
			imgRotacion(0, R.id.btnEstado, "rotationX");
			break;
		case 19:
			imgRotacion(0, R.id.btnConfigurar, "rotationX");
			break;
		case 20:
			imgRotacion(0, R.id.btnSalida1, "rotationX");
			break;
		case 21:
			imgRotacion(0, R.id.btnSalida1c, "rotationX");
			break;
		case 22:
			imgRotacion(0, R.id.btnSalida2, "rotationX");
			break;
		case 23:
			imgRotacion(0, R.id.btnSalida2c, "rotationX");
			break;
		case 24:
			imgFadeRotacion(0, R.id.btnDesactivar, "rotationY");
			break;
		case 25:
			imgFadeRotacion(0, R.id.btnActivar, "rotationY");
			// In cases 25 and 26 a second button also fades, called with 500 and 440 as the first
			// argument instead of 0.
			imgFade(500, R.id.btnSalida2c);
			break;
		case 26:
			imgFadeRotacion(0, R.id.btnEstado, "rotationY");
			imgFade(440, R.id.btnSalida1);
			break;
		}
	}

	@Override
	@SuppressLint("Override")
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Only this activity's request code is handled, and an empty result array is skipped. No
		// command is resent here, so the user has to tap again after granting.
		switch (requestCode) {
		case REQUEST_READ_PHONE_STATE:
			if (grantResults.length > 0) {
				int result1 = grantResults[0];
			}
			break;
		}
	}

	public void desactivar() {

		// Sending needs the send, receive and phone-state permission fields all granted; otherwise
		// all three are requested together. With ClaveEquipo "ABC" the message body becomes
		// "ABCDESACTIVAR", with no separator.
		if (permissionCheckSend == PackageManager.PERMISSION_GRANTED
				&& permissionCheckReceive == PackageManager.PERMISSION_GRANTED
				&& permissionCheckState == PackageManager.PERMISSION_GRANTED) {

			enviarSMSNativeApp(ClaveEquipo + "DESACTIVAR");
			if (lblMsg != null)
				lblMsg.setText("Se envió comando Desactivar.");
			// In activar and desactivar the overlay is hidden and the command logged only when the
			// message was prepared. The output methods below do both even when permissions are
			// missing.
			if (layoutOverlay != null)
				layoutOverlay.setVisibility(View.GONE);
			hcLog.GuardarComando("Desactivar");
		} else {

			// Request permission to check the state of the phone when
			// the button is clicked
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.SEND_SMS,
					Manifest.permission.RECEIVE_SMS }, REQUEST_READ_PHONE_STATE);

		}

	}

	public void activar() {
		if (permissionCheckSend == PackageManager.PERMISSION_GRANTED
				&& permissionCheckReceive == PackageManager.PERMISSION_GRANTED
				&& permissionCheckState == PackageManager.PERMISSION_GRANTED) {
			// Same permission gate as desactivar; the keyword is ACTIVAR.
			enviarSMSNativeApp(ClaveEquipo + "ACTIVAR");
			if (lblMsg != null)
				lblMsg.setText("Se envió comando Activar.");
			if (layoutOverlay != null)
				layoutOverlay.setVisibility(View.GONE);
			hcLog.GuardarComando("Activar");
		} else {
			// Request permission to check the state of the phone when
			// the button is clicked
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.SEND_SMS,
					Manifest.permission.RECEIVE_SMS }, REQUEST_READ_PHONE_STATE);

		}

	}

	public void desactivar_onclick(View v) {
		desactivar();
	}

	public void ayuda_onclick(View v) {
		Intent intent = new Intent(this, AyudaActivity.class);

		intent.putExtra(getString(R.string.id_equipo),
				String.valueOf(IdEquipo));

		startActivity(intent);
	}

	public void ReconocimientoVoz_onclick(View v) {
		Intent voiceRecognitionIntent = new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

		// The free-form language model lets any spoken phrase come back as text. Turning it into a
		// command number happens outside this class.
		voiceRecognitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

		voiceRecognitionIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"Diga su comando");

		// The recognition result comes back through onActivityResult with this request code.
		startActivityForResult(voiceRecognitionIntent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	public void salida1Abrir() {
		if (permissionCheckSend == PackageManager.PERMISSION_GRANTED
				&& permissionCheckReceive == PackageManager.PERMISSION_GRANTED
				&& permissionCheckState == PackageManager.PERMISSION_GRANTED) {
			// Output 1 uses the "A" suffix and output 2 uses "B", with PRENDER to open and APAGAR
			// to close.
			enviarSMSNativeApp(ClaveEquipo + "PRENDER A");
			if (lblMsg != null)
				lblMsg.setText("Se envió comando Salida 1 Abrir.");

		} else {
			// Request permission to check the state of the phone when
			// the button is clicked
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.SEND_SMS,
					Manifest.permission.RECEIVE_SMS }, REQUEST_READ_PHONE_STATE);

		}
		// Runs whether or not the SMS was prepared, so a denied permission is still logged as a
		// sent command.
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.GONE);

		hcLog.GuardarComando("Salida1 Abrir");
	}

	public void salida1Cerrar() {
		if (permissionCheckSend == PackageManager.PERMISSION_GRANTED
				&& permissionCheckReceive == PackageManager.PERMISSION_GRANTED
				&& permissionCheckState == PackageManager.PERMISSION_GRANTED) {
			enviarSMSNativeApp(ClaveEquipo + "APAGAR A");
			if (lblMsg != null)
				lblMsg.setText("Se envió comando Salida 1 Cerrar.");

		} else {
			// Request permission to check the state of the phone when
			// the button is clicked
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.SEND_SMS,
					Manifest.permission.RECEIVE_SMS }, REQUEST_READ_PHONE_STATE);

		}
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.GONE);
		hcLog.GuardarComando("Salida1 Cerrar");
	}

	public void salida2Abrir() {
		if (permissionCheckSend == PackageManager.PERMISSION_GRANTED
				&& permissionCheckReceive == PackageManager.PERMISSION_GRANTED
				&& permissionCheckState == PackageManager.PERMISSION_GRANTED) {
			enviarSMSNativeApp(ClaveEquipo + "PRENDER B");
			if (lblMsg != null)
				lblMsg.setText("Se envió comando Salida 2 Abrir.");

		} else {
			// Request permission to check the state of the phone when
			// the button is clicked
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.SEND_SMS,
					Manifest.permission.RECEIVE_SMS }, REQUEST_READ_PHONE_STATE);

		}
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.GONE);
		hcLog.GuardarComando("Salida2 Abrir");
	}

	public void salida2Cerrar() {
		if (permissionCheckSend == PackageManager.PERMISSION_GRANTED
				&& permissionCheckReceive == PackageManager.PERMISSION_GRANTED
				&& permissionCheckState == PackageManager.PERMISSION_GRANTED) {
			enviarSMSNativeApp(ClaveEquipo + "APAGAR B");
			if (lblMsg != null)
				lblMsg.setText("Se envió comando Salida 2 Cerrar.");

		} else {
			// Request permission to check the state of the phone when
			// the button is clicked
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.SEND_SMS,
					Manifest.permission.RECEIVE_SMS }, REQUEST_READ_PHONE_STATE);

		}
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.GONE);
		// The logged label starts with an HTML character entity, unlike the other output commands.
		hcLog.GuardarComando("&#9658; Salida2 Cerrar");
	}

	public void Salida1_onclick(View v) {
		salida1Abrir();
	}

	public void Salida1c_onclick(View v) {
		salida1Cerrar();
	}

	public void Salida2_onclick(View v) {
		salida2Abrir();
	}

	public void Salida2c_onclick(View v) {
		salida2Cerrar();
	}

	public void activar_onclick(View v) {

		activar();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No menu items are handled here; every selection goes to the superclass.
		return super.onOptionsItemSelected(item);
	}

	public @SuppressLint("NewApi")
	void configurar_onclick(View v) {
		configurar();

	}

	/**
	 * Launches the intent built in onResume; if called before the first onResume, that intent has
	 * not been built yet.
	 */
	public void configurar() {
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.VISIBLE);

		startActivity(intent);
	}

	/**
	 * Shows the overlay inside a method synchronized on this activity.
	 */
	synchronized private void outerMethod() {
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.VISIBLE);
	}

	public void estado() {
		// The overlay is shown first and hidden again at the end of the same call, so after the
		// call it is always GONE, whether or not permissions were granted.
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.VISIBLE);

		if (permissionCheckSend == PackageManager.PERMISSION_GRANTED
				&& permissionCheckReceive == PackageManager.PERMISSION_GRANTED
				&& permissionCheckState == PackageManager.PERMISSION_GRANTED) {

			enviarSMSNativeApp(ClaveEquipo + "ESTADO");
			if (lblMsg != null)
				lblMsg.setText("Se envió consulta de estado.");

		} else {

			// Request permission to check the state of the phone when
			// the button is clicked
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.SEND_SMS,
					Manifest.permission.RECEIVE_SMS }, REQUEST_READ_PHONE_STATE);

		}
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.GONE);
	}

	public void estado_onclick(View v) {
		estado();

	}

	public void mascomandos_onclick(View v) {
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.VISIBLE);
		// Opens the extra-commands screen with the current equipment id and finishes, so going
		// back does not return here.
		Intent intent = new Intent(this, LlamarActivity.class);

		intent.putExtra(getString(R.string.id_equipo),
				String.valueOf(IdEquipo));

		startActivity(intent);
		finish();
	}

	// Opens the device's SMS app with the command prefilled for the equipment's number
	private void enviarSMSNativeApp(String msg) {

		// The smsto: URI targets the equipment's number in NroChip, and the command text goes in
		// the sms_body extra. The SMS app opens with the message ready, and the user still has to
		// send it.
		Uri uri = Uri.parse("smsto:" + NroChip);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", msg);
		startActivity(it);

	}
}
