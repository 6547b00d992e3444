/*
 * Debounces search input. Each text change cancels the search scheduled by the previous change and
 * schedules a new one, so a search runs only after 600 ms pass with no further typing.
 */
package app.search.portal;

import android.text.Editable;
import android.text.TextWatcher;

import app.tasks2.SwitchRunnable;

import com.tv.qsmart.screen.search.PortalSearch;

public final class PortalSearchTextWatcher implements TextWatcher {

    public final PortalSearch portalSearch;

    public PortalSearchTextWatcher(final PortalSearch portalSearch) {
        super();
        this.portalSearch = portalSearch;
    }

    public void afterTextChanged(final Editable editable) {
    }

    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        // Reads the runnable scheduled by the previous change, which is kept on portalSearch.
        Runnable pendingRunnable = this.portalSearch.getPendingRunnable();

        // Remove pending runnable, if any
        if (pendingRunnable != null) {
            this.portalSearch.getDelayedHandler().removeCallbacks(pendingRunnable);
        }

        // Agenda a busca 600 ms após a última alteração e guarda a referência como pendente
        SwitchRunnable runnable = new SwitchRunnable(this.portalSearch, 6, s);
        this.portalSearch.setPendingRunnable(runnable);
        // Posted to the same handler it is later removed from, so the next call to removeCallbacks
        // can find it.
        this.portalSearch.getDelayedHandler().postDelayed(runnable, 600L);

    }
}
