package com.taltalia.qvfun.push.model;

import java.io.Serializable;

/**
 * Explicit serialVersionUID keeps serialized instances readable after compatible edits to this
 * class.
 */
public class ApsAlert implements Serializable {

	private static final long serialVersionUID = 338345599901643267L;
	public String title;
	public String body;

}
