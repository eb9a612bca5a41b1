/*
 * Keeps an ontology in a Jena TDB dataset stored in a fixed directory under the working directory,
 * reading the domain, base and history namespaces and URLs from configuration at construction.
 * create() empties that directory and fills the dataset's default model from the domain ontology
 * and, unless historyWriteType is "none", from a filtered copy written by duplicateOwl. load() on
 * its first call opens the stored dataset without reading any file, then wraps the shared base
 * model in an OntModel whose spec comes from getModelSpec. Setup failures end the process with
 * System.exit(-2).
 */
package ocp.management;

import com.hp.hpl.jena.ontology.OntDocumentManager;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.query.Dataset;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelChangedListener;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFErrorHandler;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Selector;
import com.hp.hpl.jena.rdf.model.SimpleSelector;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.shared.AlreadyExistsException;
import com.hp.hpl.jena.tdb.TDB;
import com.hp.hpl.jena.tdb.TDBFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ocp.util.Configuration;
import ocp.util.Log;

/**
 *
 * It uses Jena TDB to persist the data
 *
 */
public class OntologyModelTDB implements OntologyModel, RDFErrorHandler, ModelChangedListener {

    String databaseModelName;
    public static final String OCPHISTORY_MARKER = "OCPHISTORY";
    /**
     * Relative path, so it resolves against the process's current working directory; exists,
     * delete, size and createOrLoad all use it.
     */
    private static final String OCP_DATABASE_DIRECTORY = "OCPDataBase"; // IN Current directory
    protected String modelOntologyNameSpace;
    protected String historyModelOntologyNameSpace;
    protected String modelOntologyURL;
    protected String baseOntologyNameSpace;
    protected String baseOntologyURL;
    /**
     * TDB reads a file with this name from its database directory to choose its query-optimizer
     * strategy; borrarYcrearDirectorio creates it empty each time the directory is rebuilt.
     */
    private final String optimizerStrategy = "fixed.opt";
    /**
     * Set only by createOrLoad, together with ds; flush and load depend on both having been
     * assigned by then.
     */
    private Model base;
    private Dataset ds;

    /**
     * Lets load open the dataset only once per instance; create does not set it, so the first load
     * after a create reopens the dataset.
     */
    boolean created = false;

    OntologyModelTDB(String databaseModelName) {
        this.databaseModelName = databaseModelName;
        modelOntologyNameSpace = Configuration.getProperty("modelOntologyNameSpace");
        modelOntologyURL = Configuration.getProperty("modelOntologyURL");
        baseOntologyNameSpace = Configuration.getProperty("baseOntologyNameSpace");
        baseOntologyURL = Configuration.getProperty("baseOntologyURL");
        historyModelOntologyNameSpace = modelOntologyNameSpace.replace(".owl", OCPHISTORY_MARKER + ".owl");
        created = false;
    }

    public void flush() {
       // Writes pending dataset changes to disk; ds stays null until createOrLoad has run.
       TDB.sync(ds);
    }

    public boolean exists() {
        // Checks only that the directory is present, not that it holds a dataset; delete()
        // recreates the directory, so this stays true after a delete.
        File f = new File(OCP_DATABASE_DIRECTORY);
        return f.exists();
    }

    public boolean delete() {
        // The result of rebuilding the directory is not checked; true is returned in every case.
        borrarYcrearDirectorio(OCP_DATABASE_DIRECTORY);
        return true;
    }

