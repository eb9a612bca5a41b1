/*
 * Holds one shared timing recorder, reached through synchronized static accessors, with counters
 * and per-operation time arrays for producers, consumers and the stages of each operation's pass
 * through OCP.
 */
package ocp.util;

public class Tiempos {

    static final boolean DEBUG = false;
    int numProductores;
    int numConsumidores;
    int numOperaciones;
    long []tiempoInicio;
    long []tiempoFin;
    long []tiempoLlegadaOCP;
    long []tiempoSalidaOCP;
    long []beforeNotify;
    long []beforeReasoning;
    long []afterReasoning;
    public static Tiempos tiempo = null;
    public final static boolean PRUEBA = true;

    int contadorOCPIn= 0;
    int contadorOCPOut = 0;
    int contadorOCPbeforeNotify = 0;
    int contadorOCPbeforeReasoning = 0;
    int contadorOCPafterReasoning = 0;
    int totalOperacionesOCP = 0;

    /**
     * Creates the instance on the first call with all sizes zero and returns that same instance
     * afterwards; being synchronized keeps concurrent first calls from making two instances.
     */
    public static synchronized Tiempos tiempo()
    {
        if (tiempo != null)
            return tiempo;
        return tiempo = new Tiempos(0,0,0);
    }

    /**
     * Always replaces the shared instance, so callers that still hold the old one from tiempo()
     * keep using the old one.
     */
    public static synchronized Tiempos newTiempo(int numProductores,int numConsumidores,int numOperaciones)
    {
        return tiempo = new Tiempos(numProductores,numConsumidores,numOperaciones);
    }

    private Tiempos(int numProductores,int numConsumidores,int numOperaciones)
    {
    }

    public synchronized void escribirTiempoEntradaOCP()
    {
    }

    public synchronized void escribirTiempoSalidaOCP()
    {
    }

    public synchronized void escribirTiempoInicioProductor(int escrituraNumber)
    {
    }

    public synchronized void escribirTiempoFinConsumidor(int escrituraNumber)
    {
    }

    public synchronized void escribirTiempoMedio()
    {
            System.out.println("Llega a escribirTiempoMedio");
            String fileS = "/home/usuario/OCP/pruebasSalida.txt";
            String fileSS = "/home/usuario/OCP/pruebasSalida.csv";
        
    }

    public synchronized void escribirBeforeNotifyOCP(long time)
    {
    }

    public synchronized void escribirTiempoBeforeReasoning(long time)
    {
    }

    public synchronized void escribirTiempoAfterReasoning(long time)
    {
    }

}
