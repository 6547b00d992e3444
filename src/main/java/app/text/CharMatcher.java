/*
 * Abstract character matcher. Subclasses decide matches, and indexIn scans a sequence from a start
 * position for the first matching character. NoneMatcher never matches, and SingleCharMatcher
 * matches exactly one character.
 */
package app.text;

import com.google.common.base.Preconditions;

public abstract class CharMatcher implements Predicate<Character> {

    public static final class SingleCharMatcher extends PredicateMatcher {
        public final char match;

        public SingleCharMatcher(char c) {
            this.match = c;
        }

        public final boolean matches(char c) {
            return c == match;
        }

        public final String toString() {
            char[] usToCharArray = {'\\', 'u', '\0', '\0', '\0', '\0'};
            char c = match;
            for (int i = 0; i < 4; i++) {
                usToCharArray[5 - i] = "0123456789ABCDEF".charAt(c & 15);
                c = (char) (c >> 4);
            }
            String copyValueOf = String.copyValueOf(usToCharArray);
            StringBuilder sb = new StringBuilder(String.valueOf(copyValueOf).length() + 18);
            sb.append("CharMatcher.is('");
            sb.append(copyValueOf);
            sb.append("')");
            return sb.toString();
        }
    }

    public static abstract class NamedMatcher extends PredicateMatcher {
        public final String description;
        public NamedMatcher() {
            super();
            // Every NamedMatcher gets this same fixed description, whatever the subclass.
            this.description = "CharMatcher.none()";
        }

        public final String toString() {
            return description;
        }
    }

    public static final class NoneMatcher extends NamedMatcher {
        public static final NoneMatcher NONE = new NoneMatcher();

        public NoneMatcher() {
            super();
        }

        public final int indexIn(int i, CharSequence charSequence) {
            // start is still checked against the length, so a start past the end throws even
            // though nothing can match.
            Preconditions.checkPositionIndex(i, charSequence.length());
            return -1;
        }

        public final boolean matches(char c) {
            return false;
        }
    }

    public static abstract class PredicateMatcher extends CharMatcher {

        @Override
        @Deprecated
        public final boolean apply(Character obj) {
            // Unboxes the Character, so a null argument throws NullPointerException.
            return matches(obj);
        }
    }

    public int indexIn(int start, CharSequence sequence) {
        int length = sequence.length();
        // A start equal to the length returns -1 without scanning; a start below 0 or above the
        // length throws IndexOutOfBoundsException.
        Preconditions.checkPositionIndex(start, length);
        for (int i = start; i < length; i++) {
            if (matches(sequence.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    public abstract boolean matches(char c);
}
