package at.billa.frischgekocht;

/**
 * Attribute arrays of the app's own views for obtainStyledAttributes, in the manner of R.styleable (the
 * attributes are declared in res/values/attrs.xml). Callers read values by position, so the order of each
 * array is fixed; it is also ascending by id, as obtainStyledAttributes needs.
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    public static final class Attrs {

        /** 0 action, 1 feedback (content description), 2 iconExtra, 3 iconSrc, 4 label. */
        public static final int[] MenuItemView = {
                R.attr.action, R.attr.feedback, R.attr.iconExtra, R.attr.iconSrc, R.attr.label
        };

        /** 0 label. */
        public static final int[] MenuSectionView = { R.attr.label };

        /** 0 prependSpace. */
        public static final int[] NeutonScriptTextView = { R.attr.prependSpace };

        /** 0 android:textAppearance, 1 android:textColor. */
        public static final int[] PagerNavigator = {
                android.R.attr.textAppearance, android.R.attr.textColor
        };

        /** 0 firstTitle, 1 secondTitle, 2 selectorColor, 3 tabBackgroundColor. */
        public static final int[] ToggleTab = {
                R.attr.firstTitle, R.attr.secondTitle, R.attr.selectorColor, R.attr.tabBackgroundColor
        };

        /**
         * 0 maxTime, 1 minTime, 2 pickerTextSize, 3 pickerTopMargin, 4 pickerWidth, 5 subText,
         * 6 subTextColor, 7 subTextSize, 8 subTextTopMargin.
         */
        public static final int[] SetTicker = {
                R.attr.maxTime, R.attr.minTime, R.attr.pickerTextSize, R.attr.pickerTopMargin,
                R.attr.pickerWidth, R.attr.subText, R.attr.subTextColor, R.attr.subTextSize,
                R.attr.subTextTopMargin
        };

        private Attrs() {
        }
    }
}
