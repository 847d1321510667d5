/*
 * Enumerates the app codes that select which properties download URL FGPropertieLoader uses, with
 * a static map from each code string back to its constant; getFromString returns null for a string
 * that is not a code.
 */
package at.billa.frischgekocht.service.properties.fg;

import java.util.HashMap;

public enum FGPropertieAppCodes {

    APP_CODE_FG(""),
    APP_CODE_DEBUG_FG("debugfg");

    private String code;
    private static HashMap<String, FGPropertieAppCodes> map = new HashMap<>();

    static {
        addToMap();
    }

    private static void addToMap() {
        for (FGPropertieAppCodes appCode : FGPropertieAppCodes.values()) {
            map.put(appCode.getCode(), appCode);
        }
    }

    public static FGPropertieAppCodes getFromString(String code) {
        return map.get(code);
    }

    FGPropertieAppCodes(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return this.code;
    }

    public static String availableValues() {
        StringBuilder availabelAppCodes = new StringBuilder();
        for (FGPropertieAppCodes appCode : FGPropertieAppCodes.values()) {
            availabelAppCodes.append(appCode.getCode() + " - ");
        }
        // With codes a and b the builder holds "a - b - ", and dropping the last three characters
        // gives "a - b".
        return availabelAppCodes.substring(0, availabelAppCodes.length() - 3);
    }
}
