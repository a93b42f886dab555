package com.taltalia.publico.entity;

/**
 * Record of a device recording session.
 */
public class QvDeviceRecordInfo {
}
