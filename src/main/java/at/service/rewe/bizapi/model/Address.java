/*
 * Fieldless serializable address model; Gson reads any JSON object into an empty instance.
 */
package at.service.rewe.bizapi.model;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel(description = "")
public class Address implements Serializable {

}
