/*
 * An Equinox framework, found through ServiceLoader, is started with its storage in a temporary
 * folder, and the log4j and adapter logger packages of the test class path are exported as system
 * packages. Two bundles are installed and started: the jar that provides FileLocator, then the
 * logger jar named by the logger.bundle property. SSDLoggerUtil.initialise(null) is called by
 * reflection on the class the bundle loads, and the log4j context of that class loader must then
 * hold only the appender "CSSD". The framework is stopped in finally, waiting up to ten seconds
 * for it to stop.
 */
package com.bosch.checkssd.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.eclipse.core.runtime.FileLocator;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * The logger jar as a bundle in Equinox, started as example/LoggerHost.java does (runs after package).
 */
class LoggerBundleIT {

    @Test
    void initialiseConfiguresLog4jFromTheBundle(@TempDir Path storage) throws Exception {
        // The system-packages list is the only way these classpath packages reach the bundles, so
        // each package a bundle imports from the host must be named here.
        Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
                "org.osgi.framework.storage", storage.toString(),
                "org.osgi.framework.system.packages.extra", "org.apache.logging.log4j,org.apache.logging.log4j.core,"
                        + "org.apache.logging.log4j.core.appender,org.apache.logging.log4j.core.layout,"
                        + "com.bosch.calcomp.adapter.logger,com.bosch.calcomp.adapter.logger.util"));
        framework.start();
        try {
            BundleContext context = framework.getBundleContext();
            // The bundle is installed from the jar that FileLocator was loaded from on the test
            // class path, and it is started before the logger bundle.
            context.installBundle(FileLocator.class.getProtectionDomain().getCodeSource().getLocation().toString())
                    .start();
            Bundle logger = context.installBundle(new File(System.getProperty("logger.bundle")).toURI().toString());
            logger.start();
            Class<?> util = logger.loadClass("com.bosch.checkssd.logger.SSDLoggerUtil");
            // The (Object) cast passes null as the single argument; without it, null would be
            // taken as the whole varargs array.
            util.getMethod("initialise", String.class).invoke(null, (Object) null);

            // Looking up the context with the bundle's class loader, and false for currentContext,
            // gives the context that initialise configured, not the test's own context.
            LoggerContext ctx = (LoggerContext) LogManager.getContext(util.getClassLoader(), false);
            assertEquals(Set.of("CSSD"), ctx.getConfiguration().getAppenders().keySet());
        } finally {
            framework.stop();
            framework.waitForStop(10000);
        }
    }
}
