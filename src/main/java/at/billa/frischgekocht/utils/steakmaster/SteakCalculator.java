/*
 * Computes steak cooking timings for a pan-only method (PF) and a pan-then-oven method (PFBA) from
 * a thickness and a doneness step. getTotalTime picks the formula by type, returns the sum and, as
 * a side effect, refills the timings list in step order. getTimings is only current after
 * getTotalTime has run. Each public time getter recomputes its value from the current thickness
 * and step before returning it.
 */
package at.billa.frischgekocht.utils.steakmaster;

import android.content.Context;

import at.billa.frischgekocht.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SteakCalculator implements Serializable {
	private static final long serialVersionUID = -5259133564090699375L;

	public enum TYPE {
		PF,
		PFBA
	}

	public enum STEP {
		RARE,
		MEDIUM_RARE,
		MEDIUM,
		MEDIUM_DONE,
		DONE;

		/**
		 * Maps indices 0 to 4 to the steps in order; any other index falls back to MEDIUM.
		 */
		public static STEP get(int i) {
			switch (i) {
				case 0:
					return RARE;
				case 1:
					return MEDIUM_RARE;
				case 2:
					return MEDIUM;
				case 3:
					return MEDIUM_DONE;
				case 4:
					return DONE;
			}

			return MEDIUM;
		}
	}

	/**
	 * -1 marks a value not yet computed; only computeRestTime checks that marker.
	 */
	private float searTime = -1;
	private float restTime = -1;
	private float ovenTime = -1;
	private float pfbaOvenTime = -1;
	private float pfRestTime = -1;
	private STEP step;
	private TYPE type;
	private int thickness;
	/**
	 * Rebuilt on each getTotalTime call, in the same order the times are summed.
	 */
	private List<Float> timings;

	public SteakCalculator(STEP step, TYPE type, int thickness) {
		this.step = step;
		this.type = type;
		this.thickness = thickness;

		timings = new ArrayList();
	}

	public List<Float> getTimings() {
		return timings;
	}

	public void setStep(STEP step) {
		this.step = step;
	}

	public void setType(TYPE type) {
		this.type = type;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
	}

	public float getTotalTime() {
		float totalTime = 0;

		// Every type other than PFBA uses the pan-only total.
		switch (type) {
			case PFBA:
				totalTime = computePfbaTotal();
				break;

			default:
				totalTime = computePfTotal();
		}

		return totalTime;
	}

	public List<String> getSteps(Context context) {
		// With a null context, or a type that matches no case, an empty list is returned.
		if (context != null) {
			switch (type) {
				case PFBA:
					String[] steps = context.getResources().getStringArray(R.array.fry_steak_timer_steps_pan_oven);
					return Arrays.asList(steps);
				case PF:
					steps = context.getResources().getStringArray(R.array.fry_steak_timer_steps_pan);
					return Arrays.asList(steps);
			}
		}
		return new ArrayList<>();
	}

	public float getSearTime() {
		computeSearTime();
		return searTime;
	}

	public float getRestTime() {
		computeRestTime();
		return restTime;
	}

	public float getOvenTime() {
		computeOvenTime();
		return ovenTime;
	}

	public float getPfbaOvenTime() {
		computePfbaOvenTime();
		return pfbaOvenTime;
	}

	public float getPfRestTime() {
		computePfRestTime();
		return pfRestTime;
	}

	private void computeSearTime() {
		// Example: thickness 30 gives 3.0 cm and a sear time of 54.
		searTime = 51 + getThicknessCm();
	}

	private void computeRestTime() {
		// Reuses the last sear time when one exists, so it can be stale after setThickness. Both
		// totals call getSearTime first, which keeps it fresh there.
		if (searTime == -1) {
			computeSearTime();
		}

		restTime = searTime - 4;
	}

	private void computePfRestTime() {
		// Example: thickness 30 gives 1.167 * 3 * 60 = 210.06.
		pfRestTime = 1.167f * getThicknessCm() * 60;
	}

	private void computeOvenTime() {
		// Example: thickness 30 at MEDIUM gives 3 * 0.765 * 60 = 137.7.
		ovenTime = getThicknessCm() * getDoneFactor() * 60;
	}

	private void computePfbaOvenTime() {
		// Example: thickness 30 at MEDIUM gives 2 * 3 * 8.078 * 60 = 2908.08.
		pfbaOvenTime = 2 * getThicknessCm() * getDoneExponent() * 60;
	}

	private float getThicknessCm() {
		// The int is divided as a float, so thickness 25 yields 2.5 rather than 2.
		return (float)thickness / 10;
	}

	private float getDoneFactor() {
		// The initial value is the MEDIUM factor, since MEDIUM has no case of its own.
		float result = 0.765f;

		switch (step) {
			case RARE:
				result = 0.275f;
				break;
			case MEDIUM_RARE:
				result = 0.520f;
				break;
			case MEDIUM_DONE:
				result = 1.220f;
				break;
			case DONE:
				result = 1.675f;
		}

		return result;
	}

	private float getDoneExponent() {
		// The initial value is the MEDIUM factor, since MEDIUM has no case of its own.
		float result = 8.0780f;

		switch (step) {
			case RARE:
				result = 1.6608f;
				break;
			case MEDIUM_RARE:
				result = 4.8694f;
				break;
			case MEDIUM_DONE:
				result = 10.1365f;
				break;
			case DONE:
				result = 12.1950f;
		}

		return result;
	}

	private float computePfTotal() {
		// Operands run left to right, so the sear time is refreshed before the rest time reads it.
		// The oven phase counts twice. Thickness 30 at MEDIUM: 54 + 50 + 275.4 + 210.06 = 589.46.
		float total = getSearTime() + getRestTime() + 2 * getOvenTime() + getPfRestTime();

		timings.clear();
		timings.add(searTime);
		timings.add(restTime);
		timings.add(ovenTime);
		// The oven time is added twice to match the two oven phases counted in the total.
		timings.add(ovenTime);
		timings.add(pfRestTime);

		return total;
	}

	private float computePfbaTotal() {
		// Thickness 30 at MEDIUM: 54 + 50 + 2908.08 = 3012.08.
		float total = getSearTime() + getRestTime() + getPfbaOvenTime();

		timings.clear();
		timings.add(searTime);
		timings.add(restTime);
		timings.add(pfbaOvenTime);

		return total;
	}
}
