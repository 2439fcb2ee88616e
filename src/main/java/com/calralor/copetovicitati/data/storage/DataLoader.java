/*
 * Loads all app content from bundled JSON raw resources into in-memory lists, then restores
 * favourites from shared preferences. Characters are loaded first, then episodes together with
 * their audio records, then favourites; each later stage resolves guids against lists filled by
 * the earlier one. Every record is linked to a drawable or raw resource found by name, and a
 * missing resource or unknown character guid aborts the whole load with a RuntimeException. The
 * getters return the internal lists themselves, which DataStorage takes over after ucitajPodatke
 * finishes.
 */
package com.calralor.copetovicitati.data.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.Epizoda;
import com.calralor.copetovicitati.data.Lik;
import com.calralor.copetovicitati.util.CommonTasks;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DataLoader {
	/**
	 * Initial list sizes only; the lists grow past them if the JSON holds more entries.
	 */
	private static final int INITIAL_CAPACITY_LIKOVI = 100;
	private static final int INITIAL_CAPACITY_EPISODES = 50;
	private static final int INITIAL_CAPACITY_AUDIO_ZAPISI = 400;
	/**
	 * Resource names are a prefix plus the guid, e.g. guid 7 gives "epizoda_7", "lik_avatar_7" and
	 * "audio_7".
	 */
	private static final String EPIZODA_COVER_RES_PREFIX = "epizoda_";
	private static final String LIK_AVATAR_RES_PREFIX = "lik_avatar_";
	private static final String AUDIO_RES_PREFIX = "audio_";
	// JSON attributes
	private static final String ATTR_GUID = "id";
	/**
	 * Characters and episodes both read their name from the same "ime" key.
	 */
	private static final String ATTR_LIK_IME = "ime";
	private static final String ATTR_EP_IME = "ime";
	private static final String ATTR_EP_YT_DATA = "yt_data";
	private static final String ATTR_EP_ALT_TEKSTOVI = "alt_tekstovi";
	private static final String ATTR_EP_POSTAVLJENA = "postavljena";
	private static final String ATTR_EP_ZAPISI = "zapisi";
	private static final String ATTR_AUDIO_ALT_TEKSTOVI = "alt_tekstovi";
	private static final String ATTR_AUDIO_TEKST = "tekst";
	private static final String ATTR_AUDIO_LIK = "lik";

	/**
	 * Order matters: records look up their character in likovi, and favourites look up records in
	 * audioZapisi, so each list must be filled before the next stage runs. Calling it again
	 * replaces all lists.
	 */
	public void ucitajPodatke(Context context)
			throws IOException, JSONException {

		epizode = new ArrayList<>(INITIAL_CAPACITY_EPISODES);
		audioZapisi = new ArrayList<>(INITIAL_CAPACITY_AUDIO_ZAPISI);
		likovi = new ArrayList<>(INITIAL_CAPACITY_LIKOVI);
		ucitajLikove(context);
		ucitajEpizodeIAudioZapise(context);
		ucitajStatuseIzPodesavanja(context);
	}

	public List<Lik> getLikovi() {
		return likovi;
	}

	public List<AudioZapis> getAudioZapisi() {
		return audioZapisi;
	}

	public List<Epizoda> getEpizode() {
		return epizode;
	}

	public List<AudioZapis> getFavovaniAudioZapisi() {
		return favovaniAudioZapisi;
	}

	private List<AudioZapis> audioZapisi;
	private List<Epizoda> epizode;
	private List<Lik> likovi;
	private List<AudioZapis> favovaniAudioZapisi;

	/**
	 * Linear scan over the loaded characters; returns null when no guid matches, so it is only
	 * meaningful after ucitajLikove.
	 */
	@Nullable
	private Lik dajLikaZaGuid(int guid) {
		for (Lik lik : likovi) {
			if (lik.getGuid() == guid) {
				return lik;
			}
		}
		return null;
	}

	@Nullable
	private AudioZapis dajAudioZapisZaGuid(int guid) {
		for (AudioZapis zapis : audioZapisi) {
			if (zapis.getGuid() == guid) {
				return zapis;
			}
		}
		return null;
	}

	/**
	 * Reads the whole raw resource as UTF-8 text, then parses it as a top-level JSON array with
	 * one character object per element, kept in file order.
	 */
	private void ucitajLikove(Context context) throws IOException, JSONException {
		InputStream is = context.getResources().openRawResource(R.raw.likovi);
		String jsonTekst = IOUtils.toString(is, "UTF-8");
		is.close();

		JSONArray root = new JSONArray(jsonTekst);
		for (int i = 0; i < root.length(); i++) {
			JSONObject likJson = root.getJSONObject(i);
			Lik lik = kreirajLikaIzJsona(likJson);
			likovi.add(lik);
		}
	}

	/**
	 * Each top-level element is one episode; its nested records are appended to audioZapisi as a
	 * side effect of kreirajEpizoduIzJsona.
	 */
	private void ucitajEpizodeIAudioZapise(Context context)
			throws IOException, JSONException {
		InputStream is = context.getResources().openRawResource(R.raw.audio_zapisi);
		String jsonTekst = IOUtils.toString(is, "UTF-8");
		is.close();

		JSONArray root = new JSONArray(jsonTekst);
		for (int i = 0; i < root.length(); i++) {
			JSONObject epJson = root.getJSONObject(i);
			Epizoda epizoda = kreirajEpizoduIzJsona(epJson);
			epizode.add(epizoda);
		}
	}

	/**
	 * The id and ime keys are required: getInt and getString throw JSONException when they are
	 * missing or of the wrong type.
	 */
	private static Lik kreirajLikaIzJsona(JSONObject likJson) throws JSONException {
		int guid = likJson.getInt(ATTR_GUID);
		String ime = likJson.getString(ATTR_LIK_IME);

		int avatarResId = CommonTasks.getDrawableIdentifier(LIK_AVATAR_RES_PREFIX + guid, 0);
		// A result of 0 is treated as "no such drawable", so every character needs a matching
		// lik_avatar_ drawable.
		if (avatarResId == 0) {
			throw new RuntimeException("Drawable avatar file for " + guid + " not found!");
		}

		return new Lik(guid, ime, avatarResId);
	}

	private Epizoda kreirajEpizoduIzJsona(JSONObject epJson) throws JSONException {
		int guid = epJson.getInt(ATTR_GUID);
		String ime = epJson.getString(ATTR_EP_IME);
		String ytId = epJson.getString(ATTR_EP_YT_DATA);

		List<String> altTekstovi;
		// Alternative texts are optional; without the key the episode gets an empty list, never
		// null.
		if (epJson.has(ATTR_EP_ALT_TEKSTOVI)) {
			JSONArray altTekstoviJson = epJson.getJSONArray(ATTR_EP_ALT_TEKSTOVI);
			altTekstovi = new ArrayList<>(altTekstoviJson.length());
			for (int i = 0; i < altTekstoviJson.length(); i++) {
				altTekstovi.add(altTekstoviJson.getString(i));
			}
		} else {
			altTekstovi = new ArrayList<>(0);
		}

		int coverResource = CommonTasks.getDrawableIdentifier(EPIZODA_COVER_RES_PREFIX + guid, 0);
		if (coverResource == 0) {
			throw new RuntimeException("Drawable cover file for " + guid + " not found!");
		}


		// LocalDate.parse expects an ISO date such as "2016-03-01" and throws on any other format.
		LocalDate postavljena = LocalDate.parse(epJson.getString(ATTR_EP_POSTAVLJENA));
		// The episode is built before its records so each record can point back to it; its record
		// list is attached after the loop.
		Epizoda epizoda = new Epizoda(guid, ime, altTekstovi, postavljena, ytId, coverResource);

		JSONArray zapisiJson = epJson.getJSONArray(ATTR_EP_ZAPISI);
		List<AudioZapis> epZapisi = new ArrayList<>(zapisiJson.length());
		for (int i = 0; i < zapisiJson.length(); i++) {
			JSONObject zapisJson = zapisiJson.getJSONObject(i);
			AudioZapis audioZapis = kreirajAudioZapisIzJsona(epizoda, zapisJson);
			epZapisi.add(audioZapis);
			// Each record goes both into its episode's own list and into the flat list, so the
			// flat list is ordered by episode, then by position within the episode.
			audioZapisi.add(audioZapis);
		}
		epizoda.setAudioZapisi(epZapisi);

		return epizoda;
	}

	private AudioZapis kreirajAudioZapisIzJsona(Epizoda epizoda, JSONObject zapisJson)
			throws JSONException {
		int guid = zapisJson.getInt(ATTR_GUID);
		String tekst = zapisJson.getString(ATTR_AUDIO_TEKST);

		List<String> altTekstovi;
		if (zapisJson.has(ATTR_AUDIO_ALT_TEKSTOVI)) {
			JSONArray altTekstoviJson = zapisJson.getJSONArray(ATTR_AUDIO_ALT_TEKSTOVI);
			altTekstovi = new ArrayList<>(altTekstoviJson.length());
			for (int i = 0; i < altTekstoviJson.length(); i++) {
				altTekstovi.add(altTekstoviJson.getString(i));
			}
		} else {
			altTekstovi = new ArrayList<>(0);
		}

		// Audio is looked up among raw resources, not drawables; 0 again means not found.
		int audioResource = CommonTasks.getRawIdentifier(AUDIO_RES_PREFIX + guid, 0);
		if (audioResource == 0) {
			throw new RuntimeException("Audio file for " + guid + " not found!");
		}

		int likGuid = zapisJson.getInt(ATTR_AUDIO_LIK);
		// Needs likovi already loaded; an unknown character guid aborts loading.
		Lik lik = dajLikaZaGuid(likGuid);
		if (lik == null) {
			throw new RuntimeException("No character with guid " + likGuid);
		}

		return new AudioZapis(guid, audioResource, tekst, altTekstovi, epizoda, lik);
	}

	/**
	 * Fills favovaniAudioZapisi from the stored comma-separated guid list, writing the default
	 * list first on the first run.
	 */
	private void ucitajStatuseIzPodesavanja(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				Constants.SHARED_PREFS_SETTINGS_NAME,
				Context.MODE_PRIVATE);

		// First run - set default favourites
		if (!settings.getBoolean(Constants.SHARED_PREFS_FAVS_INITIALIZED_KEY, false)) {
			addPredefinedFavouritesToStorage(settings);
		}

		// apply() updates the in-memory preferences at once, so the defaults just written are
		// already visible here.
		String favouritesRaw = settings.getString(Constants.SHARED_PREFS_FAVS_KEY, null);
		if (favouritesRaw == null) {
			return;
		}

		// For example "1,14" splits into "1" and "14"; an empty stored string gives no parts and
		// so an empty favourites list. A part that is not a plain integer makes parseInt throw
		// NumberFormatException.
		String[] favouritesParts = TextUtils.split(favouritesRaw, ",");
		favovaniAudioZapisi = new ArrayList<>(favouritesParts.length);
		for (String favouritePart : favouritesParts) {
			int audioId = Integer.parseInt(favouritePart);
			// A stored guid that the loaded data no longer has is left out.
			AudioZapis audioZapis = dajAudioZapisZaGuid(audioId);
			if (audioZapis != null) {
				favovaniAudioZapisi.add(audioZapis);
			}
		}
	}

	/**
	 * Writes the default list and the initialized flag in one edit, so the defaults are stored
	 * only once and later user changes are never overwritten.
	 */
	private static void addPredefinedFavouritesToStorage(SharedPreferences settings) {
		final String predefinedFavs = "1,14,16,17,29,30,39,51,53,72,86,92,108,133,147,171,191";
		settings.edit()
				.putString(Constants.SHARED_PREFS_FAVS_KEY, predefinedFavs)
				.putBoolean(Constants.SHARED_PREFS_FAVS_INITIALIZED_KEY, true)
				.apply();
	}
}
