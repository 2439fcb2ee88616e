/*
 * Immutable record of one audio clip. It holds the raw resource to play, its main text,
 * alternative texts, its episode and its character, and is identified by a guid from the base
 * class. AudioService plays getAudioRes and shows the character's name, the text and the avatar in
 * its notification. sadrziTekst provides a case-insensitive substring search over the main and
 * alternative texts.
 */
package com.calralor.copetovicitati.data;

import android.support.annotation.AnyRes;
import android.support.annotation.NonNull;

import com.calralor.copetovicitati.entity.GUIdentifiableImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Predstavlja jedan audio zapis sa tekstom, alternativnim tekstovima, epizodom i likom.
 */
public class AudioZapis extends GUIdentifiableImpl {
    @AnyRes
    private final int audioRes;
    @NonNull
    private final String tekst;
    @NonNull
    private final List<String> altTekstovi;
    @NonNull
    private final Epizoda epizoda;
    @NonNull
    private final Lik lik;

    public AudioZapis(final int guid, @AnyRes int audioRes, @NonNull String tekst, @NonNull final List<String> altTekstovi,
                      @NonNull Epizoda epizoda, @NonNull Lik lik) {
        super(guid);
        this.audioRes = audioRes;
        this.tekst = tekst;
        // The caller's list is stored by reference, not copied.
        this.altTekstovi = altTekstovi;
        this.epizoda = epizoda;
        this.lik = lik;
    }

    @AnyRes
    public int getAudioRes() {
        return audioRes;
    }

    @NonNull
    public String getTekst() {
        return tekst;
    }

    @NonNull
    public ArrayList<String> getAltTekstovi() {
        // Returns a new ArrayList on every call, so changes to the result do not reach the stored
        // list.
        return new ArrayList<>(altTekstovi);
    }

    @NonNull
    public Epizoda getEpizoda() {
        return epizoda;
    }

    @NonNull
    public Lik getLik() {
        return lik;
    }

    /**
     * Vraca true ako objekat sadrži zadati tekst u tekstu ili nekom od alternativnih tekstova.
     * Poređenje uključuje konverziju u lowercase.
     */
    public boolean sadrziTekst(String query) {
        // Lowercases with the default locale. An empty query matches every clip, and a null query
        // throws a NullPointerException. For example, the query "ZDRAVO" matches the text "zdravo
        // svima".
        if (tekst.toLowerCase().contains(query.toLowerCase())) return true;
        for (String alt : altTekstovi) {
            if (alt.toLowerCase().contains(query.toLowerCase())) return true;
        }
        return false;
    }
}
