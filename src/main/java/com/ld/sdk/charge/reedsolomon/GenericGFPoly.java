/*
 * Represents a polynomial whose coefficients are elements of a GenericGF field. Coefficients are
 * stored highest degree first, with leading zeros stripped, so the first entry is nonzero unless
 * the polynomial is zero. addOrSubtract, multiply and multiplyByMonomial combine coefficients
 * through GenericGF and return new polynomials. divide repeats these steps as long division. Every
 * two-operand operation requires both operands to have equal GenericGF fields.
 */
package com.ld.sdk.charge.reedsolomon;

final class GenericGFPoly {
  /**
   * Index 0 holds the highest-degree term; the zero polynomial is {0}.
   */
  private final int[] coefficients;
  
  private final GenericGF gf;
  
  GenericGFPoly(GenericGF paramGenericGF, int[] paramArrayOfint) {
    if (paramArrayOfint.length == 0)
      throw new IllegalArgumentException(); 
    this.gf = paramGenericGF;
    int k = paramArrayOfint.length;
    // An array of length one, or one whose first entry is already nonzero, is stored without
    // copying, so the caller must not change it afterwards.
    if (k <= 1 || paramArrayOfint[0] != 0) {
      this.coefficients = paramArrayOfint;
      return;
    } 
    // Skips leading zeros: {0,0,5,3} gives i = 2 and stores {5,3}, degree 1. An all-zero input
    // such as {0,0} becomes {0}.
    int i = 1;
    while (i < k && paramArrayOfint[i] == 0)
      i++; 
    if (i == k) {
      this.coefficients = new int[] { 0 };
      return;
    } 
    this.coefficients = new int[k - i];
    int[] arrayOfInt = this.coefficients;
    System.arraycopy(paramArrayOfint, i, arrayOfInt, 0, arrayOfInt.length);
  }
  
  /**
   * Takes the power of x, not the array index: for {5,3}, getCoefficient(0) is 3 and
   * getCoefficient(1) is 5.
   */
  int getCoefficient(int paramInt) {
    int[] arrayOfInt = this.coefficients;
    return arrayOfInt[arrayOfInt.length - 1 - paramInt];
  }
  
  /**
   * Multiplies by paramInt2 times x to the power paramInt1. The last paramInt1 slots of the new
   * array stay 0, so {5,3} with power 2 becomes {5·c, 3·c, 0, 0}. A zero coefficient returns the
   * field's zero polynomial.
   */
  GenericGFPoly multiplyByMonomial(int paramInt1, int paramInt2) {
    if (paramInt1 < 0)
      throw new IllegalArgumentException(); 
    if (paramInt2 == 0)
      return this.gf.getZero(); 
    int j = this.coefficients.length;
    int[] arrayOfInt = new int[paramInt1 + j];
    for (int i = 0; i < j; i++)
      arrayOfInt[i] = this.gf.multiply(this.coefficients[i], paramInt2); 
    return new GenericGFPoly(this.gf, arrayOfInt);
  }
  
  GenericGFPoly addOrSubtract(GenericGFPoly paramGenericGFPoly) {
    if (!this.gf.equals(paramGenericGFPoly.gf))
      throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field"); 
    if (isZero())
      return paramGenericGFPoly; 
    if (paramGenericGFPoly.isZero())
      return this; 
    int[] arrayOfInt2 = this.coefficients;
    int[] arrayOfInt1 = paramGenericGFPoly.coefficients;
    int[] arrayOfInt3 = arrayOfInt2;
    // Aligns the shorter array to the low-order end. The first j high-order terms of the longer
    // array are copied unchanged and the rest are combined pairwise; for example, lengths 3 and 2
    // give j = 1.
    if (arrayOfInt2.length > arrayOfInt1.length) {
      arrayOfInt3 = arrayOfInt1;
      arrayOfInt1 = arrayOfInt2;
    } 
    int[] arrayOfInt4 = new int[arrayOfInt1.length];
    int j = arrayOfInt1.length - arrayOfInt3.length;
    System.arraycopy(arrayOfInt1, 0, arrayOfInt4, 0, j);
    for (int i = j; i < arrayOfInt1.length; i++)
      arrayOfInt4[i] = GenericGF.addOrSubtract(arrayOfInt3[i - j], arrayOfInt1[i]); 
    // The constructor removes any leading zeros the combination produced, which lowers the degree.
    return new GenericGFPoly(this.gf, arrayOfInt4);
  }
  
