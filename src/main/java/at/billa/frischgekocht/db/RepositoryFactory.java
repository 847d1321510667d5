/*
 * Hands out a new repository instance on every call; these repositories hold no fields, so callers
 * may keep or discard them freely.
 */
package at.billa.frischgekocht.db;

public class RepositoryFactory {
    public static CookbookRepository createCookbookRepository() {
        return new CookbookRepository();
    }
    public static PdfFileRepository createPdfRepository() {
        return new PdfFileRepository();
    }
    public static MagazineRepository createMagazineRepository() {
        return new MagazineRepository();
    }
    public static ShoppingRepository createShoppingRepository() {
        return new ShoppingRepository();
    }
}
