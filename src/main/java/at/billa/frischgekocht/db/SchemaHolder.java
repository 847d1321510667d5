package at.billa.frischgekocht.db;

public class SchemaHolder {
}
