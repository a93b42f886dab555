package com.taltalia.qvnet.device.entity;

/**
 * The filter of a face list query; a new one asks for all faces.
 */
public class FaceInfoQuery {
}
