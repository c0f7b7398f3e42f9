/*
 * Plain mutable holder for the three numeric parts of a version.
 */
package com.elbenor.update;

public class Version {

	public int major;
	public int minor;
	public int patch;

	public Version(int major, int minor, int patch) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}
}
