/*
 * Empty interface with no constants or methods declared.
 */
package at.billa.frischgekocht.service.properties.billa;

public interface BillaPropertieConstants {
}
