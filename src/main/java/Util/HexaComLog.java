package Util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the commands sent: one line each, with its date and time, in the app's private file
 * HexaComLog.txt.
 */
public class HexaComLog {

	public static final String ARCHIVO = "HexaComLog.txt";

	private Context context;

	public HexaComLog(Context context) {
		this.context = context;
	}

	public void GuardarComando(String comando) {
		String fecha = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date());
		try (FileOutputStream out = context.openFileOutput(ARCHIVO, Context.MODE_APPEND)) {
			out.write((fecha + " " + comando + "\n").getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
