/*
 * Holds one configuration entry that Gson parses from JSON: a name, a bandwidth and a validity
 * text in German and US English, up to three feature texts and a sponsored flag. Callers choose
 * the language with a boolean, where true means English. The getters read the nested
 * LocalizedValue objects, so the matching JSON objects must be present.
 */
package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class ConfigContent {

    /**
     * Expose only matters when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation; the SerializedName gives the JSON key.
     */
    @Expose
    @SerializedName("name")
    private LocalizedValue name;

    @Expose
    @SerializedName("bandwidth")
    private LocalizedValue bandwidth;

    @Expose
    @SerializedName("validity")
    private LocalizedValue validity;

    @Expose
    @SerializedName("features")
    private Features features;

    @Expose
    @SerializedName("sponsored")
    private boolean isSponsored;

   /**
    * The Boolean is unboxed, so a null argument throws NullPointerException, as does an entry
    * whose JSON had no name object.
    */
   public String getLocalizedName(Boolean isEnglish) {
       return isEnglish ? name.getEnValue(): name.getDeValue();
   }

    public String getLocalizedValidity( boolean isEnglish) {
        return isEnglish ? validity.getEnValue() : validity.getDeValue();
    }

    public String getBandwidth(boolean isEnglish) {
        return isEnglish ? bandwidth.getEnValue() : bandwidth.getDeValue();
    }

    /**
     * ix 0 maps to mainUse, 1 to mainUse2, and every other value, negative ones included, to
     * mainUse3; for example ix 7 reads mainUse3. A missing features object, slot or language
     * string each give an empty string instead of null.
     */
    public String getFeature(boolean isEnglish, int ix) {
        if (features == null)
            return "";

        LocalizedValue feature = null;
        switch(ix) {
            case 0:
                feature = features.getMainUse();
                break;
            case 1:
                feature = features.getMainUse2();
                break;
            default:
                feature = features.getMainUse3();
                break;
        }
        if (feature == null)
            return "";

        String s = isEnglish ? feature.getEnValue(): feature.getDeValue();
        return (s == null ? "" : s);
    }

    @NotNull
    @Override
    public String toString() {
        return "ConfigContent{" +
                "name=" + name +
                ", bandwidth=" + bandwidth +
                ", validity=" + validity +
                ", features=" + features +
                ", isSponsored=" + isSponsored +
                '}';
    }
}
