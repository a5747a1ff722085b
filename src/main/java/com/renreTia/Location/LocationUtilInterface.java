/*
 * Contract for a location helper that starts updates, reporting success, and stops them.
 */
package com.renreTia.Location;

public interface LocationUtilInterface {
    boolean startLocation();

    void stopLocation();

}
