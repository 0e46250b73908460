package unnamed;

/**
 * The arc tangent that CLDC's Math lacks. safeAcos builds its arc cosine from it.
 */
public final class MathHelper {

	/** The arc tangent of x, in radians. */
	public static double atan(double x) {
		if (x < 0) {
			return -atan(-x);
		}
		if (x > 1) {
			return Math.PI / 2 - atan(1 / x);
		}
		// Two halvings, atan(x) = 2 atan(x / (1 + sqrt(1 + x^2))), bring x under 0.2 for the series.
		double t = x / (1 + Math.sqrt(1 + x * x));
		t = t / (1 + Math.sqrt(1 + t * t));
		double sum = 0;
		double power = t;
		for (int n = 1; n < 20; n += 2) {
			sum += (n % 4 == 1 ? power : -power) / n;
			power *= t * t;
		}
		return 4 * sum;
	}
}
