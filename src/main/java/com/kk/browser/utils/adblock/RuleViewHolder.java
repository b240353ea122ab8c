package com.kk.browser.utils.adblock;

import android.widget.Button;
import android.widget.TextView;

/**
 * The views of one rule row of RuleAdapter.
 */
final class RuleViewHolder {
    /**
     * Plain fields with no logic; the adapter sets and reads them.
     */
    TextView siteView;
    TextView hitTimesView;
    Button removeButton;
}
