// Stand-in for the Flanagan library's CubicSpline: the natural cubic spline (zero second derivative at both ends).
package flanagan.interpolation;

public class CubicSpline {
    private final double[] x;
    private final double[] y;
    // Second derivatives at the knots.
    private final double[] m;

    // x must be strictly increasing.
    public CubicSpline(double[] x, double[] y) {
        this.x = x.clone();
        this.y = y.clone();
        int n = x.length;
        m = new double[n];
        if (n < 3) {
            return;
        }
        // Tridiagonal system for m[1..n-2], m[0] = m[n-1] = 0, solved by forward elimination and back substitution.
        double[] diag = new double[n];
        double[] rhs = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double h0 = x[i] - x[i - 1];
            double h1 = x[i + 1] - x[i];
            diag[i] = 2 * (h0 + h1);
            rhs[i] = 6 * ((y[i + 1] - y[i]) / h1 - (y[i] - y[i - 1]) / h0);
            if (i > 1) {
                double f = h0 / diag[i - 1];
                diag[i] -= f * h0;
                rhs[i] -= f * rhs[i - 1];
            }
        }
        for (int i = n - 2; i >= 1; i--) {
            m[i] = (rhs[i] - (x[i + 1] - x[i]) * m[i + 1]) / diag[i];
        }
    }

    /**
     * Outside x[0]..x[n-1] this extrapolates the end piece; Flanagan's CubicSpline throws instead.
     */
    public double interpolate(double xx) {
        int lo = 0;
        int hi = x.length - 1;
        while (hi - lo > 1) {
            int mid = (lo + hi) >>> 1;
            if (x[mid] > xx) {
                hi = mid;
            } else {
                lo = mid;
            }
        }
        double h = x[hi] - x[lo];
        double a = (x[hi] - xx) / h;
        double b = (xx - x[lo]) / h;
        return a * y[lo] + b * y[hi] + ((a * a * a - a) * m[lo] + (b * b * b - b) * m[hi]) * h * h / 6;
    }
}
