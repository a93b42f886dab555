package com.taltalia.qvnet.device.entity;

/**
 * A face entry of a device face database.
 */
public class QvFaceInfo {
}
