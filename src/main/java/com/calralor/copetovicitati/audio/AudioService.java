/*
 * Plays one audio clip at a time in a started Android service. The static playAudioZapis helpers
 * pack a clip guid, optional extras and an optional foreground flag into an Intent. onStartCommand
 * hands those extras and the start id to a handler on a dedicated audio-priority thread, which
 * looks the clip up, claims the static currentlyPlaying slot, posts a started event and starts the
 * MediaPlayer. Playback ends through onCompletion, onError or a setup failure: the player is
 * reset, the slot is released, a completed event is posted and the service is stopped with the
 * latest start id. Finished plays also raise per-clip counters kept in shared preferences.
 */
package com.calralor.copetovicitati.audio;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.calralor.copetovicitati.CopeApplication;
import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.storage.DataStorage;
import com.calralor.copetovicitati.util.AnalyticsHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class AudioService extends Service implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * Public name of the preferences file holding the play counters, with one key per clip guid
     * for each of the two prefixes below.
     */
    public static final String PREFS_FILENAME_TIMES_PLAYED = "play_counter";
    /**
     * Key prefix for a clip's total play count; for guid 7 the key is times_played_7.
     */
    private static final String PREFIX_TIMES_PLAYED = "times_played_";
    /**
     * Key prefix for a second counter that increasePlayedCounter raises together with the total;
     * for guid 7 the key is times_played_temp_7.
     */
    private static final String PREFIX_TIMES_PLAYED_UNREPORTED = "times_played_temp_";

    /**
     * Used as the handler thread's name and in log messages.
     */
    private static final String SERVICE_NAME = "Cope audio player";

    /**
     * Intent extra keys; the whole extras Bundle becomes the handler message's data, so the
     * handler reads it back with these same keys.
     */
    private static final String PARAM_AUDIO_ZAPIS_GUID = "com.calralor.copetovicitati.audio_zapis_guid";
    private static final String PARAM_EXTRAS = "com.calralor.copetovicitati.extras";
    private static final String PARAM_FOREGROUND_SERVICE = "com.calralor.copetovicitati.foreground_service";

    /**
     * Static, so the slot outlives any single service instance and can be read without binding.
     * Null means idle. It is guarded by the AudioService.class monitor, which both the static
     * synchronized methods and the synchronized blocks use.
     */
    private static AudioZapis currentlyPlaying = null;
    private static Bundle currentlyPlayingExtras = null;

    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;
    private MediaPlayer mediaPlayer;
    /**
     * Start id of the latest request the handler thread has claimed or refused; an ended clip
     * stops the service with it, so a later request that is still queued keeps it running.
     */
    private volatile int lastStartId;

    /**
     * Runs play requests one at a time on the service's own thread and holds the service only
     * through a WeakReference.
     */
    private static class ServiceHandler extends Handler {

        final WeakReference<AudioService> audioServiceWeakReference;

        ServiceHandler(Looper looper, AudioService audioService) {
            super(looper);
            audioServiceWeakReference = new WeakReference<>(audioService);
        }

        @Override
        public void handleMessage(Message msg) {
            // getInt yields 0 when the key is absent.
            int audioGuid = msg.getData().getInt(PARAM_AUDIO_ZAPIS_GUID);

            AudioZapis audioZapis = DataStorage.getInstance().dajAudioZapisZaGuid(audioGuid);
            // An unknown guid drops the request without posting any event.
            if (audioZapis == null) {
                Timber.e("Could not find audioZapis to play for given guid - %d", audioGuid);
                return;
            }

            final Bundle extras = msg.getData().getBundle(PARAM_EXTRAS);

            final AudioService audioService = audioServiceWeakReference.get();
            if (audioService == null) {
                Timber.e("Lost weak reference to audio service!");
                return;
            }

            // ensure current audio is stopped
            if (audioService.mediaPlayer.isPlaying()) {
                // Preempts the running clip: the player is reset, the slot is freed and a
                // completed event with success true is posted. The service is not stopped and the
                // play counter is not raised.
                audioService.handlePlayEnd(true);
            }

            // Refused while the slot is still held: a failed completion event is posted for the
            // new clip, and lastStartId still advances to this request's id.
            if (!setCurrentlyPlayingAudioZapis(audioZapis, extras)) {
                Timber.w("Pokusano pustanje audio zapisa dok je drugi u toku!");
                audioService.lastStartId = msg.arg1;
                EventBus.getDefault().post(new AudioPlayCompletedEvent(false, audioZapis, extras));
                return;
            }
            // Recorded so that the later onCompletion or onError stops the service with this
            // request's id.
            audioService.lastStartId = msg.arg1;

            // The flag is only set on API 26+ when the request came through
            // startForegroundService, and Android then requires startForeground to be called soon
            // afterwards.
            if (msg.getData().getBoolean(PARAM_FOREGROUND_SERVICE, false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification notification = new NotificationCompat
                        .Builder(audioService, CopeApplication.NOTIFICATION_CHANNEL_ID)
                        .setOngoing(true)
                        .setContentTitle(audioService.getString(R.string.widget_ongoing_notification_title))
                        .setContentText(audioZapis.getLik().getIme() + ": " + audioZapis.getTekst())
                        .setSmallIcon(R.drawable.cope_status)
                        .setLargeIcon(BitmapFactory.decodeResource(audioService.getResources(), audioZapis.getLik().getAvatarRes()))
                        .build();
                // notificationId is a unique int for each notification that you must define
                audioService.startForeground(1234, notification);
            }


            try {
                AssetFileDescriptor afd = audioService.getResources().openRawResourceFd(audioZapis.getAudioRes());
                // A null descriptor is turned into an IOException so it takes the same failure
                // path as a load error.
                if (afd == null) throw new IOException("afd = null");

                try {
                    audioService.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    // The player keeps its own reference to the data, so the descriptor can be
                    // closed before prepare, and is closed as well when setDataSource fails.
                    afd.close();
                }
                // prepare blocks, and it runs here on the handler thread rather than the main
                // thread. The started event is posted before start is called.
                audioService.mediaPlayer.prepare();
                EventBus.getDefault().post(new AudioPlayStartedEvent(audioZapis, extras));
                // log play event
                AnalyticsHelper.logAudioPlayed(FirebaseAnalytics.getInstance(CopeApplication.getCurrentApplicationContext()), audioZapis);
                audioService.mediaPlayer.start();
            } catch (IOException | IllegalStateException e) {
                Timber.e(e, "Problem prilikom ucitavanja audio zapisa za pustanje!");
                // Resets the player and releases the currentlyPlaying claim so later requests are
                // not refused; the service then stops unless a later request is queued.
                audioService.handlePlayEnd(false);
                audioService.stopForeground(true);
                audioService.stopSelf(msg.arg1);
            }
        }
    }

    /**
     * Widget requests set the foreground flag, so on API 26+ the service is started as a
     * foreground service with a notification.
     */
    public static void playAudioZapisFromWidget(Context context, int audioGuid) {
        playAudioZapis(context, audioGuid, null, true);
    }

    /**
     * Convenience overloads that send no extras or no foreground flag, and start the service
     * normally.
     */
    public static void playAudioZapis(Context context, int audioGuid) {
        playAudioZapis(context, audioGuid, null, false);
    }

    public static void playAudioZapis(Context context, int audioGuid, @Nullable Bundle extras) {
        playAudioZapis(context, audioGuid, extras, false);
    }

    /**
     * The foreground flag is written to the Intent only when the device is on API 26+ and
     * foreground was asked for, so on older devices the handler never sees it.
     */
    public static void playAudioZapis(Context context, int audioGuid, @Nullable Bundle extras, boolean foregroundService) {
        Intent intent = new Intent(context, AudioService.class);
        intent.putExtra(PARAM_AUDIO_ZAPIS_GUID, audioGuid);
        if (extras != null) {
            intent.putExtra(PARAM_EXTRAS, extras);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && foregroundService) {
            intent.putExtra(PARAM_FOREGROUND_SERVICE, true);
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        // Each service instance gets its own handler thread at audio priority, so play requests
        // never run on the main thread.
        HandlerThread thread = new HandlerThread(SERVICE_NAME, Process.THREAD_PRIORITY_AUDIO);
        thread.start();

        mediaPlayer = new MediaPlayer();
        // Holds a partial wake lock while playing, so the CPU stays awake with the screen off.
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Both listeners run the end-of-playback path below.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.d("Starting %s service", SERVICE_NAME);

        Message msg = mServiceHandler.obtainMessage();
        // The intent's extras become the message data as they are, and arg1 carries the start id
        // that is later passed to stopSelf.
        msg.setData(intent.getExtras());
        msg.arg1 = startId;
        mServiceHandler.sendMessage(msg);

        // The system does not recreate the service after killing it unless start requests are
        // still pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    @Override
    public void onDestroy() {
        Timber.d("Destroying %s service", SERVICE_NAME);
        // Releases the player and quits the looper; quitting discards any messages still queued.
        mediaPlayer.release();
        mediaPlayer = null;
        mServiceLooper.quit();
    }

    /**
     * An atomic check-and-claim under the class lock. It returns false and keeps the existing
     * claim when a clip already holds the slot.
     */
    private static synchronized boolean setCurrentlyPlayingAudioZapis(final AudioZapis audioZapis, @Nullable final Bundle extras) {
        if (currentlyPlaying != null) {
            return false;
        }
        currentlyPlaying = audioZapis;
        currentlyPlayingExtras = extras;
        return true;
    }

    public static synchronized boolean isCurrentlyPlaying() {
        return currentlyPlaying != null;
    }

    public static synchronized int getCurrentlyPlayingGuid() {
        // Returns 0 when idle.
        return currentlyPlaying == null ? 0 : currentlyPlaying.getGuid();
    }

    public static synchronized Bundle getCurrentlyPlayingExtras() {
        return currentlyPlayingExtras;
    }

    /**
     * Resets the player and clears the slot together under the class lock. The completed event is
     * posted only if a clip held the slot, so a second call in a row posts nothing.
     */
    private void handlePlayEnd(final boolean didPlaySuccessfully) {
        synchronized (AudioService.class) {
            mediaPlayer.reset();
            final AudioZapis audioZapis = currentlyPlaying;
            currentlyPlaying = null;
            final Bundle extras = currentlyPlayingExtras;
            currentlyPlayingExtras = null;
            if (audioZapis != null) {
                EventBus.getDefault().post(new AudioPlayCompletedEvent(didPlaySuccessfully, audioZapis, extras));
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Read while this clip still holds currentlyPlaying, before a queued request can claim it.
        final int startId = lastStartId;
        // Must run before handlePlayEnd, because the counter is keyed by currentlyPlaying, which
        // handlePlayEnd clears.
        increasePlayedCounter();
        handlePlayEnd(true);
        // Removes any notification from a foreground start, then stops the service unless a newer
        // start id has arrived since.
        stopForeground(true);
        stopSelf(startId);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion. A failed clip is not counted.
        final int startId = lastStartId;
        handlePlayEnd(false);
        stopForeground(true);
        stopSelf(startId);
        return true;
    }

    /**
     * Raises both counters for the current clip in one edit. For example, with stored values 4 and
     * 1 it writes 5 and 2, and apply saves them asynchronously. Holding the class lock keeps
     * currentlyPlaying stable across the reads and writes.
     */
    private void increasePlayedCounter() {
        synchronized (AudioService.class) {
            if (currentlyPlaying == null) {
                Timber.e("currentlyPlaying is null when increasing play counter");
            } else {
                final SharedPreferences prefs = getSharedPreferences(PREFS_FILENAME_TIMES_PLAYED, Context.MODE_PRIVATE);
                int totalCount = prefs.getInt(PREFIX_TIMES_PLAYED + currentlyPlaying.getGuid(), 0);
                int tempCount = prefs.getInt(PREFIX_TIMES_PLAYED_UNREPORTED + currentlyPlaying.getGuid(), 0);
                prefs.edit()
                        .putInt(PREFIX_TIMES_PLAYED + currentlyPlaying.getGuid(), ++totalCount)
                        .putInt(PREFIX_TIMES_PLAYED_UNREPORTED + currentlyPlaying.getGuid(), ++tempCount)
                        .apply();
            }
        }
    }
}
