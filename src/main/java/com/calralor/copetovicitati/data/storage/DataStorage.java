/*
 * Process-wide holder of the loaded content: init runs DataLoader once and adopts its lists, and
 * getInstance hands out the single instance afterwards. Besides guid lookups and random picks, it
 * owns the favourites list, keeping it in memory and rewriting the stored comma-separated guid
 * string whenever it changes.
 */
package com.calralor.copetovicitati.data.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.Epizoda;
import com.calralor.copetovicitati.data.Lik;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;

public class DataStorage {

	/**
	 * Stays null until init runs; getInstance refuses to work before that.
	 */
	private static DataStorage instance = null;

	private List<AudioZapis> audioZapisi;
	private List<Epizoda> epizode;
	private List<Lik> likovi;
	private List<AudioZapis> favovaniAudioZapisi;

	/**
	 * Each call builds a fresh instance and reloads everything; the lists are the loader's own
	 * objects, not copies.
	 */
	public static void init(Context context)
			throws IOException, JSONException {
		instance = new DataStorage();
		DataLoader loader = new DataLoader();
		loader.ucitajPodatke(context);
		instance.likovi = loader.getLikovi();
		instance.epizode = loader.getEpizode();
		instance.audioZapisi = loader.getAudioZapisi();
		instance.favovaniAudioZapisi = loader.getFavovaniAudioZapisi();
	}

	public static DataStorage getInstance() {
		if (instance == null) {
			throw new RuntimeException("init() not called before use");
		}
		return instance;
	}

	public List<AudioZapis> getAudioZapisi() {
		return audioZapisi;
	}

	public List<Epizoda> getEpizode() {
		return epizode;
	}

	/**
	 * A new Random per call; nextInt throws IllegalArgumentException if there are no records.
	 */
	public AudioZapis getRandomAudioZapis() {
		int index = new Random().nextInt(audioZapisi.size());
		return audioZapisi.get(index);
	}

	/**
	 * Returns a copy, so callers changing the result do not alter the stored favourites.
	 */
	public List<AudioZapis> getFavovaniAudioZapisi() {
		return new ArrayList<>(favovaniAudioZapisi);
	}

	@Nullable
	public Lik dajLikaZaGuid(int guid) {
		for (Lik lik : likovi) {
			if (lik.getGuid() == guid) {
				return lik;
			}
		}
		return null;
	}

	@Nullable
	public AudioZapis dajAudioZapisZaGuid(int guid) {
		for (AudioZapis zapis : audioZapisi) {
			if (zapis.getGuid() == guid) {
				return zapis;
			}
		}
		return null;
	}

	@Nullable
	public Epizoda dajEpizoduZaGuid(int guid) {
		for (Epizoda epizoda : epizode) {
			if (epizoda.getGuid() == guid) {
				return epizoda;
			}
		}
		return null;
	}

	/**
	 * Uses the records' equality through List.contains.
	 */
	public boolean isAudioZapisFavourited(@NonNull AudioZapis audioZapis) {
		return favovaniAudioZapisi.contains(audioZapis);
	}

	public void setAudioZapisFavourited(Context context, @NonNull AudioZapis audioZapis, boolean newState) {
		// Returns early when the current state already matches, e.g. contained true and newState
		// true gives true ^ true = false, negated to true.
		if (!(favovaniAudioZapisi.contains(audioZapis) ^ newState)) {
			return;
		}
		if (newState) {
			favovaniAudioZapisi.add(audioZapis);
		} else {
			favovaniAudioZapisi.remove(audioZapis);
		}

		// The whole list is written back each time, e.g. records with guids 1 and 14 become
		// "1,14"; an empty list becomes an empty string.
		String[] audioZapisGuids = new String[favovaniAudioZapisi.size()];
		for (int i = 0; i < favovaniAudioZapisi.size(); i++) {
			audioZapisGuids[i] = Integer.toString(favovaniAudioZapisi.get(i).getGuid());
		}
		String favouritesRaw = TextUtils.join(",", audioZapisGuids);

		SharedPreferences settings = context.getSharedPreferences(
				Constants.SHARED_PREFS_SETTINGS_NAME,
				Context.MODE_PRIVATE);
		settings.edit().putString(Constants.SHARED_PREFS_FAVS_KEY, favouritesRaw).apply();
	}
}
