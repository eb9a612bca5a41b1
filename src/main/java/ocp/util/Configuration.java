/*
 * Loads key/value settings from "config.props" into one static Properties object shared by every
 * caller. Without OSGi, init reads the file from the working directory; with OSGi, init(bc) reads
 * it from the directory that holds the bundle file. The getters read that shared object and each
 * handles the case where no init has run. Log depends on getProperty2 for its "debug" and "print"
 * switches.
 */
package ocp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.BundleContext;

public class Configuration 
{
    private static final String OCP_CONFIGFILE = "config.props";
    static Properties properties;
    static Configuration cfg;
    private static String path; //almacena la ruta del archivo
    private static LogOsgi logOsgi;

    /**
     * The argument is not read. The directory that contains the running code's location is kept in
     * the static path field.
     */
    public Configuration (String x) //Constructor para obtener la ruta del archivo
    {
        try 
        {
            File archivo = new File (this.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
            path= archivo.getParent();
        } 
        catch (URISyntaxException ex) 
        {
            Logger.getLogger(Configuration.class.getName()).log(Level.SEVERE, null, ex);
        }

    } 
    
    /**
     * Besides building the OSGi log reference, this creates a "log" directory beside the bundle
     * file when none exists there.
     */
    public Configuration(BundleContext bc)
    {
        logOsgi = new LogOsgi(bc);
        try {
            // The bundle location must parse as a URL for its file part to be taken as a path;
            // otherwise the exception is only logged.
            URL url = new URL(bc.getBundle().getLocation());
            File f = new File(url.getFile());
            String dirname = f.getParent()+File.separator+"log";
            File fdir = new File(dirname);
            if (!fdir.exists() || !fdir.isDirectory())
            {
                fdir.mkdir();
            }

        } catch (Exception ex) {
            Logger.getLogger(Log.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void init()
    {
        try
        {
            // The properties object is replaced with an empty one before the file is read. If
            // loading fails, the getters find no keys instead of the not-initialised case.
            cfg = new Configuration("x");
            properties = new Properties();
            File f = new File(OCP_CONFIGFILE);
            String filePath = f.getAbsolutePath();
            // This runs while properties is still empty, so Log sees no "print" key and does not
            // echo the message to the console.
            Log.logInfo("Configuration.init: Cargando fichero de configuraci\u00c3\u00b3n [ "+filePath+" ] ");
            FileInputStream fis = new FileInputStream(OCP_CONFIGFILE);  // fichero de configuración
            properties.load(fis);
            fis.close();
        } 
        catch (IOException ex)
        {
            Logger.getLogger(Configuration.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void init(BundleContext bc)
    {
        try
        {
            cfg=new Configuration(bc);
            properties = new Properties();
            URL url = new URL(bc.getBundle().getLocation());
            File f = new File(url.getFile());

            String dirname = f.getParent();
            System.out.println("Configuration.init OSGi: Cargando fichero de configuraci\u00c3\u00b3n [ "+dirname+File.separator+OCP_CONFIGFILE+" ] ");
            // The bundle's directory and the file name are joined with the platform separator.
            FileInputStream fis = new FileInputStream(dirname+File.separator+OCP_CONFIGFILE);
            properties.load(fis);
            fis.close();
        } 
        catch (IOException ex)
        {
            Logger.getLogger(Configuration.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static String getProperty (String key)
    {
        if (properties != null)
            return properties.getProperty(key);
        else
        {
            // Null is returned both when init has not run and when the key is missing, so callers
            // cannot tell the two apart.
            return null; // deberia lanzar una excepcion
        }
    }
    
    /**
     * Never returns null: a missing key and an uninitialised configuration both give "". Callers
     * can therefore call equals on the result directly.
     */
    public static String getProperty2 (String key)
    {
        String s=null;
        if (properties != null)
            s = properties.getProperty(key);
        if (s==null)
            return "";
        return s;
    }

    /**
     * True when the settings hold the key.
     */
    public static boolean containsProperty (String key)
    {
        if (properties != null)
            return properties.containsKey(key);
        else
            return false;
    }

    /**
     * Returns null, not an empty set, before init.
     */
    public static Set<String> getPropertyNames()
    {
        if (properties != null)
            return properties.stringPropertyNames();
        else
            return null;    
    }

}
