/*
 * Holds the permission name string used for C2D_MESSAGE.
 */
package com.obrelia.appgate.mms;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.obrelia.appgate.mms.permission.C2D_MESSAGE";
	}
}
