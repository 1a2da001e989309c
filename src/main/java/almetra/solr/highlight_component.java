/*
 * Provides a Solr highlight search component whose public methods each check for a same-named
 * function, prefixed with a dash, in the Clojure namespace almetra.solr.highlight-component. When
 * that function has a value, the method calls it, passes the instance first, and casts the result.
 * Otherwise it runs the inherited HighlightComponent code. The functions are looked up again on
 * every call, so redefining one at runtime changes behavior from the next call onward. Loading the
 * namespace in the static block is what gives the functions their values; the class keeps no
 * instance state of its own.
 */
package almetra.solr;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import com.codahale.metrics.MetricRegistry;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.apache.solr.common.params.SolrParams;
import org.apache.solr.common.util.NamedList;
import org.apache.solr.core.PluginInfo;
import org.apache.solr.core.SolrCore;
import org.apache.solr.core.SolrInfoBean;
import org.apache.solr.handler.component.HighlightComponent;
import org.apache.solr.handler.component.ResponseBuilder;
import org.apache.solr.handler.component.SearchComponent;
import org.apache.solr.handler.component.ShardRequest;
import org.apache.solr.highlight.SolrHighlighter;

/**
 * Highlight component whose methods delegate to functions in the Clojure
 * namespace almetra.solr.highlight-component, falling back to
 * {@link HighlightComponent} when a function is not defined.
 **/
public class highlight_component extends HighlightComponent {
	/**
	 * Each field holds the namespace variable behind one method, looked up by the method name with
	 * a leading dash. Static field initializers run in textual order before the static block, so
	 * every variable exists, possibly without a value, before the namespace code that defines the
	 * functions is loaded.
	 */
	private static final Var main__var = Var.internPrivate("almetra.solr.highlight-component", "-main");
	private static final Var highlightingResponseField__var = Var.internPrivate("almetra.solr.highlight-component",
			"-highlightingResponseField");
	private static final Var process__var = Var.internPrivate("almetra.solr.highlight-component", "-process");
	private static final Var getHighlighter__var = Var.internPrivate("almetra.solr.highlight-component",
			"-getHighlighter");
	private static final Var setName__var = Var.internPrivate("almetra.solr.highlight-component", "-setName");
	private static final Var getCategory__var = Var.internPrivate("almetra.solr.highlight-component", "-getCategory");
	private static final Var toString__var = Var.internPrivate("almetra.solr.highlight-component", "-toString");
	private static final Var modifyRequest__var = Var.internPrivate("almetra.solr.highlight-component", "-modifyRequest");
	private static final Var inform__var = Var.internPrivate("almetra.solr.highlight-component", "-inform");
	private static final Var registerMetricName__var = Var.internPrivate("almetra.solr.highlight-component",
			"-registerMetricName");
	private static final Var getMetricNames__var = Var.internPrivate("almetra.solr.highlight-component",
			"-getMetricNames");
	private static final Var getName__var = Var.internPrivate("almetra.solr.highlight-component", "-getName");
	private static final Var getAllHighlights__var = Var.internPrivate("almetra.solr.highlight-component",
			"-getAllHighlights");
	private static final Var getDescription__var = Var.internPrivate("almetra.solr.highlight-component",
			"-getDescription");
	private static final Var convertHighlights__var = Var.internPrivate("almetra.solr.highlight-component",
			"-convertHighlights");
	private static final Var addHighlights__var = Var.internPrivate("almetra.solr.highlight-component", "-addHighlights");
	private static final Var getMetricRegistry__var = Var.internPrivate("almetra.solr.highlight-component",
			"-getMetricRegistry");
	private static final Var init__var = Var.internPrivate("almetra.solr.highlight-component", "-init");
	private static final Var clone__var = Var.internPrivate("almetra.solr.highlight-component", "-clone");
	private static final Var hashCode__var = Var.internPrivate("almetra.solr.highlight-component", "-hashCode");
	private static final Var distributedProcess__var = Var.internPrivate("almetra.solr.highlight-component",
			"-distributedProcess");
	private static final Var prepare__var = Var.internPrivate("almetra.solr.highlight-component", "-prepare");
	private static final Var handleResponses__var = Var.internPrivate("almetra.solr.highlight-component",
			"-handleResponses");
	private static final Var equals__var = Var.internPrivate("almetra.solr.highlight-component", "-equals");
	private static final Var finishStage__var = Var.internPrivate("almetra.solr.highlight-component", "-finishStage");
	private static final Var getMetricsSnapshot__var = Var.internPrivate("almetra.solr.highlight-component",
			"-getMetricsSnapshot");
	private static final Var newHighlightsArray__var = Var.internPrivate("almetra.solr.highlight-component",
			"-newHighlightsArray");
	/**
	 * Overload-specific variables for getHighlighter and init are tried before the shared
	 * plain-name variable, so one Clojure function can serve both overloads or each overload can
	 * have its own.
	 */
	private static final Var getHighlighter_void__var = Var.internPrivate("almetra.solr.highlight-component",
			"-getHighlighter-void");
	private static final Var getHighlighter_SolrParams__var = Var.internPrivate("almetra.solr.highlight-component",
			"-getHighlighter-SolrParams");
	private static final Var init_NamedList__var = Var.internPrivate("almetra.solr.highlight-component",
			"-init-NamedList");
	private static final Var init_PluginInfo__var = Var.internPrivate("almetra.solr.highlight-component",
			"-init-PluginInfo");

