/*
 * Runs speech recognition when a bound client asks for it, and forwards the top result to the
 * app's screens. A client binds, gets the Messenger's binder and sends message 1. The handler then
 * calls escuchar, which creates the recognizer on first use and starts one listening session.
 * Escucha passes only final results on. It ignores every other callback, including errors, so a
 * new message 1 is needed to listen again. onDestroy releases the recognizer if one was made.
 */
package com.obdevo.TechnoApp2;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * Listens for speech when a screen tells it to (message 1, sent once bound) and shows the best
 * phrase heard on the label of the screen that resumed last.
 */
public class VoiceCommandService extends Service {

	static final int MSG_RECOGNIZER_START_LISTENING = 1;

	private SpeechRecognizer speechRecognizer;

	/**
	 * The Handler takes the looper of the thread that builds the service, so escuchar runs there.
	 */
	private final Messenger mServerMessenger = new Messenger(new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_RECOGNIZER_START_LISTENING) {
				escuchar();
			}
		}
	});

	private void escuchar() {
		// The recognizer is created once and reused by later requests.
		if (speechRecognizer == null) {
			speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
			speechRecognizer.setRecognitionListener(new Escucha());
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		speechRecognizer.startListening(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mServerMessenger.getBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (speechRecognizer != null) {
			speechRecognizer.destroy();
		}
	}

	private class Escucha implements RecognitionListener {
		public void onResults(Bundle results) {
			ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			// Matches come best first, so only index 0 is passed on. A null or empty list passes
			// nothing.
			if (matches != null && matches.size() > 0) {
				ActionBarActivityAPP.incomingMessage(matches.get(0));
			}
		}

		public void onReadyForSpeech(Bundle params) {
		}

		public void onBeginningOfSpeech() {
		}

		public void onRmsChanged(float rmsdB) {
		}

		public void onBufferReceived(byte[] buffer) {
		}

		public void onEndOfSpeech() {
		}

		public void onError(int error) {
		}

		public void onPartialResults(Bundle partialResults) {
		}

		public void onEvent(int eventType, Bundle params) {
		}
	}
}
