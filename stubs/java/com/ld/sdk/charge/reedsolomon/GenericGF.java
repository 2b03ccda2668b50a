// Replaces the repackaged Reed-Solomon Galois field (zxing's common.reedsolomon.GenericGF): the
// members GenericGFPoly calls, over GF(size) built from a primitive polynomial.
package com.ld.sdk.charge.reedsolomon;

/**
 * Unlike zxing's GenericGF, the constructor takes no generator base, and the class lacks zxing's
 * one polynomial and its exp, size and generator-base accessors.
 */
public final class GenericGF {
    private final int[] expTable;
    private final int[] logTable;
    private final GenericGFPoly zero;
    private final int size;

    public GenericGF(int primitive, int size) {
        this.size = size;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        this.zero = new GenericGFPoly(this, new int[]{0});
    }

    GenericGFPoly getZero() {
        return zero;
    }

    GenericGFPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GenericGFPoly(this, coefficients);
    }

    static int addOrSubtract(int a, int b) {
        return a ^ b;
    }

    int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return expTable[size - logTable[a] - 1];
    }

    int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }
}
