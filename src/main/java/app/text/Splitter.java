package app.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Splitter {
    public final int limit;
    public final SplitStrategy strategy;
    public final CharMatcher trimmer;

    public Splitter(MatcherStrategy matcherStrategy) {
        this.strategy = matcherStrategy;
        this.trimmer = CharMatcher.NoneMatcher.NONE;
        this.limit = Integer.MAX_VALUE;
    }

    public final List<String> split(CharSequence charSequence) {
        charSequence.getClass();
        MatcherStrategy matcherStrategy = (MatcherStrategy) this.strategy;
        matcherStrategy.getClass();
        SplittingIterator splittingIterator = new SplittingIterator(matcherStrategy, this, charSequence);
        ArrayList arrayList = new ArrayList();
        while (splittingIterator.hasNext()) {
            arrayList.add((String) splittingIterator.next());
        }
        return Collections.unmodifiableList(arrayList);
    }

    public static abstract class SplitterIterator extends AbstractIterator<String> {
        public final boolean omitEmptyStrings;
        public int limit;
        public int offset = 0;
        public final CharSequence toSplit;
        public final CharMatcher trimmer;

        public SplitterIterator(Splitter splitter, CharSequence charSequence) {
            this.state = AbstractIterator.State.NOT_READY;
            this.trimmer = splitter.trimmer;
            this.omitEmptyStrings = false;
            this.limit = splitter.limit;
            this.toSplit = charSequence;
        }
    }

    public interface SplitStrategy {
    }
}
