package com.tf.calc.doc.func.standard.financial;

/**
 * Finds a root of a LinearFunction by bisection: findBracket searches out from the guess, within
 * the bounds, for an interval over which the function changes sign, and solve halves it.
 * NaN values (such as (1+y)^nper for y below -1 and a fractional nper) never count as a sign
 * change.
 */
public class Bisect {
    /** Thrown when no sign change is found or the bisection does not converge. */
    public static class NonComputableException extends Exception {
    }

    /**
     * First step of the walk from the guess; it doubles each step. A power of two keeps the walk
     * points and midpoints off the grid of a decimal guess, so no midpoint lands a rounding error
     * away from 0, where RATE's (f-1)/y loses all precision.
     */
    private static final double FIRST_STEP = 1.0 / 64;
    /** Most steps findBracket or solve takes before giving up. */
    private static final int MAX_STEPS = 200;

    private final LinearFunction function;
    private double lowerBound, upperBound, guess, tolerance;

    public Bisect(LinearFunction function) {
        this.function = function;
    }

    public void setLowerBound(double v) {
        lowerBound = v;
    }

    public void setUpperBound(double v) {
        upperBound = v;
    }

    public void setGuess(double v) {
        guess = v;
    }

    public void setTolerance(double v) {
        tolerance = v;
    }

    /**
     * Walks down and up from the guess (clamped to the bounds) in doubling steps until two
     * neighbouring points have values of opposite sign (or one is 0).
     *
     * @return {lower, upper} of an interval holding a root
     */
    public double[] findBracket() throws NonComputableException {
        // A guess outside the bounds starts the search at the nearer bound.
        double start = Math.min(upperBound, Math.max(lowerBound, guess));
        double value = function.valueAt(start);
        // An exact root is returned as a zero-width bracket, and solve then returns it at once.
        if (value == 0) {
            return new double[] {start, start};
        }
        // The two walks alternate one step each from the same point, so the bracket reached in
        // fewer steps wins.
        Walk down = new Walk(start, value, lowerBound);
        Walk up = new Walk(start, value, upperBound);
        // The loop ends once both walks are within tolerance of their ends, or after MAX_STEPS
        // rounds.
        for (int i = 0; i < MAX_STEPS && (down.isOpen() || up.isOpen()); i++) {
            if (down.isOpen() && down.step()) {
                // The down walk moves toward lower values, so next is the lower end here. For the
                // up walk, at is the lower end.
                return new double[] {down.next, down.at};
            }
            if (up.isOpen() && up.step()) {
                return new double[] {up.at, up.next};
            }
        }
        throw new NonComputableException();
    }

    /**
     * Halves [lower, upper] until it is a millionth of the tolerance wide, so that the midpoint lies
     * well within the tolerance of the root.
     *
     * @return the midpoint of the last interval, or a point where the function is exactly 0
     */
    public double solve(double lower, double upper) throws NonComputableException {
        double fLower = function.valueAt(lower);
        if (fLower == 0) {
            return lower;
        }
        double fUpper = function.valueAt(upper);
        if (fUpper == 0) {
            return upper;
        }
        if (!changesSign(fLower, fUpper)) {
            throw new NonComputableException();
        }
        for (int i = 0; i < MAX_STEPS; i++) {
            double mid = (lower + upper) / 2;
            // For example, a tolerance of 1E-7 stops the halving once the interval is narrower
            // than 1E-13.
            if (upper - lower < tolerance / 1E6) {
                return mid;
            }
            double fMid = function.valueAt(mid);
            if (fMid == 0) {
                return mid;
            }
            // A NaN midpoint ends the search, since its sign cannot choose a half.
            if (Double.isNaN(fMid)) {
                throw new NonComputableException();
            }
            // Otherwise fMid shares fLower's sign and the root lies in [mid, upper]. Only fLower
            // is tracked, so it moves with lower.
            if (changesSign(fLower, fMid)) {
                upper = mid;
            } else {
                lower = mid;
                fLower = fMid;
            }
        }
        throw new NonComputableException();
    }

    /** True when a and b are of opposite sign or one is 0; false when either is NaN. */
    private static boolean changesSign(double a, double b) {
        return (a <= 0 && b >= 0) || (a >= 0 && b <= 0);
    }

    /**
     * One side of the bracket search: from the last point with a usable value toward an end.
     * A NaN point becomes the new end and the step is halved, so the walk closes in on the
     * edge of the region where the function is defined.
     */
    private final class Walk {
        double at, value, end, step = FIRST_STEP, next;

        Walk(double at, double value, double end) {
            this.at = at;
            this.value = value;
            this.end = end;
        }

        boolean isOpen() {
            // With tolerance 0 a walk stays open until it reaches its end exactly.
            return Math.abs(end - at) > tolerance;
        }

        /** Tries the next point; true when the value changes sign between at and next. */
        boolean step() {
            // The step is clipped at the end, so the walk never passes a bound. For example, going
            // up from 0.1 it visits 0.115625, 0.146875, then 0.209375.
            next = end < at ? Math.max(end, at - step) : Math.min(end, at + step);
            double v = function.valueAt(next);
            if (Double.isNaN(v)) {
                end = next;
                // at and value stay put, so the next try lands halfway between at and the NaN
                // point.
                step /= 2;
                return false;
            }
            if (changesSign(value, v)) {
                // at and next now hold the bracket; next is the first point past the sign change.
                return true;
            }
            at = next;
            value = v;
            step *= 2;
            return false;
        }
    }
}
