package almetra.solr;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * The ns form of almetra.solr.highlighter: refers clojure.core and requires
 * almetra.solr.highlight-formatter, whose dynamic Vars the highlighter binds, while
 * Compiler.LOADER is bound to this class's loader.
 */
public final class highlighter$loading__6721__auto____157 extends AFunction{

public static final Var const__0 = RT.var("clojure.core","refer");
public static final AFn const__1 = Symbol.intern(null,"clojure.core");
public static final Var const__2 = RT.var("clojure.core","require");
public static final AFn const__3 = Symbol.intern(null,"almetra.solr.highlight-formatter");

public Object invoke(){
Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER,this.getClass().getClassLoader()));
try {
((IFn)const__0.getRawRoot()).invoke(const__1);
return ((IFn)const__2.getRawRoot()).invoke(const__3);
}
finally {
Var.popThreadBindings();
}
}
}
