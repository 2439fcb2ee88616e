/*
 * Groups audio records by their Lik: the group's guid is the Lik's guid, and both its text and its
 * sort key are the Lik's name. Any entity that is not an AudioZapis fails the cast.
 */
package com.calralor.copetovicitati.listing;

import com.calralor.copetovicitati.data.AudioZapis;
import com.calralor.copetovicitati.data.Lik;
import com.calralor.copetovicitati.entity.GUIdentifiable;
import com.calralor.copetovicitati.entity.GUIdentifiableAdapter;
import com.calralor.copetovicitati.entity.GroupEntity;

import java.util.Comparator;

public class OdredjivacGrupePoLiku implements GUIdentifiableAdapter.OdredjivacGrupe {

    @Override
    public GroupEntity dajGrupaObjekatZaEntitet(GUIdentifiable entity) {
        Lik lik = ((AudioZapis)entity).getLik();

        // Text and sort key are the same name, so groups are ordered by their visible label.
        return new GroupEntity(lik.getGuid(), lik.getIme(), lik.getIme());
    }

    @Override
    public Comparator<GroupEntity> dajKomparatorZaGrupe() {
        return new GroupEntityComparator();
    }


    private static class GroupEntityComparator implements Comparator<GroupEntity> {

        @Override
        public int compare(GroupEntity lhs, GroupEntity rhs) {
            // Lower-casing both names makes the order ignore case, e.g. "abc" and "ABC" compare
            // equal.
            return lhs.getComparableText().toLowerCase().compareTo(rhs.getComparableText().toLowerCase());
        }
    }
}
