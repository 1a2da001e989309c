/*
 * Adapts Solr's DefaultSolrHighlighter so that its behaviour can be supplied at run time by
 * Clojure functions. Each override reads a static Var on every call, casts the function's result
 * to the Java return type and returns it, or runs the superclass body when the Var is unbound. The
 * Vars are the only shared state, and all instances share them, so redefining a function in the
 * namespace changes every instance at once without reloading this class. Class initialisation
 * interns the Vars and then loads the namespace, so no override can run before that has happened.
 */
package almetra.solr;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.highlight.Encoder;
import org.apache.lucene.search.highlight.Formatter;
import org.apache.lucene.search.highlight.Fragmenter;
import org.apache.lucene.search.highlight.Highlighter;
import org.apache.lucene.search.highlight.QueryScorer;
import org.apache.lucene.search.highlight.Scorer;
import org.apache.lucene.search.vectorhighlight.BoundaryScanner;
import org.apache.lucene.search.vectorhighlight.FragListBuilder;
import org.apache.lucene.search.vectorhighlight.FragmentsBuilder;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.params.SolrParams;
import org.apache.solr.common.util.NamedList;
import org.apache.solr.core.PluginInfo;
import org.apache.solr.core.SolrCore;
import org.apache.solr.highlight.DefaultSolrHighlighter;
import org.apache.solr.highlight.SolrFragmentsBuilder;
import org.apache.solr.request.SolrQueryRequest;
import org.apache.solr.schema.SchemaField;
import org.apache.solr.search.DocList;

/**
 * Solr highlighter whose overridable methods each defer to a function in the Clojure namespace
 * almetra.solr.highlighter, named after the method with a leading dash. When that function is
 * absent, the method falls back to DefaultSolrHighlighter. The function always receives this
 * instance first, followed by the method's own arguments in the same order.
 */
public class highlighter extends DefaultSolrHighlighter {

