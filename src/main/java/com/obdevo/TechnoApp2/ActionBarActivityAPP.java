/*
 * Base activity for the app's device screens: on each resume it records permission states, binds
 * to VoiceCommandService, asks for the entry password when needed, and loads the selected device
 * (Equipo) to tint the layout with its color. loadConf fills IdEquipo, ClaveEquipo, NroChip,
 * IdColor and colorHex, which the navigation handlers and the HSV fade/rotation animations read
 * later. Results from the contact picker and from speech recognition go to the empty hooks
 * setTextFromNumber and enviarComandoVoz. Next/previous handlers reopen the screen type chosen by
 * activityCode with another device id and finish the current one. Touch listeners give pressed
 * feedback and share btnActive and layoutOverlay.
 */
package com.obdevo.TechnoApp2;

import Data.ColorHelper;
import Data.ConfiguracionSistemaHelper;
import Data.EquipoHelper;

import Entity.Color;
import Entity.ConfiguracionSistema;
import Entity.Equipo;

import Util.HexaComLog;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ActionBarActivityAPP extends Activity {
    /**
     * onActivityResult reads a result with this request code as speech recognition output and maps
     * it to a command number.
     */
    public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
    public Intent intent;
    /**
     * Null until loadConf runs; set to 0 when the id does not match a stored device. The next and
     * previous handlers pass it to EquipoHelper.
     */
    public Integer IdEquipo;
    /**
     * Copied from the loaded device record. When no device is found it is not cleared, so a value
     * from an earlier resume can remain.
     */
    public String ClaveEquipo;
    public String NroChip;
    /**
     * Made visible by the touch listeners when a press ends inside the view and btnActive is still
     * true; it stays untouched while null.
     */
    public View layoutOverlay;
    /**
     * Shared by every listener added through addListener: set on ACTION_DOWN and cleared once the
     * finger leaves the pressed view.
     */
    public boolean btnActive;
    /**
     * Selects which activity class the next and previous handlers open; both switches read it
     * directly.
     */
    public ActivityCode activityCode;
    public HexaComLog hcLog;
    /**
     * Static, so incomingMessage can reach it without an instance; each onResume repoints it to
     * the label of the activity being resumed.
     */
    public static TextView lblMsg;
    /**
     * This field and the next two hold the result of checkSelfPermission from the latest onResume,
     * either PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    protected int permissionCheckSend;
    protected int permissionCheckReceive;
    protected int permissionCheckState;
    /**
     * Color record id: 1 from loadDefaultColor, otherwise the device's IdColor.
     */
    public int IdColor;
    /**
     * Hex string from the device color's string resource. Only loadConf's found-device branch sets
     * it, and the fade methods parse it as their target color.
     */
    public String colorHex;
    public boolean backgroundAnim1Running;

    /**
     * Runs on every onResume, so returning to the screen reloads the device and its colors.
     * startService keeps VoiceCommandService running on its own, apart from the binding made in
     * onResume.
     */
    protected void loadConf() {
        intent = getIntent();
        hcLog = new HexaComLog(this);
        Intent svc = new Intent(this, VoiceCommandService.class);
        startService(svc);

        // BIND_ABOVE_CLIENT exists only from API 14 on; older devices bind with no flags.
        mBindFlag = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? 0 : Context.BIND_ABOVE_CLIENT;
        // Only the extra value "1" marks a first device. The field starts false and no code here
        // resets it, so once set it stays true for this instance.
        if (intent != null && intent.getStringExtra(getString(R.string.firstEquipo)) != null
                && intent.getStringExtra(getString(R.string.firstEquipo)).equals("1"))
            firstEquipo = true;

        if (firstEquipo) {
            loadDefaultColor();
        } else {
            // For example, an extra of "7" gives IdEquipo 7. A non-numeric extra only prints the
            // exception and leaves IdEquipo at its earlier value.
            if (intent != null && intent.getStringExtra(getString(R.string.id_equipo)) != null) {
                try {
                    IdEquipo = Integer.parseInt(intent.getStringExtra(getString(R.string.id_equipo)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // A missing id or id 0 falls back to the default device id stored in the system
            // configuration.
            if (IdEquipo == null || IdEquipo == 0) {
                ConfiguracionSistemaHelper ch = new ConfiguracionSistemaHelper(this);
                ConfiguracionSistema conf = ch.get();
                IdEquipo = conf.IdEquipoDefault;
            }

            EquipoHelper hp = new EquipoHelper(this);
            Equipo equipo = hp.get(IdEquipo);
            // No matching record: show the default color and set IdEquipo to 0, so the next resume
            // falls back to the configured default again.
            if (equipo == null) {
                loadDefaultColor();
                this.IdEquipo = 0;
            } else {
                ClaveEquipo = equipo.Clave;
                NroChip = equipo.NroChip;
                TextView lblTitleEquipo = (TextView) findViewById(R.id.lblTitleEquipo);
                if (lblTitleEquipo != null)
                    lblTitleEquipo.setText(equipo.Nombre);

                // CodigoHex is a string resource id. Its text is parsed as a color for the
                // background and message label and kept in colorHex.
                Color color = new ColorHelper(this).get(equipo.IdColor);
                this.IdColor = equipo.IdColor;
                View layoutParent = findViewById(R.id.layoutParenttMain);
                layoutParent.setBackgroundColor(android.graphics.Color.parseColor(getResources().getString(color.CodigoHex)));
                // This local variable shadows the static lblMsg; only the text color is set here.
                TextView lblMsg = (TextView) findViewById(R.id.lblMsg);
                if (lblMsg != null)
                    lblMsg.setTextColor(android.graphics.Color.parseColor(getResources().getString(color.CodigoHex)));
                this.colorHex = getResources().getString(color.CodigoHex);
            }
        }
    }

    /**
     * Uses color record 1. The background changes only when that record exists, but IdColor is set
     * to 1 either way. colorHex is not set here.
     */
    private void loadDefaultColor() {
        Color color = new ColorHelper(this).get(1);
        View layoutParent = findViewById(R.id.layoutParenttMain);
        if (color != null)
            layoutParent.setBackgroundColor(android.graphics.Color.parseColor(getResources().getString(color.CodigoHex)));
        this.IdColor = 1;
        TextView lblTitleEquipo = (TextView) findViewById(R.id.lblTitleEquipo);
        if (lblTitleEquipo != null)
            lblTitleEquipo.setText("Nuevo Equipo");
    }

    public boolean firstEquipo = false;
    /**
     * Non-null only between onServiceConnected and a disconnect or onStop; it carries messages to
     * the bound service.
     */
    private Messenger mServiceMessenger = null;
    private int mBindFlag;
    /**
     * Holds the return value of bindService, so onStop unbinds only when binding was accepted.
     */
    private boolean mBound;
    /**
     * Request code sent with the READ_CONTACTS permission request in buscarTelContactos.
     */
    private static final int REQUEST_READ_CONTACTS = 2;
    /**
     * Class for interacting with the main interface of the service.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        // Wraps the binder in a Messenger and sends a single message whose what field is
        // MSG_RECOGNIZER_START_LISTENING. A RemoteException is only printed.
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d("", "onServiceConnected");
            // On connect, the service is told once to start listening.
            mServiceMessenger = new Messenger(service);
            Message msg = new Message();
            msg.what = VoiceCommandService.MSG_RECOGNIZER_START_LISTENING;
            try {
                mServiceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Called when the service's process goes away, not on unbindService.
        public void onServiceDisconnected(ComponentName className) {
            Log.d("", "onServiceDisconnected");
            mServiceMessenger = null;
        }
    };

    /**
     * onServiceDisconnected is not called on an explicit unbind, so the messenger is cleared here
     * by hand.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // The binding made in onResume is released whether or not the connection arrived or
        // was lost since.
        if (mBound) {
            unbindService(mServiceConnection);
            mBound = false;
            mServiceMessenger = null;
        }
    }

    /**
     * Order: record permissions, bind the service, check login, repoint lblMsg, load the device,
     * then attach the menu button listener. loadConf runs after the login check because the dialog
     * does not block.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Check if App has access to SMS permission
        permissionCheckSend = ContextCompat.checkSelfPermission(this,
                Manifest.permission.SEND_SMS);

        // Check if App has access to Receive SMS permission
        permissionCheckReceive = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECEIVE_SMS);

        // Check if App has access to Read Phone State permission
        permissionCheckState = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);

        // buscarTelContactos reads this value to decide between asking for permission and opening
        // the picker.
        permissionCheckReadContacts = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);

        // The service is bound on every resume and unbound in onStop.
        mBound = bindService(new Intent(this, VoiceCommandService.class), mServiceConnection, mBindFlag);
        // When a password is required, the dialog is only shown here; the rest of onResume goes on
        // underneath it.
        checkLoggedState();
        lblMsg = (TextView) findViewById(R.id.lblMsg);
        loadConf();

        ImageView btnMenu = (ImageView) findViewById(R.id.btnMenu);
        // The listener is attached again on each resume; setOnTouchListener replaces the previous
        // one.
        if (btnMenu != null)
            addListener(btnMenu);

    }

    /**
     * Layout click handler; delegates to buscarTelContactos.
     */
    public void abrirContactos_onclick(View v) {
        buscarTelContactos();
    }

    private int permissionCheckReadContacts;
    /**
     * Request code for the contact picker; onActivityResult uses it to route the picked contact
     * URI.
     */
    private static final int PICK_CONTACT = 567;

    /**
     * Empty hook that receives the phone number picked from contacts.
     */
    public void setTextFromNumber(String numero) {
    }

    /**
     * Empty hook that receives the command number from speech recognition: 0 when no phrase
     * matched, otherwise 1 to 8.
     */
    public void enviarComandoVoz(int comandoSeleccionado) {
    }

    public void buscarTelContactos() {
        // Without the permission, only the request is made and the picker is not opened. The value
        // is refreshed only in onResume.
        if (permissionCheckReadContacts != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    REQUEST_READ_CONTACTS);
        } else {

            Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, PICK_CONTACT);
        }
    }

    /**
     * Handles two results: speech recognition, which becomes a command number, and the contact
     * picker, which becomes a phone number. Any other code or a cancelled result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            String comandosReconocidos = "Comandos reconocidos: ";
            int comandoSeleccionado = 0;
            // Every candidate phrase is checked in order, and a later match overwrites an earlier
            // one. For example, ["activar", "estado"] gives 3, while ["activar", "hola"] keeps 2.
            for (int i = 0; i < matches.size(); i++) {
                comandosReconocidos += matches.get(i);
                if (i == matches.size() - 1) {
                    comandosReconocidos += ". ";
                } else {
                    comandosReconocidos = comandosReconocidos + ", ";
                }

                // Matching ignores case. Digit and word forms and both spellings "serrar"/"cerrar"
                // map to the same code: 1 desactivar, 2 activar, 3 estado, 4 configurar, 5/6
                // open/close output one, 7/8 open/close output two.
                switch (matches.get(i).toLowerCase()) {
                    case "estado":
                        comandoSeleccionado = 3;
                        break;
                    case "desactivar":
                        comandoSeleccionado = 1;
                        break;
                    case "activar":
                        comandoSeleccionado = 2;
                        break;
                    case "configurar":
                        comandoSeleccionado = 4;
                        break;
                    case "salida uno abrir":
                        comandoSeleccionado = 5;
                        break;
                    case "salida 1 abrir":
                        comandoSeleccionado = 5;
                        break;
                    case "salida uno serrar":
                        comandoSeleccionado = 6;
                        break;
                    case "salida uno cerrar":
                        comandoSeleccionado = 6;
                        break;
                    case "salida 1 serrar":
                        comandoSeleccionado = 6;
                        break;
                    case "salida 1 cerrar":
                        comandoSeleccionado = 6;
                        break;
                    case "salida 2 abrir":
                        comandoSeleccionado = 7;
                        break;
                    case "salida dos abrir":
                        comandoSeleccionado = 7;
                        break;
                    case "salida 2 serrar":
                        comandoSeleccionado = 8;
                        break;
                    case "salida dos serrar":
                        comandoSeleccionado = 8;
                        break;
                    case "salida 2 cerrar":
                        comandoSeleccionado = 8;
                        break;
                    case "salida dos cerrar":
                        comandoSeleccionado = 8;
                        break;
                    default:
                        break;
                }
            }

            // Called even when nothing matched, with 0.
            enviarComandoVoz(comandoSeleccionado);
        } else if (requestCode == PICK_CONTACT && resultCode == RESULT_OK) {
            // managedQuery returns a cursor whose lifecycle the activity manages, so it is not
            // closed here.
            Uri contactData = data.getData();
            Cursor c = managedQuery(contactData, null, null, null, null);
            if (c.moveToFirst()) {
                String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // HAS_PHONE_NUMBER is stored as "1" or "0". Contacts without a number produce no
                // callback.
                if (hasPhone.equalsIgnoreCase("1")) {
                    // Selects the phone rows of the picked contact through a bound "?" argument,
                    // so the contact id is not concatenated into the selection.
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    // Only the first phone row of the contact is read.
                    phones.moveToFirst();
                    String cNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (cNumber.trim().equals("")) {
                        cNumber = phones.getString(31);
                    }
                    // This cursor comes from the content resolver directly, not from managedQuery,
                    // so it must be closed here.
                    phones.close();
                    setTextFromNumber(cNumber);
                }
            }
        }
    }

    /**
     * The login flag lives in the application object, so it lasts across activities; each resume
     * checks it again until it is true.
     */
    private void checkLoggedState() {
        SMSTechnoAplication appState = ((SMSTechnoAplication) getApplicationContext());
        AppStateManager stateMgr = appState.getStateManager();
        boolean loggedIn = stateMgr.isLoggedIn;

        if (!loggedIn) {
            ConfiguracionSistemaHelper csh = new ConfiguracionSistemaHelper(this);
            ConfiguracionSistema cs = csh.get();

            // When no entry password is configured, the user is marked logged in without a dialog.
            if (cs.ClaveIngreso.equals("")) {
                stateMgr.isLoggedIn = true;
            } else {
                showLogInMsg();
            }
        }
    }

    /**
     * Builds a non-cancelable dialog with a password field. Only a password equal to the stored
     * ClaveIngreso sets the login flag and closes it.
     */
    private void showLogInMsg() {
        final EditText input = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("")
                .setMessage("Ingrese la contraseña para continuar.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Aceptar",
                        new DialogInterface.OnClickListener() {
                            // The builder needs this entry to add a positive button; its default
                            // click, which would close the dialog, is replaced in onShow.
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }

                        });

        // With cancel disabled, back and outside taps do not close the dialog.
        builder.setCancelable(false);
        final AlertDialog alert = builder.create();
        // The input view is attached after create, directly on the AlertDialog.
        alert.setView(input);

        // Replace the positive button handler so a wrong password keeps the dialog open
        alert.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button b = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String password = input.getText().toString();

                        ConfiguracionSistemaHelper csh = new ConfiguracionSistemaHelper(ActionBarActivityAPP.this);
                        // The configuration is read again on each tap, so the check uses the
                        // password stored at that moment.
                        ConfiguracionSistema cs = csh.get();
                        if (cs.ClaveIngreso.equals(password)) {
                            Toast.makeText(getApplicationContext(),
                                    "Ha ingresado correctamente.",
                                    Toast.LENGTH_SHORT).show();
                            SMSTechnoAplication appState = ((SMSTechnoAplication) getApplicationContext());
                            AppStateManager stateMgr = appState.getStateManager();
                            // Later checkLoggedState calls, in this or any other activity, skip
                            // the dialog.
                            stateMgr.isLoggedIn = true;
                            alert.dismiss();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "Contraseña incorrecta.", Toast.LENGTH_LONG)
                                    .show();
                            alert.show();
                            // Clears the field for the next try; the dialog stays open.
                            input.setText("");
                        }
                    }
                });
            }
        });
        alert.show();
    }

    /**
     * Reopens the screen type chosen by activityCode with the id EquipoHelper gives as next, then
     * finishes this activity so the back stack does not grow with each step.
     */
    public void next_equipo_onclick(View v) {
        Intent intent = null;
        switch (activityCode) {
            case MAIN:
                intent = new Intent(this, MainActivity.class);
                break;
            case MENU1:
                intent = new Intent(this, MenuEquipo1Activity.class);
                break;
            case MENU2:
                intent = new Intent(this, ConfEquipo2Activity.class);
                break;
            case CONF:
                intent = new Intent(this, ConfigurarEquipoActivity.class);
                break;
            case LLAMAR:
                intent = new Intent(this, LlamarActivity.class);
            default:
                break;
        }

        EquipoHelper hp = new EquipoHelper(this);
        int nextId = hp.getNextId(this.IdEquipo);
        intent.putExtra(getString(R.string.id_equipo),
                String.valueOf(nextId));

        startActivity(intent);
        finish();
    }

    /**
     * Opens the first device menu for the current id without finishing, so back returns here.
     */
    public void menu_onclick(View v) {
        Intent intent = new Intent(this, MenuEquipo1Activity.class);
        intent.putExtra(getString(R.string.id_equipo),
                String.valueOf(this.IdEquipo));
        startActivity(intent);
    }

    /**
     * Same as next_equipo_onclick, but the id comes from getPrevId.
     */
    public void prev_equipo_onclick(View v) {
        Intent intent = null;
        switch (activityCode) {
            case MAIN:
                intent = new Intent(this, MainActivity.class);
                break;
            case MENU1:
                intent = new Intent(this, MenuEquipo1Activity.class);
                break;
            case MENU2:
                intent = new Intent(this, ConfEquipo2Activity.class);
                break;
            case CONF:
                intent = new Intent(this, ConfigurarEquipoActivity.class);
                break;
            case LLAMAR:
                intent = new Intent(this, LlamarActivity.class);
            default:
                break;
        }

        EquipoHelper hp = new EquipoHelper(this);
        int prevId = hp.getPrevId(this.IdEquipo);
        intent.putExtra(getString(R.string.id_equipo),
                String.valueOf(prevId));

        startActivity(intent);
        finish();
    }

    /**
     * Gives pressed feedback on an image: tinted on down and restored on up or when the finger
     * leaves. Returning false leaves the event unconsumed, so other handlers still get it.
     */
    public void addListener(ImageView boton) {
        boton.setOnTouchListener(new View.OnTouchListener() {
            private Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Bounds are in the parent's coordinates, so touch points are shifted by
                    // getLeft/getTop before testing. For example, a view at left 100 and width 50
                    // touched at x 20 tests 120, which is inside 100 to 150.
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(),
                            v.getBottom());
                    ImageView image = (ImageView) v;
                    image.setColorFilter(0x99000000);
                    image.setBackgroundColor(0x33000000);
                    btnActive = true;
                }
                // Tint and background are restored on every release. The overlay appears only if
                // the release is inside and no move left the bounds.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (rect.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        v.setVisibility(View.VISIBLE);
                        if (layoutOverlay != null && btnActive) {
                            layoutOverlay.setVisibility(View.VISIBLE);
                        }
                    }
                    ImageView image = (ImageView) v;
                    image.setColorFilter(null);
                    image.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                }

                // After leaving the bounds btnActive stays false, so moving back in and releasing
                // does not show the overlay.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Is current touch point in rect
                    if (!rect.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        btnActive = false;
                        ImageView image = (ImageView) v;
                        image.setColorFilter(null);
                        image.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                    }
                }

                return false;
            }
        });
    }

    /**
     * Text version of the image listener. bChange also toggles a background tint, and on release
     * the text is set to white, not to its earlier color.
     */
    public void addListener(TextView boton, final boolean bChange) {
        boton.setOnTouchListener(new View.OnTouchListener() {
            private Rect rect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(),
                            v.getBottom());
                    TextView label = (TextView) v;
                    label.setTextColor(0x99000000);
                    if (bChange)
                        label.setBackgroundColor(0x33000000);
                    btnActive = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (rect.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        v.setVisibility(View.VISIBLE);
                        if (layoutOverlay != null && btnActive) {
                            layoutOverlay.setVisibility(View.VISIBLE);
                        }
                    }
                    TextView label = (TextView) v;
                    label.setTextColor(android.graphics.Color.WHITE);
                    if (bChange)
                        label.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Is current touch point in rect
                    if (!rect.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        btnActive = false;
                        TextView label = (TextView) v;
                        label.setTextColor(android.graphics.Color.WHITE);
                        if (bChange)
                            label.setBackgroundColor(android.graphics.Color.TRANSPARENT);
                    }
                }

                return false;
            }
        });
    }

    /**
     * Needs API 11 or higher (above GINGERBREAD_MR1) for property animators. tipoRotacion is the
     * View property name the animator sets, such as rotationY. The turn goes 0 to 180 degrees over
     * 850 ms, then plays back to 0.
     */
    @SuppressLint("NewApi")
    public void imgFadeRotacion(final int timeOffset, int imgId, String tipoRotacion) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            final float[] from = new float[3], to = new float[3];
            final ImageView v = (ImageView) findViewById(imgId);
            // For example, white is HSV (0, 0, 1) and a pure red device color is (0, 1, 1). At
            // fraction 0.5 both the filter and the background are (0, 0.5, 1).
            android.graphics.Color.colorToHSV(
                    android.graphics.Color.parseColor("#FFFFFFFF"), from); // from white
            android.graphics.Color.colorToHSV(
                    android.graphics.Color.parseColor(this.colorHex), to); // to the device color

            ObjectAnimator anim = ObjectAnimator.ofFloat(v, tipoRotacion, 0, 180);
            anim.setDuration(850);

            v.setScaleType(ImageView.ScaleType.MATRIX);

            final float[] hsv = new float[3];
            final float[] hsvBn = new float[3];
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Transition saturation and value, keeping the target hue
                    hsv[0] = to[0];
                    hsv[1] = from[1]
                            + (to[1] - from[1]) * animation.getAnimatedFraction();
                    hsv[2] = from[2]
                            + (to[2] - from[2]) * animation.getAnimatedFraction();

                    // The background runs the opposite way from the filter, from the device color
                    // to white, so the two swap over the animation.
                    hsvBn[0] = to[0];
                    hsvBn[1] = to[1]
                            + (from[1] - to[1]) * animation.getAnimatedFraction();
                    hsvBn[2] = to[2]
                            + (from[2] - to[2]) * animation.getAnimatedFraction();

                    v.setColorFilter(android.graphics.Color.HSVToColor(hsv));
                    v.setBackgroundColor(android.graphics.Color.HSVToColor(hsvBn));
                }
            });
            // One repeat in REVERSE plays forward and then back, so the image ends with a white
            // filter, the device-color background and no rotation. The whole run lasts twice the
            // duration after the delay.
            anim.setRepeatCount(1);
            anim.setRepeatMode(ValueAnimator.REVERSE);
            anim.setStartDelay(timeOffset);
            anim.start();
        }
    }

    /**
     * Same color cross-fade as imgFadeRotacion over 550 ms with no rotation. The label's text
     * follows the image's filter color.
     */
    @SuppressLint("NewApi")
    public void imgFade(final int timeOffset, int imgId, int lblId) {
        final float[] from = new float[3], to = new float[3];
        final ImageView v = (ImageView) findViewById(imgId);
        final TextView tv = (TextView) findViewById(lblId);
        android.graphics.Color.colorToHSV(
                android.graphics.Color.parseColor("#FFFFFFFF"), from); // from white
        android.graphics.Color.colorToHSV(
                android.graphics.Color.parseColor(this.colorHex), to); // to the device color

        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(550);

        final float[] hsv = new float[3];
        final float[] hsvBn = new float[3];
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Transition saturation and value, keeping the target hue
                hsv[0] = to[0];
                hsv[1] = from[1] + (to[1] - from[1])
                        * animation.getAnimatedFraction();
                hsv[2] = from[2] + (to[2] - from[2])
                        * animation.getAnimatedFraction();

                hsvBn[0] = to[0];
                hsvBn[1] = to[1] + (from[1] - to[1])
                        * animation.getAnimatedFraction();
                hsvBn[2] = to[2] + (from[2] - to[2])
                        * animation.getAnimatedFraction();

                v.setColorFilter(android.graphics.Color.HSVToColor(hsv));
                tv.setTextColor(android.graphics.Color.HSVToColor(hsv));
                v.setBackgroundColor(android.graphics.Color.HSVToColor(hsvBn));
            }
        });
        anim.setRepeatCount(1);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setStartDelay(timeOffset);
        anim.start();
    }

    /**
     * A single 1000 ms full turn around the named property, easing in and out, after timeOffset
     * milliseconds.
     */
    @SuppressLint("NewApi")
    public void imgRotacion(final int timeOffset, int imgId, String tipoRotacion) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            final ImageView v = (ImageView) findViewById(imgId);
            ObjectAnimator an = ObjectAnimator.ofFloat(v, tipoRotacion, 0, 360);
            an.setDuration(1000);
            an.setRepeatCount(0);
            an.setRepeatMode(ValueAnimator.REVERSE);
            an.setStartDelay(timeOffset);

            an.setInterpolator(new AccelerateDecelerateInterpolator());

            an.start();
        }
    }

    /**
     * Image-only form of imgFade: filter and background cross-fade between white and colorHex and
     * back.
     */
    @SuppressLint("NewApi")
    public void imgFade(final int timeOffset, int imgId) {
        final float[] from = new float[3], to = new float[3];
        final ImageView v = (ImageView) findViewById(imgId);
        android.graphics.Color.colorToHSV(
                android.graphics.Color.parseColor("#FFFFFFFF"), from); // from white
        android.graphics.Color.colorToHSV(
                android.graphics.Color.parseColor(this.colorHex), to); // to the device color

        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(550);

        final float[] hsv = new float[3];
        final float[] hsvBn = new float[3];
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Transition saturation and value, keeping the target hue
                hsv[0] = to[0];
                hsv[1] = from[1] + (to[1] - from[1])
                        * animation.getAnimatedFraction();
                hsv[2] = from[2] + (to[2] - from[2])
                        * animation.getAnimatedFraction();

                hsvBn[0] = to[0];
                hsvBn[1] = to[1] + (from[1] - to[1])
                        * animation.getAnimatedFraction();
                hsvBn[2] = to[2] + (from[2] - to[2])
                        * animation.getAnimatedFraction();

                v.setColorFilter(android.graphics.Color.HSVToColor(hsv));
                v.setBackgroundColor(android.graphics.Color.HSVToColor(hsvBn));
            }
        });
        anim.setRepeatCount(1);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setStartDelay(timeOffset);
        anim.start();
    }

    /**
     * Writes to the label of the activity that last ran onResume; nothing happens while it is
     * null. As with any View update, callers must be on the main thread.
     */
    public static void incomingMessage(String msg) {
        if (lblMsg != null) {
            lblMsg.setText(msg);
        }
    }
}
