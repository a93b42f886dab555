package com.taltalia.qvnet.device.entity;

/**
 * A face database kept on the device.
 */
public class QvFaceDatabase {
}
