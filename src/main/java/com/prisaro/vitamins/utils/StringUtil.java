package com.prisaro.vitamins.utils;

public class StringUtil {

    /**
     * Upper-cases the first letter and keeps the rest as given, so "витамин зрения" becomes
     * "Витамин зрения". An empty string is returned as it is.
     */
    public static String capitalize(String str) {
        if (str.isEmpty()) {
            return str;
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }
}
