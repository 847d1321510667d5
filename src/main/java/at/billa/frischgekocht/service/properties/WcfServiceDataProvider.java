/*
 * Empty interface: it declares no methods or constants.
 */
package at.billa.frischgekocht.service.properties;

public interface WcfServiceDataProvider {
}
