package app.text;

public final class SplittingIterator extends Splitter.SplitterIterator {
    public final MatcherStrategy strategy;

    public SplittingIterator(MatcherStrategy matcherStrategy, Splitter splitter, CharSequence charSequence) {
        super(splitter, charSequence);
        this.strategy = matcherStrategy;
    }
}
