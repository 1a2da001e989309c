package almetra.solr;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * The ns form of almetra.solr.highlight-formatter: refers clojure.core while Compiler.LOADER is
 * bound to this class's loader.
 */
public final class highlight_formatter$loading__6721__auto____149 extends AFunction{

public static final Var const__0 = RT.var("clojure.core","refer");
public static final AFn const__1 = Symbol.intern(null,"clojure.core");

public Object invoke(){
Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER,this.getClass().getClassLoader()));
try {
return ((IFn)const__0.getRawRoot()).invoke(const__1);
}
finally {
Var.popThreadBindings();
}
}
}
