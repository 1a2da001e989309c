import org.apache.solr.client.solrj.embedded.JettyConfig;
import org.apache.solr.client.solrj.embedded.JettySolrRunner;

/** Runs Solr's web app on the Solr home and port given as arguments, until killed. */
public class Solr {
    public static void main(String[] args) throws Exception {
        JettySolrRunner solr = new JettySolrRunner(args[0], JettyConfig.builder().setPort(Integer.parseInt(args[1])).build());
        solr.start();
        System.out.println(solr.getBaseUrl());
        Thread.currentThread().join();
    }
}
