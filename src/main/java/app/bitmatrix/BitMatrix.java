package app.bitmatrix;

import java.util.Arrays;

/**
 * Representa uma matriz 2D de bits. Em funções que aceitam um {@code BitMatrix}, x é a
 * representação da coluna, e y é a representação da linha.
 */
public final class BitMatrix implements Cloneable {

    public int[] bits;
    public int height;
    public int rowSize;
    public int width;

    // Leaves the fields unset; used by clone()
    public BitMatrix() {
    }

    // Each row takes (width + 31) / 32 ints, all bits clear.
    public BitMatrix(int width, int height) {
        this.width = width;
        this.height = height;
        this.rowSize = (width + 31) / 32;
        this.bits = new int[this.rowSize * height];
    }

    public final boolean get(int x, int y) {
        // Each row takes rowSize ints. With rowSize 2, the point x 40, y 3 is in word 3 * 2 + 1 =
        // 7, at bit 8.
        return (this.bits[y * this.rowSize + (x / 32)] >>> (x & 31) & 1) != 0;
    }

    public final Object clone() {
        // The bit array is copied so the clone can change without touching this matrix.
        int[] bitsCopy = this.bits.clone();
        BitMatrix copy = new BitMatrix();
        copy.width = this.width;
        copy.height = this.height;
        copy.rowSize = this.rowSize;
        copy.bits = bitsCopy;
        return copy;
    }

    // Compara largura, altura, tamanho da linha e bits
    public final boolean equals(Object other) {
        boolean result;
        if (!(other instanceof BitMatrix)) {
            result = false;
        } else {
            BitMatrix that = (BitMatrix) other;
            if (this.width == that.width) {
                if (this.height == that.height) {
                    int rowSize = this.rowSize;
                    int otherRowSize = that.rowSize;
                    if (rowSize == otherRowSize) {
                        if (Arrays.equals(this.bits, that.bits)) {
                            result = true;
                            return result;
                        }
                    }
                }
            }
            result = false;
        }
        return result;
    }

    public final int hashCode() {
        int width = this.width;
        // Uses the same fields equals compares, so equal matrices get equal hashes.
        return Arrays.hashCode(this.bits) + (((((width * 31 + width) * 31 + this.height) * 31
                + this.rowSize) * 31));
    }

    // converte a matriz em string
    public final String toString() {
        StringBuilder builder = new StringBuilder(this.height * (this.width + 1));
        int rows = this.height;

        for (int y = 0; y < rows; y++) {
            int columns = this.width;

            for (int x = 0; x < columns; x++) {
                String cell;
                // Each cell prints as two characters, "X " when set and two spaces when clear, and
                // each row ends with a newline.
                if (this.get(x, y)) {
                    cell = "X ";
                } else {
                    cell = "  ";
                }

                builder.append(cell);
            }

            builder.append("\n");
        }

        // retorna a matriz em string
        return builder.toString();
    }
}
