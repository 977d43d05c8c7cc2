/*
 * Holds the view angles in degrees: field of view for the projection, pitch and yaw for the
 * rotation.
 */
package com.tortelio;

/**
 * The camera, with angles in degrees.
 */
public class Camera {
    public float fieldOfView;
    // pitch, within -90..90
    public float pitch;
    public float yaw;

    public void setFieldOfView(float fieldOfView) {
        this.fieldOfView = fieldOfView;
    }
}
