/*
 * Joins a list of strings into one comma-separated value: toString walks params in order and adds
 * a comma only once the builder holds text, so ["a","b"] gives "a,b".
 */
package at.service.rewe.cms.invoker;

import java.util.List;

public class CollectionFormats {

    /**
     * Values sent as one comma-separated query value; Retrofit takes it from toString().
     */
    public static class CSVParams {

        protected List<String> params;

        public CSVParams(List<String> params) {
            this.params = params;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (String param : params) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(param);
            }
            return sb.toString();
        }
    }
}
