/*
 * Plain holder of four public string fields with no behavior.
 */
package com.obrelia.appgate.mms;

public class ParamEntity {

	public String param;

	public String param1;

	public String param2;

	public String param3;

}
