/*
 * Member-injection entry point that the fragment's component is cast to, for Search.
 */
package app.search.portal;

import com.tv.qsmart.screen.search.Search;

public interface SearchInjector {
    void injectSearch(Search search);
}
