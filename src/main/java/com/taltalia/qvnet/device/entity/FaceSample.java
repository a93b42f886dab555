package com.taltalia.qvnet.device.entity;

/**
 * A face picture to search the captures with.
 */
public class FaceSample {
}
