/*
 * Test ContextConsumer that logs every context notification it receives and runs an idle
 * background thread until stopped. The constructor adds the consumer to the client listener and
 * registers it for "Person" entities. start() also registers it for "Paciente" and starts the
 * thread, and stop() ends the loop and waits for the thread to finish.
 */
package ocp.tests;

import ocp.service.ContextConsumer;
import ocp.service.ContextEntityItems;
import ocp.service.ContextService;
import ocp.service.OcpClientListener;
import ocp.util.Log;

public class Consumer implements ContextConsumer, Runnable  {
    
    private static final Object SCREEN_MUTEX = new Object();
    
    private String name;
    private ContextService cs;
    private OcpClientListener cl;
    private Thread thread;
    /**
     * volatile so the run loop sees the value written by stop() without any locking.
     */
    private volatile boolean running;

    String medicamentoContextId=null;
    
    public Consumer(String name,ContextService cs,OcpClientListener cl) {
        running=false;
        this.name=name;
        thread = new Thread(this);
        this.cs=cs;
        this.cl=cl;
        this.cl.consumerAdd(this);
        cs.register("Person", this);
    }
    
    public void start() {
        running=true;
        cs.register("Paciente",this);
        thread.start();
    }
    
    /**
     * Clears thread, so calling start() again after stop() would throw NullPointerException.
     */
    public void stop() {
        running=false;
        try {
            thread.join();
        } catch (InterruptedException ex) {
        }
        name=null;
    	thread=null;
    }
    
    public void run() {
        while (running) {
            try {
                // running is checked only between sleeps, so the loop ends up to about 3 seconds
                // after stop(); join waits for that.
                Thread.sleep(3000);
            } catch (InterruptedException ex) {
            }
        }
    }

    private void printContext(ContextEntityItems context,String title) {
        Log.debugPrintln("Contexto: "+title);
        Log.debugPrintln(context.toString());
    }

    /**
     * Replaces the service given to the constructor with the one supplied on activation;
     * deactivate then clears it.
     */
    public void activate(ContextService cs) {
        this.cs=cs;
    }
    public void deactivate() {
        cs=null;
    }


    public void notifyContextChange(ContextEntityItems context) {
        printContext(context,"(notifyContextChange)");
    }
    public void notifyNewContext(ContextEntityItems context) {
        printContext(context,"(notifyNewContext)");
    }    
    public String getId(){
        return name;
    }

}
