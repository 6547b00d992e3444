package app.series

import android.text.Editable
import android.text.TextWatcher
import app.series2.SeriesAdapter2
import com.tv.qsmart.screen.series.Series

class SeriesSearchWatcher(
    private val series: Series,
) : TextWatcher {
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int,
    ) = Unit

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ) {
        // The cast throws if the list holds an adapter other than SeriesAdapter2; with no adapter,
        // typing does nothing.
        series.binding.streamList.adapter?.let { adapter -> (adapter as SeriesAdapter2).filter.filter(s) }
    }

    override fun afterTextChanged(s: Editable?) = Unit
}
