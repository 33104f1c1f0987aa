/*
 * Callback a host implements so a fragment can set the screen title.
 */
package com.prisaro.vitamins.ui.helpers;

public interface OnFragmentSetTitleListener {
    void onFragmentSetTitle(String title);
}
