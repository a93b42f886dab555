package com.quaviren.popwindow.core;

/**
 * Marks what a PopController can show: the dialogs, the drop-down window and the controller.
 */
public interface PopContent {
}