    /**
     * Var.internPrivate creates the Var in the namespace if it is absent, so these fields are
     * never null. Each Var stays unbound until the namespace defines the matching dash-prefixed
     * function, and that is the state the isBound checks below test.
     */
    private static final Var main__var = Var.internPrivate("almetra.solr.highlighter", "-main");
    private static final Var getHighlightFields__var = Var.internPrivate("almetra.solr.highlighter", "-getHighlightFields");
    private static final Var getDocPrefetchFieldNames__var = Var.internPrivate("almetra.solr.highlighter", "-getDocPrefetchFieldNames");
    private static final Var alternateField__var = Var.internPrivate("almetra.solr.highlighter", "-alternateField");
    private static final Var doHighlightingByFastVectorHighlighter__var = Var.internPrivate("almetra.solr.highlighter", "-doHighlightingByFastVectorHighlighter");
    private static final Var useFastVectorHighlighter__var = Var.internPrivate("almetra.solr.highlighter", "-useFastVectorHighlighter");
    private static final Var getQueryScorer__var = Var.internPrivate("almetra.solr.highlighter", "-getQueryScorer");
    private static final Var getResponseForFragments__var = Var.internPrivate("almetra.solr.highlighter", "-getResponseForFragments");
    private static final Var getMaxSnippets__var = Var.internPrivate("almetra.solr.highlighter", "-getMaxSnippets");
    private static final Var getFragListBuilder__var = Var.internPrivate("almetra.solr.highlighter", "-getFragListBuilder");
    private static final Var doHighlightingOfField__var = Var.internPrivate("almetra.solr.highlighter", "-doHighlightingOfField");
    private static final Var isMergeContiguousFragments__var = Var.internPrivate("almetra.solr.highlighter", "-isMergeContiguousFragments");
    private static final Var doHighlightingByHighlighter__var = Var.internPrivate("almetra.solr.highlighter", "-doHighlightingByHighlighter");
    private static final Var getPhraseHighlighter__var = Var.internPrivate("almetra.solr.highlighter", "-getPhraseHighlighter");
    /**
     * The Var for the per-request entry point is looked up like all the others: once here at class
     * load, and dereferenced again on every call, never cached as a function.
     */
    private static final Var doHighlighting__var = Var.internPrivate("almetra.solr.highlighter", "-doHighlighting");
    private static final Var getHighlighter__var = Var.internPrivate("almetra.solr.highlighter", "-getHighlighter");
    private static final Var toString__var = Var.internPrivate("almetra.solr.highlighter", "-toString");
    private static final Var getBoundaryScanner__var = Var.internPrivate("almetra.solr.highlighter", "-getBoundaryScanner");
    private static final Var getFragmenter__var = Var.internPrivate("almetra.solr.highlighter", "-getFragmenter");
    private static final Var getFieldValues__var = Var.internPrivate("almetra.solr.highlighter", "-getFieldValues");
    private static final Var getEncoder__var = Var.internPrivate("almetra.solr.highlighter", "-getEncoder");
    private static final Var getFragmentsBuilder__var = Var.internPrivate("almetra.solr.highlighter", "-getFragmentsBuilder");
    private static final Var getSpanQueryScorer__var = Var.internPrivate("almetra.solr.highlighter", "-getSpanQueryScorer");
    private static final Var getFormatter__var = Var.internPrivate("almetra.solr.highlighter", "-getFormatter");
    private static final Var createAnalyzerTStream__var = Var.internPrivate("almetra.solr.highlighter", "-createAnalyzerTStream");
    private static final Var init__var = Var.internPrivate("almetra.solr.highlighter", "-init");
    private static final Var clone__var = Var.internPrivate("almetra.solr.highlighter", "-clone");
    private static final Var hashCode__var = Var.internPrivate("almetra.solr.highlighter", "-hashCode");
    private static final Var getSolrFragmentsBuilder__var = Var.internPrivate("almetra.solr.highlighter", "-getSolrFragmentsBuilder");
    private static final Var isHighlightingEnabled__var = Var.internPrivate("almetra.solr.highlighter", "-isHighlightingEnabled");
    private static final Var equals__var = Var.internPrivate("almetra.solr.highlighter", "-equals");
    private static final Var emptyArray__var = Var.internPrivate("almetra.solr.highlighter", "-emptyArray");

    // Loads the Clojure namespace that may bind the overriding functions above
    static {
        // Static initialisers run in textual order, so the Vars above already exist when the
        // namespace loads. Its definitions then bind those same Var objects, and the fields need
        // no refresh.
        try {
            // Loads the namespace resource through this class's loader, so it is found on the same
            // classpath as the compiled class.
            Util.loadWithClass("/almetra/solr/highlighter", highlighter.class);
        } catch (Exception e) {
            // Any load or compile failure aborts class initialisation. The JVM then reports it as
            // an initialisation error, and the class stays unusable for the rest of the JVM's
            // life.
            throw new RuntimeException(e);
        }
    }

    /**
     * Construction has no Clojure hook and always runs the superclass constructor with the core.
     */
    public highlighter(SolrCore core) {
        super(core);
    }

    /**
     * Pattern shared by every override: dereference the Var, call its function with this first and
     * then the method's arguments, and cast the result. For example, if -getHighlighter is
     * defined, the call becomes (f this query fieldName request), and a non-Highlighter result
     * fails at the cast.
     */
    public Highlighter getHighlighter(Query query, String fieldName, SolrQueryRequest request) {
        Var v = getHighlighter__var;
        // isBound is tested first so that an undefined function gives null here and control falls
        // through to the superclass.
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (Highlighter) ((IFn) f).invoke(this, query, fieldName, request);
        return super.getHighlighter(query, fieldName, request);
    }

    /**
     * The function must return a Boolean, because the result is cast and then unboxed. A nil
     * result cannot be unboxed to the primitive return type.
     */
    public boolean equals(Object o) {
        Var v = equals__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (Boolean) ((IFn) f).invoke(this, o);
        return super.equals(o);
    }

