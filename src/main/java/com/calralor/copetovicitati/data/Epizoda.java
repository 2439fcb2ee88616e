/*
 * Record of one episode. It holds a name, alternative names, a ytData string, an upload date as a
 * Joda LocalDate, a cover drawable, and the list of its clips. The clip list starts empty and is
 * replaced later through setAudioZapisi, while each AudioZapis refers back to its episode through
 * getEpizoda. sadrziTekst matches a query case-insensitively against the name and the alternative
 * names.
 */
package com.calralor.copetovicitati.data;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.calralor.copetovicitati.entity.GUIdentifiableImpl;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Predstavlja jednu epizodu sa njenim audio zapisima.
 */
public class Epizoda extends GUIdentifiableImpl {
    @NonNull
    private final String ime;
    /**
     * Must not be null, since sadrziTekst iterates it.
     */
    private final List<String> altTekstovi;
    @NonNull
    private final String ytData;
    @NonNull
    private final LocalDate postavljena;
    @DrawableRes
    private final int coverIdentifier;

    @NonNull
    private List<AudioZapis> audioZapisi;

    public Epizoda(final int guid, @NonNull final String ime, @NonNull final List<String> altTekstovi,
                   @NonNull final LocalDate postavljena, @NonNull final String ytData, int coverIdentifier){
        super(guid);
        this.ime = ime;
        this.altTekstovi = altTekstovi;
        this.ytData = ytData;
        this.postavljena = postavljena;
        this.coverIdentifier = coverIdentifier;
        // Starts as an empty list so the episode can be used before its clips are attached.
        this.audioZapisi = new ArrayList<>(0);
    }

    @NonNull
    public String getIme() {
        return ime;
    }

    @NonNull
    public String getYtData() {
        return ytData;
    }

    @NonNull
    public LocalDate getPostavljena() {
        return postavljena;
    }

    @DrawableRes
    public int getCoverIdentifier() {
        return coverIdentifier;
    }

    @NonNull
    public List<AudioZapis> getAudioZapisi() {
        // Returns the stored list itself, so changes made through it are seen by every other
        // holder of this episode.
        return audioZapisi;
    }

    public void setAudioZapisi(@NonNull List<AudioZapis> audioZapisi) {
        // Stores the caller's list by reference.
        this.audioZapisi = audioZapisi;
    }


    /**
     * Vraca true ako objekat sadrži zadati tekst u imenu ili nekom od alternativnih tekstova.
     * Poređenje uključuje konverziju u lowercase.
     */
    public boolean sadrziTekst(String query) {
        // Same matching as AudioZapis.sadrziTekst: an empty query matches, and a null query
        // throws.
        if (ime.toLowerCase().contains(query.toLowerCase())) return true;
        for (String alt : altTekstovi) {
            if (alt.toLowerCase().contains(query.toLowerCase())) return true;
        }
        return false;
    }
}
