/*
 * Forwards one method to whatever function the inform-impl Var holds when it is called.
 */
package almetra.solr;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * almetra.solr.highlight-component/-inform: calls inform-impl with all its arguments.
 */
public final class highlight_component$_inform extends AFunction{

public static final Var const__0 = RT.var("almetra.solr.highlight-component","inform-impl");

public Object invoke(Object this_,Object core){
// getRawRoot reads the root on every call and ignores thread bindings, so a later bindRoot takes
// effect without reloading this class.
return ((IFn)const__0.getRawRoot()).invoke(this_,core);
}
}
