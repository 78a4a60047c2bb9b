package com.torvenor.utils;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Holds the Tag Manager container whose values override the bundled strings.
 */
public class ContainerHolderSingleton {

    private static ContainerHolder containerHolder;

    public static ContainerHolder getContainerHolder() {
        return containerHolder;
    }

    public static void setContainerHolder(ContainerHolder holder) {
        containerHolder = holder;
    }
}
