package com.eltabex.swiperefresh.placepicker.cardstream;

import android.support.v4.app.Fragment;

/**
 * Fragment that hosts a stream of cards.
 */
public class CardStreamFragment extends Fragment {
}
