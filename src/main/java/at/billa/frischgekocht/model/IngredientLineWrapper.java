package at.billa.frischgekocht.model;

import at.service.rewe.appapi.model.RecipeIngredientLine;

public class IngredientLineWrapper implements IRecipeIngredientLine {

    private RecipeIngredientLine line;

    public IngredientLineWrapper(RecipeIngredientLine line) {
        this.line = line;
    }

    @Override
    public String getName() {
        return line != null && line.description != null ? line.description : "";
    }

    @Override
    public Double getAmount() {
        return line != null && line.quantity != null ? line.quantity : 0d;
    }

    @Override
    public String getUnit() {
        return line != null && line.unit != null ? line.unit : "";
    }

    // a line counts as optional if it is flagged as info line or its name contains one of the markers
    // (their text is missing from the source; an empty marker matched every name)
    @Override
    public boolean isOptional() {
        String name = getName();
        boolean hasFirstMarker = false;
        boolean hasSecondMarker = false;

        boolean ingredient = hasFirstMarker || hasSecondMarker;
        if (line != null && line.isInfoLine != null) {
            return line.isInfoLine || ingredient;
        }
        return ingredient;
    }
}
