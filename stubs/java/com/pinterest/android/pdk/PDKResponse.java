// Stand-in for the Pinterest Android SDK's com.pinterest.android.pdk.PDKResponse (the PDK is not
// served by any registry here): the answer a PDKCallback's onSuccess receives; it carries what the
// call produced from PDKClient's state (the user, the board list or the new pin).
package com.pinterest.android.pdk;

import java.util.ArrayList;
import java.util.List;

public class PDKResponse {
    private final String user;
    private final List<PDKBoard> boards;
    private final PDKPin pin;

    PDKResponse(String user, List<PDKBoard> boards, PDKPin pin) {
        this.user = user;
        this.boards = boards != null ? new ArrayList<>(boards) : null;
        this.pin = pin;
    }

    public List<PDKBoard> getBoardList() {
        return boards;
    }

    public PDKPin getPin() {
        return pin;
    }

    @Override
    public String toString() {
        return "PDKResponse{user=" + user + (boards != null ? ", boards=" + boards : "") + (pin != null ? ", pin=" + pin : "") + "}";
    }
}
