// Stand-in for the Pinterest Android SDK's com.pinterest.android.pdk.PDKBoard (the PDK is not served
// by any registry here): a board of the logged-in user, held in PDKClient's in-memory state, with
// the pins created on it.
package com.pinterest.android.pdk;

import java.util.ArrayList;
import java.util.List;

public class PDKBoard {
    private final String uid;
    private final String name;
    private final String description;
    final List<PDKPin> pins = new ArrayList<>();

    PDKBoard(String uid, String name, String description) {
        this.uid = uid;
        this.name = name;
        this.description = description;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "PDKBoard{uid=" + uid + ", name=" + name + ", description=" + description + ", pins=" + pins.size() + "}";
    }
}
