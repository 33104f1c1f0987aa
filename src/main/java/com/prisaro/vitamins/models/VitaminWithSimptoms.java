/*
 * Pairs a vitamin with the set of simptoms that point to it. addSimptomByVitamin adds to a
 * matching entry in a list or appends a new one, and Simptom.getRelatedVitaminsWithCount ranks the
 * entries by set size.
 */
package com.prisaro.vitamins.models;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VitaminWithSimptoms {

    public Vitamin vitamin;
    public Set<Simptom> simptoms;

    public VitaminWithSimptoms(Vitamin vitamin, Simptom simptom) {
        this.vitamin = vitamin;
        simptoms = new HashSet<>();
        simptoms.add(simptom);
    }

    /**
     * An entry matches when it holds the same Vitamin instance or when its getId() result compares
     * == to the given one. A match gets the simptom added to its set, where one already present by
     * equals is not counted twice. Without a match, a new entry starts with one simptom, and a
     * null list is left untouched.
     */
    public static void addSimptomByVitamin(List<VitaminWithSimptoms> list,
                                           Vitamin vitamin, Simptom simptom) {

        boolean found = false;

        if ( list != null) {
            for (VitaminWithSimptoms vitaminWithSimptoms : list) {
                if (vitaminWithSimptoms.vitamin == vitamin || vitaminWithSimptoms.vitamin.getId() == vitamin.getId() ) {
                    found = true;
                    vitaminWithSimptoms.simptoms.add(simptom);
                    break;
                }
            }

            if (!found) {
                VitaminWithSimptoms vitaminWithSimptoms = new VitaminWithSimptoms(vitamin, simptom);
                list.add(vitaminWithSimptoms);
            }
        }
    }
}
