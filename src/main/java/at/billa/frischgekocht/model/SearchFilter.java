/*
 * Serializable recipe search criteria. Categories and topics start as empty lists, sorting
 * defaults to name in descending order, query starts null and maxResults starts at -1.
 */
package at.billa.frischgekocht.model;

import at.billa.frischgekocht.db.models.RecipeCategory;
import at.billa.frischgekocht.db.models.RecipeTopic;
import at.service.rewe.appapi.model.RecipeFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchFilter implements Serializable {
    public List<RecipeCategory> categories = new ArrayList<>();
    public List<RecipeTopic> topics = new ArrayList<>();
    public RecipeFilter.SortFieldEnum sortField = RecipeFilter.SortFieldEnum.NAME;
    public RecipeFilter.SortDirectionEnum sortDirection = RecipeFilter.SortDirectionEnum.DESCENDING;
    public String query = null;
    public int maxResults = -1;
}
