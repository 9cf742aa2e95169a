/*
 * Declares one accessor that returns a CardStreamFragment.
 */
package com.eltabex.swiperefresh.placepicker.cardstream;

public interface CardStream {
    public CardStreamFragment getCardStream();
}