    /**
     * Same dispatch as above. The array is passed to the function as it is, including a null or
     * zero-length array.
     */
    public boolean emptyArray(String[] array) {
        Var v = emptyArray__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (Boolean) ((IFn) f).invoke(this, array);
        return super.emptyArray(array);
    }

    public String[] getHighlightFields(Query query, SolrQueryRequest request, String[] defaultFields) {
        Var v = getHighlightFields__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (String[]) ((IFn) f).invoke(this, query, request, defaultFields);
        return super.getHighlightFields(query, request, defaultFields);
    }

    /**
     * docId is boxed to an Integer when it is passed to invoke, so the Clojure side receives an
     * object, not a primitive int.
     */
    public Object doHighlightingByHighlighter(SolrDocument doc, int docId, SchemaField schemaField, Query query, IndexReader reader, SolrQueryRequest request) throws IOException {
        Var v = doHighlightingByHighlighter__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return ((IFn) f).invoke(this, doc, docId, schemaField, query, reader, request);
        return super.doHighlightingByHighlighter(doc, docId, schemaField, query, reader, request);
    }

    public BoundaryScanner getBoundaryScanner(String fieldName, SolrParams params) {
        Var v = getBoundaryScanner__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (BoundaryScanner) ((IFn) f).invoke(this, fieldName, params);
        return super.getBoundaryScanner(fieldName, params);
    }

    /**
     * The function receives only this, and its result is returned as it is, with no cast. The
     * checked exception is declared only for the superclass path.
     */
    public Object clone() throws CloneNotSupportedException {
        Var v = clone__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return ((IFn) f).invoke(this);
        return super.clone();
    }

    public String toString() {
        Var v = toString__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (String) ((IFn) f).invoke(this);
        return super.toString();
    }

    /**
     * fragments is a raw List. Whatever the function returns becomes the response value for those
     * fragments, with no type check.
     */
    public Object getResponseForFragments(List fragments, SolrQueryRequest request) {
        Var v = getResponseForFragments__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return ((IFn) f).invoke(this, fragments, request);
        return super.getResponseForFragments(fragments, request);
    }

    /**
     * docText is handed over unchanged. A function returning something other than a TokenStream
     * fails at the cast, not inside Lucene.
     */
    public TokenStream createAnalyzerTStream(SchemaField schemaField, String docText) throws IOException {
        Var v = createAnalyzerTStream__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (TokenStream) ((IFn) f).invoke(this, schemaField, docText);
        return super.createAnalyzerTStream(schemaField, docText);
    }

    /**
     * invoke is called with eight arguments: this, then the seven parameters in declaration order,
     * with docId boxed.
     */
    public Object alternateField(SolrDocument doc, int docId, String fieldName, DefaultSolrHighlighter.FvhContainer fvhContainer, Query query, IndexReader reader, SolrQueryRequest request) throws IOException {
        Var v = alternateField__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return ((IFn) f).invoke(this, doc, docId, fieldName, fvhContainer, query, reader, request);
        return super.alternateField(doc, docId, fieldName, fvhContainer, query, reader, request);
    }

    /**
     * The result is returned as an untyped Object, so the function decides the shape of the
     * per-field highlight value.
     */
    public Object doHighlightingByFastVectorHighlighter(SolrDocument doc, int docId, SchemaField schemaField, DefaultSolrHighlighter.FvhContainer fvhContainer, IndexReader reader, SolrQueryRequest request) throws IOException {
        Var v = doHighlightingByFastVectorHighlighter__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return ((IFn) f).invoke(this, doc, docId, schemaField, fvhContainer, reader, request);
        return super.doHighlightingByFastVectorHighlighter(doc, docId, schemaField, fvhContainer, reader, request);
    }

    /**
     * Like the other builder and scanner getters here, it takes a field name and the request
     * parameters, and the cast checks only the returned type.
     */
    public FragmentsBuilder getFragmentsBuilder(String fieldName, SolrParams params) {
        Var v = getFragmentsBuilder__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (FragmentsBuilder) ((IFn) f).invoke(this, fieldName, params);
        return super.getFragmentsBuilder(fieldName, params);
    }

