/*
 * Serializable model with no fields; its only member is a public no-argument constructor.
 */
package at.service.rewe.appapi.model;

import java.io.Serializable;

public class Cookbook implements Serializable {

  public Cookbook() {}

}
