/*
 * Loads the almetra.solr.highlight-component namespace when this class initializes. __init0 fills
 * the static Var and metadata constants, then the static block makes this class's loader current,
 * runs load, and restores thread bindings. load switches to the namespace, registers it inside a
 * transaction, and binds inform-impl and -inform to function objects that carry arglist and
 * position metadata.
 */
package almetra.solr;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Util;
import clojure.lang.Var;

import java.util.Arrays;

public class highlight_component__init{

public static Var const__0;
public static AFn const__1;
public static AFn const__2;
public static Var const__3;
public static AFn const__11;
public static Var const__12;
public static AFn const__15;

static { __init0();
// Pushes bindings for the current namespace and class loader; the finally below pops them whether
// load succeeds or throws.
clojure.lang.Compiler.pushNSandLoader(RT.classForName("almetra.solr.highlight_component__init").getClassLoader());
try {
load();
}
catch (Exception e) {
// Rethrows the checked exception unwrapped, so class initialization fails with the original cause.
throw Util.sneakyThrow(e);
}
finally {
Var.popThreadBindings();
}
}



public static void load() throws Exception{{
((IFn)const__0.getRawRoot()).invoke(const__1);

new highlight_component$loading__6721__auto____163().invoke();
//register the namespace unless it is clojure.core itself
if(!const__1.equals(const__2)){

LockingTransaction.runInTransaction(
new highlight_component$fn__165()
);}

{Var v = const__3;
// Attaches arglists plus file, line and column metadata before the root is bound to the function
// instance.
v.setMeta((IPersistentMap)const__11);
v.bindRoot(new highlight_component$inform_impl());
}

{Var v = const__12;
v.setMeta((IPersistentMap)const__15);
v.bindRoot(new highlight_component$_inform());
}

}}public static void __init0(){
{
// in-ns is looked up here and its root read in load, so __init0 has to run first, which the static
// block guarantees.
const__0 = RT.var("clojure.core","in-ns");

const__1 = Symbol.intern(null,"almetra.solr.highlight-component");

const__2 = Symbol.intern(null,"clojure.core");

const__3 = RT.var("almetra.solr.highlight-component","inform-impl");

const__11 = (AFn)RT.map(RT.keyword(null,"arglists"),
PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"this"),
((IObj)Symbol.intern(null,"core")).withMeta((IPersistentMap)RT.map(RT.keyword(null,"tag"),
Symbol.intern(null,"org.apache.solr.core.SolrCore"))))})),RT.keyword(null,"line"),5,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"almetra/solr/highlight_component.clj"
);

const__12 = RT.var("almetra.solr.highlight-component","-inform");

const__15 = (AFn)RT.map(RT.keyword(null,"arglists"),
PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"this"),
Symbol.intern(null,"core"))})),RT.keyword(null,"line"),24,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"almetra/solr/highlight_component.clj"
);
}}

}
