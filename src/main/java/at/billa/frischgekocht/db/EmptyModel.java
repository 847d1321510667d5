/*
 * A type with no members; it holds no data and defines no behaviour.
 */
package at.billa.frischgekocht.db;

public class EmptyModel {
}
