/*
 * Turns taps on this screen's buttons into SMS commands for a device, and into phone calls to its
 * stored emergency contacts. Query handlers prefix a command with the base-class ClaveEquipo and
 * pass it to enviarSMSNativeApp, which opens the SMS composer addressed to NroChip. Emergency
 * handlers look up a LlamadaEmergencia by IdEquipo and slot, then dial its number. onResume
 * attaches listeners, assigns layoutOverlay and labels the two emergency buttons. A Handler loop
 * can also fire random fade or rotation effects on the buttons.
 */
package com.obdevo.TechnoApp2;

import Data.EquipoHelper;
import Data.LlamadaEmergenciaHelper;

import Entity.LlamadaEmergencia;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class LlamarActivity extends ActionBarActivityAPP {
	/**
	 * Every handler shows this overlay and then hides it before returning. It is assigned only in
	 * onResume, so each handler checks it for null first.
	 */
	public View layoutOverlay;
	public boolean btnActive;

	/**
	 * h2 and timerRunnable make up the animation loop started by startRunnable, where the runnable
	 * schedules itself again through h2.
	 */
	private Handler h2;
	private Runnable timerRunnable;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityCode = ActivityCode.LLAMAR;
		// Before Jelly Bean the window is made full screen. On newer APIs the action bar is hidden
		// instead, so the layout fills the screen either way.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			ActionBar actionBar = getActionBar();
			actionBar.hide();
		}
		setContentView(R.layout.activity_llamar);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.llamar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	public void senial_onclick(View v) {
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.VISIBLE);
		// The command is the device key followed by AT+CSQ. With ClaveEquipo "1234", for example,
		// the SMS body is "1234AT+CSQ". lblMsg is a base-class field and may be null.
		enviarSMSNativeApp(ClaveEquipo + "AT+CSQ");
		if (lblMsg != null) {
			lblMsg.setText("Consultando nivel de señal.");
		}
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.GONE);
	}

	public void agendacomandos_onclick(View v) {
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.VISIBLE);
		// The three agenda queries differ only in the suffix after ".WHO?,": C here, and E1 and E2
		// below.
		enviarSMSNativeApp(ClaveEquipo + ".WHO?,C");
		if (lblMsg != null) {
			lblMsg.setText("Consultando agenda.");
		}
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.GONE);
	}

	/**
	 * The public handler takes a View, which is the shape an onClick attribute in a layout needs,
	 * and hands the work to a private method.
	 */
	public void agendae1_onclick(View v) {
		agendae1Onclick();
	}

	private void agendae1Onclick() {
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.VISIBLE);
		enviarSMSNativeApp(ClaveEquipo + ".WHO?,E1");
		if (lblMsg != null) {
			lblMsg.setText("Consultando agenda.");
		}
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.GONE);
	}

	public void agendae2_onclick(View v) {
		agendae2Onclick();
	}

	private void agendae2Onclick() {
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.VISIBLE);
		enviarSMSNativeApp(ClaveEquipo + ".WHO?,E2");
		if (lblMsg != null) {
			lblMsg.setText("Consultando agenda.");
		}
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.GONE);
	}

	public void llamame_onclick(View v) {
		llamameOnclick();
	}

	private void llamameOnclick() {
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.VISIBLE);
		// This request is sent as an SMS command like the queries. It does not place a call from
		// this phone.
		enviarSMSNativeApp(ClaveEquipo + "LLAMAME");
		if (lblMsg != null) {
			lblMsg.setText("Se envió mensaje de llamado.");
		}
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.GONE);
	}

	public void encender_onclick(View v) {
		encenderOnclick();
	}

	private void encenderOnclick() {
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.VISIBLE);
		// Slot 0 is the first emergency contact, the same slot that onResume shows in
		// lblEmergencia1.
		llamarEmergencia(0);

		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.GONE);
	}

	public void emeregencia1_onclick(View v) {
		emeregencia1Onclick();
	}

	private void emeregencia1Onclick() {
		// This delegates to encenderOnclick, so the encender and emergencia1 buttons both dial
		// slot 0.
		encenderOnclick();
	}

	public void emeregencia2_onclick(View v) {
		emeregencia2Onclick();
	}

	private void emeregencia2Onclick() {
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.VISIBLE);
		// Slot 1 is the second contact, shown in lblEmergencia2.
		llamarEmergencia(1);

		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.GONE);
	}

	private void llamarEmergencia(int posicion) {
		try {
			EquipoHelper eh = new EquipoHelper(this);
			eh.get(IdEquipo);
			LlamadaEmergenciaHelper leh = new LlamadaEmergenciaHelper(this);
			// The contact is looked up by device id and slot. A null result means no contact is
			// stored, and the method then returns without calling or warning.
			LlamadaEmergencia le = leh.get(IdEquipo, posicion);
			if (le != null) {
				// ACTION_CALL dials right away instead of opening the dialer. It needs the
				// call-phone permission, and a refusal throws and lands in the catch below.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.fromParts("tel",le.NroTelefono,
						null));
				startActivity(intent);
			}
		} catch (Exception ex) {
			// Any exception in the lookup or the call start becomes this one long toast asking the
			// user to check the emergency number.
			Toast.makeText(getApplicationContext(),
					"Se produjo un error, revise que el telefono de emergencia esté configurado.", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Listeners are attached on every resume rather than once in onCreate, so they are applied
		// again each time the screen returns.
		ImageView btnAgendae1 = (ImageView) findViewById(R.id.btnAgendae1);
		ImageView btnAgendae2 = (ImageView) findViewById(R.id.btnAgendae2);
		ImageView btnComandos = (ImageView) findViewById(R.id.btnComandos);
		addListener(btnAgendae1);
		addListener(btnAgendae2);
		addListener(btnComandos);

		ImageView btnsenial = (ImageView) findViewById(R.id.btnsenial);
		ImageView btnllamame = (ImageView) findViewById(R.id.btnllamame);
		ImageView btnemergencia1 = (ImageView) findViewById(R.id.btnemergencia1);
		ImageView btnemergencia2 = (ImageView) findViewById(R.id.btnemergencia2);
		addListener(btnsenial);
		addListener(btnllamame);
		addListener(btnemergencia1);
		addListener(btnemergencia2);

		layoutOverlay = findViewById(R.id.layoutOverlay);
		// The overlay starts hidden on each resume, even if a handler left it visible before the
		// app moved to another activity.
		layoutOverlay.setVisibility(View.GONE);

		ImageView btnMenu = (ImageView) findViewById(R.id.btnMenu);
		addListener(btnMenu);

		TextView btnNext = (TextView) findViewById(R.id.btnNext);
		addListener(btnNext, true);
		TextView lblAyuda = (TextView) findViewById(R.id.lblAyuda);
		addListener(lblAyuda, false);
		TextView lblmascomandos = (TextView) findViewById(R.id.lblmascomandos);
		addListener(lblmascomandos, false);

		// Slot 0 fills lblEmergencia1 and slot 1 fills lblEmergencia2, matching the positions the
		// emergency buttons dial. With no stored contact or an empty name, the label keeps its
		// layout text.
		LlamadaEmergenciaHelper leh = new LlamadaEmergenciaHelper(this);
		LlamadaEmergencia le = leh.get(IdEquipo, 0);
		TextView lblEmergencia = (TextView) findViewById(R.id.lblEmergencia1);
		if (le != null && le.Nombre.length() != 0){
			lblEmergencia.setText(le.Nombre);
		}
		le = leh.get(IdEquipo, 1);
		lblEmergencia = (TextView) findViewById(R.id.lblEmergencia2);
		if (le != null && le.Nombre.length() != 0)
			lblEmergencia.setText(le.Nombre);
	}

	private void startRunnable() {
		h2 = new Handler();
		// The first effect runs 1500 ms after the start. Each run then schedules the next one 2000
		// ms later, so the loop continues until its callbacks are removed from h2.
		timerRunnable = new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				startRandomAnim();
				h2.postDelayed(this, 2000);
			}
		};
		h2.postDelayed(timerRunnable, 1500);
	}

	@SuppressLint("NewApi")
	private void startBackgroundAnim() {
		// The base-class flag stops a second start while it is set. It is cleared in the slide
		// listener's onAnimationEnd.
		if (backgroundAnim1Running) {
			return;
		}
		backgroundAnim1Running = true;

		final ImageView v = (ImageView) findViewById(R.id.lineaAnimBackground1Fondo2);

		Animation slide = new TranslateAnimation(Animation.ABSOLUTE,
				-600,
				Animation.RELATIVE_TO_PARENT, 10,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

		slide.setDuration(15800);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);

		Animation fadeIn = AnimationUtils.loadAnimation(this,
				R.anim.interpolator2);
		fadeIn.setRepeatCount(Animation.INFINITE);
		fadeIn.setRepeatMode(Animation.RESTART);
		fadeIn.setDuration(10000);
		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				v.clearAnimation();
				backgroundAnim1Running = false;
				v.setVisibility(View.GONE);
			}
		});

		// The view's translationX moves from -100 to 500 pixels over 2550 ms, then jumps back to
		// -100 and repeats endlessly.
		ObjectAnimator anim = ObjectAnimator.ofFloat(v, "translationX",
				-100, 500);
		anim.setDuration(2550);
		anim.setRepeatCount(ValueAnimator.INFINITE);
		anim.setRepeatMode(ValueAnimator.RESTART);
		anim.setStartDelay(0);
		anim.start();
	}

	@SuppressLint("NewApi")
	private void startRandomAnim() {
		Random r = new Random();
		// nextInt(28) returns 0 to 27, one value per case, so every case has the same chance.
		// Cases 0 to 6 fade, 7 to 20 rotate, 21 to 24 fade and rotate, and 25 to 27 combine two
		// effects.
		int randomAnim = r.nextInt(28);
		switch (randomAnim) {
		case 0:
			imgFade(0, R.id.btnComandos, R.id.lblAgendaComandos);
			break;
		case 1:
			imgFade(0, R.id.btnAgendae1, R.id.lblAgendae1);
			break;
		case 2:
			imgFade(0, R.id.btnAgendae2, R.id.lblAgendae2);
			break;
		case 3:
			imgFade(0, R.id.btnsenial);
			break;
		case 4:
			imgFade(0, R.id.btnllamame);
			break;
		case 5:
			imgFade(0, R.id.btnemergencia1, R.id.lblEmergencia1);
			break;
		case 6:
			imgFade(0, R.id.btnemergencia2, R.id.lblEmergencia2);
			break;
		case 7:
			imgRotacion(0, R.id.btnComandos, "rotationY");
			break;
		case 8:
			imgRotacion(0, R.id.btnAgendae1, "rotationY");
			break;
		case 9:
			imgRotacion(0, R.id.btnAgendae1, "rotationY");
			break;
		case 10:
			imgRotacion(0, R.id.btnsenial, "rotationY");
			break;
		case 11:
			imgRotacion(0, R.id.btnllamame, "rotationY");
			break;
		case 12:
			imgRotacion(0, R.id.btnemergencia1, "rotationY");
			break;
		case 13:
			imgRotacion(0, R.id.btnemergencia2, "rotationY");
			break;
		case 14:
			imgRotacion(0, R.id.btnComandos, "rotationX");
			break;
		case 15:
			imgRotacion(0, R.id.btnAgendae1, "rotationX");
			break;
		case 16:
			imgRotacion(0, R.id.btnAgendae1, "rotationX");
			break;
		case 17:
			imgRotacion(0, R.id.btnsenial, "rotationX");
			break;
		case 18:
			imgRotacion(0, R.id.btnllamame, "rotationX");
			break;
		case 19:
			imgRotacion(0, R.id.btnemergencia1, "rotationX");
			break;
		case 20:
			imgRotacion(0, R.id.btnemergencia2, "rotationX");
			break;
		case 21:
			imgFadeRotacion(0, R.id.btnsenial, "rotationX");
			break;
		case 22:
			imgFadeRotacion(0, R.id.btnllamame, "rotationX");
			break;
		case 23:
			imgFadeRotacion(0, R.id.btnsenial, "rotationY");
			break;
		case 24:
			imgFadeRotacion(0, R.id.btnllamame, "rotationY");
			break;
		case 25:
			imgFadeRotacion(0, R.id.btnsenial, "rotationY");
			// The combined cases give the second effect a nonzero first argument, while every
			// single effect passes 0.
			imgFade(500, R.id.btnemergencia2, R.id.lblEmergencia2);
			break;
		case 26:
			imgFadeRotacion(0, R.id.btnllamame, "rotationX");
			imgFade(440, R.id.btnemergencia1, R.id.lblEmergencia1);
			break;
		case 27:
			imgFade(0, R.id.btnAgendae1, R.id.lblAgendae1);
			imgRotacion(500, R.id.btnemergencia1, "rotationX");
			break;
		}
	}

	// Opens the default SMS app with the command addressed to the device's SIM number.
	private void enviarSMSNativeApp(String msg) {
		Uri uri = Uri.parse("smsto:" + NroChip);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		// The sms_body extra only fills in the message in the composer. The user still has to send
		// it from the SMS app.
		intent.putExtra("sms_body", msg);
		startActivity(intent);
	}

	public void mascomandosvolver_onclick(View v) {
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.VISIBLE);
		// The device id is passed as a string extra under the id_equipo resource key. finish()
		// then removes this screen, so Back from MainActivity does not return here.
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra(getString(R.string.id_equipo),
				String.valueOf(IdEquipo));
		startActivity(intent);
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void ayuda_onclick(View v) {
		// Unlike the other navigation handlers, this one does not finish, so Back from the help
		// screen comes back here.
		Intent intent = new Intent(this, AyudaActivity.class);
		intent.putExtra(getString(R.string.id_equipo),
				String.valueOf(IdEquipo));
		startActivity(intent);
	}

	public void mascomandos_onclick(View v) {
		if (layoutOverlay != null)
			layoutOverlay.setVisibility(View.VISIBLE);
		// This closes the screen and returns to the activity underneath it in the back stack.
		finish();
	}

}
