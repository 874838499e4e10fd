import com.bosch.calcomp.adapter.logger.ILoggerAdapter;

import java.io.File;
import java.util.Map;
import java.util.ServiceLoader;

import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Host of the logger plug-in: starts Equinox, installs and starts the bundles named by the arguments
 * (org.eclipse.equinox.common, then the logger), sets up the CSSD logging and writes one line through the CSSD logger.
 */
public class LoggerHost {

    /**
     * @param args the jars of org.eclipse.equinox.common and of the logger plug-in
     * @throws Exception if the framework or a bundle fails
     */
    public static void main(String[] args) throws Exception {
        Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
                "org.osgi.framework.storage", System.getProperty("java.io.tmpdir") + "/checkssd-osgi",
                "org.osgi.framework.storage.clean", "onFirstInit",
                "org.osgi.framework.system.packages.extra", "org.apache.logging.log4j,org.apache.logging.log4j.core,"
                        + "org.apache.logging.log4j.core.appender,org.apache.logging.log4j.core.layout,"
                        + "com.bosch.calcomp.adapter.logger,com.bosch.calcomp.adapter.logger.util"));
        framework.start();
        try {
            Bundle logger = null;
            for (String jar : args) {
                logger = framework.getBundleContext().installBundle(new File(jar).toURI().toString());
                logger.start();
            }
            Class<?> util = logger.loadClass("com.bosch.checkssd.logger.SSDLoggerUtil");
            util.getMethod("initialise", String.class).invoke(null, (Object) null);
            util.getMethod("setLogFile", String.class).invoke(null, "CheckSSD.LOG");
            ILoggerAdapter log = (ILoggerAdapter) logger.loadClass("com.bosch.checkssd.logger.SSDLogger")
                    .getMethod("getLogger").invoke(null);
            log.info("The logger plug-in runs in Equinox.");
        } finally {
            framework.stop();
        }
    }
}
