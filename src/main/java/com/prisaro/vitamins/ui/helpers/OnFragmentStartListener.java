/*
 * Lets a fragment hand a new fragment to its host to show.
 */
package com.prisaro.vitamins.ui.helpers;

import androidx.fragment.app.Fragment;

public interface OnFragmentStartListener {
    void onFragmentStart(Fragment fragment);
}
