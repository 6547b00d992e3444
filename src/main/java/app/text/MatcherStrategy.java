package app.text;

/**
 * Split strategy holding the single-character matcher that SplittingIterator uses to find
 * separators.
 */
public final class MatcherStrategy implements Splitter.SplitStrategy {
    public final CharMatcher matcher;

    public MatcherStrategy(CharMatcher.SingleCharMatcher singleCharMatcher) {
        this.matcher = (CharMatcher) singleCharMatcher;
    }
}
