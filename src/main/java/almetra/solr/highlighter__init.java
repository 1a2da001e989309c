/*
 * Loads the almetra.solr.highlighter namespace when this class initializes. __init0 prepares the
 * Var and metadata constants, the static block pushes this class's namespace and loader bindings,
 * runs load, and pops them in a finally. load switches to the namespace, registers it in a
 * transaction, and binds do-highlighting-by-highlighter-impl and -doHighlightingByHighlighter to
 * function objects. Both take this, doc, doc-id, schema-field, query, reader and req.
 */
package almetra.solr;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;

import java.util.Arrays;

public class highlighter__init{

public static Var const__0;
public static AFn const__1;
public static AFn const__2;
public static Var const__3;
public static AFn const__11;
public static Var const__12;
public static AFn const__15;

static { __init0();
// Makes this class's loader and the current namespace thread-bound for the duration of load.
clojure.lang.Compiler.pushNSandLoader(RT.classForName("almetra.solr.highlighter__init").getClassLoader());
try {
load();
}
catch (Exception e) {
// Load failures propagate unwrapped as the class-initialization error.
throw Util.sneakyThrow(e);
}
finally {
Var.popThreadBindings();
}
}



public static void load() throws Exception{{
((IFn)const__0.getRawRoot()).invoke(const__1);

new highlighter$loading__6721__auto____157().invoke();
//register the namespace unless it is clojure.core itself
if(!const__1.equals(const__2)){

LockingTransaction.runInTransaction(
new highlighter$fn__159()
);}

{Var v = const__3;
v.setMeta((IPersistentMap)const__11);
// The function object is bound after its metadata, so the var's arglists and position are already
// in place once it holds a value.
v.bindRoot(new highlighter$do_highlighting_by_highlighter_impl());
}

{Var v = const__12;
v.setMeta((IPersistentMap)const__15);
v.bindRoot(new highlighter$_doHighlightingByHighlighter());
}

}}public static void __init0(){
{
const__0 = RT.var("clojure.core","in-ns");

const__1 = Symbol.intern(null,"almetra.solr.highlighter");

const__2 = Symbol.intern(null,"clojure.core");

const__3 = RT.var("almetra.solr.highlighter","do-highlighting-by-highlighter-impl");

const__11 = (AFn)RT.map(RT.keyword(null,"arglists"),
PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern(null,"this"),
Symbol.intern(null,"doc"),Symbol.intern(null,"doc-id"),Symbol.intern(null,"schema-field"),Symbol.intern(null,"query"),Symbol.intern(null,"reader"),Symbol.intern(null,"req"))})),RT.keyword(null,"line"),7,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"almetra/solr/highlighter.clj"
);

const__12 = RT.var("almetra.solr.highlighter","-doHighlightingByHighlighter");

const__15 = (AFn)RT.map(RT.keyword(null,"arglists"),
PersistentList.create(Arrays.asList(new Object[]{RT.vector(Symbol.intern(null,"this"),
Symbol.intern(null,"doc"),Symbol.intern(null,"doc-id"),Symbol.intern(null,"schema-field"),Symbol.intern(null,"query"),Symbol.intern(null,"reader"),Symbol.intern(null,"req"))})),RT.keyword(null,"line"),16,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"almetra/solr/highlighter.clj"
);
}}

}
