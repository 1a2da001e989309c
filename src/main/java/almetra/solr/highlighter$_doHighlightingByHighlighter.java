/*
 * Forwards the per-field highlighting method to the function held by the
 * do-highlighting-by-highlighter-impl Var at call time.
 */
package almetra.solr;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * almetra.solr.highlighter/-doHighlightingByHighlighter: calls do-highlighting-by-highlighter-impl
 * with all its arguments.
 */
public final class highlighter$_doHighlightingByHighlighter extends AFunction{

public static final Var const__0 = RT.var("almetra.solr.highlighter","do-highlighting-by-highlighter-impl");

public Object invoke(Object this_,Object doc,Object doc_id,Object schema_field,Object query,Object reader,Object req){
// All seven arguments pass through unchanged, and the Var's root is read on every call, so a later
// bindRoot on it replaces the behaviour immediately.
return ((IFn)const__0.getRawRoot()).invoke(this_,doc,doc_id,schema_field,query,reader,req);
}
}
