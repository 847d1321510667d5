// Stand-in for DBFlow 3.1's Blob (not served by any registry): holds the bytes of a BLOB column.
package com.raizlabs.android.dbflow.data;

public class Blob {

    private byte[] blob;

    public Blob(byte[] blob) {
        this.blob = blob;
    }

    public byte[] getBlob() {
        return blob;
    }
}