    /***
     * To Remove SWRL Expressions
     *
     */
    private String duplicateOwl(String urlOWL, String newNameSpace) {
        // Duplicate File (filterning)
        String filename;
        String dirname;
        File newFile;

        try {
            // Create File Object for locating the ontology
            URL url = new URL(urlOWL);
            // Only the path part of the URL is used to find the source file on the local disk.
            File f = new File(url.getFile());

            // Get Dir and file name (from file url)
            dirname = f.getParent() + java.io.File.separator;
            filename = f.getName();

            // Example: ".../dom.owl" is copied to ".../OCPHISTORYdom.owl" in the same directory;
            // the writer opens with append false, so an earlier copy is overwritten.
            String filenameNew = OCPHISTORY_MARKER + filename;

            if (!f.exists()) {
                Log.logError("No encuentro la ontologia de dominio ["
                        + dirname + filename + "] ");
                return null;
            }

            // Create Output Stream
            FileWriter fw = new FileWriter(dirname + filenameNew, false);
            newFile = new File(dirname + filenameNew);
            // Fill Output Stream
            BufferedReader br = new BufferedReader(new FileReader(dirname + filename));
            String l;
            // True from a line containing "<swrl:Imp" through the line before the one containing
            // "</swrl:Imp"; those lines are not written. The opening line is skipped too, because
            // the flag is already set when the write check runs, and the closing line is written
            // as an empty line.
            boolean ignoringLines=false;
            while ((l = br.readLine()) != null) {
                // Add extra space to help split function
                l = l + " ";
                // Only the default namespace declaration matches here, since a prefixed "xmlns:"
                // has a colon before the quote. Only its value is replaced, so the rest of the
                // line stays. The namespace gets "#" appended, and xml:base below does not.
                if (l.indexOf("xmlns=\"") != -1) {
                    String[] p = l.split("xmlns=\"", 2);
                    l = p[0] + "xmlns=\"" + newNameSpace + "#" + p[1].substring(p[1].indexOf('"'));

                }
                // The SWRL checks below form an else-if chain with this one, so they run only on
                // lines without xml:base. The xmlns check above is separate, so a line holding
                // both attributes gets both replaced.
                if (l.indexOf("xml:base=\"") != -1) {
                    String[] p = l.split("xml:base=\"", 2);
                    l = p[0] + "xml:base=\"" + newNameSpace + p[1].substring(p[1].indexOf('"'));

                }

                else if (l.contains("<swrl:Imp")){
                    ignoringLines=true;
                    }
                else if (l.contains("</swrl:Imp")){
                    l = "";
                    ignoringLines=false;
                    }
                else if (l.contains("<swrl:Variable"))
                    l = "";
               else if (l.contains("<owl:Class rdf:about=\"http://www.w3.org/2003/11/swrl") || 
                       l.contains("<owl:ObjectProperty rdf:about=\"http://www.w3.org/2003/11/swrl")
                       ){
                             // Only the matching line is blanked; later lines of the same element
                             // are still written.
                             l = "";
                    }


                if (!ignoringLines){
                    fw.write(l + "\n");
                }
            }
            fw.close();
            br.close();

        } catch (Exception ex) {
            Log.logError(ex.getMessage());
            return null;
        }

        // The file URI of the copy is what createOrLoad reads into the dataset; null is returned
        // for a missing source or any exception, and only the exception's message is logged.
        return newFile.toURI().toASCIIString();
    }

    /**
     * Sums file lengths recursively through subdirectories. It throws RuntimeException when the
     * path is missing or not a directory, so size() fails before the database directory exists.
     */
    private long sizeDirectorio(File directorio) {
        long total = 0;

        if (directorio == null || !directorio.isDirectory()) {
            throw new RuntimeException();
        }

        File[] ficheros = directorio.listFiles();
        // listFiles gives null on an I/O error, which is counted as size 0.
        if (ficheros == null) {
            return 0;
        }

        for (int x = 0; x < ficheros.length; x++) {
            if (ficheros[x].isDirectory()) {
                total += sizeDirectorio(ficheros[x]);
            } else {
                total += ficheros[x].length();
            }
        }
        return total;
    }

