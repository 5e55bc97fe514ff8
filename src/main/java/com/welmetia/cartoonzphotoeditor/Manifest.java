package com.welmetia.cartoonzphotoeditor;

/** Permission names declared by this application. */
public final class Manifest {

	/**
	 * Holds the full permission name, prefixed with the application's package.
	 */
	public static final class permission {
		public static final String C2D_MESSAGE="com.welmetia.cartoonzphotoeditor.permission.C2D_MESSAGE";
	}
}
