package com.tortelio;

/**
 * The camera, with angles in degrees.
 */
public class d_2 {
    // field of view
    public float a;
    // pitch, within -90..90
    public float b;
    // yaw
    public float c;

    // sets the field of view
    public void b(float fov) {
        a = fov;
    }
}
