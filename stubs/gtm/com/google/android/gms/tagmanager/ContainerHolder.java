// Stand-in for Google Tag Manager's ContainerHolder, which no public registry serves: only the member the app calls.
package com.google.android.gms.tagmanager;

public interface ContainerHolder {

    Container getContainer();
}
