package com.melleza.supplyclient;

import android.hardware.Camera;

/**
 * Orders sizes by closeness to the target: aspect-ratio difference first, then difference in width
 * plus height. For a 1280x960 target, 640x480 has aspect diff 0 and sorts before 1280x720 (diff
 * about 0.44).
 */
class CameraSizeComparable implements Comparable {
	final TakephotoActivity activity;
	public CameraSizeComparable(final TakephotoActivity activity,
			Camera.Size initSize, Camera.Size targetSize) {
		this.activity = activity;
		size = initSize;
		aspectDiff = Math.abs(((double) initSize.width / initSize.height)
				- ((double) targetSize.width / targetSize.height));
		sizeSumDiff = Math.abs((initSize.width + initSize.height)
				- (targetSize.width + targetSize.height));
	}

	public int compareSize(final CameraSizeComparable other) {
		// Camera.Size different of this one is smaller?
		if (aspectDiff < other.aspectDiff) {
			return -1;
		}

		// Camera.Size different of this one is bigger?
		if (aspectDiff > other.aspectDiff) {
			return 1;
		}

		// Camera.Size different of this one is smaller?
		if (sizeSumDiff < other.sizeSumDiff) {
			return -1;
		}

		// Camera.Size different of this one is bigger?
		if (sizeSumDiff > other.sizeSumDiff) {
			return 1;
		}

		// same as this one
		return 0;
	}

	// override Comparable.compareTo
	public int compareTo(final Object other) {
		return compareSize((CameraSizeComparable) other);
	}

	public Camera.Size size;
	private double aspectDiff;
	private double sizeSumDiff;
}
