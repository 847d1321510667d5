/*
 * Checked exception with no message, cause or fields.
 */
package at.billa.frischgekocht.service.webservices.general;

public class NetworkException extends Exception {}
