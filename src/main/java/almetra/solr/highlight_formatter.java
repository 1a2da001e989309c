/*
 * Provides a Solr highlight formatter whose overridden methods each check for a same-named,
 * dash-prefixed function in the Clojure namespace almetra.solr.highlight-formatter. When that
 * function has a value, the method calls it with the instance first. Otherwise it uses the
 * inherited HtmlFormatter behavior. Loading the namespace in the static block binds these
 * functions, and each method looks its function up again on every call. parentGetFormatter gives
 * the Clojure code a path to the inherited formatter without going back through the dispatching
 * getFormatter.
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

import org.apache.lucene.search.highlight.Formatter;
import org.apache.solr.common.params.SolrParams;
import org.apache.solr.common.util.NamedList;
import org.apache.solr.core.SolrInfoBean;
import org.apache.solr.highlight.HtmlFormatter;
import org.apache.solr.metrics.SolrMetricManager;
import org.apache.solr.metrics.SolrMetricsContext;

/**
 * Highlight formatter whose methods delegate to functions in the Clojure
 * namespace almetra.solr.highlight-formatter, falling back to
 * {@link HtmlFormatter} when a function is not defined.
 **/

public class highlight_formatter extends HtmlFormatter {
	/**
	 * One variable per method, created during class initialization before the static block runs.
	 * It stays without a value until the loaded namespace defines the matching function.
	 */
	private static final Var main__var = Var.internPrivate("almetra.solr.highlight-formatter", "-main");
	private static final Var getCategory__var = Var.internPrivate("almetra.solr.highlight-formatter", "-getCategory");
	private static final Var toString__var = Var.internPrivate("almetra.solr.highlight-formatter", "-toString");
	private static final Var getSolrMetricsContext__var = Var.internPrivate("almetra.solr.highlight-formatter",
			"-getSolrMetricsContext");
	private static final Var registerMetricName__var = Var.internPrivate("almetra.solr.highlight-formatter",
			"-registerMetricName");
	private static final Var getMetricNames__var = Var.internPrivate("almetra.solr.highlight-formatter",
			"-getMetricNames");
	private static final Var initializeMetrics__var = Var.internPrivate("almetra.solr.highlight-formatter",
			"-initializeMetrics");
	private static final Var getName__var = Var.internPrivate("almetra.solr.highlight-formatter", "-getName");
	private static final Var getDescription__var = Var.internPrivate("almetra.solr.highlight-formatter",
			"-getDescription");
	private static final Var getFormatter__var = Var.internPrivate("almetra.solr.highlight-formatter", "-getFormatter");
	private static final Var getMetricRegistry__var = Var.internPrivate("almetra.solr.highlight-formatter",
			"-getMetricRegistry");
	private static final Var close__var = Var.internPrivate("almetra.solr.highlight-formatter", "-close");
	private static final Var init__var = Var.internPrivate("almetra.solr.highlight-formatter", "-init");
	private static final Var clone__var = Var.internPrivate("almetra.solr.highlight-formatter", "-clone");
	private static final Var hashCode__var = Var.internPrivate("almetra.solr.highlight-formatter", "-hashCode");
	private static final Var equals__var = Var.internPrivate("almetra.solr.highlight-formatter", "-equals");
	private static final Var getMetricsSnapshot__var = Var.internPrivate("almetra.solr.highlight-formatter",
			"-getMetricsSnapshot");
	/**
	 * These two overload-specific variables are tried before the shared -initializeMetrics,
	 * letting each initializeMetrics overload have its own function.
	 */
	private static final Var initializeMetrics_SolrMetricManager_String_String_String__var = Var.internPrivate("almetra.solr.highlight-formatter",
			"-initializeMetrics-SolrMetricManager-String-String-String");
	private static final Var initializeMetrics_SolrMetricsContext_String__var = Var.internPrivate("almetra.solr.highlight-formatter",
			"-initializeMetrics-SolrMetricsContext-String");

