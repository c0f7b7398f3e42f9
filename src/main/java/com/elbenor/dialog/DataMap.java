package com.elbenor.dialog;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a map through a Bundle.
 */
public class DataMap implements Serializable {
	/**
	 * A raw Map; its entries must themselves be Serializable for the Bundle to carry them.
	 */
	private Map map;

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}
}
