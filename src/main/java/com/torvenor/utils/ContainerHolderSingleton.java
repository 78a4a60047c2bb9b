package com.torvenor.utils;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Holds the Tag Manager container whose values override the bundled strings. Nothing in this app
 * loads a container, so it stays empty and the bundled strings are shown.
 */
public class ContainerHolderSingleton {

    private static ContainerHolder containerHolder;

    public static ContainerHolder getContainerHolder() {
        return containerHolder;
    }
}