	// Loads the Clojure namespace that defines the method implementations
	static {
		try {
			// Binds the variables above by loading the namespace resource relative to this class.
			// Any failure is rethrown, so class initialization fails instead of leaving every
			// method on its fallback.
			Util.loadWithClass("/almetra/solr/highlight_formatter", highlight_formatter.class);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

  /**
   * Holds no state; behavior comes entirely from the namespace functions or HtmlFormatter.
   */
  public highlight_formatter() {
  }

	@Override
	public Formatter getFormatter(String fieldName, SolrParams params) {
		// An unbound variable, or one bound to nil, selects the inherited formatter. The function
		// receives (this, fieldName, params) and must return a Lucene Formatter or nil.
		IFn getFormatter = getFormatter__var.isBound() ? (IFn) getFormatter__var.get() : null;
		return getFormatter != null ? (Formatter) getFormatter.invoke(this, fieldName, params) : super.getFormatter(fieldName,params);
	}

	/**
	 * Calls the inherited {@link #getFormatter(String, SolrParams)}, bypassing
	 * any Clojure implementation.
	 * @param fieldName The name of the field
	 * @param params The params controlling Formatting
	 * @return the formatter from {@link HtmlFormatter}
	 */
  public Formatter parentGetFormatter(String fieldName, SolrParams params) {
		// A -getFormatter function that wants the inherited result must call this method, because
		// calling getFormatter on the instance would dispatch back into that same function.
		return super.getFormatter(fieldName, params);
  }

  @Override
  public void initializeMetrics(SolrMetricManager manager, String registry, String tag, String scope) {
		// Lookup order: the four-argument overload variable, then the shared -initializeMetrics,
		// then the inherited method.
		IFn initializeMetrics = initializeMetrics_SolrMetricManager_String_String_String__var.isBound()
				? (IFn) initializeMetrics_SolrMetricManager_String_String_String__var.get() : null;
		if (initializeMetrics == null) {
			initializeMetrics = initializeMetrics__var.isBound() ? (IFn) initializeMetrics__var.get() : null;
			if (initializeMetrics == null) {
				super.initializeMetrics(manager, registry, tag, scope);
				return;
			}
		}
		// The shared function receives five arguments here, but only three from the context
		// overload, (this, context, scope), so a function serving both needs both arities.
		initializeMetrics.invoke(this, manager, registry, tag, scope);
	}

	@Override
	public void initializeMetrics(SolrMetricsContext context, String scope) {
		// Lookup order: -initializeMetrics-SolrMetricsContext-String, then the shared
		// -initializeMetrics, then the inherited method.
		IFn initializeMetrics = initializeMetrics_SolrMetricsContext_String__var.isBound()
				? (IFn) initializeMetrics_SolrMetricsContext_String__var.get() : null;
		if (initializeMetrics == null) {
			initializeMetrics = initializeMetrics__var.isBound() ? (IFn) initializeMetrics__var.get() : null;
			if (initializeMetrics == null) {
				super.initializeMetrics(context, scope);
				return;
			}
		}
		initializeMetrics.invoke(this, context, scope);
	}

	@Override
	public SolrMetricsContext getSolrMetricsContext() {
		IFn getSolrMetricsContext = getSolrMetricsContext__var.isBound() ? (IFn) getSolrMetricsContext__var.get() : null;
		// The result must be a SolrMetricsContext or nil; any other type throws
		// ClassCastException.
		return getSolrMetricsContext !=null? (SolrMetricsContext) getSolrMetricsContext.invoke(this) : super.getSolrMetricsContext();
	}

	@Override
	public Set getMetricNames() {
		IFn getMetricNames = getMetricNames__var.isBound() ? (IFn) getMetricNames__var.get() : null;
		// Raw Set and Map casts check only the collection type, not the element types.
		return getMetricNames !=null? (Set) getMetricNames.invoke(this) : super.getMetricNames();
	}

	@Override
	public Map getMetricsSnapshot() {
		IFn getMetricsSnapshot = getMetricsSnapshot__var.isBound() ? (IFn) getMetricsSnapshot__var.get() : null;
		return getMetricsSnapshot != null ? (Map) getMetricsSnapshot.invoke(this) : super.getMetricsSnapshot();
	}

	@Override
	public MetricRegistry getMetricRegistry() {
		IFn getMetricRegistry = getMetricRegistry__var.isBound() ? (IFn) getMetricRegistry__var.get() : null;
		return getMetricRegistry != null? (MetricRegistry) getMetricRegistry.invoke(this) : super.getMetricRegistry();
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

	@Override
	public void init(NamedList list) {
		// Unlike the metrics overloads, init has only the plain -init variable, so there is no
		// overload-specific function to try first.
		IFn init = init__var.isBound() ? (IFn) init__var.get() : null;
		if (init != null) {
			init.invoke(this, list);
		} else {
			super.init(list);
		}
	}

	@Override
	public void close() throws IOException {
		IFn close = close__var.isBound() ? (IFn) close__var.get() : null;
		if (close != null) {
			// Calls the function only with the instance; it takes over cleanup entirely, and the
			// inherited close does not run when the function is present.
			close.invoke(this);
		} else {
			super.close();
		}
	}

	@Override
	public String getDescription() {
		IFn getDescription = getDescription__var.isBound() ? (IFn) getDescription__var.get() : null;
		return getDescription != null ? (String) getDescription.invoke(this) : super.getDescription();
	}

	@Override
	public SolrInfoBean.Category getCategory() {
		IFn getCategory = getCategory__var.isBound() ? (IFn) getCategory__var.get() : null;
		return getCategory != null ? (SolrInfoBean.Category) getCategory.invoke(this) : super.getCategory();
	}

	@Override
	public String getName() {
		IFn getName = getName__var.isBound() ? (IFn) getName__var.get() : null;
		return getName != null ? (String) getName.invoke(this) : super.getName();
	}

	@Override
	public String toString() {
		IFn toString = toString__var.isBound() ? (IFn) toString__var.get() : null;
		return toString != null ? (String) toString.invoke(this) : super.toString();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		IFn clone = clone__var.isBound() ? (IFn) clone__var.get() : null;
		// Whatever the function returns is passed through as the clone without a type check.
		return clone != null ? clone.invoke(this) : super.clone();
	}

	@Override
	public boolean equals(Object other) {
		IFn equals = equals__var.isBound() ? (IFn) equals__var.get() : null;
		// The function must return a Boolean; nil or another truthy value fails at the cast
		// instead of being read as true or false.
		return equals != null ? ((Boolean) equals.invoke(this, other)).booleanValue() : super.equals(other);
	}

	@Override
	public int hashCode() {
		IFn hashCode = hashCode__var.isBound() ? (IFn) hashCode__var.get() : null;
		// Read through Number and narrowed with intValue, so a Long result such as 42 returns 42.
		return hashCode != null ? ((Number) hashCode.invoke(this)).intValue() : super.hashCode();
	}

	public static void main(String[] argv) {
		IFn main = main__var.isBound() ? (IFn) main__var.get() : null;
		if (main != null) {
			// Each command-line string becomes a separate argument to -main; an empty argv applies
			// it to zero arguments.
			main.applyTo(RT.seq(argv));
		} else {
			throw new UnsupportedOperationException("almetra.solr.highlight-formatter/-main not defined");
		}
	}
}
