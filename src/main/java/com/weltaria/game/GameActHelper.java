/*
 * Reads the game's stored boolean switch from the app's shared preferences, false when it was
 * never set.
 */
package com.weltaria.game;

import com.weltaria.common.UserApp;

public class GameActHelper {

    /**
     * The game's switch under which a shown native ad blocks interstitials.
     */
    public static boolean isControlInsterAndBidAds() {
        return UserApp.curApp().getSharePrefParamBooleanValue("isControlInsterAndBidAds", false);
    }
}
