/*
 * Card code reference model with no fields; incoming keys are ignored.
 */
package at.service.rewe.bizapi.model;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel
public class ReferenceCardCode implements Serializable {
}
