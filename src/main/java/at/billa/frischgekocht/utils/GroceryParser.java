package at.billa.frischgekocht.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.models.shoppinglist.Grocery;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingList;
import at.billa.frischgekocht.db.models.shoppinglist.ShoppingListGrocery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Abstract logik that parses the given String to Grocery and its fields
 */
public class GroceryParser {

    //Units from R.array.fragment_grocerydetail_units
    private List<String> units;

    //lower-case units for lookups
    private Set<String> unitSet;

    private ShoppingList shoppingList;

    public GroceryParser(@NonNull Context context, ShoppingList list) {
        // units keeps the resource order for substring scanning. unitSet holds lowercase copies
        // for exact token checks.
        this.units = Arrays.asList(context.getResources().getStringArray(R.array.fragment_grocerydetail_units));
        unitSet = new HashSet<>();
        shoppingList = list;

        //insert lowerCase units into unitSet
        for (String unit : units) {
            unitSet.add(unit.toLowerCase());
        }
    }

    /**
     * The given input will be normalized a little bit to check if there is a space between
     * quantity and unit. If space between is missed method will try to insert it.
     *
     * @param input String.
     * @return String.
     */
    public String normalizeInput(String input) {
        // Null, empty or blank input is returned unchanged, and blank input is not trimmed.
        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(input.trim())) {
            //trims given String.
            input = input.trim();

            //if first character of String is a number the method checks for space between
            //first occurrence of at least one number and the following text.
            if (isNumeric(String.valueOf(input.charAt(0)))) {
                // Inserts a space at the first digit-to-letter boundary, e.g. "500g Mehl" becomes
                // "500 g Mehl". Only ASCII letters count, and input not starting with a digit is
                // left as is.
                input = input.replaceFirst("(?<=\\d)(?=[a-zA-Z]+)", " ");
            }
        }
        return input;
    }

    /**
     * The given input will be unpacked in segments to try to parse
     * the fields of the called class from input.
     *
     * @param input String
     * @return ShoppingListGrocery.
     */
    public ShoppingListGrocery parseGrocery(@NonNull String input) {
        ShoppingListGrocery grocery;

        //splits input-String for an more easier parsing into an String[].
        String[] splittedInput = input.split(" ");

        //----grocery without quantity and unit
        if (splittedInput.length < 2) {
            // A single token becomes the name with no quantity. Empty input gives an empty name.
            grocery = new ShoppingListGrocery(shoppingList, new Grocery(splittedInput[0], true), null, null, false);
        }

        //if the input String contains a quantity and a unit
        else {
            List<Integer> unitPositions = new ArrayList<>();

            //search for units and insert their position in 'unitposition' list.
            for (int j = 0; j < splittedInput.length; j++) {
                for (String unit : units) {
                    // Substring match: a unit inside a longer word also counts, and a token
                    // matching several units is added once per unit, so positions can repeat.
                    if (splittedInput[j].toLowerCase().contains(unit.toLowerCase())) {
                        unitPositions.add(j);
                    }
                }
            }

            //----grocery without unit
            if (unitPositions.size() == 0) {
                grocery = parseFallback(input);
            }

            //----grocery with unit
            else {
                grocery = this.parseWithUnitPositions(input, splittedInput, unitPositions);

                //if parsing failed
                if (grocery == null) {
                    grocery = this.parseFallback(input);
                }
            }
        }
        return grocery;
    }

    private ShoppingListGrocery parseWithUnitPositions(String input, String[] splittedInput, List<Integer> unitPosition) {
        ShoppingListGrocery grocery = null;
        // Reversed so the rightmost match is tried first, and the first non-null result wins. This
        // reorders the caller's list.
        Collections.reverse(unitPosition);

        for (int position : unitPosition) {
            //Parse-cases where we would expect quantity and unit at last Post
            //----text number whiteSpace unit OR ----text number immediate unit
            if (position == splittedInput.length - 1) {
                grocery = this.parseTrailingUnit(input, splittedInput);
            }
            //Parse-cases where we would expect quantity and unit at post 1
            //----number-whiteSpace-unit.
            else if (position == 1) {
                grocery = this.parseNumberUnit(input, splittedInput);
            }
            //Parse-cases where we would expect quantity and unit at post 0
            //----number-immediate-unit.
            else if (position == 0) {
                grocery = this.parseNumberPrefix(input, splittedInput);
            }
            if (grocery != null) {
                break;
            }
        }
        return grocery;
    }


    //----text number whiteSpace unit OR ----text number immediate unit
    private ShoppingListGrocery parseTrailingUnit(String input, String[] splittedInput) {
        // Two tokens always exist here, because parseGrocery only reaches this with a split length
        // of at least 2.
        String lastString = splittedInput[splittedInput.length - 1];
        String secondLastString = splittedInput[splittedInput.length - 2];

        ShoppingListGrocery grocery = null;
        //----text number immediate unit.
        if (isNumeric(String.valueOf(lastString.charAt(0)))) {
            // E.g. "Mehl 500g" gives name "Mehl" and quantity "500 g".
            String name = input.substring(0, input.length() - lastString.length()).trim();
            String quantity = lastString.replaceFirst("(?<=\\d)(?=[a-zA-Z]+)", " ");
            grocery = new ShoppingListGrocery(shoppingList, new Grocery(name, true), quantity, null, false);
        }
        //----text number whiteSpace unit
        else if (isNumeric(secondLastString)) {
            String name;
            String quantity;

            //check if lastString is really a unit
            if (unitSet.contains(lastString.toLowerCase())) {
                // E.g. "Mehl 500 g" gives quantity "500 g" and name "Mehl". Cutting by length
                // assumes single spaces between tokens.
                quantity = secondLastString + " " + lastString;
                name = input.substring(0, input.length() - quantity.length()).trim();
            } else {
                quantity = secondLastString;
                name = (input.substring(0, input.length() - lastString.length() - quantity.length() - 1).trim() + " " + lastString).trim();
            }
            grocery = new ShoppingListGrocery(shoppingList, new Grocery(name, true), quantity, null, false);
        }

        return grocery;
    }

    //----number whiteSpace unit
    private ShoppingListGrocery parseNumberUnit(String input, String[] splittedInput) {
        ShoppingListGrocery grocery = null;
        // Needs an exact unit as token 1 and a number as token 0, e.g. "2 kg Äpfel" gives "2 kg"
        // and "Äpfel".
        if (unitSet.contains(splittedInput[1].toLowerCase()) && isNumeric(splittedInput[0])) {
            //quantity is number and a unit
            String quantity = splittedInput[0] + " " + splittedInput[1];
            // Cutting by length assumes exactly one space between number and unit.
            String name = input.substring(quantity.length(), input.length()).trim();

            grocery = new ShoppingListGrocery(shoppingList, new Grocery(name, true), quantity, null, false);
        }
        return grocery;
    }

    //----number-immediate-unit
    private ShoppingListGrocery parseNumberPrefix(String input, String[] splittedInput) {
        ShoppingListGrocery grocery = null;
        //Case relevant if input string starts with a number and a unit splitted by a space or not.
        if (isNumeric(String.valueOf(input.charAt(0)))) {
            //input string starts with a number and a unit splitted by a space or not.
            String name = input.substring(splittedInput[0].length(), input.length()).trim();

            //makes connection between number and unit to String for quantity.
            splittedInput[0] = splittedInput[0].replaceFirst("(?<=\\d)(?=[a-zA-Z]+)", " ");
            String quantity = splittedInput[0];

            grocery = new ShoppingListGrocery(shoppingList, new Grocery(name, true), quantity, null, false);
        }
        return grocery;
    }

    /**
     * Looks for a quantity at the last or the first position of the given String; the remaining
     * parts are the name.
     *
     * @param input , String
     * @return ShoppingListGrocery
     */
    private ShoppingListGrocery parseFallback(String input) {
        String[] splittedInput = input.split(" ");
        String quantity, name = null;

        //check for quantity at last position in array
        if (isNumeric(splittedInput[splittedInput.length - 1])) {
            //fill name variable with applicable parts from splittedInput array and separate them by whitespace.
            name = StringUtils.join(Arrays.copyOfRange(splittedInput, 0, splittedInput.length - 1), " ");

            //quantity is placed at last position
            quantity = splittedInput[splittedInput.length - 1];
        }
        //check for quantity at first position in array
        else if (isNumeric(splittedInput[0])) {
            //fill name variable with applicable parts from splittedInput array and separate them by whitespace.
            name = StringUtils.join(Arrays.copyOfRange(splittedInput, 1, splittedInput.length), " ");

            //quantity is placed at first position
            quantity = splittedInput[0];
        } else {
            quantity = null;
        }

        // Neither end is numeric, so the whole input becomes the name.
        if (name == null || quantity == null) {
            return new ShoppingListGrocery(shoppingList, new Grocery(input, true), null, null, false);
        }
        //else the quantity and the name of grocery was found by itself
        else {
            return new ShoppingListGrocery(shoppingList, new Grocery(name, true), quantity, null, false);
        }
    }

    private static boolean isNumeric(String string) {
        boolean result;
        try {
            // Commas and slashes become dots, so "1,5" passes and "1/2" passes as "1.2". "1/2/3"
            // fails. parseDouble also accepts forms like "NaN" or "1e3".
            string = string.replaceAll(",", ".");
            string = string.replaceAll("/", ".");
            Double.parseDouble(string);
            result = true;
        } catch (NumberFormatException nfe) {
            result = false;
        }
        return result;
    }
}
