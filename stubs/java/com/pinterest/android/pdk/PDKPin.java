// Stand-in for the Pinterest Android SDK's com.pinterest.android.pdk.PDKPin (the PDK is not served
// by any registry here): a pin made by PDKClient.createPin on one of the user's boards.
package com.pinterest.android.pdk;

public class PDKPin {
    private final String uid;
    private final String boardUid;
    private final String note;
    private final String imageUrl;
    private final String link;

    PDKPin(String uid, String boardUid, String note, String imageUrl, String link) {
        this.uid = uid;
        this.boardUid = boardUid;
        this.note = note;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getUid() {
        return uid;
    }

    public String getNote() {
        return note;
    }

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "PDKPin{uid=" + uid + ", board=" + boardUid + ", note=" + note + ", image_url=" + imageUrl + ", link=" + link + "}";
    }
}
