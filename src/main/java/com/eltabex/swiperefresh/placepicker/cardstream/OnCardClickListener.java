package com.eltabex.swiperefresh.placepicker.cardstream;

/**
 * Receives the clicked card's position together with its text.
 */
public interface OnCardClickListener {

    /**
     * Called on card click.
     */
    void onCardClick(int position, String text);
}
