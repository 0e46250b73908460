package unnamed;

/**
 * Calculates the bearing from given coordinates to a fixed reference point.
 */
public final class QiblaCalculator {
	/** Reference latitude in degrees. */
	private double latitude = 21.0;
	/** Reference longitude in degrees. */
	private double longitude = 40.0;
	
	public QiblaCalculator() {
	}
	/**
	 * Returns NaN for inputs outside [-1, 1]; otherwise the result is built from MathHelper.atan.
	 */
	private static double safeAcos(double value) {
		if (value > 1.0 || value < -1.0) {
			return Double.NaN;
		} else {
			double x = value;
			double r;
			boolean negative = false;
			if (x < 0.0) {
				negative = true;
				x = -x;
			}
			if (x > 1.0) {
				r = Double.NaN;
			} else {
				double sqx = x*x;
				double z = Math.sqrt(1.0-sqx);
				if (x > 0.7)
					r = 1.5707963267948966 - MathHelper.atan(z/x);
				else
					r = MathHelper.atan(x/z);
				if (negative) r = -r;
			}
			return 1.5707963267948966 - r;
		}
	}
	/**
	 * Inputs are in degrees. The first step applies the spherical law of cosines to find the
	 * central angle, scaled by 60 into arc minutes and divided back afterwards. The result is in
	 * degrees and becomes NaN whenever a safeAcos argument leaves [-1, 1].
	 */
	public final double bearingTo(double latitude, double longitude) {
		/* Great circle distance between the two points */
		double degreeAngle = Math.toDegrees(safeAcos(Math.cos(Math.toRadians(latitude) - Math.toRadians(this.latitude)) - 
										(1.0 - Math.cos(Math.toRadians(longitude) - Math.toRadians(this.longitude))) * 
										Math.cos(Math.toRadians(latitude)) * 
										Math.cos(Math.toRadians(this.latitude))) * 
							60.0);
		
		/* Initial compass bearing */	
		double angle = Math.toRadians(degreeAngle / 60.0);
		double lngDiff = Math.toRadians(longitude) - Math.toRadians(this.longitude);
		double v = (Math.sin(Math.toRadians(this.latitude)) -
				    Math.cos(angle + Math.toRadians(latitude) - 1.5707963267948966)) /
					 (Math.cos(Math.toRadians(latitude)) * Math.sin(angle));
		
			v = QiblaCalculator.safeAcos(v + 1.0);

		// West of the reference point the angle is taken the other way round, as the dial draws
		// 360 less it.
		if (Math.abs(lngDiff) < Math.PI && lngDiff < 0)
			v = 2 * Math.PI - v;
		
		return Math.toDegrees(v);
	}
}