  /**
   * Returns the internal array itself, so writes to it change this polynomial.
   */
  int[] getCoefficients() {
    return this.coefficients;
  }
  
  int getDegree() {
    return this.coefficients.length - 1;
  }
  
  GenericGFPoly multiply(GenericGFPoly paramGenericGFPoly) {
    if (!this.gf.equals(paramGenericGFPoly.gf))
      throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field"); 
    if (isZero() || paramGenericGFPoly.isZero())
      return this.gf.getZero(); 
    int[] arrayOfInt3 = this.coefficients;
    int j = arrayOfInt3.length;
    int[] arrayOfInt1 = paramGenericGFPoly.coefficients;
    int k = arrayOfInt1.length;
    // The product of degrees d1 and d2 has d1 + d2 + 1 terms. Each pair i, n adds its product into
    // slot i + n.
    int[] arrayOfInt2 = new int[j + k - 1];
    for (int i = 0; i < j; i++) {
      int m = arrayOfInt3[i];
      for (int n = 0; n < k; n++) {
        int i1 = i + n;
        arrayOfInt2[i1] = GenericGF.addOrSubtract(arrayOfInt2[i1], this.gf.multiply(m, arrayOfInt1[n]));
      } 
    } 
    return new GenericGFPoly(this.gf, arrayOfInt2);
  }
  
  /**
   * Checking only the first entry is enough because the constructor strips leading zeros.
   */
  boolean isZero() {
    return (this.coefficients[0] == 0);
  }
  
  /**
   * Returns {quotient, remainder} and throws when the divisor is zero.
   */
  GenericGFPoly[] divide(GenericGFPoly paramGenericGFPoly) {
    if (!this.gf.equals(paramGenericGFPoly.gf))
      throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field"); 
    if (paramGenericGFPoly.isZero())
      throw new IllegalArgumentException("Divide by 0"); 
    GenericGFPoly genericGFPoly1 = this.gf.getZero();
    GenericGFPoly genericGFPoly2 = paramGenericGFPoly;
    paramGenericGFPoly = this;
    int i = genericGFPoly2.getCoefficient(genericGFPoly2.getDegree());
    // The inverse of the divisor's leading coefficient is computed once and reused at every step.
    int j = this.gf.inverse(i);
    while (paramGenericGFPoly.getDegree() >= genericGFPoly2.getDegree() && !paramGenericGFPoly.isZero()) {
      // Each step scales the divisor so it matches the current leading term, shifted by the degree
      // gap k. The matching monomial is added to the quotient and the shifted divisor is taken
      // from the remainder. This repeats until the remainder's degree drops below the divisor's or
      // the remainder becomes zero.
      int k = paramGenericGFPoly.getDegree() - genericGFPoly2.getDegree();
      i = this.gf.multiply(paramGenericGFPoly.getCoefficient(paramGenericGFPoly.getDegree()), j);
      GenericGFPoly genericGFPoly3 = genericGFPoly2.multiplyByMonomial(k, i);
      GenericGFPoly genericGFPoly4 = this.gf.buildMonomial(k, i);
      genericGFPoly1 = genericGFPoly1.addOrSubtract(genericGFPoly4);
      paramGenericGFPoly = paramGenericGFPoly.addOrSubtract(genericGFPoly3);
    } 
    return new GenericGFPoly[] { genericGFPoly1, paramGenericGFPoly };
  }
  
  @Override
  public String toString() {
    // Prints from highest to lowest power and shows each nonzero coefficient as a power of a via
    // gf.log. For example, a coefficient whose log is 2 on x^3 gives "a^2x^3". A coefficient of 1
    // is left out except on the constant term.
    StringBuilder stringBuilder = new StringBuilder(getDegree() * 8);
    for (int i = getDegree(); i >= 0; i--) {
      int k = getCoefficient(i);
      if (k != 0) {
        int j = k;
        if (k < 0) {
          stringBuilder.append(" - ");
          j = -k;
        } else if (stringBuilder.length() > 0) {
          stringBuilder.append(" + ");
          j = k;
        } 
        if (i == 0 || j != 1) {
          k = this.gf.log(j);
          if (k == 0) {
            stringBuilder.append('1');
          } else if (k == 1) {
            stringBuilder.append('a');
          } else {
            stringBuilder.append("a^");
            stringBuilder.append(k);
          } 
        } 
        if (i != 0)
          if (i == 1) {
            stringBuilder.append('x');
          } else {
            stringBuilder.append("x^");
            stringBuilder.append(i);
          }  
      } 
    } 
    return stringBuilder.toString();
  }
}