    public FragListBuilder getFragListBuilder(String fieldName, SolrParams params) {
        Var v = getFragListBuilder__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (FragListBuilder) ((IFn) f).invoke(this, fieldName, params);
        return super.getFragListBuilder(fieldName, params);
    }

    /**
     * The cast targets SolrFragmentsBuilder, the Solr plugin type, not the Lucene FragmentsBuilder
     * returned by getFragmentsBuilder above.
     */
    public SolrFragmentsBuilder getSolrFragmentsBuilder(String fieldName, SolrParams params) {
        Var v = getSolrFragmentsBuilder__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (SolrFragmentsBuilder) ((IFn) f).invoke(this, fieldName, params);
        return super.getSolrFragmentsBuilder(fieldName, params);
    }

    /**
     * As with the other boolean methods, the function's result must be a Boolean, or the cast and
     * unboxing fail.
     */
    public boolean isHighlightingEnabled(SolrParams params) {
        Var v = isHighlightingEnabled__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (Boolean) ((IFn) f).invoke(this, params);
        return super.isHighlightingEnabled(params);
    }

    /**
     * Any Number is accepted and narrowed by intValue. For example, a Long of 4294967297 (2^32 +
     * 1) keeps only its low 32 bits and yields 1.
     */
    public int hashCode() {
        Var v = hashCode__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return ((Number) ((IFn) f).invoke(this)).intValue();
        return super.hashCode();
    }

    /**
     * Returns the general Lucene Scorer type. getSpanQueryScorer further down returns the narrower
     * QueryScorer.
     */
    public Scorer getQueryScorer(Query query, String fieldName, SolrQueryRequest request) {
        Var v = getQueryScorer__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (Scorer) ((IFn) f).invoke(this, query, fieldName, request);
        return super.getQueryScorer(query, fieldName, request);
    }

    /**
     * params comes before schemaField, and the function receives them in that order after this.
     */
    public boolean useFastVectorHighlighter(SolrParams params, SchemaField schemaField) {
        Var v = useFastVectorHighlighter__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (Boolean) ((IFn) f).invoke(this, params, schemaField);
        return super.useFastVectorHighlighter(params, schemaField);
    }

    public boolean isMergeContiguousFragments(String fieldName, SolrParams params) {
        Var v = isMergeContiguousFragments__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (Boolean) ((IFn) f).invoke(this, fieldName, params);
        return super.isMergeContiguousFragments(fieldName, params);
    }

    /**
     * Every method here is public and dispatched virtually. So any call the superclass makes to
     * one of them from its own doHighlighting reaches the override in this class, and through it
     * the bound function.
     */
    public NamedList doHighlighting(DocList docs, Query query, SolrQueryRequest request, String[] defaultFields) throws IOException {
        Var v = doHighlighting__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (NamedList) ((IFn) f).invoke(this, docs, query, request, defaultFields);
        return super.doHighlighting(docs, query, request, defaultFields);
    }

    /**
     * The returned raw Set is passed back to the caller as it is.
     */
    public Set getDocPrefetchFieldNames(String[] fieldNames, SolrQueryRequest request) {
        Var v = getDocPrefetchFieldNames__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (Set) ((IFn) f).invoke(this, fieldNames, request);
        return super.getDocPrefetchFieldNames(fieldNames, request);
    }

    /**
     * When the function is bound, super.init is not run at all, and the function's return value is
     * discarded. Any base initialisation from the PluginInfo then happens only if the function
     * does it.
     */
    public void init(PluginInfo info) {
        Var v = init__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            ((IFn) f).invoke(this, info);
        else
            super.init(info);
    }

