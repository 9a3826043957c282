/*
 * Looks up resource ids by type and name in the running app's package.
 */
package com.weltaria.common.ct;

import com.weltaria.common.UserApp;

public class CtUrlHelper {

    /**
     * The id of the app's resource of this type ("drawable", "string", "layout", "id") and name;
     * 0 when there is none.
     */
    public static int getIdByName(String type, String name) {
        // Requires UserApp.onCreate to have run; before that curApp() is null.
        UserApp app = UserApp.curApp();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
