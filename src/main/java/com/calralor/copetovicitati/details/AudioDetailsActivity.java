/*
 * Screen showing a single audio record with play, favourite and share actions. The record comes
 * from a guid intent extra or, failing that, from an app invite deep link resolved through Google
 * Play services; without either the activity closes. Once the record is known, setUpActivity binds
 * views, shows its playing and favourite state, and registers on EventBus so play started and
 * completed events keep the playing indicator current. Favourite toggles are persisted through
 * DataStorage and broadcast as ItemFavStatusChanged so other screens can update.
 */
package com.calralor.copetovicitati.details;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calralor.copetovicitati.CopeApplication;
import com.calralor.copetovicitati.MainActivity;
import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.audio.AudioPlayCompletedEvent;
import com.calralor.copetovicitati.audio.AudioPlayStartedEvent;
import com.calralor.copetovicitati.audio.AudioService;
import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.storage.DataStorage;
import com.calralor.copetovicitati.events.ItemFavStatusChanged;
import com.calralor.copetovicitati.layoutItem.LineAudioLayoutItem;
import com.calralor.copetovicitati.util.AnalyticsHelper;
import com.calralor.copetovicitati.util.Config;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.joanzapata.iconify.fonts.MaterialIcons;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AudioDetailsActivity extends AppCompatActivity implements
		GoogleApiClient.OnConnectionFailedListener,
		LineAudioLayoutItem.Callback {

	/**
	 * Intent extra key holding the record guid as an int.
	 */
	public static final String PARAM_AUDIO_ZAPIS_GUID = "com.calralor.copetovicitati.audio_zapis_guid";


	@BindView(R.id.details_audio_item) protected LineAudioLayoutItem audioItemView;
	@BindView(R.id.details_audio_item_add_remove_favs_icon) protected ImageView addRemoveFavButtonIcon;
	@BindView(R.id.details_audio_item_add_remove_favs_text) protected TextView addRemoveFavTextView;
	@BindView(R.id.details_audio_item_share_icon) protected ImageView shareIcon;

	private AudioZapis audioZapis;
	private boolean isFavourited;
	/**
	 * Set only when opened from a deep link, where no parent screen is in the task, so Up must
	 * rebuild the parent stack.
	 */
	private boolean backNeedsBackstack = false;

	public static void fireStartingIntent(Context context, int zapisGuid) {
		fireStartingIntent(context, zapisGuid, null);
	}

	/**
	 * With null options the activity starts with no extra options bundle.
	 */
	public static void fireStartingIntent(Context context, int zapisGuid, @Nullable ActivityOptions options) {
		Intent detailsActivityIntent = new Intent(context, AudioDetailsActivity.class);
		detailsActivityIntent.putExtra(PARAM_AUDIO_ZAPIS_GUID, zapisGuid);
		context.startActivity(detailsActivityIntent, options == null ? null : options.toBundle());
	}

	/**
	 * Used by Calligraphy library
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_details);
		// Make sure application volume buttons control the music volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Transition animation setting
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Transition slideInLeftTransition = TransitionInflater.from(this)
					.inflateTransition(android.R.transition.slide_left);
			getWindow().setEnterTransition(slideInLeftTransition);
			getWindow().setExitTransition(slideInLeftTransition);
		}

		//Up navigation support
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Three cases: a guid extra opens the record directly, no Play services closes the screen,
		// otherwise a pending deep link is looked up asynchronously.
		audioZapis = getAudioZapisFromIntent();
		if (audioZapis != null) {
			setUpActivity();

		} else if (!CopeApplication.hasPlayServices(this)) {
			Timber.e("AudioDetailsActivity started without either normal intent or dynamic link!");
			finish();

		} else { // Check for dynamic link
			// enableAutoManage ties the client's connection to this activity's lifecycle and sends
			// failures to onConnectionFailed.
			GoogleApiClient client = new GoogleApiClient.Builder(this)
					.enableAutoManage(this, this)
					.addApi(AppInvite.API)
					.build();

			// Check if this app was launched from a deep link. Setting autoLaunchDeepLink to true
			// would automatically launch the deep link if one is found.
			boolean autoLaunchDeepLink = false;
			AppInvite.AppInviteApi
					.getInvitation(client, this, autoLaunchDeepLink)
					.setResultCallback(appInviteInvitationResult -> {
						if (appInviteInvitationResult.getStatus().isSuccess()) {
							// Extract deep link from Intent
							Intent intent = appInviteInvitationResult.getInvitationIntent();
							String deepLink = AppInviteReferral.getDeepLink(intent);

							// The guid is taken from the last path segment, e.g. a link ending in
							// "/42" gives 42; a non-numeric segment makes parseInt throw.
							String[] linkParts = deepLink.split("/");
							String audioZapisGuidRaw = linkParts[linkParts.length - 1];
							int audioGuid = Integer.parseInt(audioZapisGuidRaw);
							audioZapis = DataStorage.getInstance().dajAudioZapisZaGuid(audioGuid);
							if (audioZapis == null) {
								Timber.e("Wrong dynamic link audio guid: %s", audioZapisGuidRaw);
								MainActivity.fireStartingIntent(this);
								finish();
							} else {
								// Started straight from a link, so playback begins at once.
								this.backNeedsBackstack = true;
								setUpActivity();
								AudioService.playAudioZapis(this, audioZapis.getGuid());
							}
						} else {
							Timber.e("getInvitation: no deep link found.");
							MainActivity.fireStartingIntent(this);
							finish();
						}
					});
		}
	}

	/**
	 * Views must be bound before the setup steps that use them, and EventBus registration comes
	 * last so events only arrive once the views are ready.
	 */
	private void setUpActivity() {
		AnalyticsHelper.logAudioDetailViewShown(FirebaseAnalytics.getInstance(this), audioZapis);

		ButterKnife.bind(this);

		setUpPlayButton();
		setUpViews();
		setUpOptions();

		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Nullable
	private AudioZapis getAudioZapisFromIntent() {
		// getIntExtra returns 0 when the extra is absent, so guid 0 means no record was passed.
		int audioZapisGuid = getIntent().getIntExtra(PARAM_AUDIO_ZAPIS_GUID, 0);
		if (audioZapisGuid == 0) {
			return null;
		}
		return DataStorage.getInstance().dajAudioZapisZaGuid(audioZapisGuid);
	}

	private void setUpPlayButton() {
		// Only sets the playing state when this record is already playing.
		boolean isAlreadyPlaying = AudioService.getCurrentlyPlayingGuid() == audioZapis.getGuid();
		if (isAlreadyPlaying) {
			audioItemView.showPlaying(true);
		}
	}

	private void setUpViews() {
		audioItemView.showAudioZapis(audioZapis, null);
		audioItemView.setListener(this);
	}

	private void setUpOptions() {
		// The local flag mirrors DataStorage and is what the favourite button toggles.
		isFavourited = DataStorage.getInstance().isAudioZapisFavourited(audioZapis);
		showFavStatus(isFavourited);

		IconDrawable shareIconDrawable =
				new IconDrawable(getApplicationContext(), MaterialIcons.md_share)
						.colorRes(R.color.gray_4_medium_light);
		shareIcon.setImageDrawable(shareIconDrawable);
	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		Timber.e("Play services connection failed!");
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// From a deep link the parent stack is rebuilt and started; otherwise finishing after the
		// transition plays the exit slide back to the caller.
		if (item.getItemId() == android.R.id.home) {
			Intent upIntent = NavUtils.getParentActivityIntent(this);
			if (this.backNeedsBackstack) {
				TaskStackBuilder.create(this)
						.addNextIntentWithParentStack(upIntent)
						.startActivities();
			} else {
				supportFinishAfterTransition();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@OnClick (R.id.details_audio_item_add_remove_favs)
	protected void onAddRemoveFavButtonClicked() {
		// Flips the local flag, persists it, refreshes the button, and notifies other subscribers
		// with the new state.
		isFavourited = !isFavourited;
		DataStorage.getInstance().setAudioZapisFavourited(this, audioZapis, isFavourited);
		showFavStatus(isFavourited);
		EventBus.getDefault().post(new ItemFavStatusChanged(audioZapis, isFavourited));
	}

	@Override
	public void onAudioZapisClicked(AudioZapis audioZapis, LineAudioLayoutItem itemView) {
		AudioService.playAudioZapis(this, audioZapis.getGuid());
	}

	@Override
	public void onAudioZapisPlayClicked(AudioZapis audioZapis, LineAudioLayoutItem itemView) {
		AudioService.playAudioZapis(this, audioZapis.getGuid());
	}

	@OnClick (R.id.details_audio_item_share)
	protected void onShareButtonClicked() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// The shared link ends with the record guid, appended after the encoded Android link from
		// Config, followed by the package name.
		String sharedText =
				"https://share.example/?link=https%3A%2F%2Fyoutube.googleapis.com%2Fv%2FYizT0hDC0kY%26autoplay%3D1" +
						"&al=" + Config.DYN_LINKS_URL_ANDROID_ENC + audioZapis.getGuid() +
						"&apn=com.calralor.copetovicitati";
		sendIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
		startActivity(Intent.createChooser(sendIntent, getString(R.string.share_quote)));
	}

	/**
	 * ThreadMode.MAIN delivers on the main thread so the view can be updated directly; events for
	 * other records are ignored.
	 */
	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AudioPlayStartedEvent event) {
		if (event.getAudioZapis().getGuid() != audioZapis.getGuid()) {
			return; // Guid of the currently playing item is different
		}
		audioItemView.showPlaying(true);
	}

	@Subscribe (threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AudioPlayCompletedEvent event) {
		if (event.getAudioZapis().getGuid() != audioZapis.getGuid()) {
			return; // Guid of the currently playing item is different
		}
		audioItemView.showPlaying(false);
	}

	/**
	 * Favourited shows a gold filled star with the ukloni_iz_favorita text; otherwise an outline
	 * star with dodaj_u_favorite.
	 */
	private void showFavStatus(boolean isFavourited) {
		if (isFavourited) {
			addRemoveFavTextView.setText(R.string.ukloni_iz_favorita);
			addRemoveFavButtonIcon.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_star).colorRes(R.color.gold));
		} else {
			addRemoveFavTextView.setText(R.string.dodaj_u_favorite);
			addRemoveFavButtonIcon.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_star_o).colorRes(R.color.gray_5_lighter));
		}
	}
}
