package app.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.common.collect.AbstractIterator;

/**
 * Splits text on a single-character matcher and returns an unmodifiable list of pieces. split runs
 * a SplittingIterator over the text and collects every piece that computeNext returns. The only
 * constructor sets the none-matcher as trimmer and Integer.MAX_VALUE as limit, and each iterator
 * sets omitEmptyStrings to false, so empty pieces are kept. For example, "a," yields "a" and "",
 * and an empty input yields one empty string.
 */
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
        // getClass() works as a null check, throwing NullPointerException for null input.
        charSequence.getClass();
        // The cast holds because the constructor only accepts a MatcherStrategy.
        MatcherStrategy matcherStrategy = (MatcherStrategy) this.strategy;
        matcherStrategy.getClass();
        SplittingIterator splittingIterator = new SplittingIterator(matcherStrategy, this, charSequence);
        ArrayList arrayList = new ArrayList();
        while (splittingIterator.hasNext()) {
            arrayList.add((String) splittingIterator.next());
        }
        // Callers get a read-only view; any attempt to modify it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(arrayList);
    }

    public static abstract class SplitterIterator extends AbstractIterator<String> {
        /**
         * Returns the index of the next separator at or after start, or -1 when there is none.
         */
        public abstract int separatorStart(int start);

        /**
         * Returns the index just past the separator that begins at separatorPosition, where the
         * next search resumes.
         */
        public abstract int separatorEnd(int separatorPosition);

        public final boolean omitEmptyStrings;
        public int limit;
        public int offset = 0;
        public final CharSequence toSplit;
        public final CharMatcher trimmer;

        public SplitterIterator(Splitter splitter, CharSequence charSequence) {
            this.trimmer = splitter.trimmer;
            this.omitEmptyStrings = false;
            this.limit = splitter.limit;
            this.toSplit = charSequence;
        }

        @Override
        protected String computeNext() {
            // nextStart is where the current piece begins, and offset is where the next separator
            // search starts, or -1 once the text is used up. For "a,,b" split on ',', the calls
            // return "a" (offset 2), "" (offset 3) and "b" (offset -1), and the fourth call ends
            // the iteration.
            int nextStart = offset;
            while (offset != -1) {
                int start = nextStart;
                int end;
                int separatorPosition = separatorStart(offset);
                if (separatorPosition == -1) {
                    end = toSplit.length();
                    offset = -1;
                } else {
                    end = separatorPosition;
                    offset = separatorEnd(separatorPosition);
                }
                if (offset == nextStart) {
                    // An empty separator match: look further without moving the piece's start.
                    offset++;
                    if (offset > toSplit.length()) {
                        offset = -1;
                    }
                    continue;
                }
                while (start < end && trimmer.matches(toSplit.charAt(start))) {
                    start++;
                }
                while (end > start && trimmer.matches(toSplit.charAt(end - 1))) {
                    end--;
                }
                if (omitEmptyStrings && start == end) {
                    nextStart = offset;
                    continue;
                }
                if (limit == 1) {
                    // The last allowed piece takes the rest of the text.
                    end = toSplit.length();
                    offset = -1;
                    while (end > start && trimmer.matches(toSplit.charAt(end - 1))) {
                        end--;
                    }
                } else {
                    limit--;
                }
                return toSplit.subSequence(start, end).toString();
            }
            // endOfData tells AbstractIterator that iteration is finished, after which hasNext
            // returns false.
            return endOfData();
        }
    }

    /**
     * Marker interface with no methods; Splitter casts it to MatcherStrategy before use.
     */
    public interface SplitStrategy {
    }
}
