package com.kk.browser.ui.cards;

import com.kk.browser.ui.card.BaseCard;

/**
 * A card with no content.
 */
public final class EmptyCard extends BaseCard {
}
