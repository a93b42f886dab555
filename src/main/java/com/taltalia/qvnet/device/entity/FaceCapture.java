package com.taltalia.qvnet.device.entity;

/**
 * A face picture the device captured.
 */
public class FaceCapture {
}
