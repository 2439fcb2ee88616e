/*
 * Shows one episode: its title, a list of its audio recordings and a YouTube player cued with the
 * episode's video. onCreate reads the episode guid from the starting intent, loads the episode
 * from DataStorage, binds views, builds the list and then subscribes to EventBus. The "playing"
 * state of each row comes from two sources that both set it by guid: the AudioService snapshot
 * taken when the list is built, and the play started and completed events that arrive later.
 * Tapping a row opens AudioDetailsActivity, and tapping play hands the guid to AudioService.
 */
package com.calralor.copetovicitati.details;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.audio.AudioPlayCompletedEvent;
import com.calralor.copetovicitati.audio.AudioPlayStartedEvent;
import com.calralor.copetovicitati.audio.AudioService;
import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.Epizoda;
import com.calralor.copetovicitati.data.storage.DataStorage;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.entity.adapterPacks.AdapterPackLineAudio;
import com.calralor.copetovicitati.gui.DividerItemDecoration;
import com.calralor.copetovicitati.layoutItem.LineAudioLayoutItem;
import com.calralor.copetovicitati.util.AnalyticsHelper;
import com.calralor.copetovicitati.util.CommonTasks;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EpisodeDetailsActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener, GoogleApiClient.OnConnectionFailedListener,
		LineAudioLayoutItem.Callback {
	/**
	 * Extra key for the episode guid; onCreate reads it with a default of 0 and treats 0 as
	 * missing.
	 */
	public static final String PARAM_EPISODE_GUID = "com.calralor.copetovicitati.audio_zapis_guid";

	/**
	 * Request code given to the recovery dialog and matched in onActivityResult to retry player
	 * initialization.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;
	private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

	private GUIdentifiableAdapter adapter;
	private Epizoda episode;

	@BindView(R.id.episode_container) protected RecyclerView recyclerView;
	@BindView(R.id.episode_title) protected TextView titleView;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its font handling to views this
		// activity inflates.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * The intent carries only the int guid; the episode itself is looked up again in onCreate.
	 */
	public static void fireStartingIntent(Context context, int episodeGuid) {
		Intent intent = new Intent(context, EpisodeDetailsActivity.class);
		intent.putExtra(PARAM_EPISODE_GUID, episodeGuid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_episode_details);

		// The hardware volume keys control the music stream on this screen, even when nothing is
		// playing.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// 0 is both the default and the rejected value, so an intent without the extra makes the
		// activity throw at once.
		int guid = getIntent().getIntExtra(PARAM_EPISODE_GUID, 0);
		if (guid == 0) {
			throw new RuntimeException("Missing episode guid!");
		}
		episode = DataStorage.getInstance().dajEpizoduZaGuid(guid);

		AnalyticsHelper.logEpisodeDetailViewShown(FirebaseAnalytics.getInstance(this), episode);

		// Binding has to come before setUpViews and showAudioList, which use titleView and
		// recyclerView.
		ButterKnife.bind(this);
		setUpViews();
		showAudioList();

		// Registration comes after the adapter exists and is undone in onDestroy, so play events
		// reach this activity for its whole life, including while it is paused.
		EventBus.getDefault().register(this);

		setUpYoutube();
	}

	private void setUpViews() {
		titleView.setText(episode.getIme());
	}

	private void showAudioList() {
		adapter = new GUIdentifiableAdapter(this);
		List<AudioZapis> audioZapisi = episode.getAudioZapisi();

		// config adapter
		adapter.addAdapterPack(new AdapterPackLineAudio(this));
		adapter.setItems(audioZapisi);

		// make necessary updates for playing audio
		if (AudioService.isCurrentlyPlaying()) {
			int guid = AudioService.getCurrentlyPlayingGuid();
			if (adapter.hasItemWithGuid(guid)) {
				adapter.setGUIState(guid, LineAudioLayoutItem.GUI_STATE_PLAYING, true);
			}
		}

		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setVerticalScrollBarEnabled(false);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.list_item_small_divider));
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// A frozen layout takes no layout or scroll updates while paused; row changes made by
		// events in that time are laid out when onResume unfreezes it.
		recyclerView.setLayoutFrozen(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		recyclerView.setLayoutFrozen(false);
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		// Without a Play services connection the screen closes instead of staying half working.
		Timber.e("Play services connection failed!");
		finish();
	}

	private void setUpYoutube() {
		YouTubePlayerFragment youTubePlayerFragment =
				(YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.details_audio_item_youtube_fragment);
		// initialize works asynchronously; its outcome comes back through onInitializationSuccess
		// or onInitializationFailure on this activity.
		youTubePlayerFragment.initialize(YOUTUBE_API_KEY, this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
	                                    boolean wasRestored) {
		// A restored player keeps its own state, and cueing again would reset it, so only a fresh
		// player gets the video. cueVideo loads it without starting playback.
		if (!wasRestored) {
			player.cueVideo(episode.getYtData());
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
	                                    YouTubeInitializationResult result) {
		// Recoverable errors show a dialog whose result returns through onActivityResult with
		// RECOVERY_DIALOG_REQUEST; other errors only show a toast.
		if (result.isUserRecoverableError()) {
			result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			// error_player is used as a format string, with the result's text filling its
			// placeholder.
			String errorMessage = String.format(getString(R.string.error_player), result.toString());
			CommonTasks.toast(this, errorMessage);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Initialization is retried for any result code, including a cancelled dialog.
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// Retry initialization after returning from the recovery dialog
			YouTubePlayerFragment youTubePlayerFragment =
					(YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.details_audio_item_youtube_fragment);
			youTubePlayerFragment.initialize(YOUTUBE_API_KEY, this);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The Up arrow behaves like Back and returns to the previous screen.
				onBackPressed();
				return true;
			default:
				// Returning false leaves other menu items to other handlers.
				return false;
		}
	}

	@Override
	public void onAudioZapisClicked(AudioZapis audioZapis, LineAudioLayoutItem view) {
		ActivityOptions options = null;
		// Shared element transitions need Lollipop or later. On older versions options stays null
		// and AudioDetailsActivity starts without them. The row's transition name pairs it with
		// the matching view on the next screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			options = ActivityOptions.makeSceneTransitionAnimation(this, view, view.getTransitionName());
		}
		AudioDetailsActivity.fireStartingIntent(this, audioZapis.getGuid(), options);
	}

	@Override
	public void onAudioZapisPlayClicked(AudioZapis audioZapis, LineAudioLayoutItem view) {
		// Only the guid is sent; the row changes when AudioPlayStartedEvent arrives, not here.
		AudioService.playAudioZapis(this, audioZapis.getGuid());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AudioPlayStartedEvent event) {
		showAudioZapisPlaying(event.getAudioZapis().getGuid(), true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AudioPlayCompletedEvent event) {
		showAudioZapisPlaying(event.getAudioZapis().getGuid(), false);
	}


	/**
	 * Sets the flag by guid and then redraws only that row's position; if the list has not been
	 * built yet, it returns without doing anything.
	 */
	public void showAudioZapisPlaying(int guid, boolean playing) {
		if (adapter == null) {
			return;
		}
		adapter.setGUIState(guid, LineAudioLayoutItem.GUI_STATE_PLAYING, playing);
		adapter.notifyItemChanged(adapter.getItemPositionForGuid(guid));
	}
}
