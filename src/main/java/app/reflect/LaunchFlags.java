/*
 * Holds one global static flag; enable() sets it true, and nothing here clears it.
 */
package app.reflect;

public class LaunchFlags {

	public static boolean enabled;

	public static void enable() {
		enabled = true;
	}

	private LaunchFlags() {
	}
}
