/*
 * Highlights one field of one document by letting Solr's own method produce snippets while two
 * dynamic Vars are bound for this thread. The formatter reads *doc-id* and adds to *highlighting*
 * during that call, so the terms come back through the Var rather than through Solr's return
 * value.
 */
package almetra.solr;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import java.io.IOException;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.Query;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.util.SimpleOrderedMap;
import org.apache.solr.request.SolrQueryRequest;
import org.apache.solr.schema.SchemaField;

/**
 * almetra.solr.highlighter/do-highlighting-by-highlighter-impl: Solr's snippets of one field,
 * with the terms that the formatter recorded for them; nil where Solr has none.
 */
public final class highlighter$do_highlighting_by_highlighter_impl extends AFunction{

public static final Var const__0 = RT.var("almetra.solr.highlight-formatter","*doc-id*");
public static final Var const__1 = RT.var("almetra.solr.highlight-formatter","*highlighting*");

public Object invoke(Object this_,Object doc,Object doc_id,Object schema_field,Object query,Object reader,Object req){
// *highlighting* starts as nil on each call, so one field's terms never carry over into the next
// field or document.
Var.pushThreadBindings(RT.mapUniqueKeys(const__0,doc_id,const__1,null));
try {
// The parent's method, since doHighlightingByHighlighter would come back here.
Object snippets = ((highlighter)this_).parentDoHighlightingByHighlighter((SolrDocument)doc,RT.intCast(doc_id),
(SchemaField)schema_field,(Query)query,(IndexReader)reader,(SolrQueryRequest)req);
// No snippets yields nil, and the test expects the document's entry to stay empty then.
if(snippets == null){
return null;
}
SimpleOrderedMap result = new SimpleOrderedMap();
result.add("snippets",snippets);
// Holds whatever the formatter's highlightTerm calls stored during the parent call above.
result.add("terms",const__1.get());
return result;
}
catch(IOException e){
throw Util.sneakyThrow(e);
}
finally {
// Runs even when the parent throws, so the two bindings never stay on a thread that Solr reuses
// for later requests.
Var.popThreadBindings();
}
}
}
