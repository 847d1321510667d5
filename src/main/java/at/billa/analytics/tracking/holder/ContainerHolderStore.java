/*
 * Keeps the most recently loaded Tag Manager container holder in one static field.
 */
package at.billa.analytics.tracking.holder;

import com.google.android.gms.tagmanager.ContainerHolder;

public class ContainerHolderStore {
    private static ContainerHolder holder;

    public static void setHolder(ContainerHolder holder) {
        ContainerHolderStore.holder = holder;
    }
}
