package almetra.solr;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

import org.apache.lucene.search.highlight.Formatter;
import org.apache.lucene.search.highlight.TokenGroup;
import org.apache.solr.common.params.SolrParams;

/**
 * almetra.solr.highlight-formatter/get-formatter-impl: HtmlFormatter's formatter, which also
 * records each scored term in *highlighting* while *doc-id* is bound.
 */
public final class highlight_formatter$get_formatter_impl extends AFunction{

public static final Var const__0 = RT.var("almetra.solr.highlight-formatter","*doc-id*");
public static final Var const__1 = RT.var("almetra.solr.highlight-formatter","*highlighting*");
public static final Var const__2 = RT.var("almetra.solr.highlight-formatter","conj-highlighting");

public Object invoke(Object this_,Object field_name,Object params){
final Formatter formatter = ((highlight_formatter)this_).parentGetFormatter((String)field_name,(SolrParams)params);
return new Formatter(){
public String highlightTerm(String originalText,TokenGroup group){
// *doc-id* is nil outside almetra.solr.highlighter, where *highlighting* has no thread binding
// to set.
if(group.getTotalScore() > 0 && const__0.get() != null){
const__1.set(((IFn)const__2.getRawRoot()).invoke(const__1.get(),
RT.mapUniqueKeys("term",originalText,"start",group.getStartOffset(),"end",group.getEndOffset())));
}
return formatter.highlightTerm(originalText,group);
}
};
}
}
