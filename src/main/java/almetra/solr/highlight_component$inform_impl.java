package almetra.solr;

import clojure.lang.AFunction;
import clojure.lang.Util;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.solr.core.PluginInfo;
import org.apache.solr.core.SolrCore;
import org.apache.solr.handler.component.HighlightComponent;
import org.apache.solr.highlight.SolrHighlighter;

/**
 * almetra.solr.highlight-component/inform-impl: HighlightComponent's inform, with
 * almetra.solr.highlighter where Solr has DefaultSolrHighlighter. The class on a highlighting
 * section still wins.
 */
public final class highlight_component$inform_impl extends AFunction{

public Object invoke(Object this_,Object core){
try {
// Both fields are private to HighlightComponent, whose prepare, process and getHighlighter
// read the highlighter there.
Field info = HighlightComponent.class.getDeclaredField("info");
Field solrConfigHighlighter = HighlightComponent.class.getDeclaredField("solrConfigHighlighter");
info.setAccessible(true);
solrConfigHighlighter.setAccessible(true);
List<PluginInfo> children = ((PluginInfo)info.get(this_)).getChildren("highlighting");
if(children.isEmpty()){
highlighter defHighlighter = new highlighter((SolrCore)core);
defHighlighter.init(PluginInfo.EMPTY_INFO);
solrConfigHighlighter.set(this_,defHighlighter);
}
else {
solrConfigHighlighter.set(this_,((SolrCore)core).createInitInstance(children.get(0),SolrHighlighter.class,null,
highlighter.class.getName()));
}
return null;
}
catch(ReflectiveOperationException e){
throw Util.sneakyThrow(e);
}
}
}
