/*
 * Adds a public, mutable third value to the support library's Pair, whose equals and hashCode
 * compare only first and second.
 */
package at.billa.frischgekocht.utils;

import android.support.v4.util.Pair;

public class Triple<F, S, T> extends Pair<F, S> {

	public T third;

	public Triple(F first, S second, T third) {
		super(first, second);
		this.third = third;
	}
}
