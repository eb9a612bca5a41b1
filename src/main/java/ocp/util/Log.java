/*
 * Writes timestamped lines to "ocpservice.log" in the working directory, opened in append mode, so
 * earlier runs' lines are kept. Every level helper goes through ocpLog, which stamps the line to
 * the minute as year-month-day/hour:minute and flushes at once. Output is gated on Configuration:
 * "debug" must equal "true" for logDebug to write at all, and "print" must equal "true" for lines
 * to be echoed to standard output.
 */
package ocp.util;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class Log 
{
    private static final String OCP_LOGFILE = "ocpservice.log";
    public static String JAR_PATH;
    private static Log log;
    private static FileWriter fw;
    
    /**
     * If the file cannot be opened, fw stays null and later messages only reach the console echo.
     */
    public static void init()
    {
        log = new Log();
        String fn=OCP_LOGFILE;
        try 
        {
            fw = new FileWriter(OCP_LOGFILE, true);
        } 
        catch (IOException ex)
        {
            System.out.println("No puedo abrir fichero "+fn);
            System.out.println(ex);
        } 
    }

    
    /**
     * The null check lets end run safely even when init failed to open the file.
     */
    public static void end()
    {
        try 
        {
            if (fw != null)
                fw.close();
        } 
        catch (IOException ex)
        {
            System.out.println("No puedo cerrar el fichero "+OCP_LOGFILE);
            System.out.println(ex);
        }
        
    }
    
    public static void ocpLog(String msg)
    {
        try 
        {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            String ts = String.format("%1$tY-%1$tm-%1$td/%1$tH:%1$tM", c);
            // Flushed after every message, so each line reaches the file at once. Without a log
            // file (init could not open it) nothing is written.
            if (fw != null) {
                fw.write(ts + " [ocpservice]: " +  msg + "\n");
                fw.flush();
            }
            // The console echo happens whether or not the file exists, but only when "print" is
            // "true".
            Log.debugPrintln(ts + " [ocpservice]: " +  msg);
        } 
        catch (IOException ex) 
        {
            System.out.println("Error escribiendo en fichero "+OCP_LOGFILE);
            System.out.println(ex);
        }
    }

    public static void logDebug(String message) {
        // A missing "debug" key reads as "", so debug messages are dropped unless the setting is
        // exactly "true".
        if (!Configuration.getProperty2("debug").equals("true"))
            return;
        ocpLog(message);
    }

    public static void logInfo(String message) {
        ocpLog(message);
    }
    
    public static void logWarning (String message)
    {
        ocpLog("WARNING: "+message);
    }
    
    public static void logWarning (String message , Throwable exception)
    {
        
    }
    
    public static void logError (String message)
    {
        ocpLog("ERROR: "+message);
    }
    
    public static void logError (String message , Throwable exception)
    {
        
    }

    public static void log (int level, String message , Throwable exception)
    {
        // The exception's message is read directly, so a Throwable must be passed.
        ocpLog("EXCEPTION: "+message+" level: "+level+" exception: "+exception.getMessage());
    }

    public static void debugPrintln(String s)
    {
        if (Configuration.getProperty2("print").equals("true"))
            System.out.println(s);
    }
    
    public static void debugPrint(String s)
    {
        if (Configuration.getProperty2("print").equals("true"))
            System.out.print(s);
    }


}
