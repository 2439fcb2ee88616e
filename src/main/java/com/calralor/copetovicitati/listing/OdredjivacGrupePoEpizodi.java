/*
 * Groups audio records by their episode: each record maps to a group keyed by the episode's guid,
 * titled with the formatted epizoda_x string, and ordered by the episode's name ignoring case.
 * Only AudioZapis entities are accepted; any other GUIdentifiable fails the cast.
 */
package com.calralor.copetovicitati.listing;

import android.content.res.Resources;

import com.calralor.copetovicitati.R;
import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.Epizoda;
import com.calralor.copetovicitati.entity.GUIdentifiable;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.entity.GroupEntity;

import java.util.Comparator;

public class OdredjivacGrupePoEpizodi implements GUIdentifiableAdapter.OdredjivacGrupe {

    private final Resources res;

    public OdredjivacGrupePoEpizodi(Resources res) {
        this.res = res;
    }

    @Override
    public GroupEntity dajGrupaObjekatZaEntitet(GUIdentifiable entity) {
        Epizoda epizoda = ((AudioZapis)entity).getEpizoda();

        // The formatted text is for display, while the plain name is the sort key, so the format
        // string does not affect ordering.
        String text = res.getString(R.string.epizoda_x, epizoda.getIme());
        return new GroupEntity(epizoda.getGuid(), text, epizoda.getIme());
    }

    @Override
    public Comparator<GroupEntity> dajKomparatorZaGrupe() {
        return new GroupEntityComparator();
    }


    private static class GroupEntityComparator implements Comparator<GroupEntity> {

        @Override
        public int compare(GroupEntity lhs, GroupEntity rhs) {
            // Both sides are lower-cased with the default locale before comparing, e.g. "abc"
            // sorts before "Abd".
            return lhs.getComparableText().toLowerCase().compareTo(rhs.getComparableText().toLowerCase());
        }
    }
}
