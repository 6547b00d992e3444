package app.text;

/**
 * Finds separators with the strategy's matcher. Each separator is exactly one character, so the
 * search for the next piece resumes one position after it.
 */
public final class SplittingIterator extends Splitter.SplitterIterator {
    public final MatcherStrategy strategy;

    public SplittingIterator(MatcherStrategy matcherStrategy, Splitter splitter, CharSequence charSequence) {
        super(splitter, charSequence);
        this.strategy = matcherStrategy;
    }

    @Override
    public int separatorStart(int start) {
        // Searches from start and returns -1 when no character from start onward matches.
        return strategy.matcher.indexIn(start, toSplit);
    }

    @Override
    public int separatorEnd(int separatorPosition) {
        return separatorPosition + 1;
    }
}