	// Loads the Clojure namespace that defines the method implementations
	static {
		// Loads the namespace resource through this class's class loader, which is what binds the
		// variables above; until this succeeds every method would fall back to the inherited code.
		try {
			Util.loadWithClass("/almetra/solr/highlight_component", highlight_component.class);
		} catch (Exception e) {
			// Wrapping makes any load failure abort class initialization, so the class cannot be
			// used at all rather than running half-configured.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Holds no fields; all behavior comes from the namespace functions or the inherited component.
	 */
	public highlight_component() {
	}

	@Override
	public void prepare(ResponseBuilder builder) throws IOException {
		// Same dispatch pattern as every method below: an unbound variable, or one bound to nil,
		// yields null and selects the inherited code; a bound value that is not a function throws
		// ClassCastException here.
		IFn prepare = prepare__var.isBound() ? (IFn) prepare__var.get() : null;
		if (prepare != null) {
			// The function receives the instance first and then the method arguments; its return
			// value is ignored.
			prepare.invoke(this, builder);
		} else {
			super.prepare(builder);
		}
	}

	@Override
	public void process(ResponseBuilder builder) throws IOException {
		IFn process = process__var.isBound() ? (IFn) process__var.get() : null;
		if (process != null) {
			process.invoke(this, builder);
		} else {
			super.process(builder);
		}
	}

	@Override
	public String getDescription() {
		IFn getDescription = getDescription__var.isBound() ? (IFn) getDescription__var.get() : null;
		// The function's result is cast, so returning anything other than a String or nil throws
		// ClassCastException.
		return getDescription != null ? (String) getDescription.invoke(this) : super.getDescription();
	}

	@Override
	public void init(PluginInfo info) {
		// Lookup order: -init-PluginInfo, then the shared -init, then the inherited init.
		IFn init = init_PluginInfo__var.isBound() ? (IFn) init_PluginInfo__var.get() : null;
		if (init == null) {
			init = init__var.isBound() ? (IFn) init__var.get() : null;
			if (init == null) {
				super.init(info);
				return;
			}
		}

		// The shared -init is also called by the NamedList overload with (this, list), so one
		// function serving both must tell the second argument's type apart.
		init.invoke(this, info);
	}

	@Override
	public void init(NamedList list) {
		// Mirrors the PluginInfo overload: -init-NamedList first, then the shared -init, then the
		// inherited init.
		IFn init = init_NamedList__var.isBound() ? (IFn) init_NamedList__var.get() : null;
		if (init == null) {
			init = init__var.isBound() ? (IFn) init__var.get() : null;
			if (init == null) {
				super.init(list);
				return;
			}
		}

		init.invoke(this, list);
	}

	@Override
	public void inform(SolrCore core) {
		IFn inform = inform__var.isBound() ? (IFn) inform__var.get() : null;
		if (inform != null) {
			inform.invoke(this, core);
		} else {
			super.inform(core);
		}
	}

	@Override
	public void modifyRequest(ResponseBuilder builder, SearchComponent component, ShardRequest request) {
		IFn modifyRequest = modifyRequest__var.isBound() ? (IFn) modifyRequest__var.get() : null;
		if (modifyRequest != null) {
			// Arguments arrive in declaration order after the instance: builder, component,
			// request.
			modifyRequest.invoke(this, builder, component, request);
		} else {
			super.modifyRequest(builder, component, request);
		}
	}

	@Override
	public void handleResponses(ResponseBuilder builder, ShardRequest request) {
		IFn handleResponses = handleResponses__var.isBound() ? (IFn) handleResponses__var.get() : null;
		if (handleResponses != null) {
			handleResponses.invoke(this, builder, request);
		} else {
			super.handleResponses(builder, request);
		}
	}

	@Override
	public int distributedProcess(ResponseBuilder builder) throws IOException {
		IFn distributedProcess = distributedProcess__var.isBound() ? (IFn) distributedProcess__var.get() : null;
		// Clojure integers are usually Long, so the result is read through Number; for example, a
		// function returning the Long 3 makes this method return 3. A nil result throws
		// NullPointerException at the unboxing.
		return distributedProcess != null ? ((Number) distributedProcess.invoke(this, builder)).intValue() : super.distributedProcess(builder);
	}

	@Override
	public void finishStage(ResponseBuilder builder) {
		IFn finishStage = finishStage__var.isBound() ? (IFn) finishStage__var.get() : null;
		if (finishStage != null) {
			finishStage.invoke(this, builder);
		} else {
			super.finishStage(builder);
		}
	}

	@Override
	public Set getMetricNames() {
		IFn getMetricNames = getMetricNames__var.isBound() ? (IFn) getMetricNames__var.get() : null;
		// Raw Set and Map types are used, so the cast checks only that the result is a Set or Map,
		// not its element types.
		return getMetricNames != null ? (Set) getMetricNames.invoke(this) : super.getMetricNames();
	}

	@Override
	public Map getMetricsSnapshot() {
		IFn getMetricsSnapshot = getMetricsSnapshot__var.isBound() ? (IFn) getMetricsSnapshot__var.get() : null;
		return getMetricsSnapshot != null ? (Map) getMetricsSnapshot.invoke(this) : super.getMetricsSnapshot();
	}

	@Override
	public MetricRegistry getMetricRegistry() {
		IFn getMetricRegistry = getMetricRegistry__var.isBound() ? (IFn) getMetricRegistry__var.get() : null;
		return getMetricRegistry != null ? (MetricRegistry) getMetricRegistry.invoke(this) : super.getMetricRegistry();
	}

	/**
	 * Lookup order: -getHighlighter-SolrParams, then the shared -getHighlighter, then the
	 * inherited method.
	 */
	public SolrHighlighter getHighlighter(SolrParams params) {
		IFn getHighlighter = getHighlighter_SolrParams__var.isBound() ? (IFn) getHighlighter_SolrParams__var.get() : null;
		if (getHighlighter == null) {
			getHighlighter = getHighlighter__var.isBound() ? (IFn) getHighlighter__var.get() : null;
			if (getHighlighter == null) {
				return super.getHighlighter(params);
			}
		}

		// The shared function is called here with two arguments (this, params) but by the
		// no-argument overload with one, so a function serving both needs both arities.
		return (SolrHighlighter) getHighlighter.invoke(this, params);
	}

	/**
	 * Lookup order: -getHighlighter-void, then the shared -getHighlighter, then the inherited
	 * method.
	 */
	public SolrHighlighter getHighlighter() {
		IFn getHighlighter = getHighlighter_void__var.isBound() ? (IFn) getHighlighter_void__var.get() : null;
		if (getHighlighter == null) {
			getHighlighter = getHighlighter__var.isBound() ? (IFn) getHighlighter__var.get() : null;
			if (getHighlighter == null) {
				return super.getHighlighter();
			}
		}

		// Only the instance is passed, matching the one-argument arity of a shared
		// -getHighlighter.
		return (SolrHighlighter) getHighlighter.invoke(this);
	}

	public Object convertHighlights(NamedList list) {
		IFn convertHighlights = convertHighlights__var.isBound() ? (IFn) convertHighlights__var.get() : null;
		// The result is returned uncast, so the function may produce any object.
		return convertHighlights != null ? convertHighlights.invoke(this, list) : super.convertHighlights(list);
	}

	public Object[] newHighlightsArray(int size) {
		IFn newHighlightsArray = newHighlightsArray__var.isBound() ? (IFn) newHighlightsArray__var.get() : null;
		// The int size is boxed with Integer.valueOf before the call; for example, size 5 reaches
		// the function as the Integer 5. The result must be an Object array or nil.
		return newHighlightsArray != null ? (Object[]) newHighlightsArray.invoke(this, Integer.valueOf(size)) : super.newHighlightsArray(size);
	}

	public void addHighlights(Object[] highlights, Object value, Map map) {
		IFn addHighlights = addHighlights__var.isBound() ? (IFn) addHighlights__var.get() : null;
		if (addHighlights != null) {
			// The function receives the highlights array, the value and the map after the
			// instance; any return value is discarded.
			addHighlights.invoke(this, highlights, value, map);
		} else {
			super.addHighlights(highlights, value, map);
		}
	}

	public String highlightingResponseField() {
		IFn highlightingResponseField = highlightingResponseField__var.isBound() ? (IFn) highlightingResponseField__var.get() : null;
		return highlightingResponseField != null ? (String) highlightingResponseField.invoke(this) : super.highlightingResponseField();
	}

	public Object getAllHighlights(Object[] highlights) {
		IFn getAllHighlights = getAllHighlights__var.isBound() ? (IFn) getAllHighlights__var.get() : null;
		// As with convertHighlights, whatever the function returns is passed through unchanged.
		return getAllHighlights != null ? getAllHighlights.invoke(this, highlights) : super.getAllHighlights(highlights);
	}

	@Override
	public void setName(String name) {
		IFn setName = setName__var.isBound() ? (IFn) setName__var.get() : null;
		if (setName != null) {
			setName.invoke(this, name);
		} else {
			super.setName(name);
		}
	}

	@Override
	public String getName() {
		IFn getName = getName__var.isBound() ? (IFn) getName__var.get() : null;
		return getName != null ? (String) getName.invoke(this) : super.getName();
	}

	public Object clone() throws CloneNotSupportedException {
		IFn clone = clone__var.isBound() ? (IFn) clone__var.get() : null;
		return clone != null ? clone.invoke(this) : super.clone();
	}

	public boolean equals(Object other) {
		IFn equals = equals__var.isBound() ? (IFn) equals__var.get() : null;
		// The function must return a Boolean; nil or another truthy value such as a keyword fails
		// here instead of being treated as true or false.
		return equals != null ? ((Boolean) equals.invoke(this, other)).booleanValue() : super.equals(other);
	}

	public int hashCode() {
		IFn hashCode = hashCode__var.isBound() ? (IFn) hashCode__var.get() : null;
		// Read through Number, so a Long result is narrowed with intValue; a value beyond the int
		// range keeps only its low 32 bits.
		return hashCode != null ? ((Number) hashCode.invoke(this)).intValue() : super.hashCode();
	}

	public String toString() {
		IFn toString = toString__var.isBound() ? (IFn) toString__var.get() : null;
		return toString != null ? (String) toString.invoke(this) : super.toString();
	}

	@Override
	public void registerMetricName(String name) {
		IFn registerMetricName = registerMetricName__var.isBound() ? (IFn) registerMetricName__var.get() : null;
		if (registerMetricName != null) {
			registerMetricName.invoke(this, name);
		} else {
			super.registerMetricName(name);
		}
	}

	public SolrInfoBean.Category getCategory() {
		IFn getCategory = getCategory__var.isBound() ? (IFn) getCategory__var.get() : null;
		// The result must be a SolrInfoBean.Category constant or nil.
		return getCategory != null ? (SolrInfoBean.Category) getCategory.invoke(this) : super.getCategory();
	}

	/**
	 * Static, so no instance is created and none is passed to -main.
	 */
	public static void main(String[] argv) {
		IFn main = main__var.isBound() ? (IFn) main__var.get() : null;
		if (main != null) {
			// Each command-line string becomes a separate argument; with an empty argv, RT.seq
			// yields null and the function is applied to zero arguments.
			main.applyTo(RT.seq(argv));
		} else {
			// With no -main there is no inherited behavior to fall back to, so the call fails
			// explicitly.
			throw new UnsupportedOperationException("almetra.solr.highlight-component/-main not defined");
		}
	}
}
