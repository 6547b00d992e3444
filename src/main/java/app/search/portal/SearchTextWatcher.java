/*
 * Forwards each text change straight to the search screen's handler, with no delay and no
 * cancelling of earlier posts.
 */
package app.search.portal;

import android.text.Editable;
import android.text.TextWatcher;

import app.screen.tasks.DispatchTask;

import com.tv.qsmart.screen.search.Search;

public final class SearchTextWatcher implements TextWatcher {
   public final Search search;

   public SearchTextWatcher(final Search search) {
      super();
      this.search = search;
   }

   public void afterTextChanged(final Editable editable) {
   }

   public void beforeTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
   }

   @Override
   public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
      Search search = this.search;
      // Every keystroke queues its own task carrying the current text, so the tasks run in typing
      // order.
      search.getHandler().post(new DispatchTask(search, 8, s));
   }
}
