/*
 * Holds a navigation target: the url, whether to keep history, and an optional payload that wraps
 * a single value of any type.
 */
package at.billa.frischgekocht.navigation;

import android.support.annotation.Nullable;

/**
 * This class represents an object which should be navigated to
 */
public class Route {
    public String url;
    public boolean keepHistory;

    @Nullable
    public Payload payload;

    public Route(String url, boolean keepHistory, @Nullable Payload payload){
        this.url = url;
        this.keepHistory = keepHistory;
        if(payload != null){
            this.payload = payload;
        }
    }

    /**
     * Route stores this as a raw type, so getValue on route.payload yields Object and callers must
     * cast.
     */
    public static final class Payload<T> {
        private T value;

        public Payload(T value){
            this.value = value;
        }

        public T getValue(){
            return this.value;
        }
    }
}
