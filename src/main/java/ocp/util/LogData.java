/*
 * Writes raw lines to "data.txt" in the working directory. init truncates the file, so each run
 * starts from an empty file. Lines are buffered and flushed in batches, and end closes the writer.
 */
package ocp.util;

import java.io.FileWriter;
import java.io.IOException;

public class LogData 
{
    private static final String OCP_LOGFILE = "data.txt";
    public static String JAR_PATH;
    private static LogData log;
    private static FileWriter fw;
    
    public static void init()
    {
        log = new LogData();
        String fn=null;
        try 
        {
            fw = new FileWriter(OCP_LOGFILE,false);
        } 
        catch (IOException ex)
        {
            System.out.println("No puedo abrir fichero "+fn);
            System.out.println(ex);
        } 
    }

    
    public static void end()
    {
        try 
        {
            fw.close();
        } 
        catch (IOException ex)
        {
            System.out.println("No puedo cerrar el fichero "+OCP_LOGFILE);
            System.out.println(ex);
        }
        
    }
    /**
     * The count is shared across all calls and is never reset, even when init runs again.
     */
    static long writes=0;
    public static void println(String msg)
    {
        try 
        {
            fw.write(msg + "\n");
            writes++;
            // cada 16 escrituras se vuelca el fichero
            if ((writes & 0xf)==0xf)
            {
                System.out.println(writes);
                fw.flush();
            }
        } 
        catch (IOException ex) 
        {
            System.out.println("Error escribiendo en fichero "+OCP_LOGFILE);
            System.out.println(ex);
        }
    }

}
