/*
 * Loads the almetra.solr.highlight-formatter namespace when this class initializes, using the same
 * sequence: constants in __init0, namespace and loader pushed, load, bindings popped. load creates
 * two dynamic vars, *doc-id* and *highlighting*, with nil roots so callers can rebind them per
 * thread. It defines conj-highlighting from fnil and conj. It binds get-formatter-impl, marked
 * private in its metadata, and -getFormatter to function objects.
 */
package almetra.solr;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Util;
import clojure.lang.Var;

import java.util.Arrays;

public class highlight_formatter__init{

public static Var const__0;
public static AFn const__1;
public static AFn const__2;
public static Var const__3;
public static AFn const__10;
public static Var const__11;
public static AFn const__13;
public static Var const__14;
public static AFn const__16;
public static Var const__17;
public static Var const__18;
public static Var const__19;
public static AFn const__24;
public static Var const__25;
public static AFn const__28;

static { __init0();
// The pushed namespace and loader bindings stay in effect for the whole of load and are popped in
// the finally block.
clojure.lang.Compiler.pushNSandLoader(RT.classForName("almetra.solr.highlight_formatter__init").getClassLoader());
try {
load();
}
catch (Exception e) {
// Any exception from load surfaces unwrapped as the class-initialization failure.
throw Util.sneakyThrow(e);
}
finally {
Var.popThreadBindings();
}
}



public static void load() throws Exception{{
((IFn)const__0.getRawRoot()).invoke(const__1);

new highlight_formatter$loading__6721__auto____149().invoke();
//register the namespace unless it is clojure.core itself
if(!const__1.equals(const__2)){

LockingTransaction.runInTransaction(
new highlight_formatter$fn__151()
);}

{Var v = const__3.setDynamic(true);
v.setMeta((IPersistentMap)const__10);
// With a null root, any read outside a binding yields nil.
v.bindRoot(null);
}

{Var v = const__11.setDynamic(true);
v.setMeta((IPersistentMap)const__13);
v.bindRoot(null);
}

//conj-highlighting is (fnil conj [])
{Var v = const__14;
v.setMeta((IPersistentMap)const__16);
// fnil swaps a nil first argument for an empty vector before calling conj: nil and x give [x],
// while [a] and x give [a x]. The resulting function is built once, from the fnil and conj roots
// read at load time.
v.bindRoot(((IFn)const__17.getRawRoot()).invoke(const__18.getRawRoot(),PersistentVector.EMPTY));
}

{Var v = const__19;
v.setMeta((IPersistentMap)const__24);
// Metadata const__24 marks this var private.
v.bindRoot(new highlight_formatter$get_formatter_impl());
}

{Var v = const__25;
v.setMeta((IPersistentMap)const__28);
v.bindRoot(new highlight_formatter$_getFormatter());
}

}}public static void __init0(){
{
const__0 = RT.var("clojure.core","in-ns");

const__1 = Symbol.intern(null,"almetra.solr.highlight-formatter");

const__2 = Symbol.intern(null,"clojure.core");

const__3 = RT.var("almetra.solr.highlight-formatter","*doc-id*");

// The dynamic entry in this metadata matches the setDynamic call made in load.
const__10 = (AFn)RT.map(RT.keyword(null,"dynamic"),Boolean.TRUE,RT.keyword(null,"line"),6,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"almetra/solr/highlight_formatter.clj"
);

const__11 = RT.var("almetra.solr.highlight-formatter","*highlighting*");

const__13 = (AFn)RT.map(RT.keyword(null,"dynamic"),Boolean.TRUE,RT.keyword(null,"line"),7,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"almetra/solr/highlight_formatter.clj"
);

const__14 = RT.var("almetra.solr.highlight-formatter","conj-highlighting");

const__16 = (AFn)RT.map(RT.keyword(null,"line"),9,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"almetra/solr/highlight_formatter.clj"
);

const__17 = RT.var("clojure.core","fnil");

const__18 = RT.var("clojure.core","conj");

const__19 = RT.var("almetra.solr.highlight-formatter","get-formatter-impl");

// get-formatter-impl and -getFormatter share the same parameter list of this, field-name and
// params.
const__24 = (AFn)RT.map(RT.keyword(null,"private"),Boolean.TRUE,RT.keyword(null,"arglists"),
PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"this"),
Symbol.intern(null,"field-name"),Symbol.intern(null,"params"))})),RT.keyword(null,"line"),11,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"almetra/solr/highlight_formatter.clj"
);

const__25 = RT.var("almetra.solr.highlight-formatter","-getFormatter");

const__28 = (AFn)RT.map(RT.keyword(null,"arglists"),
PersistentList.create(Arrays.asList(new Object[]{Tuple.create(Symbol.intern(null,"this"),
Symbol.intern(null,"field-name"),Symbol.intern(null,"params"))})),RT.keyword(null,"line"),27,RT.keyword(null,"column"),1,RT.keyword(null,"file"),"almetra/solr/highlight_formatter.clj"
);
}}

}
