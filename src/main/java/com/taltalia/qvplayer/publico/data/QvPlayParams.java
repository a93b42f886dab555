package com.taltalia.qvplayer.publico.data;

/**
 * Mounting positions of a fisheye camera, as the fisheye renderer's fix types.
 */
public class QvPlayParams {
    public static final int PLAYFIXTYPEOFWALLINSTALL = 0;
    public static final int PLAYFIXTYPEOFUPSIDEDOWNINSTALL = 1;
    public static final int PLAYFIXTYPEOFPOSITIVEINSTALL = 2;
}
