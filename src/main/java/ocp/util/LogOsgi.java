/*
 * Creates a Knopflerfish LogRef from a bundle context and keeps it in a static field.
 */
package ocp.util;

import org.knopflerfish.service.log.LogRef;
import org.osgi.framework.BundleContext;

public class LogOsgi {

    private static LogRef logRef;

    public LogOsgi(BundleContext bc)
    {
        logRef = new LogRef(bc);
    }

}
