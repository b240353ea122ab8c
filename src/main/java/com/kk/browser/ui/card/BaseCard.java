package com.kk.browser.ui.card;

/**
 * Base of the start page cards. A card may be named by its id, e.g. "card1".
 */
public class BaseCard {
    private final String cardId;

    /**
     * Without an id, cardId stays null.
     */
    public BaseCard() {
        this(null);
    }

    public BaseCard(String cardId) {
        this.cardId = cardId;
    }
}
