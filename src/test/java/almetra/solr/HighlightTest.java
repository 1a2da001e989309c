/*
 * Runs the highlighting plugin end to end on a single indexed document and checks both the
 * snippets and the recorded term offsets. It also calls inform and the formatter directly, outside
 * a request. The class rule's folder, the copied home and the server are shared by all tests and
 * set up once. The last test rebinds a Var's root and restores it in a finally block, so that
 * change cannot spread to the other tests.
 */
package almetra.solr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import clojure.lang.AFn;
import clojure.lang.RT;
import clojure.lang.Var;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.solr.client.solrj.embedded.EmbeddedSolrServer;
import org.apache.solr.common.SolrInputDocument;
import org.apache.solr.common.params.ModifiableSolrParams;
import org.apache.solr.common.util.NamedList;
import org.apache.solr.core.PluginInfo;
import org.apache.solr.core.SolrCore;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The plugin as the example core configures it, in an EmbeddedSolrServer on a copy of example/solr. */
public class HighlightTest {
    /**
     * The offsets asserted later come from this text: "terms" spans 29 to 34 and "Terms" spans 36
     * to 41, with end exclusive.
     */
    private static final String TEXT = "Solr highlights the matching terms. Terms matter.";

    @ClassRule
    public static final TemporaryFolder home = new TemporaryFolder();

    private static EmbeddedSolrServer server;

    @BeforeClass
    public static void start() throws Exception {
        Path from = Paths.get("example/solr");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Files.walk lists each directory before its contents, so copying a directory
                // first creates it as an empty directory for its files. Anything under
                // example/data is skipped, so the core starts with no index.
                if (!file.equals(from) && !file.startsWith(from.resolve("example/data")))
                    Files.copy(file, home.getRoot().toPath().resolve(from.relativize(file).toString()));
            }
        }
        server = new EmbeddedSolrServer(home.getRoot().toPath(), "example");
        SolrInputDocument doc = new SolrInputDocument();
        doc.addField("id", "1");
        doc.addField("text", TEXT);
        server.add(doc);
        // Without the commit the document would not be visible to searches.
        server.commit();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
    }

    private static NamedList<?> highlighting(String... params) throws Exception {
        ModifiableSolrParams query = new ModifiableSolrParams().set("hl", true).set("hl.fl", "text");
        // Extra arguments are read as name-value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2)
            query.set(params[i], params[i + 1]);
        return (NamedList<?>) server.query(query).getResponse().get("highlighting");
    }

    @Test
    public void highlightsSnippetsWithTheirTerms() throws Exception {
        // findRecursive looks up document id "1" and then its field "text".
        NamedList<?> text = (NamedList<?>) highlighting("q", "text:terms").findRecursive("1", "text");
        assertEquals(List.of("Solr highlights the matching <em>terms</em>. <em>Terms</em> matter."), text.get("snippets"));
        // Each match becomes a map entry: "terms" runs from 29 to 34 and "Terms" from 36 to 41, in
        // the order the formatter met them.
        assertEquals(List.of(Map.of("term", "terms", "start", 29, "end", 34), Map.of("term", "Terms", "start", 36, "end", 41)),
                text.get("terms"));

        // The hl.simple.pre and hl.simple.post values reach the wrapped formatter, so only the
        // markers in the snippet change.
        text = (NamedList<?>) highlighting("q", "text:terms", "hl.simple.pre", "[", "hl.simple.post", "]").findRecursive("1", "text");
        assertEquals(List.of("Solr highlights the matching [terms]. [Terms] matter."), text.get("snippets"));
    }

    @Test
    public void fieldWithoutMatchHasNoEntry() throws Exception {
        // id:1 matches the document, but its text field has no match for this query, so the
        // document's entry is present and empty.
        assertEquals(0, ((NamedList<?>) highlighting("q", "id:1").get("1")).size());
    }

    @Test
    public void informWithoutHighlightingSectionInstallsTheHighlighter() {
        // getCore takes a reference on the core, and try-with-resources releases it.
        try (SolrCore core = server.getCoreContainer().getCore("example")) {
            highlight_component component = new highlight_component();
            component.init(PluginInfo.EMPTY_INFO);
            // EMPTY_INFO has no highlighting children, so inform-impl takes its branch that builds
            // the default highlighter.
            component.inform(core);
            assertTrue(component.getHighlighter() instanceof highlighter);
        }
    }

    @Test
    public void formatterOutsideTheHighlighterMarksTermsOnly() throws Exception {
        try (SolrCore core = server.getCoreContainer().getCore("example")) {
            highlighter solrHighlighter = (highlighter) ((highlight_component) core.getSearchComponent("highlight")).getHighlighter();
            TermQuery query = new TermQuery(new Term("text", "terms"));
            // Calling getFormatter directly leaves *doc-id* outside the highlighter's binding, so
            // terms are only marked and nothing is recorded.
            Highlighter lucene = new Highlighter(solrHighlighter.getFormatter("text", new ModifiableSolrParams()), new QueryScorer(query));
            assertEquals("Solr highlights the matching <em>terms</em>. <em>Terms</em> matter.",
                    lucene.getBestFragment(new StandardAnalyzer(), "text", TEXT));
        }
    }

    @Test
    public void functionBoundToAMethodVarReplacesSolrsMethod() throws Exception {
        Var enabled = RT.var("almetra.solr.highlighter", "-isHighlightingEnabled");
        // The generated class reads the Var's root on each call, so this function takes effect at
        // once and disables highlighting for the query below.
        enabled.bindRoot(new AFn() {
            public Object invoke(Object self, Object params) {
                return false;
            }
        });
        try {
            // With highlighting disabled, the response has no highlighting section at all.
            assertNull(highlighting("q", "text:terms"));
        } finally {
            // Unbinding in finally restores Solr's own method even if the assertion fails, which
            // the next assertion confirms.
            enabled.unbindRoot();
        }
        assertEquals(1, highlighting("q", "text:terms").size());
    }
}
