/*
 * Computes an egg-boiling duration from an EggTimer and plays the alarm when a timer fires.
 * calculateDuration scales the square of the egg size by the log of a temperature ratio built from
 * the fixed fridge and boiling temperatures. playAlarm plays the bundled rooster sound for egg
 * timers and the default notification sound for any other timer type; each player releases itself
 * on completion.
 */
package at.billa.frischgekocht.utils.alarm;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.timer.db.EggTimer;
import at.billa.frischgekocht.timer.service.TimerType;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.droidparts.util.L;

public class EggTimerUtils {
	private static int fridgeTemp = 4;
	private static int boilTemp = 100;

	// Boiling time derived from the egg size and its starting temperature, returned in milliseconds.
	public static long calculateDuration(EggTimer timer) {
		double size = timer.eggSize;

		// The starting temperature is eggState. Example: size 40 and eggState 4 give 0.0016 * 1600
		// * ln(192 / 96) = 2.56 * 0.693 ≈ 1.774 minutes.
		double minutes = 0.0016 * size * size * Math.log(2.0 * (boilTemp - fridgeTemp) / (boilTemp - timer.eggState));
		// The fractional minutes are kept in the conversion, so 2.77 minutes becomes 166355 ms.
		return (long) (minutes * TimeUnit.MINUTES.toMillis(1));
	}

	public static void playAlarm(int type, Context mContext) {
		if (TimerType.EGG_TIMER.getValue() == type) {
			// MediaPlayer.create prepares the player synchronously, so this work runs on a
			// separate thread instead of the caller's.
			new Thread(() -> {
				MediaPlayer mediaPlayer = MediaPlayer.create(mContext, R.raw.rooster);
				mediaPlayer.setOnCompletionListener(MediaPlayer::release);
				mediaPlayer.start();
			}).start();
		} else {
			Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			MediaPlayer mMediaPlayer = new MediaPlayer();
			try {
				mMediaPlayer.setDataSource(mContext, alert);
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				// prepare() blocks the calling thread until the notification sound is ready.
				mMediaPlayer.prepare();
				mMediaPlayer.setOnCompletionListener(MediaPlayer::release);
				mMediaPlayer.start();

			} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
				L.e(e);
				// On any setup failure the player is released here, because the completion
				// listener would never fire.
				mMediaPlayer.release();
			}
		}
	}
}
