/*
 * Member-injection entry point that the fragment's Hilt component is cast to, for PortalSearch.
 */
package app.search.portal;

import com.tv.qsmart.screen.search.PortalSearch;

public interface PortalSearchInjector {
    void injectPortalSearch(PortalSearch portalSearch);
}
