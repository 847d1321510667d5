/*
 * Immutable event that pairs a magazine with the action chosen for it: preview, download,
 * purchase, read, list or delete.
 */
package at.billa.frischgekocht.model;

import at.billa.frischgekocht.db.models.Magazine;

public class MagazinClickEvent {

    public static enum Event {
        PREVIEW, DOWNLOAD, PURCHASE, READ, LIST, DELETE;
    }

    private Event event;
    private Magazine magazine;

    public MagazinClickEvent(Event event, Magazine magazine) {
        super();
        this.event = event;
        this.magazine = magazine;
    }

    public Event getEvent() {
        return event;
    }

    public Magazine getMagazine() {
        return magazine;
    }
}
