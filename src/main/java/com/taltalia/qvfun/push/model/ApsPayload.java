package com.taltalia.qvfun.push.model;

import java.io.Serializable;

/**
 * Explicit serialVersionUID keeps serialized instances readable after compatible edits to this
 * class.
 */
public class ApsPayload implements Serializable {

	private static final long serialVersionUID = 7911065643097681072L;
	public int badge;
	public String sound;
	public ApsAlert alert;

}