    /**
     * This override passes the most values of any method here: invoke gets nine arguments, this
     * plus eight parameters, with docId boxed.
     */
    public Object doHighlightingOfField(SolrDocument doc, int docId, SchemaField schemaField, DefaultSolrHighlighter.FvhContainer fvhContainer, Query query, IndexReader reader, SolrQueryRequest request, SolrParams params) throws IOException {
        Var v = doHighlightingOfField__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return ((IFn) f).invoke(this, doc, docId, schemaField, fvhContainer, query, reader, request, params);
        return super.doHighlightingOfField(doc, docId, schemaField, fvhContainer, query, reader, request, params);
    }

    public Fragmenter getFragmenter(String fieldName, SolrParams params) {
        Var v = getFragmenter__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (Fragmenter) ((IFn) f).invoke(this, fieldName, params);
        return super.getFragmenter(fieldName, params);
    }

    /**
     * The token stream is passed through unconsumed. How far it is read depends entirely on the
     * function or on the superclass.
     */
    public Highlighter getPhraseHighlighter(Query query, String fieldName, SolrQueryRequest request, TokenStream tokenStream) throws IOException {
        Var v = getPhraseHighlighter__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (Highlighter) ((IFn) f).invoke(this, query, fieldName, request, tokenStream);
        return super.getPhraseHighlighter(query, fieldName, request, tokenStream);
    }

    public Formatter getFormatter(String fieldName, SolrParams params) {
        Var v = getFormatter__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (Formatter) ((IFn) f).invoke(this, fieldName, params);
        return super.getFormatter(fieldName, params);
    }

    /**
     * As with hashCode, any Number result is accepted and narrowed with intValue.
     */
    public int getMaxSnippets(String fieldName, SolrParams params) {
        Var v = getMaxSnippets__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return ((Number) ((IFn) f).invoke(this, fieldName, params)).intValue();
        return super.getMaxSnippets(fieldName, params);
    }

    public Encoder getEncoder(String fieldName, SolrParams params) {
        Var v = getEncoder__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (Encoder) ((IFn) f).invoke(this, fieldName, params);
        return super.getEncoder(fieldName, params);
    }

    /**
     * The order here is query, fieldName, tokenStream, request, which differs from
     * getPhraseHighlighter. The function receives the arguments in this order.
     */
    public QueryScorer getSpanQueryScorer(Query query, String fieldName, TokenStream tokenStream, SolrQueryRequest request) {
        Var v = getSpanQueryScorer__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (QueryScorer) ((IFn) f).invoke(this, query, fieldName, tokenStream, request);
        return super.getSpanQueryScorer(query, fieldName, tokenStream, request);
    }

    /**
     * maxValues and maxCharsToAnalyze are boxed. The function must return a List, or the cast
     * fails.
     */
    public List getFieldValues(SolrDocument doc, String fieldName, int maxValues, int maxCharsToAnalyze, SolrQueryRequest request) {
        Var v = getFieldValues__var;
        Object f = v.isBound() ? v.get() : null;
        if (f != null)
            return (List) ((IFn) f).invoke(this, doc, fieldName, maxValues, maxCharsToAnalyze, request);
        return super.getFieldValues(doc, fieldName, maxValues, maxCharsToAnalyze, request);
    }

    /**
     * If the bound function for doHighlightingByHighlighter calls that method on this instance,
     * the call re-enters the function. This method reaches the superclass body directly, with no
     * Var lookup.
     */
    public Object parentDoHighlightingByHighlighter(SolrDocument doc, int docId, SchemaField schemaField, Query query, IndexReader reader, SolrQueryRequest request) throws IOException {
        return super.doHighlightingByHighlighter(doc, docId, schemaField, query, reader, request);
    }

    /**
     * Each element of args becomes a separate argument to the function. An empty array gives a
     * null seq, so the function is applied to no arguments.
     */
    public static void main(String[] args) {
        Object f = main__var.isBound() ? main__var.get() : null;
        if (f != null) {
            ((IFn) f).applyTo(RT.seq(args));
            return;
        }
        // Reached only when the namespace defines no -main function; there is no superclass
        // fallback for main.
        throw new UnsupportedOperationException("almetra.solr.highlighter/-main not defined");
    }
}
