// Stand-in for the Pinterest Android SDK's com.pinterest.android.pdk.Utils (the PDK is not served by
// any registry here): only the helper the app calls.
package com.pinterest.android.pdk;

import java.util.Collection;

public class Utils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
