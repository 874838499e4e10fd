package com.bosch.checkssd.logger;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator of the logger plug-in. The OSGi framework that loads the plug-in starts it.
 */
public class Activator implements BundleActivator {

	private static Activator plugin;

	private Bundle bundle;

	/**
	 * Returns the started activator, or null outside an OSGi framework.
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * @return the bundle of this plug-in
	 */
	public Bundle getBundle() {
		return bundle;
	}

	@Override
	public void start(BundleContext context) {
		bundle = context.getBundle();
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) {
		plugin = null;
		bundle = null;
	}
}
