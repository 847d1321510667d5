/*
 * Empty interface that AesEncryptionData implements; it declares no methods.
 */
package at.billa.frischgekocht.service.properties.encryption;

public interface EncryptionData {
}
