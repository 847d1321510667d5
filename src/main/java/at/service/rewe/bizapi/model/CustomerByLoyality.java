/*
 * Serializable model without fields; JSON content maps to an empty instance.
 */
package at.service.rewe.bizapi.model;

import java.io.Serializable;

public class CustomerByLoyality implements Serializable {
}
