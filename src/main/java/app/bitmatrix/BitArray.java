/*
 * Holds a growable sequence of bits packed into int words, with bit i stored in word i/32 at
 * position i&31. Each append calls ensureCapacity before writing any word, and size counts only
 * the bits appended so far. clone, equals and hashCode all work on the backing array together with
 * size.
 */
package app.bitmatrix;

import java.util.Arrays;

/**
 * Um array simples de bits que cresce conforme necessário.
 */
public final class BitArray implements Cloneable {

    /**
     * Every new instance shares this array. It is never written to, because its capacity is zero
     * and ensureCapacity replaces it before the first bit is set.
     */
    public static final int[] EMPTY_BITS = new int[0];

    public int[] bits;
    public int size;

    public BitArray() {
        this.size = 0;
        this.bits = EMPTY_BITS;
    }

    // Não inicializa os campos; usado por clone()
    public BitArray(int unused) {
    }

    // Adiciona o bit

    public final void appendBit(boolean bit) {
        this.ensureCapacity(this.size + 1);
        // Clear bits need no write, because words that ensureCapacity allocates start at zero.
        if (bit) {
            int[] words = this.bits;
            int index = this.size;
            words[index / 32] |= 1 << (index & 31);
        }

        ++this.size;
    }

    public final Object clone() {

        // The backing array is copied, so later appends to either instance leave the other
        // unchanged.
        int[] bitsCopy = this.bits.clone();
        int sizeCopy = this.size;
        BitArray copy = new BitArray(0);
        copy.bits = bitsCopy;
        copy.size = sizeCopy;
        return copy;
    }

    // Adiciona os bits, do mais significativo para o menos significativo

    public final void appendBits(int value, int numBits) {

        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        int nextSize = this.size;
        this.ensureCapacity(nextSize + numBits);

        // Walks from the highest requested bit down, so appendBits(5, 3) appends 1, 0, 1.
        for (int bitIndex = numBits - 1; bitIndex >= 0; bitIndex--) {
            if ((1 << bitIndex & value) != 0) {
                this.bits[nextSize / 32] |= 1 << (nextSize & 31);
            }
            nextSize++;
        }

        this.size = nextSize;
    }

    public final boolean equals(Object other) {
        boolean result;
        if (!(other instanceof BitArray)) {
            result = false;
        } else {
            BitArray that = (BitArray) other;
            if (this.size == that.size) {
                // Compares the full backing arrays, including their lengths, not only the first
                // size bits.
                if (Arrays.equals(this.bits, that.bits)) {
                    result = true;
                    return result;
                }
            }
            result = false;
        }

        return result;
    }

    public final void ensureCapacity(int requiredBits) {
        if (requiredBits > this.bits.length * 32) {
            // Grows to about a third more than requested, rounded up to whole words. For example,
            // 33 bits from empty gives ceil(33 / 0.75) = 44, then (44 + 31) / 32 = 2 words.
            int[] newBits = new int[((int) Math.ceil((float) requiredBits / 0.75F) + 31) / 32];
            int[] oldBits = this.bits;
            System.arraycopy(oldBits, 0, newBits, 0, oldBits.length);
            this.bits = newBits;
        }

    }

    // Pega o bit na posição x

    public final boolean getBit(int index) {
        return (this.bits[index / 32] & 1 << (index & 31)) != 0;
    }

    // Pega o tamanho em bytes

    public final int getSizeInBytes() {
        // Rounds a partial byte up, so 9 bits report 2 bytes.
        return (this.size + 7) / 8;
    }

    public final int hashCode() {
        return Arrays.hashCode(this.bits) + this.size * 31;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder(this.size / 8 + this.size + 1);

        for (int i = 0; i < this.size; ++i) {
            if ((i & 7) == 0) {
                builder.append(' ');
            }

            char symbol;
            if (this.getBit(i)) {
                symbol = 'X';
            } else {
                symbol = '.';
            }

            builder.append(symbol);
        }

        return builder.toString();
    }
}
