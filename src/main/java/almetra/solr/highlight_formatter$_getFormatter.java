/*
 * Forwards one method to whatever function the get-formatter-impl Var holds at call time.
 */
package almetra.solr;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * almetra.solr.highlight-formatter/-getFormatter: calls get-formatter-impl with all its arguments.
 */
public final class highlight_formatter$_getFormatter extends AFunction{

public static final Var const__0 = RT.var("almetra.solr.highlight-formatter","get-formatter-impl");

public Object invoke(Object this_,Object field_name,Object params){
// The root is read afresh on each call and thread bindings are ignored, so rebinding the Var's
// root changes the formatter at once.
return ((IFn)const__0.getRawRoot()).invoke(this_,field_name,params);
}
}
