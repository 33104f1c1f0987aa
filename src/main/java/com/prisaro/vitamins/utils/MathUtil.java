package com.prisaro.vitamins.utils;

import com.prisaro.vitamins.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Random;

public class MathUtil {

    /**
     * Both bounds are inclusive, so randInt(1, 6) gives 1 to 6. If max < min, the bound is not
     * positive and nextInt throws.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    public static String formatDouble(double value) {
        return formatDouble(value, "#.####");
    }

    public static String formatDouble(double value, String format) {
        DecimalFormat decimalFormat = new DecimalFormat(format);
        // CEILING rounds toward positive infinity. With "#.####", 1.23451 gives "1.2346" and
        // -1.23451 gives "-1.2345".
        decimalFormat.setRoundingMode(RoundingMode.CEILING);
        return decimalFormat.format(value);
    }

    /**
     * Find level of the vitamin amount against the daily norm
     * @param normAmount daily norm of the vitamin for the selected profile
     * @param vitAmount amount of the vitamin taken
     * @return color resource id of the level
     */
    public static int getLevelColor(double normAmount, double vitAmount) {
        // Bands are 14 percent wide, so 30 against 100 is 30% and level 3. Zero or negative values
        // give colorDivider, as does NaN from 0/0. A positive vitAmount over a zero normAmount is
        // Infinity, which gives level 7.
        double percentOfVit = (vitAmount * 100)/normAmount;
        if (percentOfVit > 0 && percentOfVit < 14){
            return R.color.colorLevel1;
        } else if (percentOfVit >= 14 && percentOfVit < 28){
            return R.color.colorLevel2;
        } else if (percentOfVit >= 28 && percentOfVit < 42){
            return R.color.colorLevel3;
        } else if (percentOfVit >= 42 && percentOfVit < 56){
            return R.color.colorLevel4;
        } else if (percentOfVit >= 56 && percentOfVit < 70){
            return R.color.colorLevel5;
        } else if (percentOfVit >= 70 && percentOfVit < 84){
            return R.color.colorLevel6;
        } else if (percentOfVit >= 84){
            return R.color.colorLevel7;
        }

        return R.color.colorDivider;
    }
}