    /**
     * Leaves the directory holding only the empty optimizer file. Returns true only when both
     * mkdir and createNewFile succeed; if the old directory could not be removed, mkdir fails and
     * false is returned.
     */
    private boolean borrarYcrearDirectorio(String directorioS) {

        borrarDirectorio(new File(directorioS));

        File strategyD = new File(directorioS);

        if (strategyD.mkdir()) {
            File strategyF = new File(strategyD.getAbsolutePath() + java.io.File.separator + optimizerStrategy);
            try {
                return strategyF.createNewFile();
            } catch (IOException ex) {
                Logger.getLogger(OntologyManagement.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return false;
    }

    /**
     * Depth-first, because File.delete removes only empty directories. A missing path or a plain
     * file makes listFiles return null, so nothing is deleted and false is returned; the result
     * reflects only the top directory.
     */
    private boolean borrarDirectorio(File directorio) {

        if (directorio == null) {
            return false;
        }

        File[] ficheros = directorio.listFiles();

        if (ficheros == null) {
            return false;
        }

        for (int x = 0; x < ficheros.length; x++) {
            if (ficheros[x].isDirectory()) {
                borrarDirectorio(ficheros[x]);
            }
            ficheros[x].delete();
        }

        return directorio.delete();
    }

    public long size() {
        return sizeDirectorio(new File(OCP_DATABASE_DIRECTORY));
    }

    /**
     * With load false, the domain ontology and history copy are read into the dataset; with load
     * true, the stored dataset is only opened. In both cases the history copy is rebuilt and the
     * base ontology file is checked first.
     */
    private void createOrLoad(boolean load) {

        // Create the filtered copy of the domain ontology used for the history
        String urlDomainModelHistoryFinal= null;
        if (!Configuration.getProperty("historyWriteType").equals("none") ){
                 urlDomainModelHistoryFinal = duplicateOwl(modelOntologyURL,historyModelOntologyNameSpace);
                if (urlDomainModelHistoryFinal==null){
                    Log.logError("No se ha podido crear la ontologia del historico");
                    System.exit(-2);
                }

        }

        // Check that the base ontology file exists
        try {
            // Create File Object for locating baseOntologyURL
            URL url = new URL(baseOntologyURL);
            // The base ontology is only checked here, not read into the dataset; imports of its
            // namespace resolve to this file through the alt entry added below.
            File f = new File(url.getFile());

            if (!f.exists()) {
                Log.logError("No se encuentra la ontologia base ["+baseOntologyURL+"] ");
                System.exit(-2);
            }

        } catch (Exception e) {
            Log.logError("url mal formada ["+baseOntologyURL+"]");
            System.exit(-2);
        }

        Log.logInfo("Ontologia base url:[" + baseOntologyURL + "]");
        Log.logInfo("Ontologia de dominio namespace:[" + modelOntologyNameSpace + "]");
        Log.logInfo("Ontologia de dominio url:[" + modelOntologyURL + "]");
        Log.logInfo("historico namespace: " + historyModelOntologyNameSpace );
        if (!Configuration.getProperty("historyWriteType").equals("none") ){
               Log.logInfo("historico url: " + urlDomainModelHistoryFinal );
        }



        try {

            // Opening an existing directory reuses its stored data; read() adds to whatever the
            // default model already holds, which after create() is empty.
            ds = TDBFactory.createDataset(OCP_DATABASE_DIRECTORY); // Where to store data
            // Get the default model of the dataset
            base = ds.getDefaultModel();
            TDB.sync(ds);

            if (!load) {
                // The domain ontology and then the filtered history copy both go into the same
                // default model.
                base.read(this.modelOntologyURL);
                if (!Configuration.getProperty("historyWriteType").equals("none") ) {
                    base.read(urlDomainModelHistoryFinal);
                }
            }


            // Build an ontology model over the stored data
            OntModel ontmodel = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM);

            // Statements are copied into this model's own in-memory base and imports are fetched
            // as owl:imports appear; the model is closed right after, and nothing from it is
            // written back into base.
            ontmodel.setDynamicImports(true);
            ontmodel.getDocumentManager().addAltEntry(baseOntologyNameSpace, baseOntologyURL);
            ontmodel.getDocumentManager().addIgnoreImport("http://www.w3.org/2003/11/swrlb");

            this.prepareImports(ontmodel.getDocumentManager());

            ontmodel.add(base);

            TDB.sync(ds);
            base.commit();

            if (ontmodel != null) {
                ontmodel.close();
                Log.logInfo("Ontology successfuly created.");
            } else {
                Log.logError("Failed to create the Ontology.");
                System.exit(-2);
            }
        } catch (AlreadyExistsException ae) {
            Log.logError("Ontology Already Exists");
            ae.printStackTrace();
            System.exit(-2);

        } catch (Exception e) {
            Log.logError("createOntology: Exception", e);
            e.printStackTrace();
            System.exit(-2);
        }


    }

    private void printStatements(String uri, Model model) {
        Selector selector;

        if (uri == null) {
            selector = new SimpleSelector((Resource) null, (Property) null, (RDFNode) null);
        } else {
            selector = new SimpleSelector(model.getResource(uri), (Property) null, (RDFNode) null);
        }

        StmtIterator iter = model.listStatements(selector);
        Statement r;
        String s;
        String o;
        String p;

        while (iter.hasNext()) {
            r = iter.nextStatement();

            s = (r.getSubject().getLocalName());
            o = (r.getObject()).toString();
            p = (r.getPredicate().getLocalName());

            if (s!=null && !r.getSubject().getURI().contains(OCPHISTORY_MARKER) && !o.contains(OCPHISTORY_MARKER))
                System.out.println(s + " * " + p + " * " + o);
        }
    }

    /**
     * @inheritDoc
     */
    public void create() {
        // remove previous
        delete();
        // The delete runs first so that reading adds to an empty dataset.
        createOrLoad(false);
    }

    /***
      *
      * Returns the apropiated OWLModel Specification depending
      * on the configuration and the apliable runtime properties
      *
     ***/
     public OntModelSpec getModelSpec(boolean inference) {

        // With inference, the reasoning and areasoner settings pick the spec in ReasoningSpec: for
        // example "rules" with "jena" gives OWL_MEM_MICRO_RULE_INF, and "off" gives OWL_MEM, the
        // same spec used without inference.
        OntModelSpec spec;

        // Both pellet or jena
        if (inference)
            spec = new OntModelSpec(ReasoningSpec.getOntModelSpec());
        else
            spec = new OntModelSpec(OntModelSpec.OWL_MEM);

        // Imports are processed when the model is built; each alt entry maps a namespace to a
        // local file to read instead, and imports of the swrlb namespace are skipped entirely.
        spec.getDocumentManager().setProcessImports(true);
        spec.getDocumentManager().addAltEntry(baseOntologyNameSpace, baseOntologyURL);
        spec.getDocumentManager().addIgnoreImport("http://www.w3.org/2003/11/swrlb");

         spec.getDocumentManager().addAltEntry(
                        Configuration.getProperty("swrlNameSpace"),
                       Configuration.getProperty("swrlURL")
                             );

        prepareImports(spec.getDocumentManager());

        return spec;
    }

    private void prepareImports(OntDocumentManager docManager) {
        for (String key : Configuration.getPropertyNames()) {
            if (key.startsWith("importAltEntry_")) {
                String k = Configuration.getProperty(key);
                docManager.addAltEntry(k.split(",")[0], k.split(",")[1]);
                Log.logInfo("A\u00c3\u00b1adido import de namespace [" + k.split(",")[0] + "] a fichero [" + k.split(",")[1] + "]");
            }

        }
    }

    /**
     * @inheritDoc
     */
    public OntModel load(boolean withInference) {
        // Later calls reuse base; each call builds a new OntModel over that same TDB-backed model,
        // so additions made through any returned model go into the dataset and reach disk on
        // flush.
        if (!created) {
            createOrLoad(true);
            created = true;
        }
        OntModel m = ModelFactory.createOntologyModel(this.getModelSpec(withInference), base);
        return m;
    }

    /**
     * Does nothing; the dataset stays open.
     */
    public void close() {
    }

    public String describe() {
        return "Jena TDB";
    }

    /**
     * These error-handler and model-listener callbacks throw when invoked, so an instance must not
     * be registered as an RDF error handler or as a model listener.
     */
    public void warning(Exception e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void error(Exception e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void fatalError(Exception e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addedStatement(Statement s) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addedStatements(Statement[] statements) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addedStatements(List<Statement> statements) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addedStatements(StmtIterator statements) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void addedStatements(Model m) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removedStatement(Statement s) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removedStatements(Statement[] statements) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removedStatements(List<Statement> statements) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removedStatements(StmtIterator statements) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removedStatements(Model m) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void notifyEvent(Model m, Object event) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
