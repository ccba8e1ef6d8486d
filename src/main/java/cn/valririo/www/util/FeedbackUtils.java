package cn.valririo.www.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

/**
 * Feedback to the person at the gate: spoken prompts (text to speech, Chinese), the same with a
 * toast, and short sounds.
 */
public class FeedbackUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static TextToSpeech tts;
    private static boolean ready;
    // the last text asked for before the engine was ready; it is spoken once it is
    private static String pending;

    /** Says text aloud, cutting off whatever is being said. */
    public static synchronized void speak(Context context, String text) {
        if (tts == null) {
            pending = text;
            tts = new TextToSpeech(context.getApplicationContext(), status -> onInit(status));
            speakPendingIfReady();
            return;
        }
        if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            pending = text;
        }
    }

    private static synchronized void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        speakPendingIfReady();
    }

    // the engine may report ready before or after its constructor returns
    private static void speakPendingIfReady() {
        if (tts == null || !ready) {
            return;
        }
        tts.setLanguage(Locale.CHINA);
        if (pending != null) {
            tts.speak(pending, TextToSpeech.QUEUE_FLUSH, null, null);
            pending = null;
        }
    }

    public static void playHint(Context context, String text) {
        speak(context, text);
    }

    /** Says text aloud and shows it as a toast. */
    public static void show(Context context, final String text) {
        speak(context, text);
        final Context app = context.getApplicationContext();
        mainHandler.post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
    }

    public static void showFeedback(Context context, String text) {
        show(context, text);
    }

    /** Plays a sound from res/raw once. */
    public static void playSound(Context context, int rawRes) {
        MediaPlayer player = MediaPlayer.create(context, rawRes);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
