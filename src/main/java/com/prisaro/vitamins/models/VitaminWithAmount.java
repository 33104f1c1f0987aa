/*
 * Accumulates amounts per vitamin in a list. addAmontByVitamin adds to the first entry for the
 * same vitamin or appends a new entry, so the list holds one running total per vitamin.
 */
package com.prisaro.vitamins.models;

import java.util.List;

public class VitaminWithAmount {

    public Vitamin vitamin;
    public double amount;

    public VitaminWithAmount(Vitamin vitamin, double amount) {
        this.vitamin = vitamin;
        this.amount = amount;
    }

    /**
     * An entry matches when it holds the same instance or an equal id. Example: with A at 2.0,
     * adding A with 0.5 gives 2.5, and adding B with 1.0 appends B at 1.0. A null list is ignored.
     */
    public static void addAmontByVitamin( List<VitaminWithAmount> list,
                                          Vitamin vitamin, double amount) {

        boolean found = false;

        if ( list != null) {
            for (VitaminWithAmount vitaminWithAmount : list) {
                if (vitaminWithAmount.vitamin == vitamin
                        || vitaminWithAmount.vitamin.getId().equals(vitamin.getId()) ) {
                    found = true;
                    vitaminWithAmount.amount += amount;
                    break;
                }
            }

            if (!found) {
                VitaminWithAmount vitaminWithAmount = new VitaminWithAmount(vitamin, amount);
                list.add(vitaminWithAmount);
            }
        }
    }
}
